// Stand-in for the Facebook SDK 3 Session (not served by any registry): only the members the game calls.
// No login screen exists: opening signs in the account a test set with setTestAccount.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Session
{
	public interface StatusCallback
	{
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest
	{
		private List<String> permissions = new ArrayList<String>();
		private StatusCallback callback;

		public OpenRequest(Activity activity)
		{
		}

		public OpenRequest setPermissions(List<String> permissions)
		{
			this.permissions = new ArrayList<String>(permissions);
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback)
		{
			this.callback = callback;
			return this;
		}
	}

	private static JSONObject accountMe;
	private static JSONArray accountFriends;
	private static Session activeSession;

	/**
	 * Test hook: the account the next opening signs in. me is the user's Graph data (id, name,
	 * email, ...), friends an array of the friends' Graph objects (null means none). A null me
	 * removes the account, so openings fail with a FacebookException.
	 */
	public static synchronized void setTestAccount(JSONObject me, JSONArray friends)
	{
		accountMe = me;
		accountFriends = friends;
	}

	public static synchronized Session getActiveSession()
	{
		return activeSession;
	}

	public static synchronized void setActiveSession(Session session)
	{
		activeSession = session;
	}

	private volatile SessionState state = SessionState.CREATED;
	private volatile List<String> permissions = Collections.emptyList();
	private volatile JSONObject me;
	private volatile JSONArray friends;

	public Session(Context context)
	{
	}

	public boolean isOpened()
	{
		return state == SessionState.OPENED;
	}

	public boolean isClosed()
	{
		return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
	}

	/** The permissions granted when the session opened: those the open request asked for. */
	public List<String> getPermissions()
	{
		return permissions;
	}

	/**
	 * Signs in the test account, if any, and reports the outcome to the request's callback later
	 * on the main thread: OPENED with no exception, or CLOSED_LOGIN_FAILED with a
	 * FacebookException when no account was set.
	 */
	public void openForRead(OpenRequest request)
	{
		if (state != SessionState.CREATED)
		{
			throw new UnsupportedOperationException("Session: only a new session can be opened, this one is " + state);
		}
		state = SessionState.OPENING;
		JSONObject accountMeCopy;
		JSONArray accountFriendsCopy;
		try
		{
			synchronized (Session.class)
			{
				accountMeCopy = accountMe == null ? null : new JSONObject(accountMe.toString());
				accountFriendsCopy = accountFriends == null ? new JSONArray() : new JSONArray(accountFriends.toString());
			}
		}
		catch (JSONException e)
		{
			throw new IllegalStateException(e);
		}
		final Exception exception;
		if (accountMeCopy == null)
		{
			state = SessionState.CLOSED_LOGIN_FAILED;
			exception = new FacebookException("No Facebook account to sign in");
		}
		else
		{
			me = accountMeCopy;
			friends = accountFriendsCopy;
			permissions = Collections.unmodifiableList(new ArrayList<String>(request.permissions));
			state = SessionState.OPENED;
			exception = null;
		}
		final StatusCallback callback = request.callback;
		final SessionState reportedState = state;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				if (callback != null)
				{
					callback.call(Session.this, reportedState, exception);
				}
			}
		});
	}

	public void closeAndClearTokenInformation()
	{
		state = SessionState.CLOSED;
		permissions = Collections.emptyList();
		me = null;
		friends = null;
	}

	/** The signed-in user's Graph data, null unless open. */
	JSONObject getMe()
	{
		return isOpened() ? me : null;
	}

	/** The signed-in user's friends, null unless open. */
	JSONArray getFriends()
	{
		return isOpened() ? friends : null;
	}
}
