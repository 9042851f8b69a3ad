// Stand-in for the Google Play Games services Games (not served by any registry): only the members the game calls.
// Each call on a connected client is recorded in Games.calls; a disconnected client throws.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Games
{
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";

	/**
	 * Test hook: every call that reached the service, in order, e.g. "load true",
	 * "increment eventId 1", "unlock achievementId", "submitScore leaderboardId 120",
	 * "getAllLeaderboardsIntent", "getAchievementsIntent", "signOut". Tests may clear it.
	 */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private Games()
	{
	}

	private static void record(GoogleApiClient client, String call)
	{
		if (!client.isConnected())
		{
			throw new IllegalStateException("GoogleApiClient is not connected");
		}
		calls.add(call);
	}

	public static void signOut(GoogleApiClient client)
	{
		record(client, "signOut");
	}

	public static final class Events
	{
		private Events()
		{
		}

		public static void load(GoogleApiClient client, boolean forceReload)
		{
			record(client, "load " + forceReload);
		}

		public static void increment(GoogleApiClient client, String eventId, int incrementAmount)
		{
			record(client, "increment " + eventId + " " + incrementAmount);
		}
	}

	public static final class Achievements
	{
		private Achievements()
		{
		}

		public static void unlock(GoogleApiClient client, String achievementId)
		{
			record(client, "unlock " + achievementId);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client)
		{
			record(client, "getAchievementsIntent");
			return new Intent(ACTION_SHOW_ACHIEVEMENTS);
		}
	}

	public static final class Leaderboards
	{
		private Leaderboards()
		{
		}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score)
		{
			record(client, "submitScore " + leaderboardId + " " + score);
		}

		/** The screen that lists all of the game's leaderboards. */
		public static Intent getAllLeaderboardsIntent(GoogleApiClient client)
		{
			record(client, "getAllLeaderboardsIntent");
			return new Intent(ACTION_SHOW_LEADERBOARD);
		}
	}
}
