/*
 * Each test launches the activity, drives static AzureManager calls against the storage emulator
 * and the canned server answers, then checks the results. Results come back as recorded native
 * calls named callback, whose first argument is a result code and whose fourth is the id the test
 * passed in. Save files are written to the files directory, which writable() also registers with
 * AzureManager. The tests cover blob round trips, the save-game zip, copying the prefs XML both
 * ways and updating the data revision.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.microsoft.azure.storage.CloudStorageAccount;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;

import standin.NativeSide;

/** Blob storage on Azurite, the save-game upload, the prefs copies and the data revision. */
public class StorageTest extends GameTest {
	/** The callback with this id, once it came; null when it has not (yet). */
	static NativeSide.Call find(String id) {
		// Scans calls in recorded order, so a later callback with a repeated id is never returned;
		// id.equals keeps a null fourth argument from throwing.
		for (NativeSide.Call call : NativeSide.calls())
			if (call.name.equals("callback") && id.equals(call.args.get(3)))
				return call;
		return null;
	}

	static NativeSide.Call callback(String id) throws InterruptedException {
		// waitFor does not hand back the match, so find runs again once the condition holds.
		waitFor("callback " + id, () -> find(id) != null);
		return find(id);
	}

	static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private String writable() {
		// Ends in a slash because the tests append file names directly, as in path +
		// "levelSaveFile".
		String path = activity.getFilesDir().getAbsolutePath() + "/";
		AzureManager.setWritablePath(path);
		return path;
	}

	@Test
	public void blobsUploadAndDownload() throws Exception {
		launch();
		File source = new File(activity.getFilesDir(), "source.txt");
		write(source, "saved game");
		// A random name keeps reruns against the same emulator container from colliding.
		String blob = "blob-" + UUID.randomUUID() + ".dat";
		AzureManager.uploadBlob("storagetest", source.getPath(), blob, 20, "up");
		// An upload reports 21 with an empty third argument, while a download echoes the blob name
		// there.
		assertEquals(Arrays.asList(21, "", "", "up"), callback("up").args);

		File folder = new File(activity.getFilesDir(), "down");
		folder.mkdirs();
		AzureManager.downloadBlob("storagetest", folder.getPath() + "/", blob, 20, "down", true);
		assertEquals(Arrays.asList(21, "", blob, "down"), callback("down").args);
		assertEquals("saved game", read(new File(folder, blob)));

		AzureManager.downloadBlob("storagetest", folder.getPath() + "/", "missing-" + blob, 20, "missing", false);
		// A blob that does not exist gives 22, still with its name echoed.
		assertEquals(Arrays.asList(22, "", "missing-" + blob, "missing"), callback("missing").args);

		// offline with the check asked for: failed at once, without a request
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AzureManager.downloadBlob("storagetest", folder.getPath() + "/", blob, 20, "offline", true);
		// Uses find without waiting, so this callback must already be recorded when downloadBlob
		// returns.
		assertEquals(22, find("offline").args.get(0));
		assertEquals(blob, find("offline").args.get(2));
	}

	@Test
	public void saveGameZipUploaded() throws Exception {
		launch();
		String path = writable();
		Map<String, String> saves = new HashMap<>();
		saves.put("levelSaveFile", "level");
		saves.put("TrmntKOSaveFile", "knockout");
		saves.put("RoadToRCPLSaveFile_2016", "road");
		for (Map.Entry<String, String> save : saves.entrySet())
			write(new File(path + save.getKey()), save.getValue());
		String blob = "user-" + UUID.randomUUID();
		AzureManager.uploadPersistentFilestoServer(path, blob + ".dat", "savetest", 40, "save");
		assertEquals(41, callback("save").args.get(0));

		Map<String, String> zipped = new HashMap<>();
		// The upload was named blob + ".dat", but the zip is read back from blob + "_temp.dat".
		try (ZipInputStream zip = new ZipInputStream(CloudStorageAccount.parse("UseDevelopmentStorage=true")
				.createCloudBlobClient().getContainerReference("savetest").getBlockBlobReference(blob + "_temp.dat")
				.openInputStream())) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;)
				zipped.put(entry.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
		}
		// Map equality means the zip holds exactly the three save files, each named by its key,
		// with no extra entries.
		assertEquals(saves, zipped);
	}

	@Test
	public void prefsFileCopiedBothWays() throws Exception {
		launch();
		String path = writable();
		// commit writes synchronously, so the XML file exists before it is read.
		activity.getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putString("level", "7").commit();
		File prefs = new File(activity.getApplicationInfo().dataDir, "shared_prefs/Cocos2dxPrefsFile.xml");
		String original = read(prefs);
		assertTrue(original.contains("level"));

		AzureManager.copySharedPrefsFilesToWritablePath();
		assertEquals(original, read(new File(path + "Cocos2dxPrefsFile.xml")));

		// Changes the stored value from 7 to 9 in the raw XML, so the copy back can be told apart.
		String restored = original.replace(">7<", ">9<");
		write(new File(path + "Cocos2dxPrefsFile.xml"), restored);
		AzureManager.overWriteUserPersistentFiles();
		assertEquals(restored, read(prefs));
	}

	@Test
	public void dataRevisionUpdated() throws Exception {
		launch();
		String path = writable();
		AzureManager.setEnglishT20BashBuild(false);
		// Before any login the call returns 67 at once, without waiting.
		AzureManager.UpdateUserDataRevision(4, "signed-out");
		assertEquals(67, find("signed-out").args.get(0));

		answer("api/CustomLogin", "{\"uid\":\"u-5\",\"userId\":\"player\",\"mobileServiceAuthenticationToken\":\"t\","
				+ "\"userdatablobname\":\"u-5.dat\"}");
		AzureManager.customLogin("player@127.0.0.1", "secret", "login");
		assertEquals(2, callback("login").args.get(0));

		AzureManager.UpdateUserDataRevision(4, "no-answer");
		// With no answer registered yet for the revision endpoint, the result is 67 again, this
		// time arriving later.
		assertEquals(67, callback("no-answer").args.get(0));

		write(new File(path + "GlobalConfiguration.dat"),
				"{\"GlobalConfiguration\":[{\"id\":\"g1\",\"appversion\":\"1.2\",\"userdatablobrevision\":4}]}");
		answer("api/RC14Custom/UpdateUserDataRevision", "{\"canUpdateFile\":true,\"newBlobRevision\":5,\"failureReason\":\"\"}");
		AzureManager.UpdateUserDataRevision(4, "ok");
		// The server's object comes back wrapped in a one-element array under
		// UserDataRevisionUpdationResponse.
		assertEquals(Arrays.asList(66, "", "{\"UserDataRevisionUpdationResponse\":[{\"canUpdateFile\":true,"
				+ "\"newBlobRevision\":5,\"failureReason\":\"\"}]}", "ok"), callback("ok").args);
		// The request body pairs the uid from the login answer (u-5) with the revision passed in
		// (4).
		assertEquals("{\"Id\":\"u-5\",\"CurrentRevision\":4}", requests().get(requests().size() - 1).body);
		// The file is rewritten in place: id g1 stays, the revision becomes newBlobRevision 5 and
		// isuserdatafileuploaded is added as true.
		JsonObject config = JsonParser.parseString(read(new File(path + "GlobalConfiguration.dat"))).getAsJsonObject()
				.getAsJsonArray("GlobalConfiguration").get(0).getAsJsonObject();
		assertEquals("g1", config.get("id").getAsString());
		assertEquals(5, config.get("userdatablobrevision").getAsInt());
		assertTrue(config.get("isuserdatafileuploaded").getAsBoolean());
		// The appversion from the file, 1.2, is also stored in the production prefs.
		assertEquals("1.2", activity.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0).getString("AppVersionOnServer", null));
	}
}
