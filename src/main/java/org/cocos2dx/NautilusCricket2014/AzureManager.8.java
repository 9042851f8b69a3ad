package org.cocos2dx.NautilusCricket2014;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.games.Games;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.ApiJsonOperationCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static bridge from the game to the mobile service and to Play Games; all state is static, so
 * each call depends on the fields having been set first.
 */
public class AzureManager{

	private static final String TAG=AzureManager.class.getSimpleName();
	/**
	 * Must be assigned before any method that calls invokeApi, or that call throws before a
	 * callback is registered.
	 */
	public static MobileServiceClient mClient;
	private static Context context;
	private static String m_sWritablePath;
	private static String m_sUserGuid;
	private static int m_tUserEntityId;
	private static boolean m_bIsEnglishT20Build;
	/**
	 * Each Play Games helper casts this to NautilusCricket2014 to reach its API client, so it must
	 * hold that activity.
	 */
	private static Activity mActivity;
	
	static
	{
		// "na" marks a user who is not signed in; the fetch methods answer with their failure code
		// without calling the server while it holds.
		m_sUserGuid = "na";
		// -1 is the entity id sent while no user is known.
		m_tUserEntityId = -1;
		m_bIsEnglishT20Build = false;
	}

	public static void copySharedPrefsFilesToWritablePath() 
	{
        // Every failure here, including an unset context or an unwritable target, is only logged;
        // the caller gets no signal that the copy did not happen.
        try 
        {
        	File prefsdir = new File(context.getApplicationInfo().dataDir,"shared_prefs");
            String fromFilepath = prefsdir.getAbsolutePath() + "/Cocos2dxPrefsFile.xml"; 
            File file = new File(fromFilepath);
            if(file != null && (file == null || file.exists()))
            {
	            // The whole prefs file is read into one buffer sized from its length, so memory
	            // use grows with the file and the length must fit in an int.
	            int size = (int)file.length();
	            byte[] bytes = new byte[size];
	            FileInputStream in = new FileInputStream(file);
	            in.read(bytes);
	            in.close();
	            
	            // m_sWritablePath is joined to the file name with no separator, so it must already
	            // end with one or the copy lands beside the intended folder under a merged name.
	            String toFilepath = m_sWritablePath + "Cocos2dxPrefsFile.xml";
	            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(toFilepath));
	            bos.write(bytes);
	            bos.flush();
	            bos.close();
	            
	            showDebuglog(TAG, "[copySharedPrefsFilesToWritablePath] Successfully copied files!");
            }
            else
            	showDebuglog(TAG, "[copySharedPrefsFilesToWritablePath] File doesn't exist");
        } 
        catch (Exception e) 
        {
        	showDebuglog(TAG, "[copySharedPrefsFilesToWritablePath] Got exception! "+e);
        }
    }
    
    public static void deleteUserGifts( final String data, final String callBackId)
	{		
		JsonObject rootObject = new JsonObject();
		rootObject.addProperty("SenderId", m_sUserGuid);
		rootObject.addProperty("SenderEntityId", m_tUserEntityId);
		
		// get gifts Ids from json string
		Gson gson = new Gson();
		// Parsing happens before the request and outside any try, so data that is not a JSON
		// object with a "GiftIds" array throws straight to the caller and no callback fires.
		JsonElement element = gson.fromJson (data, JsonElement.class);
		JsonArray innerJsonArray = element.getAsJsonObject().getAsJsonArray("GiftIds");
		rootObject.add("GiftIds", innerJsonArray);
			
		showDebuglog(TAG, "[DeleteUserGifts] calling client api");
		// Every path ends in exactly one callback: 93 with the deleted ids, or 94 for a transport
		// error, a null result, an empty array or a malformed reply.
		mClient.invokeApi("RC14Custom/DeleteUserGifts", rootObject, new ApiJsonOperationCallback() {
		    @Override
		    public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
		    	 if (exception != null)
		    	 {
		    		 // Communication or service error
		    		 handleCallBack(94, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		    	 }
		    	 else if (result != null)
		         {
		    		 try { 
		    			 // check if any record was deleted 
		    			 JsonArray rootArray = result.getAsJsonArray();
		    			 
		    			 // if no record was available to be deleted
		    			 if(rootArray.size() == 0) 
		    				 handleCallBack(94, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		    			 else
		    			 {
		    				 JSONArray jsonArray = new JSONArray(); 
				    		 for (int i = 0; i < rootArray.size(); i++) 
				    		 { 
				    			 JsonObject obj = rootArray.get(i).getAsJsonObject();
				    			 
				    			 JSONObject innerJsonObject = new JSONObject();
				    			 // A record without an id is still reported, as "-", so the reply
				    			 // keeps one entry per deleted record, e.g.
				    			 // {"UserGiftsDeleteResponse":[{"id":"-"}]}.
				    			 innerJsonObject.put("id", (obj.get("id") != null ? obj.get("id").getAsString() : "-")); // null checking
				    			 jsonArray.put(innerJsonObject); 
				    		 } 
				    		 
				    		 JSONObject jsonObject = new JSONObject();
				    		 jsonObject.put("UserGiftsDeleteResponse", jsonArray);
				    		 handleCallBack(93, "", jsonObject.toString(), callBackId);
		    			 }
		    		 }
		    		 catch (Exception e) {
		    			 handleCallBack(94, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					 }
		         }
		    	 else
		    	 {
		    		// if result is null, which means no record is available 
		    		handleCallBack(94, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		    	 }
		    }
		});
	}
    
    public static void fetchUserGiftsAndFriendRequestsCount(final String callBackId)
    {
    	// The English T20 build is also refused here, so it gets the failure code 99 even when
    	// signed in.
    	if( m_sUserGuid == "na" || m_bIsEnglishT20Build )// If the user is not signed in or this is the English T20 build
    	{
    		handleCallBack(99, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
    		return;
    	}
    	
    	// If the user is signed in
    	JsonObject rootObject = new JsonObject();
    	rootObject.addProperty("Id", m_sUserGuid);
    	rootObject.addProperty("EntityId", m_tUserEntityId);

    	showDebuglog(TAG, "[fetchUserGiftsAndFriendRequestsCount] calling client api");
		// Outcomes are 98 with the counts or 99 for every failure, including a null result.
		mClient.invokeApi("RC14Custom/FetchUserGiftsAndFriendRequestsCount", rootObject, new ApiJsonOperationCallback() {
		    @Override
		    public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) 
		    {
		    	if (exception != null)
		    		handleCallBack(99, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		    	else if (result != null)
		         {
		    		 try { 
		    			 JsonObject jsonElement = result.getAsJsonObject();
		    			 JSONArray jsonArray = new JSONArray(); 
		    			 
		    			 JSONObject jsonObject = new JSONObject();
		    			 // Missing counts default to 0, and the single object is wrapped in an
		    			 // array, e.g.
		    			 // {"FetchUserGiftsAndFriendRequestsCount":[{"pendingGiftRequestCount":2,"pendingFriendRequestCount":0}]}.
		    			 jsonObject.put("pendingGiftRequestCount", (jsonElement.get("pendingGiftRequestCount") != null ? jsonElement.get("pendingGiftRequestCount").getAsInt() : 0)); // null checking
		    			 jsonObject.put("pendingFriendRequestCount", (jsonElement.get("pendingFriendRequestCount") != null ? jsonElement.get("pendingFriendRequestCount").getAsInt() : 0)); // null checking
		    			 
		    			 jsonArray.put(jsonObject); 		    			 
			    		 handleCallBack(98, "", new JSONObject().put("FetchUserGiftsAndFriendRequestsCount", jsonArray).toString(), callBackId);
		    		 }
		    		 catch (Exception e) 
		    		 {
		    			 e.printStackTrace();
		    			 handleCallBack(99, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					 }
		         }
		    	 else
		    		 handleCallBack(99, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		    }
		});
    }
    
    public static void fetchGameEvents(final String callBackId)
    {
    	if( m_sUserGuid == "na" || m_bIsEnglishT20Build)// If the user is not signed in or this is the English T20 build
    	{
    		handleCallBack(104, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
    		return;
    	}
    	// If the user is signed in
    	JsonObject rootObject = new JsonObject();
    	rootObject.addProperty("Id", m_sUserGuid);
    	rootObject.addProperty("EntityId", m_tUserEntityId);
    	showDebuglog(TAG, "[fetchGameEvents] calling client api");

		// Outcomes are 102 with the event or 104 for every failure.
		mClient.invokeApi("RC14Custom/FetchGameEventsDebug", rootObject, new ApiJsonOperationCallback() {
		    @Override
		    public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
		    	if (exception != null)
		    	{
		    		showDebuglog(TAG, "GameEvents: ex 1111");
		    		handleCallBack(104, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		    	}
		    	else
		    	{
		    		showDebuglog(TAG, "GameEvents: result: "+result);
		    		if(result != null)
			         {
			    		 try { 
			    			 // The reply must be a single JSON object; an array or a field of the
			    			 // wrong type throws and is reported as 104.
			    			 JsonObject jsonElement = result.getAsJsonObject();
			    			 
			    			 JSONArray jsonArray = new JSONArray(); 
			    			 JSONObject jsonObject = new JSONObject();
			    			 jsonObject.put("id", (jsonElement.get("id") != null ? jsonElement.get("id").getAsString() : "na")); // null checking
			    			 jsonObject.put("title", (jsonElement.get("title") != null ? jsonElement.get("title").getAsString() : "na")); // null checking
			    			 jsonObject.put("description", (jsonElement.get("description") != null ? jsonElement.get("description").getAsString() : "na")); // null checking
			    			 jsonObject.put("reward", (jsonElement.get("reward") != null ? jsonElement.get("reward").getAsString() : "na")); // null checking
			    			 jsonObject.put("prizeImage", (jsonElement.get("prizeImage") != null ? jsonElement.get("prizeImage").getAsString() : "na")); // null checking
			    			 // Missing text fields become "na", missing numbers 0 or 0.0 and a
			    			 // missing flag false, so the caller always sees all fourteen keys.
			    			 jsonObject.put("leaderBoardCriteria", (jsonElement.get("leaderBoardCriteria") != null ? jsonElement.get("leaderBoardCriteria").getAsInt() : 0)); // null checking
			    			 jsonObject.put("gameModeAbv", (jsonElement.get("gameModeAbv") != null ? jsonElement.get("gameModeAbv").getAsInt() : 0)); // null checking
			    			 jsonObject.put("progress", (jsonElement.get("progress") != null ? jsonElement.get("progress").getAsInt() : 0)); // null checking
			    			 jsonObject.put("startsAt", (jsonElement.get("startsAt") != null ? jsonElement.get("startsAt").getAsString() : "na")); // null checking
			    			 jsonObject.put("endsAt", (jsonElement.get("endsAt") != null ? jsonElement.get("endsAt").getAsString() : "na")); // null checking
			    			 jsonObject.put("isParticipant", (jsonElement.get("isParticipant") != null ? jsonElement.get("isParticipant").getAsBoolean() : false)); // null checking
			    			 jsonObject.put("participantStartDate", (jsonElement.get("participantStartDate") != null ? jsonElement.get("participantStartDate").getAsString() : "na"));
			    			 jsonObject.put("systemDate", (jsonElement.get("systemDate") != null ? jsonElement.get("systemDate").getAsString() : "na")); // null checking
			    			 jsonObject.put("timeDifferenceInSeconds", (jsonElement.get("timeDifferenceInSeconds") != null ? jsonElement.get("timeDifferenceInSeconds").getAsDouble() : 0.0));
			    			 
			    			 jsonArray.put(jsonObject); 		    			 
			    			 showDebuglog(TAG, "GameEvents: "+jsonElement);
			    			 
			    			 handleCallBack(102, "", new JSONObject().put("GameEvents", jsonArray).toString(), callBackId);
			    		 }
			    		 catch (Exception ex) {
			    			 showDebuglog(TAG, "GameEvents: ex"+ex);
			    			 ex.printStackTrace();
			    			 handleCallBack(104, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
			    		 }
			         }
			    	 else
			    	 {
			    		 showDebuglog(TAG, "GameEvents: result: is null");
			    		 handleCallBack(104, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
			    	 }
		    	}
		    }
		});
    }
    
    /**
     * Codes are 100 on success and 101 on every failure path.
     */
    public static void participateUserToEvent(final String callBackId)
    {
    	JsonObject rootObject = new JsonObject();
    	rootObject.addProperty("Id", m_sUserGuid);
    	rootObject.addProperty("EntityId", m_tUserEntityId);
    	
    	showDebuglog(TAG, "[participateUserToEvent] calling client api");
		mClient.invokeApi("RC14Custom/ParticipateUserToEvent", rootObject, new ApiJsonOperationCallback() {
		    @Override
		    public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
		    	if (exception != null)
		    	{
		    		showDebuglog(TAG, "[participateUserToEvent] 1111 : exception"+exception);
		    		handleCallBack(101, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		    	}
		    	else
		    	{
		    		showDebuglog(TAG, "[participateUserToEvent] result: "+result);
		 		    			
				    if(result != null)
					{
				    	 try { 
				    		JsonObject jsonElement = result.getAsJsonObject();
				    		JSONArray jsonArray = new JSONArray();
				    		
				    		JSONObject jsonObject = new JSONObject();
				    		jsonObject.put("eventId", (jsonElement.get("eventId") != null ? jsonElement.get("eventId").getAsString() : "na")); // null checking
				    		jsonObject.put("isEnrolled", (jsonElement.get("isEnrolled") != null ? jsonElement.get("isEnrolled").getAsBoolean() : false)); // null checking
			  			 	jsonObject.put("responseSummary", (jsonElement.get("responseSummary") != null ? jsonElement.get("responseSummary").getAsString() : "na")); // null checking
			  		    		
			 			 	jsonArray.put(jsonObject);
			  		    		
			 			 	// The same wrapper is built twice, once for the log and once for the
			 			 	// callback; both hold identical JSON.
			 			 	showDebuglog(TAG, "EventParticipantsResponse: "+(new JSONObject().put("EventParticipantsResponse", jsonArray).toString()));
			 			 	
			 			 	handleCallBack(100, "", new JSONObject().put("EventParticipantsResponse", jsonArray).toString(), callBackId);
			 			}
			 			catch (Exception ex) {
			 				showDebuglog(TAG, "[participateUserToEvent] 22222 ex: "+ex);
			 				ex.printStackTrace();
			 				handleCallBack(101, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
			 			}
				    }
				    else
				    {
				    	showDebuglog(TAG, "[participateUserToEvent] 33333333 ex: ");
			 			handleCallBack(101, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
				    }

		    	}
			}
		});
	}
    
    /**
     * Outcomes are 115 with gifts, 117 for none and 116 for every failure.
     */
    public static void fetchContestUserGifts(final String callBackId)
    {
    	if( m_sUserGuid == "na" || m_bIsEnglishT20Build)// If the user is not signed in or this is the English T20 build
    	{
    		handleCallBack(116, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
    		return;
    	}
    		
		// If the user is signed in
    	JsonObject rootObject = new JsonObject();
    	rootObject.addProperty("Id", m_sUserGuid);
    	rootObject.addProperty("EntityId", m_tUserEntityId);
    	showDebuglog(TAG, "[fetchContestUserGifts] calling client api");

		mClient.invokeApi("RC14Custom/FetchContestUserGifts", rootObject, new ApiJsonOperationCallback() {
		    @Override
		    public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
		    	if (exception != null)
		    	{
		    		 handleCallBack(116, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		    	}
		    	else if (result != null)
		         {
		    		 try { 
		    			 JsonArray rootArray = result.getAsJsonArray();
		    			 
		    			 // if the user has no contest gifts
		    			 if(rootArray.size() == 0) 
		    				 handleCallBack(117, "", "", callBackId);
		    			 else
		    			 {
		    				 JSONArray jsonArray = new JSONArray(); 
				    		 for (int i = 0; i < rootArray.size(); i++) 
				    		 { 
				    			 JsonObject jsonElement = rootArray.get(i).getAsJsonObject();
				    			 
				    			 JSONObject jsonObject = new JSONObject();
				    			 jsonObject.put("id", (jsonElement.get("id") != null ? jsonElement.get("id").getAsString() : "-")); // null checking
				    			 jsonObject.put("eventId", (jsonElement.get("eventId") != null ? jsonElement.get("eventId").getAsString() : "-")); // null checking
				    			 jsonObject.put("gifttype", (jsonElement.get("gifttype") != null ? jsonElement.get("gifttype").getAsInt() : 0)); // null checking
				    			 jsonObject.put("giftvalue", (jsonElement.get("giftvalue") != null ? jsonElement.get("giftvalue").getAsInt() : 0)); // null checking
				    			 jsonObject.put("title", (jsonElement.get("title") != null ? jsonElement.get("title").getAsString() : "na")); // null checking
				    			 jsonObject.put("description", (jsonElement.get("description") != null ? jsonElement.get("description").getAsString() : "na")); // null checking
				    			 jsonObject.put("prizeImage", (jsonElement.get("prizeImage") != null ? jsonElement.get("prizeImage").getAsString() : "na")); // null checking
				    			 // Missing numeric fields become 0 and missing text fields "-" or
				    			 // "na", so each gift object always has all eight keys.
				    			 jsonObject.put("rank", (jsonElement.get("rank") != null ? jsonElement.get("rank").getAsInt() : 0)); // null checking

				    			 jsonArray.put(jsonObject); 
				    		 } 
				    		 
				    		 // Success passes "na" as the message rather than the empty string
				    		 // used by the other success paths.
				    		 handleCallBack(115, "na", new JSONObject().put("ContestUserGifts", jsonArray).toString(), callBackId);
		    			 }
		    		 }
		    		 catch (Exception e) {
		    			 e.printStackTrace();
			    		 handleCallBack(116, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					 }
		         }
		    	 else
		    		 handleCallBack(116, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		    }
		});
    }
    
    /**
     * sId is sent as given; codes are 118 on success and 119 on failure.
     */
    public static void acknowledgeContestUserGifts(final String sId, final String callBackId)
    {		
		JsonObject rootObject = new JsonObject();
		rootObject.addProperty("Id", sId);
		rootObject.addProperty("SenderId", m_sUserGuid);
		rootObject.addProperty("SenderEntityId", m_tUserEntityId);

		showDebuglog(TAG, "acknowledgeContestUserGifts rootObject: "+rootObject);
		showDebuglog(TAG, "[acknowledgeContestUserGifts] calling client api");

		mClient.invokeApi("RC14Custom/AcknowledgeContestUserGifts", rootObject, new ApiJsonOperationCallback() {
		    @Override
		    public void onCompleted(JsonElement result, Exception error, ServiceFilterResponse response) 
		    {
		    	if (error != null)
		    		handleCallBack(119, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		    	else
		    	{
		    		 try { 
		    			 // A null result falls into this try and throws, so it is reported as 119
		    			 // like any other failure.
		    			 JsonArray jsonArray = result.getAsJsonArray();

	    				 JSONArray jsonArray2 = new JSONArray(); 
			    		 JSONObject jsonObject;
			    		 for (int i = 0; i < jsonArray.size(); i++) 
			    		 { 
			    			 // get gift Id from the AcknowledgeContestUserGifts response 
							 String Id = jsonArray.get(i).getAsJsonObject().get("id").getAsString();
			    			 
			 				 jsonObject = new JSONObject();
				    		 // The reply key is "Id" with a capital I, unlike the lowercase "id"
				    		 // read from the server.
				    		 jsonObject.put("Id", Id);
			    			 jsonArray2.put(jsonObject); 
			    		 } 
    		 
			    		 handleCallBack(118, "", new JSONObject().put("AcknowledgeContestUserGifts", jsonArray2).toString(), callBackId);
		    		}
		    		catch (Exception e) {
		    			e.printStackTrace();
			    		handleCallBack(119, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					}
		        }
		    }
		});
	}
    
    public static void submitEvent(String eventId)
    {
        // load the player's events, forcing a reload
    	Games.Events.load(((NautilusCricket2014)mActivity).getApiClient(),true);
		try
		{
			// The increment is sent only while connected, and always by exactly 1; otherwise the
			// call is skipped silently.
			if(((NautilusCricket2014)mActivity).getApiClient().isConnected())
			{
				Games.Events.increment(((NautilusCricket2014)mActivity).getApiClient(), eventId, 1);
			}
		}
		catch(Exception ex)
    	{
			System.out.println("-- error while submitEvent("+eventId+") --");
			ex.printStackTrace();
    	}
    }
    public static void unlockAchievement(String achievementId)
	{
		try {
			// Failures are only logged; the caller is not told whether the unlock was sent.
			Games.Achievements.unlock(((NautilusCricket2014)mActivity).getApiClient(), achievementId);
		} catch (Exception e) {
			showDebuglog("unlock achievement", e.toString());
		}
	}
    
    public static void submitScore(String LEADERBOARD_ID,int score)
	{
    	try
		{
    		System.out.println("-- submitScore( "+LEADERBOARD_ID+" , "+score+" ) --");
			// Failures are only logged, under the "show achievement" tag.
			Games.Leaderboards.submitScore(((NautilusCricket2014)mActivity).getApiClient(),LEADERBOARD_ID, score);
		}
		catch (Exception e) {
			showDebuglog("show achievement", e.toString());
		}

	}
	public static void showLeaderBoard()
	{

			// Nothing here is wrapped in a try, so a missing client or activity throws to the
			// caller.
			System.out.println("-- showLeaderBoard( ) --");
			((NautilusCricket2014)mActivity).startActivityForResult(Games.Leaderboards
				    .getLeaderboardIntent(((NautilusCricket2014)mActivity).getApiClient(),""),0);
		
	}
	public static void showAchievements()
	{
		try
		{
			System.out.println("-- showAchievements( ) --");
			((NautilusCricket2014)mActivity).startActivityForResult(Games.Achievements.getAchievementsIntent(((NautilusCricket2014)mActivity).getApiClient()),0);
		}
		catch (Exception e) {
	        showDebuglog("show achievement", e.toString());
		}
	}
	
	/**
	 * Formats the current local time as year-month-day and 24-hour time, 19 characters, zero
	 * padded; returns "" only if formatting throws.
	 */
	public static String getCurrentDate()
	{
		String sDate = "";
		try {
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sDate = sdf.format(new Date());
		} catch (Exception e) {
		}
		return sDate;
	}
    
    /**
     * Outcomes are 126 with the rank or 127 for every failure.
     */
    public static void fetchUserRankChallengeMode(final String callBackId, final int level)
    {
    	if( m_sUserGuid == "na" || m_bIsEnglishT20Build )// If the user is not signed in or this is the English T20 build
    	{
    		handleCallBack(127, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
    		return;
    	}
    		
		// If the user is signed in
    	JsonObject rootObject = new JsonObject();
    	// This body uses "LevelID" and "SenderID", a different casing from the "Id"/"SenderId"
    	// keys used by the other requests.
    	rootObject.addProperty("LevelID", level);
		rootObject.addProperty("SenderID", m_sUserGuid);
		showDebuglog(TAG, "[fetchUserRankChallengeMode] calling client api");

		mClient.invokeApi("RC14Custom/FetchUserRankChallengeMode", rootObject, new ApiJsonOperationCallback() {
		    @Override
		    public void onCompleted(JsonElement result, Exception error, ServiceFilterResponse response) 
		    {
		    	if (error != null)
		    		handleCallBack(127, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		    	else
		    	{
		    		 try { 
		    			 // A null result or a missing "rank" throws here and is reported as 127;
		    			 // on success the rank is sent as a decimal string, e.g. 42 becomes "42".
		    			 int rank = result.getAsJsonObject().get("rank").getAsInt();
				    	 
			    		 handleCallBack(126, "", Integer.toString(rank), callBackId);
		    		 }
		    		 catch (Exception e) {
		    			 e.printStackTrace();
			    		 handleCallBack(127, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					 }
		        }
		    }
		});
    }
    
    /**
     * Only the level is sent, with no user fields, and there is no signed-in or build check before
     * the request.
     */
    public static void recalculateGlobalRanksChallengeModes(final String callBackId, final int level)
    {  	
    	JsonObject rootObject = new JsonObject();
    	rootObject.addProperty("LevelID", level);
    	
		showDebuglog(TAG, "[recalculateGlobalRanksChallengeModes] calling client api");

		mClient.invokeApi("RC14Custom/RecalculateGlobalRanksChallengeModes", rootObject, new ApiJsonOperationCallback() {
		    @Override
		    public void onCompleted(JsonElement result, Exception error, ServiceFilterResponse response) 
		    {
		    	if (error != null)
		    		handleCallBack(129, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		    	else
		    	{
		    		 // The server result is never read; any reply without an error counts as
		    		 // success, 128, and 129 is sent only on an error or if the 128 callback
		    		 // itself throws.
		    		 try { 	    		 	
			    		 handleCallBack(128, "", "", callBackId);
		    		}
		    		catch (Exception e) {
		    			e.printStackTrace();
			    		handleCallBack(129, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					}
		        }
		    }
		});
	}
}
