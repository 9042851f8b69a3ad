// Stand-in for the Facebook SDK 3 FacebookException (not served by any registry): only the members the game calls.
package com.facebook;

public class FacebookException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public FacebookException(String message)
	{
		super(message);
	}
}
