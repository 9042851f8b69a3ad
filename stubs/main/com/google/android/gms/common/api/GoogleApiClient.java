// Stand-in for the Google Play services GoogleApiClient (not served by any registry): only the members the game calls.
// Connecting signs in the account a test set with setTestAccount.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.plus.model.people.Person;

public class GoogleApiClient
{
	private static String testAccountName;
	private static Person testPerson;

	/**
	 * Test hook: the Google account the next connect() signs in (account name, e.g. the email,
	 * and its profile). A null account name makes connecting fail.
	 */
	public static synchronized void setTestAccount(String accountName, Person person)
	{
		testAccountName = accountName;
		testPerson = person;
	}

	private volatile String accountName;
	private volatile Person person;

	public GoogleApiClient(Context context)
	{
	}

	/** Connects at once if a test account is set; otherwise stays disconnected. */
	public void connect()
	{
		if (isConnected())
		{
			return;
		}
		synchronized (GoogleApiClient.class)
		{
			person = testPerson;
			accountName = testAccountName;
		}
	}

	public void disconnect()
	{
		accountName = null;
		person = null;
	}

	public boolean isConnected()
	{
		return accountName != null;
	}

	/** The connected account's name, or null. Read by the Plus stand-in. */
	public String getAccountName()
	{
		return accountName;
	}

	/** The connected account's profile, or null. Read by the Plus stand-in. */
	public Person getPerson()
	{
		return isConnected() ? person : null;
	}
}
