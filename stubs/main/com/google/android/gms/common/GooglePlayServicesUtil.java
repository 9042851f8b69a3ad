// Stand-in for the Google Play services GooglePlayServicesUtil (not served by any registry): only the members the game calls.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil
{
	private static volatile int availability = ConnectionResult.SUCCESS;

	private GooglePlayServicesUtil()
	{
	}

	/** Test hook: what isGooglePlayServicesAvailable answers; ConnectionResult.SUCCESS by default. */
	public static void setAvailability(int result)
	{
		availability = result;
	}

	public static int isGooglePlayServicesAvailable(Context context)
	{
		return availability;
	}
}
