package org.cocos2dx.NautilusCricket2014;

import com.facebook.model.GraphUser;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The signed-in Facebook user and the friends fetched for them, kept in memory for the process.
 * AzureManager stores them in its preference file under the keys given here.
 */
public class FacebookUser {
	private static FacebookUser instance = null;
	private boolean mLoggedIn = false;
	private GraphUser mCurrentFBUser = null;
	private List<GraphUser> mFriends = null;

	public static FacebookUser getInstance() {
		if (instance == null)
			instance = new FacebookUser();
		return instance;
	}

	public static String getLoggedInKey() {
		return "FB_LOGGED_IN_RC14FLAGSHIP";
	}

	public static String getCurrentFbUserKey() {
		return "FB_CURRENT_USER_RC14FLAGSHIP";
	}

	public static String getFriendsKey() {
		return "FB_FRIENDS_RC14FLAGSHIP";
	}

	public boolean isLoggedIn() {
		return mLoggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		mLoggedIn = loggedIn;
	}

	public GraphUser getCurrentFBUser() {
		return mCurrentFBUser;
	}

	public void setCurrentFBUser(GraphUser user) {
		mCurrentFBUser = user;
	}

	public List<GraphUser> getFriends() {
		return mFriends;
	}

	public void setFriends(List<GraphUser> friends) {
		mFriends = friends;
	}

	public String getFullName() {
		return mCurrentFBUser != null ? mCurrentFBUser.getName() : "";
	}

	/**
	 * Each friend as the JSON text of its graph object, the form loadAuthInfo reads back.
	 */
	public Set<String> getFriendsAsArrayListOfStrings() {
		Set<String> friends = new HashSet<String>();
		for (GraphUser friend : mFriends)
			friends.add(friend.getInnerJSONObject().toString());
		return friends;
	}

	public void clearUserData() {
		mLoggedIn = false;
		mCurrentFBUser = null;
		mFriends = null;
	}
}
