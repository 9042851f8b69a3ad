// Stand-in for the Facebook SDK 3 FacebookRequestError (not served by any registry): only the members the game calls.
package com.facebook;

public class FacebookRequestError
{
	private final String message;

	FacebookRequestError(String message)
	{
		this.message = message;
	}

	@Override
	public String toString()
	{
		return "FacebookRequestError: " + message;
	}
}
