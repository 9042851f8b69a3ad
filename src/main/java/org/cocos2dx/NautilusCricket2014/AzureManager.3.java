package org.cocos2dx.NautilusCricket2014;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;
import com.microsoft.windowsazure.mobileservices.ApiJsonOperationCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static bridge between the game and its backend services; nothing here is per-instance. mClient,
 * context and mActivity are dereferenced without null checks, so they must be assigned before any
 * call below that uses them. Results go back through handleCallBack as a numeric event code, an
 * error message, a payload and the caller's callBackId.
 */
public class AzureManager {

	public static MobileServiceClient mClient;
	private static final String TAG = AzureManager.class.getSimpleName();

	private static String m_sWritablePath;
	private static Context context;
	/**
	 * Until changed, requests go out with "na" and -1 as the user identity.
	 */
	private static String m_sUserGuid = "na";
	private static int m_tUserEntityId = -1;
	private static boolean m_bIsEnglishT20Build = false;
	private static Activity mActivity;

	/**
	 * Fetches the current user's stats and reports 25 with {"UserStats":[stats]} on success, or 26
	 * with a network message on any failure.
	 */
	public static void FetchUserStats(final String callBackId) {

		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("Id", m_sUserGuid);
		jsonObject.addProperty("EntityId", m_tUserEntityId);

		showDebuglog(TAG, "[FetchUserStats] calling client api");
		mClient.invokeApi("RC14Custom/FetchUserStats", jsonObject,
				new ApiJsonOperationCallback() {

					@Override
					public void onCompleted(JsonElement arg0, Exception arg1,
							ServiceFilterResponse arg2) {

						// Transport errors, a missing body and parse errors all report the same
						// event 26, so the caller cannot tell them apart.
						if (arg1 != null) {
							handleCallBack(
									26,
									"Unable to communicate with server, please check your network connection and try again.",
									"", callBackId);
						} else if (arg0 != null) {
							try {
								// Throws if the body is not a JSON object; the catch below turns
								// that into event 26.
								JsonObject result = arg0.getAsJsonObject();
								JSONObject responseObj = new JSONObject();
								// Each field falls back to "-", 0 or 0.0 only when the key is
								// absent. A key that is present with JSON null or a value of the
								// wrong type makes the getAs call throw, which fails the whole
								// fetch with 26.
								responseObj.put("userName",
										result.get("userName") != null ? result
												.get("userName").getAsString()
												: "-");
								responseObj.put("matchesplayed",
										result.get("matchesplayed") != null ? result
												.get("matchesplayed").getAsInt()
												: 0);
								responseObj.put("matchwon",
										result.get("matchwon") != null ? result
												.get("matchwon").getAsInt() : 0);
								responseObj.put("totalrunstaken",
										result.get("totalrunstaken") != null ? result
												.get("totalrunstaken").getAsInt()
												: 0);
								responseObj.put("totalrunsgiven",
										result.get("totalrunsgiven") != null ? result
												.get("totalrunsgiven").getAsInt()
												: 0);
								responseObj.put("totalballsfaced",
										result.get("totalballsfaced") != null ? result
												.get("totalballsfaced").getAsInt()
												: 0);
								responseObj.put("totalballsbowled",
										result.get("totalballsbowled") != null ? result
												.get("totalballsbowled").getAsInt()
												: 0);
								responseObj.put("wicketstaken",
										result.get("wicketstaken") != null ? result
												.get("wicketstaken").getAsInt() : 0);
								responseObj.put("wicketslost",
										result.get("wicketslost") != null ? result
												.get("wicketslost").getAsInt() : 0);
								responseObj.put("highestindividualScore",
										result.get("highestindividualScore") != null ? result
												.get("highestindividualScore")
												.getAsInt() : 0);
								responseObj.put("bestbowling",
										result.get("bestbowling") != null ? result
												.get("bestbowling").getAsString()
												: "-");
								responseObj.put("highestinningstotal",
										result.get("highestinningstotal") != null ? result
												.get("highestinningstotal")
												.getAsInt() : 0);
								responseObj.put("lowestoppopnenttotal",
										result.get("lowestoppopnenttotal") != null ? result
												.get("lowestoppopnenttotal")
												.getAsInt() : 0);

								// The 0.0 fallback makes the conditional a double, so the float is
								// widened. For example, 12.3f is stored as 12.300000190734863.
								responseObj.put("battingaverage",
										result.get("battingaverage") != null ? result
												.get("battingaverage").getAsFloat()
												: 0.0);
								responseObj.put("bowlingaverage",
										result.get("bowlingaverage") != null ? result
												.get("bowlingaverage").getAsFloat()
												: 0.0);
								responseObj.put("strikerate",
										result.get("strikerate") != null ? result
												.get("strikerate").getAsFloat()
												: 0.0);
								responseObj.put("economyrate",
										result.get("economyrate") != null ? result
												.get("economyrate").getAsFloat()
												: 0.0);

								responseObj.put("totalhundreds",
										result.get("totalhundreds") != null ? result
												.get("totalhundreds").getAsInt()
												: 0);
								responseObj.put("totalfifties",
										result.get("totalfifties") != null ? result
												.get("totalfifties").getAsInt() : 0);

								responseObj.put("longestsix",
										result.get("longestsix") != null ? result
												.get("longestsix").getAsFloat()
												: 0.0);
								responseObj.put("sixesscored",
										result.get("sixesscored") != null ? result
												.get("sixesscored").getAsInt() : 0);
								responseObj.put("foursscored",
										result.get("foursscored") != null ? result
												.get("foursscored").getAsInt() : 0);
								responseObj.put("bestquizscore",
										result.get("bestquizscore") != null ? result
												.get("bestquizscore").getAsInt()
												: 0);

								responseObj.put("currentCoins",
										result.get("currentCoins") != null ? result
												.get("currentCoins").getAsInt() : 0);
								responseObj.put("coinsEarned",
										result.get("coinsEarned") != null ? result
												.get("coinsEarned").getAsInt() : 0);
								responseObj.put("coinsSpent",
										result.get("coinsSpent") != null ? result
												.get("coinsSpent").getAsInt() : 0);
								responseObj.put("grade",
										result.get("grade") != null ? result.get(
												"grade").getAsString() : "-");
								responseObj.put("expEarned",
										result.get("expEarned") != null ? result
												.get("expEarned").getAsInt() : 0);
								responseObj.put("rank",
										result.get("rank") != null ? result.get(
												"rank").getAsInt() : 0);

								showDebuglog(TAG, "FetchUserStats: " + responseObj);

								// The stats object is wrapped in a one-element array under
								// "UserStats", the shape the receiver of event 25 reads.
								handleCallBack(
										25,
										"",
										new JSONObject().put("UserStats",
												new JSONArray().put(responseObj))
												.toString(), callBackId);

							} catch (Exception e) {
								handleCallBack(
										26,
										"Unable to communicate with server, please check your network connection and try again.",
										"", callBackId);
							}
						} else {
							handleCallBack(
									26,
									"Unable to communicate with server, please check your network connection and try again.",
									"", callBackId);
						}

					}

				});

	}

	/**
	 * Casts, so mActivity must be a NautilusCricket2014 or this throws ClassCastException.
	 */
	private static void googleLogout() {

		((NautilusCricket2014) mActivity).signOut();

	}

	/**
	 * callBackId is used only when Play Services is missing (event 9). On success the flow
	 * continues in the account picker, and its result arrives through the activity, not through
	 * this id.
	 */
	public static void googleLogin(String callBackId) {

		int isPlayServiceResult = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(mActivity);
		if (isPlayServiceResult == ConnectionResult.SUCCESS) {
			showDebuglog("msg", "Result for isGooglePlayServicesAvailable: "
					+ "SUCCESS");
			pickUserAccount();
		} else {
			Log.e("error", "Google play services is not available: "
					+ isPlayServiceResult);
			handleCallBack(
					9,
					"Unable to communicate with server, please check your network connection and try again.",
					"", callBackId);

		}

	}

	/**
	 * Offers only Google accounts and does not force the picker when one account is already
	 * chosen. The activity receives the result under request code 1000, so its result handler must
	 * check that same code.
	 */
	public static void pickUserAccount() {
		String[] accountTypes = new String[] { "com.google" };
		Intent intent = AccountPicker.newChooseAccountIntent(null, null,
				accountTypes, false, null, null, null, null);
		mActivity.startActivityForResult(intent, 1000);
	}

	/**
	 * Reports through an empty callBackId because the id given to googleLogin does not travel
	 * through the account picker. A null account name reports event 9.
	 */
	public static void getTokenAndLogin(String accountName) {
		if (null == accountName) {
			handleCallBack(
					9,
					"Unable to communicate with server, please check your network connection and try again.",
					"", "");
		} else {
			if (isNetworkAvailable()) {

				String[] SCOPES = { "oauth2:https://www.googleapis.com/auth/plus.login" };
				// Needs mActivity to be a NautilusCricket2014; the token fetch and login run in
				// the task, off the calling thread.
				GoogleTokenAndLoginTask task = new GoogleTokenAndLoginTask(
						(NautilusCricket2014) mActivity, SCOPES[0], accountName);
				task.execute((Void) null);
			} else {
				handleCallBack(9,
						"Not Connected to Internet. Please retry...", "", "");
			}
		}
	}

	/**
	 * Fetches the global configuration. It does not hand the config to the caller. It writes the
	 * config to GlobalConfiguration.dat and reports only 12 on success or 13 on failure.
	 */
	public static void fetchGlobalConfiguration(final String callBackId) {

		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("Platform", "Android");
		jsonObject.addProperty("UserId", m_sUserGuid);
		jsonObject.addProperty("UserEntityId", m_tUserEntityId);

		showDebuglog(TAG, "[fetchGlobalConfiguration] calling client api"
				+ "  request: " + jsonObject);

		// English T20 builds read their config from a separate controller; the request body is the
		// same.
		String jsonStr = "GlobalConfigController/GetGlobalConfig";
		if (m_bIsEnglishT20Build) {
			jsonStr = "EnglishConfigController/GetGlobalConfig";
		}
		mClient.invokeApi(jsonStr, jsonObject, new ApiJsonOperationCallback() {

			@Override
			public void onCompleted(JsonElement arg0, Exception arg1,
					ServiceFilterResponse arg2) {

				if (arg1 != null) {
					handleCallBack(
							13,
							"Unable to communicate with server, please check your network connection and try again.",
							"", callBackId);
				} else if (arg0 != null) {
					try {
						JsonObject result = arg0.getAsJsonObject();

						JSONObject responseObj = new JSONObject();
						responseObj
								.put("id",
										result.get("id") != null ? result.get(
												"id").getAsString() : "-");
						responseObj
								.put("appplatform",
										result.get("appplatform") != null ? result
												.get("appplatform")
												.getAsString() : "-");
						responseObj
								.put("datafileversion",
										result.get("datafileversion") != null ? result
												.get("datafileversion")
												.getAsString() : "-");
						responseObj.put(
								"datafilename",
								result.get("datafilename") != null ? result
										.get("datafilename").getAsString() : "-");
						responseObj
								.put("appversion",
										result.get("appversion") != null ? result
												.get("appversion")
												.getAsString() : "-");
						responseObj
								.put("forceupdate",
										result.get("forceupdate") != null ? result
												.get("forceupdate")
												.getAsBoolean() : false);
						responseObj
								.put("globaliapversion",
										result.get("globaliapversion") != null ? result
												.get("globaliapversion")
												.getAsString() : "-");
						responseObj
								.put("offlineadsversion",
										result.get("offlineadsversion") != null ? result
												.get("offlineadsversion")
												.getAsString() : "-");
						responseObj
								.put("offlineadsblobname",
										result.get("offlineadsblobname") != null ? result
												.get("offlineadsblobname")
												.getAsString() : "-");
						responseObj
								.put("quizversion",
										result.get("quizversion") != null ? result
												.get("quizversion")
												.getAsString() : "-");
						responseObj
								.put("quizblobname",
										result.get("quizblobname") != null ? result
												.get("quizblobname")
												.getAsString() : "-");
						responseObj
								.put("challengeModeFileversion",
										result.get("challengeModeFileversion") != null ? result
												.get("challengeModeFileversion")
												.getAsString() : "-");
						responseObj
								.put("challengeModeFileName",
										result.get("challengeModeFileName") != null ? result
												.get("challengeModeFileName")
												.getAsString() : "-");
						// The key spelling "isobsoloete" has to match both the server response and
						// whoever reads the saved file.
						responseObj
								.put("isobsoloete",
										result.get("isobsoloete") != null ? result
												.get("isobsoloete")
												.getAsBoolean() : false);
						responseObj
								.put("matchFeeData",
										result.get("matchFeeData") != null ? result
												.get("matchFeeData")
												.getAsString() : "-");
						responseObj
								.put("serverGMTDate",
										result.get("serverGMTDate") != null ? result
												.get("serverGMTDate")
												.getAsString() : "-");
						responseObj.put(
								"userdatablobname",
								result.get("userdatablobname") != null ? result
										.get("userdatablobname").getAsString()
										: "-");
						responseObj.put(
								"userdatablobrevision",
								result.get("userdatablobrevision") != null ? result
										.get("userdatablobrevision").getAsInt()
										: 0);
						responseObj.put(
								"isuserdatafileuploaded",
								result.get("isuserdatafileuploaded") != null ? result
										.get("isuserdatafileuploaded")
										.getAsBoolean() : false);
						responseObj
								.put("isParticipant",
										result.get("isParticipant") != null ? result
												.get("isParticipant")
												.getAsBoolean() : false);
						responseObj
								.put("eventId",
										result.get("eventId") != null ? result
												.get("eventId").getAsString()
												: "-");
						responseObj.put(
								"squadsBlobversion",
								result.get("squadsBlobversion") != null ? result
										.get("squadsBlobversion").getAsString()
										: "-");
						responseObj.put(
								"squadsBlobname",
								result.get("squadsBlobname") != null ? result
										.get("squadsBlobname").getAsString()
										: "-");
						responseObj
								.put("coinBalancingBlobversion",
										result.get("coinBalancingBlobversion") != null ? result
												.get("coinBalancingBlobversion")
												.getAsString() : "-");
						responseObj
								.put("coinBalancingBlobname",
										result.get("coinBalancingBlobname") != null ? result
												.get("coinBalancingBlobname")
												.getAsString() : "-");

						responseObj
								.put("isFirstTime",
										result.get("isFirstTime") != null ? result
												.get("isFirstTime")
												.getAsBoolean() : false);
						responseObj
								.put("isFacebookFeedsOn",
										result.get("isFacebookFeedsOn") != null ? result
												.get("isFacebookFeedsOn")
												.getAsBoolean() : false);
						responseObj
								.put("isTwitterFeedsOn",
										result.get("isTwitterFeedsOn") != null ? result
												.get("isTwitterFeedsOn")
												.getAsBoolean() : false);
						responseObj
								.put("isCricinfoScoreOn",
										result.get("isCricinfoScoreOn") != null ? result
												.get("isCricinfoScoreOn")
												.getAsBoolean() : false);
						responseObj
								.put("isCricinfoNewsOn",
										result.get("isCricinfoNewsOn") != null ? result
												.get("isCricinfoNewsOn")
												.getAsBoolean() : false);
						responseObj
								.put("isCricbuzzOn",
										result.get("isCricbuzzOn") != null ? result
												.get("isCricbuzzOn")
												.getAsBoolean() : false);

						responseObj
								.put("notificationBlobversion",
										result.get("notificationBlobversion") != null ? result
												.get("notificationBlobversion")
												.getAsString() : "-");
						responseObj
								.put("notificationBlobname",
										result.get("notificationBlobname") != null ? result
												.get("notificationBlobname")
												.getAsString() : "-");

						responseObj
								.put("rcplChallengeBlobversion",
										result.get("rcplChallengeBlobversion") != null ? result
												.get("rcplChallengeBlobversion")
												.getAsString() : "-");
						responseObj
								.put("rcplChallengeBlobname",
										result.get("rcplChallengeBlobname") != null ? result
												.get("rcplChallengeBlobname")
												.getAsString() : "-");

						responseObj.put("canShowUpdate",
								result.get("canShowUpdate") != null ? result
										.get("canShowUpdate").getAsBoolean()
										: false);

						responseObj
								.put("rewardPercent",
										result.get("rewardPercent") != null ? result
												.get("rewardPercent")
												.getAsInt() : 0);

						// english t20
						responseObj
								.put("englishUserdatablobname",
										result.get("englishUserdatablobname") != null ? result
												.get("englishUserdatablobname")
												.getAsString() : "-");
						responseObj
								.put("englishUserdatablobrevision",
										result.get("englishUserdatablobrevision") != null ? result
												.get("englishUserdatablobrevision")
												.getAsInt() : 0);
						responseObj
								.put("englishIsuserdatafileuploaded",
										result.get("englishIsuserdatafileuploaded") != null ? result
												.get("englishIsuserdatafileuploaded")
												.getAsBoolean() : false);
						responseObj
								.put("englishChallengeBlobversion",
										result.get("englishChallengeBlobversion") != null ? result
												.get("englishChallengeBlobversion")
												.getAsString() : "-");
						responseObj
								.put("englishChallengeBlobname",
										result.get("englishChallengeBlobname") != null ? result
												.get("englishChallengeBlobname")
												.getAsString() : "-");

						// File layout: {"GlobalConfiguration":[config]}, a one-element array.
						JSONObject rootObj = new JSONObject();
						rootObj.put("GlobalConfiguration", new JSONArray()
								.put(responseObj));

						// Mode 0 is Context.MODE_PRIVATE. The server app version is stored as "-"
						// when the response has none.
						SharedPreferences settings = context
								.getSharedPreferences(
										"PREFS_RC14FLAGSHIP_PRODUCTION", 0);
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("AppVersionOnServer",
								result.get("appversion") != null ? result.get(
										"appversion").getAsString() : "-");
						// commit() writes synchronously. The preference is saved before the file
						// write, so if writeToFile throws, the new AppVersionOnServer stays stored
						// even though the caller gets event 13.
						editor.commit();

						writeToFile("GlobalConfiguration.dat", "", rootObj);

						showDebuglog(TAG,
								"[kEventGlobalConfigurationFetchSuccess] ");
						handleCallBack(
								12,
								"", "", callBackId);

					} catch (Exception e) {
						showDebuglog(TAG,
								"[kEventGlobalConfigurationFetchFailed] exception: "
										+ e.getLocalizedMessage());
						handleCallBack(
								13,
								"Unable to communicate with server, please check your network connection and try again.",
								"", callBackId);
					}
				} else {
					showDebuglog(TAG,
							"[kEventGlobalConfigurationFetchFailed] 2222");
					handleCallBack(
							13,
							"Unable to communicate with server, please check your network connection and try again.",
							"", callBackId);
				}

			}

		});

	}

	/**
	 * The value stays null until this is called; getWritablePath returns whatever was last set.
	 */
	public static void setWritablePath(String sWritablePath) {

		m_sWritablePath = sWritablePath;
	}

	/**
	 * path is the full local file path to upload. On failure the callback carries an empty
	 * payload, unlike downloadBlob, which passes the blob name.
	 */
	public static void uploadBlob(final String containername, String path,
			String blobname, final int eventType, final String callBackId) {

		showDebuglog(TAG, "[uploadBlob] containername: " + containername);
		showDebuglog(TAG, "[uploadBlob] path: " + path);
		showDebuglog(TAG, "[uploadBlob] blobname: " + blobname);
		showDebuglog(TAG, "[uploadBlob] eventType: " + eventType);
		final String filePath = path;
		final String blobname_ = blobname;

		// eventType + 1 reports success, eventType + 2 reports failure
		if (!isNetworkAvailable2()) {
			handleCallBack(eventType + 2, "", "", callBackId);
		} else {

			// handleCallBack runs on this background thread, not the UI thread, so receivers must
			// not touch views directly.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {

						CloudStorageAccount storageAccount = CloudStorageAccount
								.parse("DefaultEndpointsProtocol=https;AccountName=<STORAGE_ACCOUNT_NAME>;AccountKey=<STORAGE_ACCOUNT_KEY>");
						CloudBlobClient blobClient = storageAccount
								.createCloudBlobClient();
						CloudBlobContainer container = blobClient
								.getContainerReference(containername);
						// Creates the container on first use. This costs an extra request on every
						// call, and the account key must allow container creation.
						container.createIfNotExists();

						// Create or overwrite the blob with contents from the
						// given file
						CloudBlockBlob blob = container
								.getBlockBlobReference(blobname_);
						blob.uploadFromFile(filePath);

						showDebuglog(TAG, "[uploadBlob] success: eventType: "
								+ (eventType + 1) + "\tcallBackId: "
								+ callBackId);
						handleCallBack(eventType + 1, "", "", callBackId);

					} catch (Exception e) {

						showDebuglog(TAG, "[uploadBlob] exception: "
								+ e.getLocalizedMessage());
						e.printStackTrace();
						handleCallBack(eventType + 2, "", "", callBackId);

					}

					return null;
				}
			}.execute();
		}
	}

	/**
	 * Saves the blob to path + blobname, so path must end with a separator. For example, "/files/"
	 * + "quiz.dat" gives "/files/quiz.dat", but "/files" gives "/filesquiz.dat". Both success and
	 * failure pass blobname as the payload so the receiver can tell parallel downloads apart.
	 */
	public static void downloadBlob(final String containername, String path,
			String blobname, final int eventType, final String callBackId,
			boolean bDoInternetCheck) {

		showDebuglog(TAG, "[downloadBlob] containername: " + containername);
		showDebuglog(TAG, "[downloadBlob] path: " + path);
		showDebuglog(TAG, "[downloadBlob] blobname: " + blobname);
		showDebuglog(TAG, "[downloadBlob] eventType: " + eventType);
		final String filePath = path;
		final String blobname_ = blobname;

		// With bDoInternetCheck false, the pre-check is skipped. An offline device then fails
		// inside the task and reports eventType + 2 with an empty message, unlike the message sent
		// here.
		if (bDoInternetCheck && !isNetworkAvailable2()) {
			showDebuglog(TAG, "[downloadBlob] network problem: blobname "
					+ blobname_);

			handleCallBack(
					eventType + 2,
					"Unable to communicate with server, please check your network connection and try again.",
					blobname_, callBackId);
		} else {

			// As in uploadBlob, the result is reported from the background thread.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {

						CloudStorageAccount storageAccount = CloudStorageAccount
								.parse("DefaultEndpointsProtocol=https;AccountName=<STORAGE_ACCOUNT_NAME>;AccountKey=<STORAGE_ACCOUNT_KEY>");
						CloudBlobClient blobClient = storageAccount
								.createCloudBlobClient();
						CloudBlobContainer container = blobClient
								.getContainerReference(containername);
						container.createIfNotExists();

						// Save the blob as path + blobname
						CloudBlockBlob blob = container
								.getBlockBlobReference(blobname_);

						// downloadToFile overwrites any existing file at that path.
						blob.downloadToFile(filePath + blobname_);

						showDebuglog(TAG, "[downloadBlob] success  blobname: "
								+ blobname_);
						handleCallBack(eventType + 1, "", blobname_, callBackId);

					} catch (Exception e) {

						showDebuglog(TAG, "[downloadBlob] success  blobname: "
								+ blobname_);
						showDebuglog(TAG, "[downloadBlob] exception "
								+ e.getLocalizedMessage());
						e.printStackTrace();
						handleCallBack(eventType + 2, "", blobname_, callBackId);

					}

					return null;
				}
			}.execute();
		}

	}

	public static String getWritablePath() {
		return m_sWritablePath;
	}

}
