/*
 * Checks each service call the game makes after a login: the request body it sends, any file it
 * writes and the single native callback that reports the result. Each call's reply is written as a
 * JSON file in the service's data folder before the call runs. With no file, the service answers
 * with an error. run clears the recorded native calls, runs the job, waits for the first result,
 * then idles a while longer to show that no second result follows. Callbacks print a result code,
 * a message, a payload and the caller's id, so success and failure differ mainly by code, for
 * example 12 and 13 for the global configuration.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.NativeSide;
import standin.ServiceStandIn;

/** The service data requests, each started as the game starts it after a login. */
public class ServiceDataTest extends GameTest {
	/**
	 * ERR is the message every failed callback carries; RC prefixes most of the custom API paths.
	 */
	static final String ERR = AzureManager.m_sServerErrorMessage, RC = "api/RC14Custom/";
	/**
	 * One friend record that serves as both reply and expected payload, since the game passes its
	 * fields through unchanged.
	 */
	static final String FRIEND = "{\"id\":\"f1\",\"entityId\":2,\"fullname\":\"Ali\",\"facebookDPID\":\"fb\",\"googleDPID\":\"g\"}";

	@Before
	public void start() throws Exception {
		launch();
		// The path ends in / because the game appends file names to it.
		// setEnglishT20BashBuild(false) resets a static flag that some tests set to true.
		AzureManager.setWritablePath(activity.getFilesDir() + "/");
		AzureManager.setEnglishT20BashBuild(false);
	}

	/** Logs in the way the game does: the user is then u-1, entity 7. */
	void logIn() throws Exception {
		// uid u-1 and entityId 7 reappear in later request bodies; a successful login reports code
		// 2 with the given id "in".
		answer("api/CustomLogin", "{\"uid\":\"u-1\",\"userId\":\"custom:alice\",\"entityId\":7,"
				+ "\"mobileServiceAuthenticationToken\":\"tok\",\"userdatablobname\":\"blob\"}");
		assertEquals("callback[2, , , in]", run(() -> AzureManager.customLogin("alice", "pw", "in")));
	}

	/** Runs a job and returns the one native call it ends in. */
	static String run(Runnable job) throws Exception {
		// Clearing first makes index 0 the job's own result.
		NativeSide.clear();
		job.run();
		String call = nativeCall(0).toString();
		// Fifteen rounds of idling and 10 ms sleeps, about 150 ms, during which a late second
		// result would show up.
		for (int i = 0; i < 15; i++) { // a second result would come now
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals("results of " + call, 1, NativeSide.calls().size());
		return call;
	}

	/** Answers path with reply (a 404 error when null), then runs the job. */
	String run(String path, String reply, Runnable job) throws Exception {
		// Deleting any earlier answer makes a null reply mean the service has nothing for this
		// path, whatever a previous step wrote.
		new File(data, path + ".json").delete();
		if (reply != null)
			answer(path, reply);
		return run(job);
	}

	/** The body of the last request to path. */
	static String sent(String path) {
		// The last match wins, so after repeated calls to one path this returns the newest body,
		// and null if the path was never asked.
		String body = null;
		for (ServiceStandIn.Request request : requests())
			if (request.path.equals(path))
				body = request.body;
		return body;
	}

	static String fail(int code, String id) {
		// Failure shape: the code, the shared error message, an empty payload and the caller's id.
		return "callback[" + code + ", " + ERR + ", , " + id + "]";
	}

	static String player(String name, int rank, String score) {
		// A player entry as the game reports it: entityId falls back to 0 and missing picture ids
		// to NA, in this fixed field order.
		return "{\"entityId\":0,\"fullname\":\"" + name + "\",\"facebookDPID\":\"NA\",\"googleDPID\":\"NA\",\"rank\":" + rank
				+ ",\"score\":\"" + score + "\"}";
	}

	static String board(int code, String head, String userRank, String topPlayers, boolean friends) {
		// head holds four comma-separated values, for the global board expEarned, rank, criteria
		// and frequency, as in "5, 3, 1, weekly". userRank is the user's block; two empty fields
		// precede the top players and the friends flag.
		return "callbackLeaderBoardResults[" + code + ", , " + head + ", " + userRank + ", , , {\"topPlayers\":[" + topPlayers + "]}, " + friends + "]";
	}

	static String boardFail(int code, String msg, boolean friends) {
		// A failed board keeps its message and friends flag and puts -1 or blanks in every other
		// slot.
		return "callbackLeaderBoardResults[" + code + ", " + msg + ", -1, -1, -1, , , , , , " + friends + "]";
	}

	String file(String name) throws Exception {
		return new String(Files.readAllBytes(new File(activity.getFilesDir(), name).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void globalConfigurationIsSavedWithTheServersAppVersion() throws Exception {
		logIn();
		String path = "api/GlobalConfigController/GetGlobalConfig";
		assertEquals("callback[12, , , gc]", run(path, "{\"appversion\":\"2.0\",\"datafilename\":\"data.zip\",\"forceupdate\":true}",
				() -> AzureManager.fetchGlobalConfiguration("gc")));
		// The body carries the platform and the uid and entity id from the login.
		assertEquals("{\"Platform\":\"Android\",\"UserId\":\"u-1\",\"UserEntityId\":7}", sent(path));
		// Fields the reply lacks are saved as -, and known ones keep their values, in a fixed
		// order.
		assertTrue(file("GlobalConfiguration.dat"), file("GlobalConfiguration.dat").startsWith("{\"GlobalConfiguration\":[{\"id\":\"-\","
				+ "\"appplatform\":\"-\",\"datafileversion\":\"-\",\"datafilename\":\"data.zip\",\"appversion\":\"2.0\",\"forceupdate\":true,"));
		assertEquals("2.0", AzureManager.getAppVersionServer());

		// The English build asks the EnglishConfigController path instead.
		AzureManager.setEnglishT20BashBuild(true);
		assertEquals("callback[12, , , gc]", run("api/EnglishConfigController/GetGlobalConfig", "{\"appversion\":\"3.0\"}",
				() -> AzureManager.fetchGlobalConfiguration("gc")));
		assertEquals("3.0", AzureManager.getAppVersionServer());
		// After a failure the server version stays at the last success, 3.0.
		assertEquals(fail(13, "gc"), run("api/EnglishConfigController/GetGlobalConfig", null, () -> AzureManager.fetchGlobalConfiguration("gc")));
		assertEquals("3.0", AzureManager.getAppVersionServer());
	}

	@Test
	public void versionCheckAndUpdatePrompt() throws Exception {
		// The package version is the installed package's versionName.
		assertEquals(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName, AzureManager.getAppVersionPackage());
		// Before any configuration is fetched, the server version reads -1.
		assertEquals("-1", AzureManager.getAppVersionServer());
		assertFalse(AzureManager.getLockGameForVersionCheck());
		AzureManager.setLockGameForVersionCheck("2.0", true);
		assertTrue(AzureManager.getLockGameForVersionCheck());

		// true makes the update optional: the dialog has a neutral button that opens the link and
		// a positive one that closes it.
		NativeUtils.displayAlertForUpdate("Please update", "http://127.0.0.1/update", true, "up");
		waitFor("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(com.nautilus.RcEnglishBash.R.string.txt_vesion_check_update_now), Shadows.shadowOf(dialog).getTitle());
		assertEquals("Please update", Shadows.shadowOf(dialog).getMessage());
		// The neutral button opens the link in a browser and then shows a fresh dialog, so the
		// player is asked again.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		waitFor("the dialog again", () -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
		Intent browser = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1/update", browser.getAction() + " " + browser.getDataString());
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(again.isShowing());
		// The positive button reports 15 and closes the dialog without opening another.
		assertEquals("callback[15, , , up]", run(() -> again.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
		assertFalse(again.isShowing());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == again);

		// false makes the update forced: the positive button is hidden, leaving no way past the
		// dialog.
		NativeUtils.displayAlertForUpdate("Must update", "http://127.0.0.1/update", false, "up");
		waitFor("the forced dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != again);
		assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
	}

	@Test
	public void stats() throws Exception {
		logIn();
		// Counters missing from the reply, such as matchwon, are filled with 0, and the reply is
		// wrapped in a UserStats array.
		String stats = run(RC + "FetchUserStats", "{\"userName\":\"alice\",\"matchesplayed\":3,\"battingaverage\":12.5,\"rank\":9}",
				() -> AzureManager.FetchUserStats("st"));
		assertTrue(stats, stats.startsWith("callback[25, , {\"UserStats\":[{\"userName\":\"alice\",\"matchesplayed\":3,\"matchwon\":0,"));
		assertTrue(stats, stats.contains("\"battingaverage\":12.5,") && stats.endsWith("\"rank\":9}]}, st]"));
		assertEquals("{\"Id\":\"u-1\",\"EntityId\":7}", sent(RC + "FetchUserStats"));
		assertEquals(fail(26, "st"), run(RC + "FetchUserStats", null, () -> AzureManager.FetchUserStats("st")));

		String all = run(RC + "FetchUserAllStats", "[{\"matchwon\":3,\"frequency\":\"weekly\"}]", () -> AzureManager.FetchUserAllStats("as"));
		// A list reply is wrapped as UserAllStats, with missing counters as 0 and the frequency
		// text kept.
		assertTrue(all, all.startsWith("callback[146, , {\"UserAllStats\":[{\"matchesplayed\":0,\"matchwon\":3,")
				&& all.endsWith("\"frequency\":\"weekly\"}]}, as]"));
		assertEquals(fail(147, "as"), run(RC + "FetchUserAllStats", null, () -> AzureManager.FetchUserAllStats("as")));

		String path = RC + "UpdateLeaderBoardAttributes3";
		// With no UserLeaderBoardStats.dat in the writable folder, the update fails with 24 even
		// though a reply is ready.
		assertEquals(fail(24, "lb"), run(path, "[{\"id\":\"a\"}]", () -> AzureManager.updateLeaderBoardStats("lb")));
		Files.write(new File(activity.getFilesDir(), "UserLeaderBoardStats.dat").toPath(),
				"{\"UserLeaderBoardStats\":[{\"criteria\":1,\"value\":5}]}".getBytes(StandardCharsets.UTF_8));
		// The file's array is posted as the whole body. Each reply entry is reduced to its id, so
		// the value 5 is dropped from entry a.
		assertEquals("callback[23, , {\"UpdateLeaderBoardStats\":[{\"id\":\"a\"},{\"id\":\"b\"}]}, lb]",
				run(path, "[{\"id\":\"a\",\"value\":5},{\"id\":\"b\"}]", () -> AzureManager.updateLeaderBoardStats("lb")));
		assertEquals("[{\"criteria\":1,\"value\":5}]", sent(path));
		assertEquals(fail(24, "lb"), run(path, null, () -> AzureManager.updateLeaderBoardStats("lb")));
	}

	@Test
	public void friends() throws Exception {
		logIn();
		// Both searches share one shape: path, success code, wrapper name, error code and
		// empty-list code, for example 27, 28 and 29 for the search by name.
		for (String[] job : new String[][] { { "FetchFriendsByNameSearch", "27", "FriendSearchResult", "28", "29" },
				{ "FetchRandomFriends", "30", "RandomFriendSearchResult", "31", "32" } }) {
			Runnable call = job[1].equals("27") ? () -> AzureManager.searchFriends("Ali", "f") : () -> AzureManager.fetchRandomFriends(5, "f");
			assertEquals("callback[" + job[1] + ", , {\"" + job[2] + "\":[" + FRIEND + "]}, f]", run(RC + job[0], "[" + FRIEND + "]", call));
			assertEquals(fail(Integer.parseInt(job[3]), "f"), run(RC + job[0], null, call));
			// An empty list has its own code rather than the error code.
			assertTrue(run(RC + job[0], "[]", call).startsWith("callback[" + job[4] + ", "));
		}
		assertTrue(sent(RC + "FetchFriendsByNameSearch").equals("{\"Id\":\"u-1\",\"SearchQuery\":\"Ali\"}"));

		String relations = RC + "RegisterUserRelations";
		Runnable register = () -> AzureManager.registerFriendRequests("{\"FriendRequest\":[{\"EntityId\":2}]}", 1, 33, "fr");
		assertEquals("callback[34, , {\"RegisteredEntityIDs\":[{\"EntityId\":2}]}, fr]", run(relations, "[{\"entityId\":2}]", register));
		// The request's FriendRequest array is sent as SendeeData, with status 1 and the sender
		// from the login.
		assertEquals("{\"SenderId\":\"u-1\",\"SenderEntityId\":7,\"Status\":1,\"SendeeData\":[{\"EntityId\":2}]}", sent(relations));
		assertEquals(fail(35, "fr"), run(relations, null, register));

		String friends = RC + "FetchUserFriends";
		// Status 1 saves accepted friends to UserFriends.dat and 0 saves pending ones to
		// PendingUserFriends.dat. Either way the callback is 45 with no payload.
		assertEquals("callback[45, , , uf]", run(friends, "[" + FRIEND + "]", () -> AzureManager.fetchUserFriends(1, "uf")));
		assertEquals("{\"UserFriends\":[" + FRIEND + "]}", file("UserFriends.dat"));
		assertEquals("callback[45, , , uf]", run(friends, "[" + FRIEND + "]", () -> AzureManager.fetchUserFriends(0, "uf")));
		assertEquals("{\"PendingUserFriends\":[" + FRIEND + "]}", file("PendingUserFriends.dat"));
		// An empty list gives 47, not the error 46.
		assertEquals("callback[47, , , uf]", run(friends, "[]", () -> AzureManager.fetchUserFriends(1, "uf")));
		assertEquals(fail(46, "uf"), run(friends, null, () -> AzureManager.fetchUserFriends(1, "uf")));

		String count = RC + "FetchUserGiftsAndFriendRequestsCount";
		// A missing pendingFriendRequestCount is reported as 0.
		assertEquals("callback[98, , {\"FetchUserGiftsAndFriendRequestsCount\":[{\"pendingGiftRequestCount\":2,\"pendingFriendRequestCount\":0}]}, c]",
				run(count, "{\"pendingGiftRequestCount\":2}", () -> AzureManager.fetchUserGiftsAndFriendRequestsCount("c")));
		assertEquals(fail(99, "c"), run(count, null, () -> AzureManager.fetchUserGiftsAndFriendRequestsCount("c")));
	}

	@Test
	public void gifts() throws Exception {
		logIn();
		String path = RC + "RegisterGiftTransactions";
		Runnable send = () -> AzureManager.registerUserGifts("{\"SendeeData\":[{\"EntityId\":2}]}", 1, 2, 50, 51, "g");
		assertEquals("callback[52, , {\"RegisteredUserGifts\":[{\"EntityId\":2}]}, g]", run(path, "[{\"entityId\":2}]", send));
		// The arguments 1, 2 and 50 appear as Gifttype, Requesttype and Giftvalue, next to the
		// sender from the login.
		assertEquals("{\"Senderid\":\"u-1\",\"SenderEntityid\":7,\"Gifttype\":1,\"Requesttype\":2,\"Giftvalue\":50,\"SendeeData\":[{\"EntityId\":2}]}", sent(path));
		assertEquals(fail(53, "g"), run(path, null, send));

		path = RC + "FetchUserGifts";
		Runnable fetch = () -> AzureManager.fetchUserGifts("fg");
		// The reply's lowercase keys come back capitalised; missing numbers become 0 and missing
		// names -.
		assertEquals("callback[54, , {\"UserGifts\":[{\"Id\":\"g1\",\"Senderid\":\"u-2\",\"SenderEntityid\":0,\"Gifttype\":1,\"Requesttype\":0,"
				+ "\"Giftvalue\":50,\"Fullname\":\"-\",\"FacebookDPID\":\"-\",\"GoogleDPID\":\"-\"}]}, fg]",
				run(path, "[{\"id\":\"g1\",\"senderid\":\"u-2\",\"gifttype\":1,\"giftvalue\":50}]", fetch));
		// No gifts gives 56 with no payload.
		assertEquals("callback[56, , , fg]", run(path, "[]", fetch));
		assertEquals(fail(55, "fg"), run(path, null, fetch));

		path = RC + "AcknowledgeUserGifts";
		Runnable ack = () -> AzureManager.acknowledgeUserGifts("{\"GiftTransactionsSendeeData\":[{\"Id\":\"g1\"}]}", "ak");
		assertEquals("callback[57, , {\"AcknowledgedUserGifts\":[{\"Id\":\"g1\"}]}, ak]", run(path, "[{\"id\":\"g1\"}]", ack));
		assertEquals("{\"SenderId\":\"u-1\",\"SenderEntityId\":7,\"SendeeData\":[{\"Id\":\"g1\"}]}", sent(path));
		assertEquals(fail(58, "ak"), run(path, null, ack));

		path = RC + "DeleteUserGifts";
		Runnable delete = () -> AzureManager.deleteUserGifts("{\"GiftIds\":[\"g1\"]}", "dg");
		assertEquals("callback[93, , {\"UserGiftsDeleteResponse\":[{\"id\":\"g1\"}]}, dg]", run(path, "[{\"id\":\"g1\"}]", delete));
		// Unlike fetching gifts, an empty reply to a delete counts as failure 94.
		assertEquals(fail(94, "dg"), run(path, "[]", delete));
		assertEquals(fail(94, "dg"), run(path, null, delete));
	}

	@Test
	public void challengeMode() throws Exception {
		logIn();
		String path = RC + "UpdateChallengeModeData";
		Runnable update = () -> AzureManager.updateChallengeModeData("{\"ChallengeModeUserData\":[{\"Level\":1,\"Score\":10}]}", "cu");
		// An empty object reply is enough for success 59.
		assertEquals("callback[59, , , cu]", run(path, "{}", update));
		assertEquals("{\"SenderId\":\"u-1\",\"SenderEntityId\":7,\"ChallengeModeUserData\":[{\"Level\":1,\"Score\":10}]}", sent(path));
		assertEquals(fail(60, "cu"), run(path, null, update));

		path = "tables/ChallengeModeScore";
		String rows = "[{\"id\":\"r1\",\"Level\":2,\"Score\":4,\"Ratings\":1},{\"id\":\"r2\",\"Level\":3,\"Score\":9,\"Ratings\":2}]";
		String scores = "[{\"Level\":2,\"Score\":4,\"Ratings\":1},{\"Level\":3,\"Score\":9,\"Ratings\":2}]";
		// The row ids are dropped, and only Level, Score and Ratings are kept for each row.
		assertEquals("callback[61, , {\"ChallengeModeScore\":" + scores + "}, cm]", run(path, rows, () -> AzureManager.fetchChallengeModeData(-1, "cm")));
		assertEquals("callback[61, , {\"ChallengeModeScore\":" + scores + "}, cm]", run(path, rows, () -> AzureManager.fetchChallengeModeData(2, "cm")));
		// The two requests just made, URL-decoded. Level -1 filters only by uid and entity id,
		// while level 2 adds an "and (Level eq 2)" clause.
		assertEquals("GET " + path + "?$filter=(Uid_fk eq 'u-1') and (Entityid_fk eq 7)", URLDecoder.decode(requests().get(requests().size() - 2).toString().trim(), "UTF-8"));
		assertEquals("GET " + path + "?$filter=(Uid_fk eq 'u-1') and (Entityid_fk eq 7) and (Level eq 2)", URLDecoder.decode(requests().get(requests().size() - 1).toString().trim(), "UTF-8"));
		// No rows counts as failure 62.
		assertEquals(fail(62, "cm"), run(path, "[]", () -> AzureManager.fetchChallengeModeData(-1, "cm")));
		assertEquals(fail(62, "cm"), run(path, null, () -> AzureManager.fetchChallengeModeData(-1, "cm")));

		path = RC + "FetchChallengeModeLeaderboardData";
		Runnable board = () -> AzureManager.fetchChallengeModeLeaderboardData(1, 10, "cl");
		// The string ratings "3" comes back as the number 3; the missing fullname becomes - and
		// entityId 0.
		assertEquals("callback[71, , {\"ChallengeModeLeaderboardData\":[{\"id\":\"p\",\"entityId\":0,\"fullname\":\"-\",\"facebookDPID\":\"fb\","
				+ "\"googleDPID\":\"g\",\"score\":\"100\",\"rank\":1,\"ratings\":3}]}, cl]",
				run(path, "[{\"id\":\"p\",\"facebookDPID\":\"fb\",\"googleDPID\":\"g\",\"score\":\"100\",\"rank\":1,\"ratings\":\"3\"}]", board));
		// Arguments 1 and 10 are sent as levelID and topPlayersCount.
		assertEquals("{\"senderID\":\"u-1\",\"levelID\":1,\"topPlayersCount\":10}", sent(path));
		assertEquals("callback[72, , , cl]", run(path, "[]", board));
		assertEquals(fail(73, "cl"), run(path, null, board));

		path = RC + "FetchChallengeModeLeaderboardData3";
		// This variant reports through callbackLeaderBoardResults, and its head is all -1. The
		// single userRank object becomes a one-element array.
		Runnable board2 = () -> AzureManager.fetchChallengeModeLeaderboardData2("u-1", 1, 10, false);
		assertEquals(board(71, "-1, -1, -1, ", "{\"userRank\":[" + player("Alice", 3, "70") + "]}", player("Bob", 1, "90"), false),
				run(path, "{\"userRank\":{\"fullname\":\"Alice\",\"rank\":3,\"score\":\"70\"},\"topPlayers\":[{\"fullname\":\"Bob\",\"rank\":1,\"score\":\"90\"}]}", board2));
		assertEquals(boardFail(73, ERR, false), run(path, null, board2));
		// Asking for friends fails with 73 and echoes the friends flag as true.
		assertEquals(boardFail(73, ERR, true), run(() -> AzureManager.fetchChallengeModeLeaderboardData2("u-1", 1, 10, true)));

		path = RC + "FetchUserRankChallengeMode";
		// The rank number alone is the payload.
		assertEquals("callback[126, , 42, rk]", run(path, "{\"rank\":42}", () -> AzureManager.fetchUserRankChallengeMode("rk", 1)));
		assertEquals(fail(127, "rk"), run(path, null, () -> AzureManager.fetchUserRankChallengeMode("rk", 1)));
		path = RC + "RecalculateGlobalRanksChallengeModes";
		assertEquals("callback[128, , , rc]", run(path, "{}", () -> AzureManager.recalculateGlobalRanksChallengeModes("rc", 1)));
		assertEquals(fail(129, "rc"), run(path, null, () -> AzureManager.recalculateGlobalRanksChallengeModes("rc", 1)));
	}

	@Test
	public void leaderboards() throws Exception {
		logIn();
		String path = RC + "FetchLeaderboardData2";
		Runnable global = () -> AzureManager.fetchLeaderboardData("weekly", 1, 10, false);
		String reply = "{\"criteria\":1,\"frequency\":\"weekly\",\"expEarned\":5,\"rank\":3,\"userRank\":{\"fullname\":\"Alice\",\"rank\":3,\"score\":\"70\"},"
				+ "\"topPlayers\":[{\"fullname\":\"Bob\",\"rank\":1,\"score\":\"90\"}]}";
		// The head 5, 3, 1, weekly is the reply's expEarned, rank, criteria and frequency.
		assertEquals(board(74, "5, 3, 1, weekly", "{\"userRank\":[" + player("Alice", 3, "70") + "]}", player("Bob", 1, "90"), false), run(path, reply, global));
		assertEquals("{\"SenderID\":\"u-1\",\"Frequency\":\"weekly\",\"Criteria\":1,\"SeekFriendsData\":false,\"TopPlayersCount\":10}", sent(path));
		assertEquals(boardFail(76, ERR, false), run(path, null, global));
		// friends' boards are refused at once, with no request
		assertEquals(boardFail(76, ERR, true), run(path, reply, () -> AzureManager.fetchLeaderboardData("weekly", 1, 10, true)));
		// The last body for this path is still the first call's, so the friends call added no
		// request.
		assertTrue(sent(path).contains("\"SeekFriendsData\":false"));

		path = RC + "FetchGameEventLeaderBoard2";
		Runnable event = () -> AzureManager.fetchGameEventLeaderBoard(10);
		// The event head is gamemode 2, criteria 1 and -1. substring(1) drops the opening brace so
		// that each reply id leads its player's fields.
		assertEquals(board(111, "2, 1, -1, ", "{\"userRank\":[{\"id\":\"u-1\"," + player("Alice", 3, "70").substring(1) + "]}",
				"{\"id\":\"p2\"," + player("Bob", 1, "90").substring(1), false),
				run(path, "{\"gamemode\":2,\"criteria\":1,\"userRank\":{\"id\":\"u-1\",\"fullname\":\"Alice\",\"rank\":3,\"score\":\"70\"},"
						+ "\"topPlayers\":[{\"id\":\"p2\",\"fullname\":\"Bob\",\"rank\":1,\"score\":\"90\"}]}", event));
		assertEquals("{\"id\":\"u-1\",\"entityId\":7,\"topPlayersCount\":10}", sent(path));
		// This failure carries its own message instead of ERR.
		assertEquals(boardFail(112, "Currently, no events are running!", false), run(path, null, event));

		path = RC + "FetchPreviousGameEventLeaderBoard";
		Runnable previous = () -> AzureManager.fetchPreviousGameEventLeaderBoard(10);
		// The details object becomes a one-element array, with missing text as na and missing
		// numbers as 0. id_fk and entityId_fk are renamed id and entityId, and substring(14) cuts
		// the default "{\"entityId\":0," from the player text.
		assertEquals(board(113, "-1, -1, -1, ", "{\"gameEventDetails\":[{\"id\":\"e1\",\"title\":\"Cup\",\"description\":\"na\",\"reward\":\"na\","
				+ "\"prizeImage\":\"na\",\"leaderBoardCriteria\":1,\"gameModeAbv\":0,\"progress\":0,\"startsAt\":\"na\",\"endsAt\":\"na\",\"isParticipant\":true,"
				+ "\"participantStartDate\":\"na\",\"systemDate\":\"na\",\"timeDifferenceInSeconds\":0.5}]}",
				"{\"id\":\"p2\",\"entityId\":3," + player("Bob", 1, "90").substring(14), false),
				run(path, "{\"gameEventDetails\":{\"id\":\"e1\",\"title\":\"Cup\",\"leaderBoardCriteria\":1,\"isParticipant\":true,\"timeDifferenceInSeconds\":0.5},"
						+ "\"leaderBoardResults\":[{\"id_fk\":\"p2\",\"entityId_fk\":3,\"fullname\":\"Bob\",\"rank\":1,\"score\":\"90\"}]}", previous));
		assertEquals(boardFail(114, "No Data found for previous events", false), run(path, null, previous));
	}

	@Test
	public void eventsAndContests() throws Exception {
		logIn();
		String path = RC + "FetchGameEventsDebug";
		Runnable events = () -> AzureManager.fetchGameEvents("ev");
		// A single event object becomes the GameEvents array, with the same na and 0 defaults.
		assertEquals("callback[102, , {\"GameEvents\":[{\"id\":\"e1\",\"title\":\"Cup\",\"description\":\"na\",\"reward\":\"na\",\"prizeImage\":\"na\","
				+ "\"leaderBoardCriteria\":0,\"gameModeAbv\":0,\"progress\":0,\"startsAt\":\"na\",\"endsAt\":\"na\",\"isParticipant\":true,"
				+ "\"participantStartDate\":\"na\",\"systemDate\":\"na\",\"timeDifferenceInSeconds\":30.5}]}, ev]",
				run(path, "{\"id\":\"e1\",\"title\":\"Cup\",\"isParticipant\":true,\"timeDifferenceInSeconds\":30.5}", events));
		assertEquals("{\"Id\":\"u-1\",\"EntityId\":7}", sent(path));
		// An empty reply body gives 103, kept apart from the error 104.
		assertEquals("callback[103, , , ev]", run(path, "", events));
		assertEquals(fail(104, "ev"), run(path, null, events));

		path = RC + "ParticipateUserToEvent";
		// responseSummary becomes na when the reply leaves it out.
		assertEquals("callback[100, , {\"EventParticipantsResponse\":[{\"eventId\":\"e1\",\"isEnrolled\":true,\"responseSummary\":\"na\"}]}, pe]",
				run(path, "{\"eventId\":\"e1\",\"isEnrolled\":true}", () -> AzureManager.participateUserToEvent("pe")));
		assertEquals(fail(101, "pe"), run(path, null, () -> AzureManager.participateUserToEvent("pe")));

		path = RC + "FetchContestUserGifts";
		// This success carries na in the message slot rather than leaving it empty; missing
		// gifttype becomes 0 and missing text na.
		assertEquals("callback[115, na, {\"ContestUserGifts\":[{\"id\":\"c1\",\"eventId\":\"e1\",\"gifttype\":0,\"giftvalue\":100,\"title\":\"na\","
				+ "\"description\":\"na\",\"prizeImage\":\"na\",\"rank\":1}]}, cg]",
				run(path, "[{\"id\":\"c1\",\"eventId\":\"e1\",\"giftvalue\":100,\"rank\":1}]", () -> AzureManager.fetchContestUserGifts("cg")));
		assertEquals("callback[117, , , cg]", run(path, "[]", () -> AzureManager.fetchContestUserGifts("cg")));
		assertEquals(fail(116, "cg"), run(path, null, () -> AzureManager.fetchContestUserGifts("cg")));

		path = RC + "AcknowledgeContestUserGifts";
		// The reply's id comes back as Id under AcknowledgeContestUserGifts.
		assertEquals("callback[118, , {\"AcknowledgeContestUserGifts\":[{\"Id\":\"c1\"}]}, ac]",
				run(path, "[{\"id\":\"c1\"}]", () -> AzureManager.acknowledgeContestUserGifts("c1", "ac")));
		assertEquals(fail(119, "ac"), run(path, null, () -> AzureManager.acknowledgeContestUserGifts("c1", "ac")));
	}

	@Test
	public void coinsEconomy() throws Exception {
		String path = RC + "UpdateUserEconomy", reply = "{\"updatedCoins\":150,\"economyUpdationData\":[{\"id\":\"t1\",\"updateType\":1}]}";
		Runnable update = () -> AzureManager.UpdateUserEconomy("{\"BulkData\":[{\"id\":\"t1\",\"coins\":50}]}");
		// not logged in: refused without a request
		assertEquals("callBackUserEconomyUpdation[80, " + ERR + ", , -1]", run(path, reply, update));
		assertEquals(null, sent(path));
		logIn();
		// Success ends with updatedCoins, 150, and renames economyUpdationData to
		// UserCoinsResponse. A failure ends with -1 instead.
		assertEquals("callBackUserEconomyUpdation[79, , {\"UserCoinsResponse\":[{\"id\":\"t1\",\"updateType\":1}]}, 150]", run(path, reply, update));
		// The BulkData array goes out unchanged after the uid and entity id.
		assertEquals("{\"Id\":\"u-1\",\"EntityId\":7,\"BulkData\":[{\"id\":\"t1\",\"coins\":50}]}", sent(path));
		assertEquals("callBackUserEconomyUpdation[80, " + ERR + ", , -1]", run(path, null, update));
	}

	@Test
	public void playerAnimationDlc() throws Exception {
		logIn();
		String path = "api/DLCController/FetchPlayerAnimationDLCData";
		// Missing strings become - and missing numbers 0, in a fixed field order.
		assertEquals("callback[88, , {\"PlayerAnimationDLCData\":[{\"id\":\"d1\",\"entityId\":0,\"playerDLCType\":2,\"playerAnimationType\":0,"
				+ "\"playerAnimationStyleName\":\"Hook\",\"purchaseType\":0,\"purchaseValue\":0,\"playerDLCBlobName_HighEnd\":\"-\","
				+ "\"playerDLCBlobName_LowEnd\":\"-\"}]}, dlc]",
				run(path, "[{\"id\":\"d1\",\"playerDLCType\":2,\"playerAnimationStyleName\":\"Hook\"}]", () -> AzureManager.FetchPlayerAnimationDLCData("dlc")));
		// An empty list is the same failure 89 as no reply.
		assertEquals(fail(89, "dlc"), run(path, "[]", () -> AzureManager.FetchPlayerAnimationDLCData("dlc")));
		assertEquals(fail(89, "dlc"), run(path, null, () -> AzureManager.FetchPlayerAnimationDLCData("dlc")));
	}

	@Test
	public void rcplAndEnglishChallengeBoards() throws Exception {
		logIn();
		String path = RC + "UpdateRCPLChallengeLeaderBoard";
		assertEquals("callback[131, , , rp]", run(path, "{}", () -> AzureManager.UpdateRCPLChallengeLeaderBoard(3, 120, "rp")));
		// The arguments 3 and 120 are sent as ChapterId and Score.
		assertEquals("{\"SenderId\":\"u-1\",\"SenderEntityId\":7,\"ChapterId\":3,\"Score\":120}", sent(path));
		assertEquals(fail(130, "rp"), run(path, null, () -> AzureManager.UpdateRCPLChallengeLeaderBoard(3, 120, "rp")));
		path = RC + "FetchUserRankRCPLChallengeModeLB";
		assertEquals("callback[135, , 8, rr]", run(path, "{\"rank\":8}", () -> AzureManager.FetchUserRankRCPLChallengeModeLB("rr", 3)));
		assertEquals(fail(136, "rr"), run(path, null, () -> AzureManager.FetchUserRankRCPLChallengeModeLB("rr", 3)));
		path = RC + "FetchRCPLLeaderBoardTime";
		// A missing headerText becomes -.
		assertEquals("callback[148, , {\"RCPLLeaderBoardTime\":[{\"currentTime\":\"10:00\",\"resetTime\":\"12:00\",\"headerText\":\"-\"}]}, rt]",
				run(path, "{\"currentTime\":\"10:00\",\"resetTime\":\"12:00\"}", () -> AzureManager.fetchRCPLLeaderBoardTime("rt")));
		assertEquals(fail(149, "rt"), run(path, null, () -> AzureManager.fetchRCPLLeaderBoardTime("rt")));

		AzureManager.setEnglishT20BashBuild(true);
		path = RC + "UpdateEnglishChallengeLeaderBoard";
		// Every English challenge call reports code 149, on success and on failure alike, so only
		// the message and payload tell the outcomes apart.
		assertEquals("callback[149, , , eu]", run(path, "{}", () -> AzureManager.updateEnglishChallengeLeaderBoard(2, 90, "eu")));
		assertEquals("{\"SenderId\":\"u-1\",\"SenderEntityId\":7,\"ChapterId\":2,\"Score\":90}", sent(path));
		assertEquals(fail(149, "eu"), run(path, null, () -> AzureManager.updateEnglishChallengeLeaderBoard(2, 90, "eu")));
		path = RC + "FetchUserRankEnglishChallengeModeLB";
		assertEquals("callback[149, , 4, er]", run(path, "{\"rank\":4}", () -> AzureManager.fetchUserRankEnglishChallengeModeLB("er", 2)));
		assertEquals(fail(149, "er"), run(path, null, () -> AzureManager.fetchUserRankEnglishChallengeModeLB("er", 2)));
	}

	@Test
	public void englishBuildRefusesWhatItHasNoServiceFor() throws Exception {
		logIn();
		AzureManager.setEnglishT20BashBuild(true);
		// Each row holds a path, the result the English build gives, and the call to make. A reply
		// is ready for every path, yet none of them is requested.
		Object[][] jobs = {
				{ "UpdateRCPLChallengeLeaderBoard", fail(130, "x"), (Runnable) () -> AzureManager.UpdateRCPLChallengeLeaderBoard(3, 1, "x") },
				{ "FetchUserRankRCPLChallengeModeLB", fail(136, "x"), (Runnable) () -> AzureManager.FetchUserRankRCPLChallengeModeLB("x", 3) },
				{ "UpdateChallengeModeData", fail(60, "x"), (Runnable) () -> AzureManager.updateChallengeModeData("{}", "x") },
				{ "FetchChallengeModeLeaderboardData", fail(73, "x"), (Runnable) () -> AzureManager.fetchChallengeModeLeaderboardData(1, 10, "x") },
				{ "FetchChallengeModeLeaderboardData3", boardFail(73, ERR, false), (Runnable) () -> AzureManager.fetchChallengeModeLeaderboardData2("", 1, 10, false) },
				{ "FetchUserRankChallengeMode", fail(127, "x"), (Runnable) () -> AzureManager.fetchUserRankChallengeMode("x", 1) },
				{ "FetchUserGiftsAndFriendRequestsCount", fail(99, "x"), (Runnable) () -> AzureManager.fetchUserGiftsAndFriendRequestsCount("x") },
				{ "FetchGameEventsDebug", fail(104, "x"), (Runnable) () -> AzureManager.fetchGameEvents("x") },
				{ "FetchContestUserGifts", fail(116, "x"), (Runnable) () -> AzureManager.fetchContestUserGifts("x") },
				{ "FetchLeaderboardData2", boardFail(76, ERR, false), (Runnable) () -> AzureManager.fetchLeaderboardData("weekly", 1, 10, false) },
				{ "FetchGameEventLeaderBoard2", boardFail(112, "Currently, no events are running!", false), (Runnable) () -> AzureManager.fetchGameEventLeaderBoard(10) },
				{ "FetchPreviousGameEventLeaderBoard", boardFail(114, "No Data found for previous events", false), (Runnable) () -> AzureManager.fetchPreviousGameEventLeaderBoard(10) } };
		for (Object[] job : jobs) {
			// The {"rank":1} reply fits the rank calls, so reaching it would give a success; the
			// failure therefore comes from the English flag alone.
			assertEquals(job[1], run(RC + job[0], "{\"rank\":1}", (Runnable) job[2]));
			assertEquals(job[0] + " is not asked", null, sent(RC + job[0]));
		}
	}
}
