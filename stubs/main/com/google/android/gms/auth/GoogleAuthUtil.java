// Stand-in for the Google Play services GoogleAuthUtil (not served by any registry): only the members the game calls.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class GoogleAuthUtil
{
	private static final Map<String, String> tokens = new HashMap<String, String>();

	private GoogleAuthUtil()
	{
	}

	/** Test hook: the token getToken gives for this account; a null token removes the account. */
	public static synchronized void setToken(String accountName, String token)
	{
		if (token == null)
		{
			tokens.remove(accountName);
		}
		else
		{
			tokens.put(accountName, token);
		}
	}

	/** The account's token (for any scope); throws IOException for an account without one. */
	public static synchronized String getToken(Context context, String accountName, String scope) throws IOException
	{
		String token = tokens.get(accountName);
		if (token == null)
		{
			throw new IOException("no token for account " + accountName);
		}
		return token;
	}
}
