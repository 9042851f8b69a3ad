package org.cocos2dx.NautilusCricket2014;

import android.content.Context;
import android.content.SharedPreferences;

import com.cocos2dx.NautilusCricket2014.Schemas.ChallengeModeScore;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.ApiJsonOperationCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.MobileServiceList;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;
import com.microsoft.windowsazure.mobileservices.table.MobileServiceTable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static bridge between the game and the mobile service. Every method reads static state (client,
 * context, writable path, user id, build flag), so that state must be set before any call. Results
 * go back through handleCallBack as a numeric code, a message and a JSON payload.
 */
public class AzureManager {
    private static final String TAG = AzureManager.class.getSimpleName();
    public static MobileServiceClient mClient;

    private static Context context;
    private static String m_sUserGuid = "na";
    private static int m_tUserEntityId = -1;
    private static String m_sWritablePath;
    private static boolean m_bIsEnglishT20Build = false;

    /**
     * Loads this user's challenge-mode scores and returns them as JSON with code 61, or code 62 on
     * any failure.
     */
    public static void fetchChallengeModeData(int levelID, final String callBackId)
    {
        MobileServiceTable<ChallengeModeScore> mChallengeModeScore = mClient.getTable(ChallengeModeScore.class);
        JSONObject jsonObject;
        try
        {
            MobileServiceList<ChallengeModeScore> result = null;
            // A levelID of -1 fetches rows for all levels of the current user and entity; any
            // other value narrows the query to that level. execute().get() blocks the calling
            // thread until the query returns.
            if(levelID == -1)
                result = mChallengeModeScore.where().field("Uid_fk").eq(m_sUserGuid)
                        .and().field("Entityid_fk").eq(Integer.valueOf(m_tUserEntityId)).execute().get();
            else
                result = mChallengeModeScore.where().field("Uid_fk").eq(m_sUserGuid)
                        .and().field("Entityid_fk").eq(Integer.valueOf(m_tUserEntityId))
                        .and().field("Level").eq(levelID).execute().get();

            // An empty result is reported with the same code 62 and message as a failed request.
            if(result == null || (result != null && result.size() == 0))
            {
                handleCallBack(62,"Unable to communicate with server, please check your network connection and try again.", "", callBackId);
                return;
            }

            JSONArray jsonArray = new JSONArray();
            for(ChallengeModeScore item: result )
            {
                JSONObject innerJsonObject = new JSONObject();
                innerJsonObject.put("Level", item.Level);
                innerJsonObject.put("Score", item.Score);
                innerJsonObject.put("Ratings", item.Ratings);
                jsonArray.put(innerJsonObject);
            }

            jsonObject = new JSONObject();
            jsonObject.put("ChallengeModeScore", jsonArray);

            // The success payload is {"ChallengeModeScore":[{"Level","Score","Ratings"}, ...]}.
            handleCallBack(61, "", jsonObject.toString(), callBackId);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            handleCallBack(62,"Unable to communicate with server, please check your network connection and try again.", "", callBackId);
        }
    }

    /**
     * Writes the given files into one archive at zipFile. I/O errors propagate to the caller.
     */
    public static void zip(ArrayList<String> files, String zipFile) throws IOException {
        int BUFFER_SIZE = 4096;
        BufferedInputStream origin = null;
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));

        try {
            byte data[] = new byte[BUFFER_SIZE];

            // The paths built by uploadPersistentFilestoServer all have distinct file names.
            // Entries keep only the name, and a repeated name makes putNextEntry throw.
            for (int i = 0; i < files.size(); i++) {
                File file = new File(files.get(i));
                // Paths that do not exist are skipped without error, so the archive holds only the
                // saves present on disk.
                if (file == null || (file != null && !file.exists()))
                    continue;

                FileInputStream fi = new FileInputStream(files.get(i));
                origin = new BufferedInputStream(fi, BUFFER_SIZE);
                try {
                    // entries are stored flat, under the file name only
                    ZipEntry entry = new ZipEntry(files.get(i).substring(files.get(i).lastIndexOf("/") + 1));
                    out.putNextEntry(entry);
                    int count;

                    while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
                        out.write(data, 0, count);
                    }
                } finally {
                    // Each input is closed before the next file opens. The outer finally closes
                    // the archive even if a read or write fails.
                    origin.close();
                }
            }
        } finally {
            out.close();
        }
    }

    /**
     * Zips all known save files from the writable path and hands the archive to uploadBlob.
     */
    public static void uploadPersistentFilestoServer(String filePath, String blobName , String containerName, int eventType, final String callBackId)  {
        ArrayList<String> fileList = new ArrayList<String>();
        // m_sWritablePath is joined without a separator, so it must already end with "/".
        fileList.add(m_sWritablePath + "Cocos2dxPrefsFile.xml");
        fileList.add(m_sWritablePath + "levelStatFile");
        fileList.add(m_sWritablePath + "levelSaveFile");
        fileList.add(m_sWritablePath + "CLT20SaveFile");
        fileList.add(m_sWritablePath + "ENGT20SaveFile");
        fileList.add(m_sWritablePath + "AusT20SaveFile");
        fileList.add(m_sWritablePath + "ramslamSavedData");
        fileList.add(m_sWritablePath + "carribeanSavedData");
        fileList.add(m_sWritablePath + "t20RoadToWorldCupSavedData");
        fileList.add(m_sWritablePath + "TrmntFreeSaveFile");
        fileList.add(m_sWritablePath + "TrmntMstrSaveFile");
        fileList.add(m_sWritablePath + "TrmntKOSaveFile");
        fileList.add(m_sWritablePath + "rcpl_challenge_starsAndScoreForYear_File");
        // Years 2008 to 2015 inclusive add 16 paths (8 level saves and 8 level stats). The loop
        // below adds 9 road-to saves for 2008 to 2016, giving 39 paths in all with the fixed
        // names.
        for(int i = 2008, j = 2015; i <= j; i++)
        {
            String name = "levelSaveFile" + "_" + i;
            fileList.add(m_sWritablePath + name);
            name = "levelStatFile" + "_" + i;
            fileList.add(m_sWritablePath + name);
        }
        fileList.add(m_sWritablePath + "RoadToRCPLSaveFile_default");
        for(int i = 2008, j = 2016; i <= j; i++) {
            String name = "RoadToRCPLSaveFile" + "_" + i;
            fileList.add(m_sWritablePath + name);
        }

        // The local archive and the uploaded blob both use the blob name with ".dat" replaced,
        // e.g. "user.dat" becomes "user_temp.dat". replace acts on every occurrence.
        String zipfilePath = m_sWritablePath + blobName.replace(".dat","_temp.dat");
        try {
            zip(fileList, zipfilePath);
        } catch (Exception ex) {
            ex.printStackTrace();
            showDebuglog(TAG, "[uploadPersistentFilestoServer] exception: " + ex);
        }
        uploadBlob(containerName, zipfilePath, blobName.replace(".dat","_temp.dat"), eventType, callBackId);
    }

    public static void overWriteUserPersistentFiles()
    {
        showDebuglog(TAG, "overWriteUserPersistentFiles");
        try
        {
            // Copies the preferences file from the writable path over the app's own shared_prefs
            // copy, replacing its contents. Any failure is only logged.
            File prefsdir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
            String toFilepath = prefsdir.getAbsolutePath() + "/" + "Cocos2dxPrefsFile.xml";
            String fromFilepath = m_sWritablePath + "Cocos2dxPrefsFile.xml";

            File file = new File(fromFilepath);
            // The length is cast to int, and the whole file is read into one array of that size.
            int length = (int) file.length();
            byte[] bytes = new byte[length];
            FileInputStream in = new FileInputStream(file);
            in.read(bytes);
            in.close();

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(toFilepath));
            bos.write(bytes);
            bos.flush();
            bos.close();
        }
        catch(Exception e) {
            e.printStackTrace();
            showDebuglog(TAG, "[overWriteUserPersistentFiles] Exception: " + e);
        }
    }
    /**
     * Reports the current data revision to the server and, if allowed, records the new revision in
     * GlobalConfiguration.dat. Success is code 66 and failure is 67.
     */
    public static void UpdateUserDataRevision(int currentRevision, final String callBackId)
    {
        // The user id starts as "na". While it still holds that initial value, no request is made
        // and code 67 is returned.
        if(m_sUserGuid == "na")
        {
            handleCallBack(67, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
            return;
        }
        JsonObject rootObject = new JsonObject();
        rootObject.addProperty("Id", m_sUserGuid);
        rootObject.addProperty("CurrentRevision", Integer.valueOf(currentRevision));
        showDebuglog(TAG, "[UpdateUserDataRevision] calling client api");
        String apiPath = "RC14Custom/UpdateUserDataRevision";
        // English T20 builds report their revision to a separate endpoint.
        if(m_bIsEnglishT20Build)
            apiPath = "RC14Custom/UpdateUserDataRevisionEnglish";
        mClient.invokeApi(apiPath, rootObject,  new ApiJsonOperationCallback() {
            @Override
            public void onCompleted(JsonElement result, Exception error, ServiceFilterResponse response) {
                if(error != null)
                {
                    showDebuglog(TAG, "MobileServiceCommonDefines.kEventUserDataRevisionUpdatationFailed error: " + error);
                    handleCallBack(67, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
                }
                else
                {
                    try {
                        showDebuglog(TAG, "MobileServiceCommonDefines.kEventUserDataRevisionUpdatationSuccess result: " + result);
                        JsonObject obj = result.getAsJsonObject();
                        boolean bCanUpdateFile = false;
                        int newBlobRevision = 0;

                        JSONArray innerArrayObj = new JSONArray();

                        JSONObject innerObj = new JSONObject();
                        // Absent fields fall back to false and 0, so a response without
                        // canUpdateFile never rewrites the configuration file.
                        if(obj.get("canUpdateFile") != null)
                            bCanUpdateFile = obj.get("canUpdateFile").getAsBoolean();
                        innerObj.put("canUpdateFile", bCanUpdateFile);
                        if(obj.get("newBlobRevision") != null)
                            newBlobRevision = obj.get("newBlobRevision").getAsInt();
                        innerObj.put("newBlobRevision", newBlobRevision);
                        // Unlike the two fields above, failureReason has no fallback. If it is
                        // missing, getAsString is called on null and the catch reports code 67.
                        innerObj.put("failureReason", obj.get("failureReason").getAsString());
                        innerArrayObj.put(innerObj);

                        //write updated data revision to the global configuration file
                        if(bCanUpdateFile) {
                            showDebuglog(TAG, "[bCanUpdateFile]" + bCanUpdateFile);
                            File file = new File(m_sWritablePath + "GlobalConfiguration.dat");
                            int length = (int) file.length();
                            byte[] bytes = new byte[length];
                            FileInputStream in = new FileInputStream(file);
                            in.read(bytes);
                            in.close();

                            Gson gson = new Gson();
                            // The file must hold an object whose "GlobalConfiguration" array has
                            // at least one element. Only the first element is read, and any
                            // missing part throws, which the catch reports as code 67.
                            JsonArray request =  gson.fromJson(new String(bytes), JsonElement.class).getAsJsonObject().get("GlobalConfiguration").getAsJsonArray();
                            JsonObject rootObject = request.get(0).getAsJsonObject();
                            JSONObject innerJsonObject = new JSONObject();
                            // Every known field is copied back, falling back to "-", false or 0
                            // when absent. A field not listed here is dropped when the file is
                            // rewritten, so any new field must also be added here.
                            innerJsonObject.put("id", rootObject.get("id") != null ? rootObject.get("id").getAsString() : "-" );
                            innerJsonObject.put("appplatform", rootObject.get("appplatform") != null ? rootObject.get("appplatform").getAsString() : "-" );
                            innerJsonObject.put("datafileversion", rootObject.get("datafileversion") != null ? rootObject.get("datafileversion").getAsString() : "-" );
                            innerJsonObject.put("datafilename", rootObject.get("datafilename") != null ? rootObject.get("datafilename").getAsString() : "-");
                            innerJsonObject.put("appversion", rootObject.get("appversion") != null ? rootObject.get("appversion").getAsString() : "-" );
                            innerJsonObject.put("forceupdate", rootObject.get("forceupdate") != null ? rootObject.get("forceupdate").getAsBoolean() : false );
                            innerJsonObject.put("globaliapversion", rootObject.get("globaliapversion") != null ? rootObject.get("globaliapversion").getAsString() : "-");
                            innerJsonObject.put("offlineadsversion", rootObject.get("offlineadsversion") != null ? rootObject.get("offlineadsversion").getAsString() : "-");
                            innerJsonObject.put("offlineadsblobname", rootObject.get("offlineadsblobname") != null ? rootObject.get("offlineadsblobname").getAsString() : "-");
                            innerJsonObject.put("quizversion", rootObject.get("quizversion") != null ? rootObject.get("quizversion").getAsString() : "-");
                            innerJsonObject.put("quizblobname", rootObject.get("quizblobname") != null ? rootObject.get("quizblobname").getAsString() : "-");
                            innerJsonObject.put("challengeModeFileversion", rootObject.get("challengeModeFileversion") != null ? rootObject.get("challengeModeFileversion").getAsString() : "-");
                            innerJsonObject.put("challengeModeFileName", rootObject.get("challengeModeFileName") != null ? rootObject.get("challengeModeFileName").getAsString() : "-");
                            innerJsonObject.put("isobsoloete", rootObject.get("isobsoloete") != null ? rootObject.get("isobsoloete").getAsBoolean() : false);
                            innerJsonObject.put("matchFeeData", rootObject.get("matchFeeData") != null ? rootObject.get("matchFeeData").getAsString(): "-");
                            innerJsonObject.put("serverGMTDate", rootObject.get("serverGMTDate") != null ? rootObject.get("serverGMTDate").getAsString(): "-");
                            innerJsonObject.put("userdatablobname", rootObject.get("userdatablobname") != null ? rootObject.get("userdatablobname").getAsString(): "-");
                            // Only these two values change: the revision returned by the server,
                            // and the uploaded flag, which is set to true.
                            innerJsonObject.put("userdatablobrevision", newBlobRevision);
                            innerJsonObject.put("isuserdatafileuploaded", true);
                            innerJsonObject.put("isParticipant", rootObject.get("isParticipant") != null ? rootObject.get("isParticipant").getAsBoolean() : false);
                            innerJsonObject.put("eventId", rootObject.get("eventId") != null ? rootObject.get("eventId").getAsString() : "-");
                            innerJsonObject.put("squadsBlobversion", rootObject.get("squadsBlobversion") != null ? rootObject.get("squadsBlobversion").getAsString() : "-");
                            innerJsonObject.put("squadsBlobname", rootObject.get("squadsBlobname") != null ? rootObject.get("squadsBlobname").getAsString() : "-");
                            innerJsonObject.put("coinBalancingBlobversion", rootObject.get("coinBalancingBlobversion") != null ? rootObject.get("coinBalancingBlobversion").getAsString() : "-");
                            innerJsonObject.put("coinBalancingBlobname", rootObject.get("coinBalancingBlobname") != null ? rootObject.get("coinBalancingBlobname").getAsString() : "-");
                            innerJsonObject.put("isFirstTime", rootObject.get("isFirstTime") != null ? rootObject.get("isFirstTime").getAsBoolean(): false);
                            innerJsonObject.put("isFacebookFeedsOn", rootObject.get("isFacebookFeedsOn") != null ? rootObject.get("isFacebookFeedsOn").getAsBoolean(): false);
                            innerJsonObject.put("isTwitterFeedsOn", rootObject.get("isTwitterFeedsOn") != null ? rootObject.get("isTwitterFeedsOn").getAsBoolean(): false);
                            innerJsonObject.put("isCricinfoScoreOn", rootObject.get("isCricinfoScoreOn") != null ? rootObject.get("isCricinfoScoreOn").getAsBoolean(): false);
                            innerJsonObject.put("isCricinfoNewsOn", rootObject.get("isCricinfoNewsOn") != null ? rootObject.get("isCricinfoNewsOn").getAsBoolean(): false);
                            innerJsonObject.put("isCricbuzzOn", rootObject.get("isCricbuzzOn") != null ? rootObject.get("isCricbuzzOn").getAsBoolean(): false);
                            innerJsonObject.put("notificationBlobversion", rootObject.get("notificationBlobversion") != null ? rootObject.get("notificationBlobversion").getAsString(): "-");
                            innerJsonObject.put("notificationBlobname", rootObject.get("notificationBlobname") != null ? rootObject.get("notificationBlobname").getAsString(): "-");
                            innerJsonObject.put("rcplChallengeBlobversion", rootObject.get("rcplChallengeBlobversion") != null ? rootObject.get("rcplChallengeBlobversion").getAsString(): "-");
                            innerJsonObject.put("rcplChallengeBlobname", rootObject.get("rcplChallengeBlobname") != null ? rootObject.get("rcplChallengeBlobname").getAsString(): "-");
                            innerJsonObject.put("canShowUpdate", rootObject.get("canShowUpdate") != null ? rootObject.get("canShowUpdate").getAsBoolean(): false);
                            innerJsonObject.put("rewardPercent", rootObject.get("rewardPercent") != null ? rootObject.get("rewardPercent").getAsInt(): 0);
                            innerJsonObject.put("englishUserdatablobname", rootObject.get("englishUserdatablobname") != null ? rootObject.get("englishUserdatablobname").getAsString(): "-");
                            innerJsonObject.put("englishUserdatablobrevision", rootObject.get("englishUserdatablobrevision") != null ? rootObject.get("englishUserdatablobrevision").getAsInt(): 0);
                            innerJsonObject.put("englishIsuserdatafileuploaded", rootObject.get("englishIsuserdatafileuploaded") != null ? rootObject.get("englishIsuserdatafileuploaded").getAsBoolean(): false);
                            innerJsonObject.put("englishChallengeBlobversion", rootObject.get("englishChallengeBlobversion") != null ? rootObject.get("englishChallengeBlobversion").getAsString(): "-");
                            innerJsonObject.put("englishChallengeBlobname", rootObject.get("englishChallengeBlobname") != null ? rootObject.get("englishChallengeBlobname").getAsString(): "-");


                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("GlobalConfiguration", new JSONArray().put(innerJsonObject));
                            // The server's app version is also stored in preferences, as "-" when
                            // absent. commit writes synchronously before the file rewrite.
                            SharedPreferences.Editor editor = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_PRIVATE).edit();
                            editor.putString("AppVersionOnServer", rootObject.get("appversion") != null ? rootObject.get("appversion").getAsString(): "-");
                            editor.commit();

                            writeToFile("GlobalConfiguration.dat","",jsonObject);
                        }

                        showDebuglog(TAG, "MobileServiceCommonDefines.kEventUserDataRevisionUpdatationSuccess error: " + new JSONObject().put("UserDataRevisionUpdationResponse", innerArrayObj).toString());

                        // Code 66 carries {"UserDataRevisionUpdationResponse":[{canUpdateFile,
                        // newBlobRevision, failureReason}]}.
                        handleCallBack(66, "", new JSONObject().put("UserDataRevisionUpdationResponse", innerArrayObj).toString(), callBackId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handleCallBack(67, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
                    }
                }
            }
        });
    }

    //method to fetch score for challenge mode leaderboard
    public static void fetchChallengeModeLeaderboardData(int levelID, int topPlayerCount, final String callBackId)
    {
        // No leaderboard is fetched for English T20 builds, or while the user id still holds its
        // initial value "na". Both cases report code 73.
        if(m_sUserGuid == "na" || m_bIsEnglishT20Build)
        {
            handleCallBack(73, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
            return;
        }

        // This try covers only building and sending the request. Errors in the response are
        // handled inside onCompleted.
        try
        {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("senderID", m_sUserGuid);
            jsonObject.addProperty("levelID", levelID);
            jsonObject.addProperty("topPlayersCount", topPlayerCount);

            showDebuglog(TAG, "[fetchChallengeModeLeaderboardData] calling client api");
            mClient.invokeApi("RC14Custom/FetchChallengeModeLeaderboardData", jsonObject,  new ApiJsonOperationCallback() {
                @Override
                public void onCompleted(JsonElement result, Exception error, ServiceFilterResponse response) {
                    if(error != null)
                    {
                        handleCallBack(73, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
                    }
                    else
                    {
                        try {
                            JsonArray array = result.getAsJsonArray();
                            // An empty list is a distinct outcome: code 72 with no payload, not a
                            // failure.
                            if(array.size() == 0) {
                                handleCallBack(72, "", "", callBackId);
                                return;
                            }

                            JSONArray jsonArray = new JSONArray();
                            for(int i = 0; i < array.size(); i++)
                            {
                                JsonObject jsonElement = array.get(i).getAsJsonObject();
                                JSONObject jsonObject = new JSONObject();
                                // id, facebookDPID and googleDPID have no fallback. A row missing
                                // any of them throws, and the whole call reports code 73.
                                jsonObject.put("id", jsonElement.get("id").getAsString());
                                jsonObject.put("entityId", jsonElement.get("entityId") != null ? jsonElement.get("entityId").getAsInt() : 0);
                                jsonObject.put("fullname", jsonElement.get("fullname") != null ? jsonElement.get("fullname").getAsString() : "-");
                                jsonObject.put("facebookDPID", jsonElement.get("facebookDPID").getAsString());
                                jsonObject.put("googleDPID", jsonElement.get("googleDPID").getAsString());
                                jsonObject.put("score", jsonElement.get("score") != null ? jsonElement.get("score").getAsString() : "0");
                                jsonObject.put("rank", jsonElement.get("rank") != null ? jsonElement.get("rank").getAsInt() : 0);
                                // ratings arrives as a string and is parsed to an int, so a
                                // non-numeric value throws and reports code 73. score stays a
                                // string.
                                jsonObject.put("ratings", jsonElement.get("ratings") != null ? Integer.parseInt(jsonElement.get("ratings").getAsString()) : 0);
                                jsonArray.put(jsonObject);
                            }
                            handleCallBack(71, "", new JSONObject().put("ChallengeModeLeaderboardData", jsonArray).toString(), callBackId);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            handleCallBack(73, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
                        }
                    }
                }
            });
        }
        catch(Exception ex) {
                ex.printStackTrace();
                handleCallBack(73, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
        }
    }

}
