/*
 * Checks the in-house ad manager from fetch to impression count. The manager fetches ad positions
 * from the service and keeps them in the game's shared preferences with the fetch time. It
 * downloads each ad's picture from blob storage into the files folder, opens an ad screen only
 * when offline with the picture present, and stores impression counts that a later manager posts
 * and clears. The results are read through InHouseAdsManager's static methods after a manager is
 * constructed. waitFor runs the main looper until the asynchronous work shows.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.BlobContainerPublicAccessType;
import com.microsoft.azure.storage.blob.CloudBlobContainer;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.Test;

/** The in-house offline ads: configuration, asset download, showing and impressions. */
public class InHouseAdsTest extends GameTest {
	/**
	 * Ad position ids; CONFIG uses them as adId, and the second test passes them to
	 * showInhouseAds.
	 */
	static final String PAUSE = "POSITION_INTERSTITIAL_PAUSE", QUIZ = "POSITION_INTERSTITIAL_QUIZ",
			MENU = "POSITION_INTERSTITIAL_MAINMENU", LOGO = "POSITION_INTERSTITIAL_LOGO";
	/**
	 * PAUSE is offline-only with one picture, a link and adType 0. QUIZ has no assets, MENU's
	 * single asset name climbs out of its folder with ../, and LOGO is online-only but shares
	 * PAUSE's picture name.
	 */
	static final String CONFIG = "[{\"id\":\"1\",\"adId\":\"" + PAUSE + "\",\"isDisplayable_OnlineAd\":false,"
			+ "\"isDisplayable_OfflineAd\":true,\"inHouseAdsAssets\":[{\"storageName\":\"pause-ad.png\","
			+ "\"link\":\"http://127.0.0.1/shop\",\"adType\":0}]},"
			+ "{\"id\":\"2\",\"adId\":\"" + QUIZ + "\",\"isDisplayable_OnlineAd\":false,\"isDisplayable_OfflineAd\":true},"
			+ "{\"id\":\"3\",\"adId\":\"" + MENU + "\",\"isDisplayable_OfflineAd\":true,"
			+ "\"inHouseAdsAssets\":[{\"storageName\":\"../escaped.png\"}]},"
			+ "{\"id\":\"4\",\"adId\":\"" + LOGO + "\",\"isDisplayable_OnlineAd\":true,\"isDisplayable_OfflineAd\":false,"
			+ "\"inHouseAdsAssets\":[{\"storageName\":\"pause-ad.png\"}]}]";

	/**
	 * The preferences the manager writes: the configuration text, its fetch time in milliseconds
	 * and the impression list.
	 */
	private SharedPreferences prefs() {
		return activity.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0);
	}

	/**
	 * Counts every configuration request received so far, including the one from launch, so the
	 * first test can tell a refetch from a cached use.
	 */
	private long configRequests() {
		return requests().stream().filter(r -> r.path.equals("api/RC14Custom/GetInHouseAdsConfiguration")).count();
	}

	@Test
	public void configurationFetchedKeptAndRefreshedDaily() throws Exception {
		launch();
		// launch builds the first manager, and its fetch finds no configured answer, so every
		// position falls back to online ads.
		waitFor("the first fetch", () -> configRequests() == 1);
		// the service has no configuration: online ads everywhere, no offline ones
		assertTrue(InHouseAdsManager.canShowOnlineAdAt(PAUSE));
		assertFalse(InHouseAdsManager.canShowOffLineAds(PAUSE));

		answer("api/RC14Custom/GetInHouseAdsConfiguration", CONFIG);
		// A second manager asks again now that an answer exists; that is request number 2.
		new InHouseAdsManager(activity);
		waitFor("the configuration", () -> InHouseAdsManager.canShowOffLineAds(PAUSE));
		assertFalse(InHouseAdsManager.canShowOnlineAdAt(PAUSE));
		// without assets the quiz configuration is not kept
		assertFalse(InHouseAdsManager.canShowOffLineAds(QUIZ));
		assertTrue(InHouseAdsManager.canShowOnlineAdAt(QUIZ));
		// The whole reply is stored reserialised, QUIZ included, even though QUIZ is not offered
		// as an offline ad.
		assertEquals(JsonParser.parseString(CONFIG).toString(), prefs().getString("INHOUSE_ADS_CONFIG_PREFS", null));
		long fetched = prefs().getLong("CONFIG_RETRIEVAL_DATE_PREFS_DATA", 0);
		// The stored fetch time is wall-clock milliseconds, so it must lie within a minute of now.
		assertTrue(System.currentTimeMillis() - fetched < 60000);

		// one younger than a day is used without asking; an older one is fetched again
		new InHouseAdsManager(activity);
		// The manager built just before, while the stored configuration was less than a day old,
		// sent no request, yet offline ads stay available.
		assertTrue(InHouseAdsManager.canShowOffLineAds(PAUSE));
		// 86400 * 1000 ms is one day, so moving the time back a day and one second makes the
		// stored configuration stale for the next manager.
		prefs().edit().putLong("CONFIG_RETRIEVAL_DATE_PREFS_DATA", fetched - 86400 * 1000L - 1000).commit();
		new InHouseAdsManager(activity);
		// Three requests in all: launch, the second manager and this one.
		waitFor("the refetch", () -> configRequests() == 3);
		// The refetch rewrites the fetch time to at least its first value.
		waitFor("the new time", () -> prefs().getLong("CONFIG_RETRIEVAL_DATE_PREFS_DATA", 0) >= fetched);
		assertEquals(3, configRequests());
	}

	@Test
	public void showInhouseAdsDownloadsThenShowsAndCounts() throws Exception {
		// A publicly readable container in the local development storage account; the manager
		// downloads ad pictures from it by their storageName.
		CloudBlobContainer container = CloudStorageAccount.parse("UseDevelopmentStorage=true").createCloudBlobClient()
				.getContainerReference("inhouseadsassets");
		container.createIfNotExists(BlobContainerPublicAccessType.CONTAINER, null, null);
		// Random bytes, so the byte comparison below proves the file came from this upload.
		byte[] picture = UUID.randomUUID().toString().getBytes();
		container.getBlockBlobReference("pause-ad.png").uploadFromByteArray(picture, 0, picture.length);
		// served at <base>../escaped.png, which would land outside the files folder
		container.getBlockBlobReference("../escaped.png").uploadFromByteArray(picture, 0, picture.length);
		answer("api/RC14Custom/GetInHouseAdsConfiguration", CONFIG);
		launch();
		waitFor("the configuration", () -> InHouseAdsManager.canShowOffLineAds(PAUSE));
		File files = activity.getFilesDir();

		// online, asset missing: the first call downloads it and shows nothing; an escaping name is
		// not downloaded
		activity.showInhouseAds(MENU);
		// While online, no screen opens, but PAUSE's missing picture starts downloading.
		activity.showInhouseAds(PAUSE);
		assertNull(shadowOf(activity).peekNextStartedActivity());
		// The download runs in the background and lands at filesDir/pause-ad.png.
		waitFor("the download", () -> new File(files, "pause-ad.png").exists());
		assertArrayEquals(picture, Files.readAllBytes(new File(files, "pause-ad.png").toPath()));
		// offline: the escaping name, an online-only ad (its asset on disk) and an unknown id start
		// nothing
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Offline, none of these three opens a screen: MENU's picture was never written, LOGO is
		// not offline-displayable though its picture is on disk, and the unknown id has no
		// configuration.
		activity.showInhouseAds(MENU);
		activity.showInhouseAds(LOGO);
		activity.showInhouseAds("POSITION_UNKNOWN");
		// escaped.png would appear beside the files folder had the ../ in the name been followed.
		assertFalse(new File(files.getParentFile(), "escaped.png").exists());
		assertNull(shadowOf(activity).peekNextStartedActivity());

		// Offline with the picture present, MainActivity opens with the picture's absolute path,
		// the asset's adType and its link as extras.
		activity.showInhouseAds(PAUSE);
		Intent screen = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), screen.getComponent().getClassName());
		assertEquals(files.getAbsolutePath() + "/pause-ad.png", screen.getStringExtra("adName"));
		assertEquals(0, screen.getIntExtra("adType", -1));
		assertEquals("http://127.0.0.1/shop", screen.getStringExtra("adsLink"));

		// A second showing raises the same entry's count to 2 instead of adding a new entry.
		activity.showInhouseAds(PAUSE);
		JsonArray counts = JsonParser.parseString(prefs().getString("IMPRESSION_TRACKING_PREFS_DATA", null)).getAsJsonArray();
		assertEquals(1, counts.size());
		JsonObject count = counts.get(0).getAsJsonObject();
		assertEquals(PAUSE, count.get("AdId").getAsString());
		assertEquals(2, count.get("ImpressionCount").getAsInt());

		// the next manager sends them and drops what the reply acknowledges
		answer("api/RC14Custom/TrackInHouseAdImpression", "[\"" + count.get("ImpressionUid").getAsString() + "\"]");
		// A fresh manager posts the stored list as the request body. The reply names the uids to
		// drop, here the only one, so the list becomes empty.
		new InHouseAdsManager(activity);
		waitFor("the acknowledgement", () -> "[]".equals(prefs().getString("IMPRESSION_TRACKING_PREFS_DATA", null)));
		// The body sent equals the list read before the acknowledgement.
		assertEquals(counts.toString(), requests().stream()
				.filter(r -> r.path.equals("api/RC14Custom/TrackInHouseAdImpression")).findFirst().get().body);
	}
}
