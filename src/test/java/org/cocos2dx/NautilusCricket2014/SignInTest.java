/*
 * Drives AzureManager's Facebook, Google account and Play Games sign-in and social calls under
 * Robolectric with scripted Session, GoogleApiClient, WebDialog and Games doubles. It then checks
 * the callbacks reported, the JSON posted to the login endpoints, and the files and preferences
 * written. Every test calls start() first and stubs server replies with answer before logging in;
 * restart() and relaunch() then check that a saved user resumes. Results are compared as lists
 * whose last element echoes the tag passed to the call, so each asserted callback can be matched
 * to the call that caused it.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Facebook login and sharing, Google account login, Play Games sign-in and services. */
public class SignInTest extends AccountsBase {
	/**
	 * Facebook profile served by the test session; its fields are expected verbatim in the posted
	 * login body.
	 */
	static final String ME = "{\"id\":\"fb1\",\"name\":\"Bob B\",\"first_name\":\"Bob\",\"last_name\":\"B\","
			+ "\"email\":\"bob@x.test\",\"gender\":\"male\",\"locale\":\"en_GB\"}";
	/**
	 * One friend with a nested picture URL, which the friends cache is expected to flatten into
	 * id, name and url.
	 */
	static final String FRIENDS = "[{\"id\":\"fb2\",\"name\":\"Carol C\",\"first_name\":\"Carol\",\"last_name\":\"C\","
			+ "\"picture\":{\"data\":{\"url\":\"http://127.0.0.1/carol.png\"}}}]";

	@Test
	public void facebookLoginPostsTheProfileAndASavedUserResumesThroughTheSession() throws Exception {
		start();
		answer("api/FBController/FBLogin", user("Facebook:fb1", ",\"facebookid\":\"fb1\""));
		AzureManager.postFacebookLogin(new JSONObject(ME), "f1");
		// A fresh Facebook login reports code 6 with an empty error and the tag f1.
		assertEquals("[6, , , f1]", result(0));
		JSONObject sent = sent("FBController/FBLogin");
		// Facebook users are sent as non-guests, with GuestGuid fixed at "na".
		assertEquals("bob@x.test fb1 Bob B Bob B male en_GB false na", sent.get("Emailid") + " " + sent.get("Uid") + " "
				+ sent.get("Username") + " " + sent.get("Firstname") + " " + sent.get("Lastname") + " " + sent.get("Gender") + " "
				+ sent.get("Locale") + " " + sent.get("IsGuestUser") + " " + sent.get("GuestGuid"));
		// User type 1 marks a Facebook user, against 2 for Google in the picker test.
		assertEquals(1, prefs().getInt(AzureManager.USER_TYPE, -1));

		restart();
		Session.setTestAccount(new JSONObject(ME), new JSONArray(FRIENDS));
		// Resuming through the session reports two callbacks with the same tag, 6 and then 10, and
		// caches the friends list.
		AzureManager.signInExistingUser("f2", false);
		assertEquals("[6, , , f2]", result(1));
		assertEquals("[10, , , f2]", result(2));
		assertEquals("Bob B", AzureManager.getUserName());
		JSONObject friend = new JSONObject(read("FBUserFriendsData.dat")).getJSONArray("FriendsData").getJSONObject(0);
		assertEquals("fb2 Carol C http://127.0.0.1/carol.png", friend.get("id") + " " + friend.get("name") + " " + friend.get("url"));
		// Still one login post, so resuming a saved user does not log in on the server again.
		assertEquals(1, count("FBController/FBLogin"));

		// a stored Facebook user whose friends are not known yet: they are fetched and cached
		new File(files + "FBUserFriendsData.dat").delete();
		// Marks the stored Facebook user as logged in while the friends file is missing; the
		// resume then reports only 10, and the friends are fetched and written later, hence the
		// wait.
		put(Map.of(FacebookUser.getLoggedInKey(), true, FacebookUser.getCurrentFbUserKey(), ME));
		restart();
		AzureManager.signInExistingUser("f3", false);
		assertEquals("[10, , , f3]", result(3));
		waitFor("the friends", () -> exists("FBUserFriendsData.dat"));
	}

	@Test
	public void facebookLoginFailsWith7OnASessionOrReplyError() throws Exception {
		start();
		Map<String, Object> fbUser = new HashMap<String, Object>();
		fbUser.put(AzureManager.USERIDPREF, "fb1");
		fbUser.put(AzureManager.USERLOGGEDIN, true);
		fbUser.put(AzureManager.USER_TYPE, 1);
		put(fbUser);
		relaunch();
		// With no test account the session cannot open, so resuming a saved Facebook user fails
		// with code 7 and the generic error.
		Session.setTestAccount(null, null);
		AzureManager.signInExistingUser("e1", false);
		assertEquals("[7, " + ERROR + ", , e1]", result(0));

		// Logging out first keeps the saved user from interfering; with no reply stubbed for
		// FBLogin, the post fails with the not-found error.
		AzureManager.logout();
		AzureManager.postFacebookLogin(new JSONObject(ME), "e2");
		assertEquals("[7, " + notFound("FBController/FBLogin") + ", , e2]", result(1));
	}

	@Test
	public void googleAccountLoginThroughThePicker() throws Exception {
		start();
		GoogleApiClient.setTestAccount("bob@x.test", PERSON);
		GoogleAuthUtil.setToken("bob@x.test", "gtok");
		answer("api/GoogleController/GoogleLogin", user("Google:g-1", ",\"googleid\":\"g-1\""));
		AzureManager.googleLogin("g1");
		// googleLogin only opens the account picker, with request code 1000; the login continues
		// when its result arrives.
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(AccountPicker.ACTION_CHOOSE_ACCOUNT + " 1000", picker.intent.getAction() + " " + picker.requestCode);

		// A cancelled picker reports code 9 with an empty tag, because the picker result carries
		// no tag.
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
		assertEquals("[9, " + ERROR + ", , ]", result(0));

		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "bob@x.test"));
		// Choosing the account fetches its token and posts the Google login, reporting code 8.
		assertEquals("[8, , , ]", result(1));
		JSONObject sent = sent("GoogleController/GoogleLogin");
		assertEquals("bob@x.test g-1 Bob Google", sent.get("Emailid") + " " + sent.get("Uid") + " " + sent.get("Username"));
		assertEquals(2, AzureManager.getCurrentUserType());

		// Any availability other than SUCCESS makes googleLogin fail at once with code 9; the
		// finally block restores SUCCESS so later calls are unaffected.
		GooglePlayServicesUtil.setAvailability(1);
		try {
			AzureManager.googleLogin("g2");
		} finally {
			GooglePlayServicesUtil.setAvailability(ConnectionResult.SUCCESS);
		}
		assertEquals("[9, " + ERROR + ", , g2]", result(2));
	}

	@Test
	public void playGamesSignInLogsInAndASavedUserResumes() throws Exception {
		start();
		GoogleApiClient.setTestAccount("bob@x.test", PERSON);
		answer("api/GoogleController/GoogleLogin", user("Google:g-1", ",\"googleid\":\"g-1\""));
		// Play Games sign-in needs no picker; it posts the person's details with Platform Android
		// and stores them in GoogleUserdata.dat.
		AzureManager.googleGPSSignIn("p1");
		assertEquals("[8, , , p1]", result(0));
		JSONObject sent = sent("GoogleController/GoogleLogin");
		assertEquals("bob@x.test g-1 Bob Google male en http://127.0.0.1/bob.png Android", sent.get("Emailid") + " " + sent.get("Uid")
				+ " " + sent.get("Username") + " " + sent.get("Gender") + " " + sent.get("Locale") + " " + sent.get("Url") + " "
				+ sent.get("Platform"));
		JSONObject stored = new JSONObject(read("GoogleUserdata.dat")).getJSONArray("googleUserData").getJSONObject(0);
		assertEquals("bob@x.test g-1 Bob Google", stored.get("email") + " " + stored.get("id") + " " + stored.get("name"));
		assertEquals("g-1 tok-1", clientUser());

		restart();
		// After a restart the saved user name is already known before any sign-in call.
		assertEquals("Google:g-1", AzureManager.getUserName());
		AzureManager.signInExistingUser("p2", false);
		assertEquals("[8, , , p2]", result(1));
		assertEquals(1, count("GoogleController/GoogleLogin"));
	}

	@Test
	public void playGamesSignInFailsWith9() throws Exception {
		start();
		// A null account fails sign-in; the second call has an account but no stubbed reply, so it
		// fails with the not-found error.
		GoogleApiClient.setTestAccount(null, null);
		AzureManager.googleGPSSignIn("q1");
		assertEquals("[9, " + ERROR + ", , q1]", result(0));

		GoogleApiClient.setTestAccount("bob@x.test", PERSON);
		AzureManager.googleGPSSignIn("q2");
		assertEquals("[9, " + notFound("GoogleController/GoogleLogin") + ", , q2]", result(1));
	}

	@Test
	public void playGamesServicesReachGames() throws Exception {
		start();
		GoogleApiClient.setTestAccount("bob@x.test", PERSON);
		// Before the client connects, the event and the leaderboard request are skipped: no Games
		// calls are recorded and no activity starts.
		AzureManager.submitEvent("ev0"); // not connected: skipped
		AzureManager.showLeaderBoard();
		assertEquals("[]", Games.calls.toString());
		assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
		activity.getApiClient().connect();
		AzureManager.submitEvent("ev1");
		AzureManager.unlockAchievement("ach1");
		AzureManager.submitScore("lb1", 120);
		// Connecting records the "load true" call first, followed by one call per service request,
		// in order.
		assertEquals("[load true, increment ev1 1, unlock ach1, submitScore lb1 120]", Games.calls.toString());

		AzureManager.showLeaderBoard();
		ShadowActivity.IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Games.ACTION_SHOW_LEADERBOARD + " 0", shown.intent.getAction() + " " + shown.requestCode);
		// Index 4 is the fifth recorded call, the first after the four listed above.
		assertEquals("getAllLeaderboardsIntent", Games.calls.get(4));
		AzureManager.showAchievements();
		shown = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Games.ACTION_SHOW_ACHIEVEMENTS + " 0", shown.intent.getAction() + " " + shown.requestCode);
	}

	@Test
	public void facebookWallPostAndInvitesToastTheOutcome() throws Exception {
		start();
		Session.setTestAccount(new JSONObject(ME), null);
		// Opens a readable session and makes it active, since the wall post and game requests run
		// through the active session.
		Session session = new Session(activity);
		session.openForRead(new Session.OpenRequest(activity));
		Session.setActiveSession(session);

		Bundle posted = new Bundle();
		posted.putString("post_id", "fb1_99");
		// The next dialog result decides the toast: a bundle with post_id means success, an empty
		// bundle means failure, and an exception means cancelled.
		WebDialog.setNextResult(posted, null);
		assertEquals("posted successfully on Your Wall", toastAfter(() -> AzureManager.postOnFaceBookWall("I scored 100")));
		assertEquals("feed I scored 100", WebDialog.getLastShown().getAction() + " "
				+ WebDialog.getLastShown().getParameters().getString("description"));
		WebDialog.setNextResult(new Bundle(), null);
		assertEquals("unable to post on your wall", toastAfter(() -> AzureManager.postOnFaceBookWall("again")));
		WebDialog.setNextResult(null, new FacebookException("closed"));
		assertEquals("post cancelled.", toastAfter(() -> AzureManager.postOnFaceBookWall("again")));

		Bundle requested = new Bundle();
		requested.putString("request", "r1");
		WebDialog.setNextResult(requested, null);
		// Game requests follow the same rule, keyed on "request"; an empty bundle shows the
		// generic error text.
		assertEquals("Invitations to selected friends have been sent.", toastAfter(AzureManager::sendFacebookGameRequests));
		assertEquals("requests", WebDialog.getLastShown().getAction());
		WebDialog.setNextResult(new Bundle(), null);
		assertEquals(ERROR, toastAfter(AzureManager::sendFacebookGameRequests));
		WebDialog.setNextResult(null, new FacebookException("closed"));
		assertEquals("Request cancelled.", toastAfter(AzureManager::sendFacebookGameRequests));
	}

	/**
	 * Takes the toast count before the action and waits for it to rise, so the text returned
	 * always comes from a toast that the action itself showed, even when the dialog callback
	 * arrives later.
	 */
	private static String toastAfter(Runnable action) throws InterruptedException {
		int shown = ShadowToast.shownToastCount();
		action.run();
		waitFor("a toast", () -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}
}
