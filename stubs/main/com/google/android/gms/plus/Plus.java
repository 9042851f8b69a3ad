// Stand-in for the Google Play services Plus (not served by any registry): only the members the game calls.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus
{
	private Plus()
	{
	}

	public static final class PeopleApi
	{
		private PeopleApi()
		{
		}

		/** The connected account's profile; null when the client is not connected. */
		public static Person getCurrentPerson(GoogleApiClient client)
		{
			return client.getPerson();
		}
	}

	public static final class AccountApi
	{
		private AccountApi()
		{
		}

		/** The connected account's name; null when the client is not connected. */
		public static String getAccountName(GoogleApiClient client)
		{
			return client.getAccountName();
		}
	}
}
