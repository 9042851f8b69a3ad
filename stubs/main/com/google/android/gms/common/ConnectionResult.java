// Stand-in for the Google Play services ConnectionResult (not served by any registry): only the members the game calls.
package com.google.android.gms.common;

public class ConnectionResult
{
	public static final int SUCCESS = 0;
}
