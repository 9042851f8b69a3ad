// Stand-in for the Facebook SDK 3 Request (not served by any registry): only the members the game calls.
// Requests answer from the data of the account signed in to the session; RequestBatch runs them.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Request
{
	public interface GraphUserCallback
	{
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback
	{
		void onCompleted(List<GraphUser> users, Response response);
	}

	private final Session session;
	private final GraphUserCallback userCallback;
	private final GraphUserListCallback listCallback;
	private Bundle parameters = new Bundle();

	private Request(Session session, GraphUserCallback userCallback, GraphUserListCallback listCallback)
	{
		this.session = session;
		this.userCallback = userCallback;
		this.listCallback = listCallback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback)
	{
		return new Request(session, callback, null);
	}

	public static Request newMyFriendsRequest(Session session, GraphUserListCallback callback)
	{
		return new Request(session, null, callback);
	}

	/** A "fields" parameter (comma separated) limits each answered user to those fields plus id. */
	public void setParameters(Bundle parameters)
	{
		this.parameters = parameters == null ? new Bundle() : parameters;
	}

	/** Answers the request and hands the result to its callback. */
	void run()
	{
		JSONObject me = session == null ? null : session.getMe();
		JSONArray friends = session == null ? null : session.getFriends();
		if (me == null)
		{
			deliver(null, null, new Response(new FacebookRequestError("the session is not open")));
			return;
		}
		try
		{
			if (userCallback != null)
			{
				deliver(GraphObject.Factory.create(select(me), GraphUser.class), null, new Response(null));
			}
			else
			{
				List<GraphUser> users = new ArrayList<GraphUser>();
				for (int i = 0; i < friends.length(); i++)
				{
					users.add(GraphObject.Factory.create(select(friends.getJSONObject(i)), GraphUser.class));
				}
				deliver(null, users, new Response(null));
			}
		}
		catch (JSONException e)
		{
			deliver(null, null, new Response(new FacebookRequestError(e.toString())));
		}
	}

	private void deliver(GraphUser user, List<GraphUser> users, Response response)
	{
		if (userCallback != null)
		{
			userCallback.onCompleted(user, response);
		}
		if (listCallback != null)
		{
			listCallback.onCompleted(users, response);
		}
	}

	private JSONObject select(JSONObject source) throws JSONException
	{
		JSONObject copy = new JSONObject(source.toString());
		String fields = parameters.getString("fields");
		if (fields == null)
		{
			return copy;
		}
		JSONObject selected = new JSONObject();
		selected.putOpt("id", copy.opt("id"));
		for (String field : fields.split(","))
		{
			selected.putOpt(field.trim(), copy.opt(field.trim()));
		}
		return selected;
	}
}
