// Stand-in for the Play Games sample GameHelper (basegameutils, not served by any registry): only what the base activity uses.
// It owns the activity's GoogleApiClient and reports sign-in outcomes to its listener.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class GameHelper
{
	public interface GameHelperListener
	{
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private final GoogleApiClient apiClient;
	private GameHelperListener listener;
	private boolean signInWanted;

	public GameHelper(Activity activity)
	{
		apiClient = new GoogleApiClient(activity);
	}

	public void setup(GameHelperListener listener)
	{
		this.listener = listener;
	}

	public GoogleApiClient getApiClient()
	{
		return apiClient;
	}

	/** Connects the client and tells the listener whether that signed in. */
	public void beginUserInitiatedSignIn()
	{
		connectAndReport();
		signInWanted = apiClient.isConnected();
	}

	/** Signs out of Play Games and disconnects; onStart will not reconnect. */
	public void signOut()
	{
		signInWanted = false;
		if (apiClient.isConnected())
		{
			Games.signOut(apiClient);
			apiClient.disconnect();
		}
	}

	public boolean isSignedIn()
	{
		return apiClient.isConnected();
	}

	/** Reconnects (and reports) if the user signed in earlier and has not signed out. */
	public void onStart()
	{
		if (signInWanted && !apiClient.isConnected())
		{
			connectAndReport();
		}
	}

	public void onStop()
	{
		apiClient.disconnect();
	}

	/** No sign-in screens are shown by this stand-in, so there is no result to handle. */
	public void onActivityResult(int requestCode, int responseCode, Intent data)
	{
	}

	private void connectAndReport()
	{
		apiClient.connect();
		if (listener == null)
		{
			return;
		}
		if (apiClient.isConnected())
		{
			listener.onSignInSucceeded();
		}
		else
		{
			listener.onSignInFailed();
		}
	}
}
