// Stand-in for the Facebook SDK 3 Response (not served by any registry): only the members the game calls.
package com.facebook;

public class Response
{
	private final FacebookRequestError error;

	Response(FacebookRequestError error)
	{
		this.error = error;
	}

	/** Null when the request succeeded. */
	public FacebookRequestError getError()
	{
		return error;
	}
}
