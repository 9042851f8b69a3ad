/*
 * Checks the account flows of AzureManager as the game drives them. Each test begins with start(),
 * so nobody is logged in, then calls an AzureManager method with a callback id and reads the
 * [code, message, payload, id] result the game receives. Without a reply set by answer the service
 * gives notFound for the path, so most flows fail first and then succeed. Success is then checked
 * in the request body, the client's user, UserProfile.dat and the prefs.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.Session;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

/** Register, email login, resuming a saved login, guest, login gift, logout and purge. */
public class AccountsTest extends AccountsBase {
	@Test
	public void registerPostsTheFieldsAndAnswers0Or1() throws Exception {
		start();
		AzureManager.registerNewUser("Alice A", "alice", "alice@x.test", "pw", "r1");
		// With no reply for CustomRegistration, failure code 1 carries the notFound body as its
		// message.
		assertEquals("[1, " + notFound("CustomRegistration") + ", , r1]", result(0));

		// An empty JSON object is enough for a successful registration, code 0.
		answer("api/CustomRegistration", "{}");
		AzureManager.registerNewUser("Alice A", "alice", "alice@x.test", "pw", "r2");
		assertEquals("[0, , , r2]", result(1));
		JSONObject sent = sent("CustomRegistration");
		// A registration that is not a guest's sends IsGuestUser false and GuestGuid "na".
		assertEquals("Alice A alice alice@x.test pw false na", sent.getString("fullname") + " " + sent.getString("username")
				+ " " + sent.getString("emailid") + " " + sent.getString("password") + " " + sent.get("IsGuestUser") + " "
				+ sent.getString("GuestGuid"));
	}

	@Test
	public void emailLoginStoresTheUserAndAnswers2Or3() throws Exception {
		start();
		AzureManager.customLogin("alice@x.test", "pw", "l1");
		assertEquals("[3, " + notFound("CustomLogin") + ", , l1]", result(0));
		// A failed email login, code 3, leaves nobody logged in.
		assertFalse(AzureManager.isUserLoggedIn());

		// The extra text starts with a comma because user appends it after the last field of the
		// reply.
		answer("api/CustomLogin", user("custom:alice", ",\"currentCoins\":50"));
		AzureManager.customLogin("alice@x.test", "pw", "l2");
		assertEquals("[2, , , l2]", result(1));
		JSONObject sent = sent("CustomLogin");
		assertEquals("alice@x.test pw Android", sent.getString("username") + " " + sent.getString("password") + " " + sent.getString("Platform"));

		// The client's user is the reply's userId with its mobileServiceAuthenticationToken, here
		// tok-1.
		assertEquals("custom:alice tok-1", clientUser());
		JSONObject profile = new JSONObject(read("UserProfile.dat")).getJSONArray("UserProfile").getJSONObject(0);
		// The profile keeps uid, userId and entityId from the reply, the coins under the lowercase
		// key currentcoins, and userType 0 for an email login.
		assertEquals("guid-1 custom:alice 7 50 0", profile.get("uid") + " " + profile.get("userId") + " " + profile.get("entityId")
				+ " " + profile.get("currentcoins") + " " + profile.get("userType"));
		// The same profile text is also stored in the prefs under CURRENT_USER_DATA.
		assertEquals(read("UserProfile.dat"), prefs().getString(AzureManager.CURRENT_USER_DATA, null));
		assertEquals("custom:alice tok-1 guid-1 0 true", prefs().getString(AzureManager.USERIDPREF, null) + " "
				+ prefs().getString(AzureManager.TOKENPREF, null) + " " + prefs().getString(AzureManager.USER_GUID, null) + " "
				+ prefs().getInt(AzureManager.USER_TYPE, -1) + " " + prefs().getBoolean(AzureManager.USERLOGGEDIN, false));
	}

	@Test
	public void aSavedEmailLoginIsRestoredByANewLaunch() throws Exception {
		start();
		answer("api/CustomLogin", user("custom:alice", ""));
		AzureManager.customLogin("alice@x.test", "pw", "l1");
		assertEquals("[2, , , l1]", result(0));

		// restart keeps only what was stored in the prefs, so the client user and logged-in state
		// checked below come from them on the new launch.
		restart();
		assertEquals("custom:alice tok-1", clientUser());
		assertTrue(AzureManager.isUserLoggedIn());
		assertEquals(0, AzureManager.getCurrentUserType());
		assertEquals("alice", AzureManager.getUserName());
		AzureManager.signInExistingUser("s1", false);
		assertEquals("[2, , , s1]", result(1));

		AzureManager.logout();
		AzureManager.signInExistingUser("s2", false);
		// After logout the same call fails with 3 and the user type falls back to -1.
		assertEquals("[3, , , s2]", result(2));
		assertEquals(-1, AzureManager.getCurrentUserType());
	}

	@Test
	public void guestSignInAndGuestLogout() throws Exception {
		start();
		AzureManager.guestSignIn("g1");
		// With no saved guest, a guest sign-in fails with 78 and the server error message.
		assertEquals("[78, " + ERROR + ", , g1]", result(0));

		Map<String, Object> guest = new HashMap<String, Object>();
		guest.put(AzureManager.USERIDPREF, "guest:1");
		guest.put(AzureManager.TOKENPREF, "tok-g");
		guest.put(AzureManager.USER_GUID, "guid-g");
		guest.put(AzureManager.USERLOGGEDIN, true);
		guest.put(AzureManager.USER_TYPE, 3);
		guest.put(AzureManager.GUEST_NAME, "Guest_42");
		// Guest prefs written by hand, user type 3 with a GUEST_NAME, are enough after a relaunch
		// for guestSignIn to succeed.
		put(guest);
		relaunch();
		AzureManager.guestSignIn("g2");
		assertEquals("[2, , , g2]", result(1));
		assertEquals("Guest_42", AzureManager.getUserName());

		touch("UserDefaultConfigFile.dat", "UserProfile.dat", "levelSaveFile");
		// A guest's logout deletes only UserDefaultConfigFile.dat and keeps the login and guest
		// name, unlike the email user's logout below, which also removes UserProfile.dat.
		AzureManager.logout();
		assertFalse(exists("UserDefaultConfigFile.dat"));
		assertTrue(exists("UserProfile.dat") && exists("levelSaveFile"));
		assertTrue(AzureManager.isUserLoggedIn());
		assertEquals("Guest_42", prefs().getString(AzureManager.GUEST_NAME, null));
	}

	@Test
	public void loginGiftSetsTheFlagAndAnswers83Or84() throws Exception {
		start();
		answer("api/CustomLogin", user("custom:alice", ""));
		AzureManager.customLogin("alice@x.test", "pw", "l1");
		assertEquals("[2, , , l1]", result(0));

		answer("api/RC14Custom/UpdateUserLoginGiftStatus", "{\"loginType\":2}");
		AzureManager.UpdateUserLoginGiftStatus(2, "x1");
		assertEquals("[83, , , x1]", result(1));
		JSONObject sent = sent("RC14Custom/UpdateUserLoginGiftStatus");
		// The request names the user by the login's uid as Id and entityId 7, with the login type.
		assertEquals("guid-1 7 2", sent.get("Id") + " " + sent.get("EntityId") + " " + sent.get("LoginType"));
		JSONObject profile = new JSONObject(read("UserProfile.dat")).getJSONArray("UserProfile").getJSONObject(0);
		// Login type 2 sets isGoogleRewardGiven and leaves isFBRewardGiven false.
		assertTrue(profile.getBoolean("isGoogleRewardGiven"));
		assertFalse(profile.getBoolean("isFBRewardGiven"));
		assertEquals(read("UserProfile.dat"), prefs().getString(AzureManager.CURRENT_USER_DATA, null));

		// Removing the reply file under data takes the answer away, so the next update fails with
		// 84.
		new File(data, "api/RC14Custom/UpdateUserLoginGiftStatus.json").delete();
		AzureManager.UpdateUserLoginGiftStatus(1, "x2");
		assertEquals("[84, , , x2]", result(2));
	}

	@Test
	public void logoutSignsOutEverywhereAndDeletesTheSaveFilesAsPurgeDoes() throws Exception {
		start();
		answer("api/CustomLogin", user("custom:alice", ""));
		AzureManager.customLogin("alice@x.test", "pw", "l1");
		assertEquals("[2, , , l1]", result(0));
		GoogleApiClient.setTestAccount("bob@x.test", PERSON);
		// A connected Play Games client and an active Facebook session give logout both to sign
		// out of.
		activity.getApiClient().connect();
		Session session = new Session(activity);
		Session.setActiveSession(session);
		// These files are deleted both by logout and by purgeGameDataAtPersistentPath.
		String[] purged = { "Cocos2dxPrefsFile.xml", "UserDefaultConfigFile.dat", "levelSaveFile_2015", "RoadToRCPLSaveFile_2016",
				"TrmntKOSaveFile" };
		touch(purged);
		// UserProfile.dat and GlobalConfiguration.dat go only with logout; mine.dat is deleted by
		// neither.
		touch("UserProfile.dat", "GlobalConfiguration.dat", "mine.dat");

		AzureManager.logout();
		assertTrue(session.isClosed());
		assertEquals("[signOut]", Games.calls.toString());
		assertFalse(activity.getApiClient().isConnected());
		// Logout empties the whole preference file, not only the login keys.
		assertTrue(prefs().getAll().isEmpty());
		assertFalse(AzureManager.isUserLoggedIn());
		assertNull(clientUser());
		for (String name : purged)
			assertFalse(name, exists(name));
		assertFalse(exists("UserProfile.dat") || exists("GlobalConfiguration.dat"));
		assertTrue(exists("mine.dat"));

		touch(purged);
		touch("UserProfile.dat");
		// Purge deletes just the listed files and keeps UserProfile.dat.
		AzureManager.purgeGameDataAtPersistentPath();
		for (String name : purged)
			assertFalse(name, exists(name));
		assertTrue(exists("mine.dat") && exists("UserProfile.dat"));
	}
}
