package org.cocos2dx.NautilusCricket2014;

import android.opengl.GLSurfaceView;
import com.facebook.Session;
import com.facebook.SessionState;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.ApiJsonOperationCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridges the native game code to the mobile service. Each request reports exactly one result back
 * through handleCallBack, tagged with the caller's callback id.
 */
public class AzureManager 
{
	public static MobileServiceClient mClient;
	/**
	 * "na" marks that no user is known yet. Several requests refuse to run while it holds this
	 * value.
	 */
	private static String m_sUserGuid = "na";
	/**
	 * -1 until a user entity is known. It is sent as-is in request bodies.
	 */
	private static int m_tUserEntityId = -1;
	
	private static GLSurfaceView mGLSurfaceView;
	private final static String TAG = AzureManager.class.getSimpleName();

	public static native void callback(int errorCode, String errorMsg, String extraInfo, String callbackId);
	/**
	 * When set, the RCPL leaderboard requests fail locally without contacting the server.
	 */
	private static boolean m_bIsEnglishT20Build = false;		
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ****************************Leaderboard Methods Only*********************************************************************** //
	public static void UpdateRCPLChallengeLeaderBoard(int caseId, int positionVal, final String callBackId)
	{

		// These codes are declared final so the anonymous callback below can capture them.
		final int errorGen = 130;
		final int success = 131;
		// Fails at once with code 130, with no request sent, while the user id still holds its
		// initial "na" or the English T20 build flag is set. The native side gets the same error
		// it would get for a network failure.
		if (m_sUserGuid == "na" || m_bIsEnglishT20Build) 
		{
			handleCallBack(errorGen, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		}
		else
		{	
			// Property names differ between endpoints ("SenderId" here, "SenderID" in the rank
			// fetch). Each must match what its endpoint reads.
			final JsonObject rootObject = new JsonObject();
			rootObject.addProperty("SenderId", m_sUserGuid);
			rootObject.addProperty("SenderEntityId", m_tUserEntityId);
		
			rootObject.addProperty("ChapterId", caseId);
			rootObject.addProperty("Score", positionVal);
			
			showDebuglog(TAG,"UpdateRCPLChallengeLeaderBoard rootObject: "+rootObject);
			showDebuglog(TAG,"[UpdateRCPLChallengeLeaderBoard] calling client api");
			mClient.invokeApi("RC14Custom/UpdateRCPLChallengeLeaderBoard", rootObject,new ApiJsonOperationCallback() 
			{
				public void onCompleted(JsonElement result, Exception err, ServiceFilterResponse arg2) 
				{
					// Any transport or server error maps to the generic network message. The reply
					// body itself is not inspected on success.
					if(err != null)
					{
						handleCallBack(errorGen, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					}
					else
					{				
						try 
						{							
							handleCallBack(success, "", "", callBackId);		
						} 
						catch (Exception ex) 
						{
							ex.printStackTrace();
							handleCallBack(errorGen, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
						}
		
					}
				}
					
			});
		}
	}
	
	public static void FetchUserRankRCPLChallengeModeLB(final String callBackId, int challengeId)
	{

		final int errorGen = 136;
		final int success = 135;
		// Same short-circuit as the RCPL update, but this endpoint reports with code 136 and
		// succeeds with 135.
		if (m_sUserGuid == "na" || m_bIsEnglishT20Build) 
		{
			handleCallBack(errorGen, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		}
		else
		{	
			final JsonObject rootObject = new JsonObject();
			rootObject.addProperty("LevelID", challengeId);
			rootObject.addProperty("SenderID", m_sUserGuid);
			showDebuglog(TAG,"[FetchUserRankRCPLChallengeModeLB] calling client api");
			
			mClient.invokeApi("RC14Custom/FetchUserRankRCPLChallengeModeLB", rootObject, new ApiJsonOperationCallback() 
			{
				public void onCompleted(JsonElement result, Exception err, ServiceFilterResponse arg2) 
				{
					if(err != null)
					{
						handleCallBack(errorGen, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					}
					else
					{				
						try 
						{		
							JsonObject objrank = result.getAsJsonObject();	
							// A reply that has no "rank" field, or is not an object, throws here.
							// The catch turns that into code 136 rather than a success with an
							// empty rank.
							final int rank = objrank.get("rank").getAsInt();
							final String rankString = Integer.toString(rank);
							handleCallBack(success, "", rankString, callBackId);		
						} 
						catch (Exception ex) 
						{
							ex.printStackTrace();
							handleCallBack(errorGen, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
						}
					}
				}		
			});
		}
	}
	
	
/// ************************** USER STATS ONLY!!! *************************************************************************
	public static void FetchUserAllStats(final String callBackId)
	{
     
		// No user-id check is made here, so "na" and -1 are sent if no user is known yet.
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("Id", m_sUserGuid);
		jsonObject.addProperty("EntityId", m_tUserEntityId);
        
		showDebuglog(TAG,"[FetchUserAllStats] calling client api");
		mClient.invokeApi("RC14Custom/FetchUserAllStats", jsonObject, new ApiJsonOperationCallback() 
		{
          	public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) 
          	{
            	if (exception != null)
            	{
            		final int errorCode = 147;
            		final String errorMsg = "Unable to communicate with server, please check your network connection and try again.";
            		handleCallBack(errorCode, errorMsg, "", callBackId);
            	}
            	else if (result != null)
            	{               
              		try 
              		{
                		final int callbackCode = 146;
                		final String errorMsg = "";
                
                		JSONArray jsonarray = new JSONArray();                
                		// A result that is not a JSON array throws here and ends in code 147. An
                		// empty array still succeeds, with {"UserAllStats":[]}.
                		JsonArray leaderBoardArray = result.getAsJsonArray();
                		
                		for (int counter = 0; counter < leaderBoardArray.size(); counter++)
                		{
                			JsonObject row = leaderBoardArray.get(counter).getAsJsonObject();
                			
                			JSONObject obj = new JSONObject();
                			
                			// A missing field becomes 0 (or 0.0, or "-" for the text fields)
                			// rather than failing the whole row. A row with only "matchwon":3
                			// yields matchesplayed 0, matchwon 3, bestbowling "-".
                			int matchesplayed = (row.get("matchesplayed")!=null)?row.get("matchesplayed").getAsInt():0;
                			obj.put("matchesplayed",matchesplayed);

                			int matchwon = (row.get("matchwon")!=null)?row.get("matchwon").getAsInt():0;
                			obj.put("matchwon",matchwon);
                						
                			int totalrunstaken = (row.get("totalrunstaken")!=null)?row.get("totalrunstaken").getAsInt():0;
                			obj.put("totalrunstaken",totalrunstaken);
                			
                			int wicketstaken = (row.get("wicketstaken")!=null)?row.get("wicketstaken").getAsInt():0;
                			obj.put("wicketstaken",wicketstaken);
                			
                			int highestindividualScore = (row.get("highestindividualScore")!=null)?row.get("highestindividualScore").getAsInt():0;
                			obj.put("highestindividualScore",highestindividualScore);
                			
                			// bestbowling and frequency are read as strings. A numeric value in
                			// the reply is still accepted and turned into its text form.
                			String bestbowling = (row.get("bestbowling")!=null)?row.get("bestbowling").getAsString():"-";
                			obj.put("bestbowling",bestbowling);
                			
                			int highestinningstotal = (row.get("highestinningstotal")!=null)?row.get("highestinningstotal").getAsInt():0;
                			obj.put("highestinningstotal",highestinningstotal);
                			
                			int lowestoppopnenttotal = (row.get("lowestoppopnenttotal")!=null)?row.get("lowestoppopnenttotal").getAsInt():0;
                			obj.put("lowestoppopnenttotal",lowestoppopnenttotal);
                			
                			// The averages, rates and longest six are carried as floats. A value
                			// that is not a number throws and fails the whole response, not just
                			// the row.
                			float battingaverage = (row.get("battingaverage")!=null)?row.get("battingaverage").getAsFloat():0.0f;
                			obj.put("battingaverage",battingaverage);
                			
                			float bowlingaverage = (row.get("bowlingaverage")!=null)?row.get("bowlingaverage").getAsFloat():0.0f;
                			obj.put("bowlingaverage",bowlingaverage);
                			
                			float strikerate = (row.get("strikerate")!=null)?row.get("strikerate").getAsFloat():0.0f;
                			obj.put("strikerate",strikerate);
                			
                			float economyrate = (row.get("economyrate")!=null)?row.get("economyrate").getAsFloat():0.0f;
                			obj.put("economyrate",economyrate);
                			
                			int totalhundreds = (row.get("totalhundreds")!=null)?row.get("totalhundreds").getAsInt():0;
                			obj.put("totalhundreds",totalhundreds);
                			
                			int totalfifties = (row.get("totalfifties")!=null)?row.get("totalfifties").getAsInt():0;
                			obj.put("totalfifties",totalfifties);
                			
                			float longestsix = (row.get("longestsix")!=null)?row.get("longestsix").getAsFloat():0.0f;
                			obj.put("longestsix",longestsix);
                			
                			int sixesscored = (row.get("sixesscored")!=null)?row.get("sixesscored").getAsInt():0;
                			obj.put("sixesscored",sixesscored);
                			
                			int foursscored = (row.get("foursscored")!=null)?row.get("foursscored").getAsInt():0;
                			obj.put("foursscored",foursscored);
                			
                			int bestquizscore = (row.get("bestquizscore")!=null)?row.get("bestquizscore").getAsInt():0;
                			obj.put("bestquizscore",bestquizscore);
                			
                			String frequency = (row.get("frequency")!=null)?row.get("frequency").getAsString():"-";
                			obj.put("frequency",frequency);
                			
                			jsonarray.put(obj);
                		}
                		// The rows are wrapped under one key, e.g.
                		// {"UserAllStats":[{"matchesplayed":5,...}]}, and sent as the extra-info
                		// string with code 146.
                		String jsonString = new JSONObject().put("UserAllStats", jsonarray).toString();
                		handleCallBack(callbackCode, errorMsg, jsonString, callBackId);
              		}
              		catch(Exception ex) 
              		{
                		final int errorCode = 147;
                		final String errorMsg = "Unable to communicate with server, please check your network connection and try again.";
                		handleCallBack(errorCode, errorMsg, "", callBackId);
              		}
            	}
            	else
            	{
            		final int errorCode = 147;
            		final String errorMsg = "Unable to communicate with server, please check your network connection and try again.";
            		handleCallBack(errorCode, errorMsg, "", callBackId);
            	}
          	}        
		});
	}

	/*************************************************************************
	 * * DELETE FILES * *
	 ************************************************************************/
	static public void purgeGameDataAtPersistentPath() 
	  {
	    // Each result is logged so it is clear which fixed-name files existed and were removed.
	    showDebuglog(TAG,"File Deleted Cocos2dxPrefsFile: "
	        + deleteFile("Cocos2dxPrefsFile.xml"));

	    showDebuglog(TAG,"File Deleted UserDefaultConfigFile: "
	        + deleteFile("UserDefaultConfigFile.dat"));

	    showDebuglog(TAG,"File Deleted levelStatFile: "
	        + deleteFile("levelStatFile"));

	    showDebuglog(TAG,"File Deleted levelSaveFile: "
	        + deleteFile("levelSaveFile"));

	    showDebuglog(TAG,"File Deleted CLT20SaveFile: "
	        + deleteFile("CLT20SaveFile"));

	    showDebuglog(TAG,"File Deleted ENGT20SaveFile: "
	        + deleteFile("ENGT20SaveFile"));

	    showDebuglog(TAG,"File Deleted AusT20SaveFile: "
	        + deleteFile("AusT20SaveFile"));

	    showDebuglog(TAG,"File Deleted ramslamSavedData: "
	        + deleteFile("ramslamSavedData"));

	    showDebuglog(TAG,"File Deleted carribeanSavedData: "
	        + deleteFile("carribeanSavedData"));

	    showDebuglog(TAG,"File Deleted t20RoadToWorldCupSavedData: "
	        + deleteFile("t20RoadToWorldCupSavedData"));

	    showDebuglog(TAG,"File Deleted TrmntFreeSaveFile: "
	        + deleteFile("TrmntFreeSaveFile"));

	    showDebuglog(TAG,"File Deleted TrmntMstrSaveFile: "
	        + deleteFile("TrmntMstrSaveFile"));

	    showDebuglog(TAG,"File Deleted TrmntKOSaveFile: "
	        + deleteFile("TrmntKOSaveFile"));

	    showDebuglog(TAG,"File Deleted rcpl_challenge_starsAndScoreForYear_File: "
	        + deleteFile("rcpl_challenge_starsAndScoreForYear_File"));

	    // Per-year save files: 2008 to 2015 inclusive is 8 years, so 16 names such as
	    // "levelSaveFile_2008" and "levelStatFile_2015". Unlike the fixed names above, these
	    // results are not logged.
	    for (int c = 2008; c <= 2015; c++)
	    {
	      String key = "levelSaveFile_" + c;
	      deleteFile(key);

	      key = "levelStatFile_" + c;
	      deleteFile(key);
	    }

	    deleteFile("RoadToRCPLSaveFile_default");

	    // The RCPL road files run one year further, 2008 to 2016, giving 9 names plus the
	    // "_default" one above.
	    for (int c = 2008; c <= 2016; c++) {
	      String key = "RoadToRCPLSaveFile_" + c;
	      deleteFile(key);
	    }

	  }	
	public static void fetchRCPLLeaderBoardTime(final String callBackId)  
    {      
        // Sent with no request body, so it does not depend on the user id.
        mClient.invokeApi("RC14Custom/FetchRCPLLeaderBoardTime", new ApiJsonOperationCallback()  
        { 
          	public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) 
          	{    
            	if (exception != null)
            	{
            		final int errorCode = 149;
            		final String errorMsg = "Unable to communicate with server, please check your network connection and try again.";
            		handleCallBack(errorCode, errorMsg, "", callBackId);
            	}
            	else if (result != null) 
            	{
              		try 
              		{
                		JsonObject jsonobj = result.getAsJsonObject();
                		
                		JSONArray jsonarray = new JSONArray();
                		JSONObject obj = new JSONObject();
                
                		String currentTime = (jsonobj.get("currentTime")!=null)?jsonobj.get("currentTime").getAsString():"-";
                		obj.put("currentTime",currentTime);
                		
                		String resetTime = (jsonobj.get("resetTime")!=null)?jsonobj.get("resetTime").getAsString():"-";
                		obj.put("resetTime",resetTime);
                		
                		String headerText = (jsonobj.get("headerText")!=null)?jsonobj.get("headerText").getAsString():"-";	
                		obj.put("headerText",headerText);
                		
                		jsonarray.put(obj);

                		// The single reply object is still placed in a one-element array, e.g.
                		// {"RCPLLeaderBoardTime":[{"currentTime":"-","resetTime":"-","headerText":"-"}]},
                		// when all three fields are missing.
                		String jsonString = new JSONObject().put("RCPLLeaderBoardTime", jsonarray).toString();

                		final int callbackCode = 148;
                		final String errorMsg = "";
                
                		handleCallBack(callbackCode, errorMsg, jsonString, callBackId);
              		} 
              		catch (Exception ex)
              		{
              			showDebuglog(TAG,"RCPLLeaderBoardTime ex"+ex);
                		ex.printStackTrace();

                		final int errorCode = 149;
                		final String errorMsg = "Unable to communicate with server, please check your network connection and try again.";
                		handleCallBack(errorCode, errorMsg, "", callBackId);
              		}
            	}
            	else
            	{
            		showDebuglog(TAG,"RCPLLeaderBoardTime result is null");
            		
            		final int errorCode = 149;
            		final String errorMsg = "Unable to communicate with server, please check your network connection and try again.";
            		handleCallBack(errorCode, errorMsg, "", callBackId);
            	}
          } 
        });
        
    }
	
	public static void updateEnglishChallengeLeaderBoard(int caseId, int positionVal, final String callBackId)
      {

    	  // Unlike the RCPL variants, this ignores the English T20 build flag and checks only the
    	  // user id.
    	  if (m_sUserGuid == "na") 
    	  {
    		  final int errorCode = 149;
    		  final String errorMsg = "Unable to communicate with server, please check your network connection and try again.";
    		  handleCallBack(errorCode, errorMsg, "", callBackId);
    	  } 
    	  else
    	  {	
    		  final JsonObject rootObject = new JsonObject();
    		  rootObject.addProperty("SenderId", m_sUserGuid);
    		  rootObject.addProperty("SenderEntityId", m_tUserEntityId);
    		
    		  rootObject.addProperty("ChapterId", caseId);
    		  rootObject.addProperty("Score", positionVal);
    		  showDebuglog(TAG,"[updateEnglishChallengeLeaderBoard] calling client api");
    		  mClient.invokeApi("RC14Custom/UpdateEnglishChallengeLeaderBoard", rootObject, new ApiJsonOperationCallback() 
    		  {
    			  public void onCompleted(JsonElement result, Exception err, ServiceFilterResponse arg2) 
    			  {
    				  if(err != null)
    				  {
    					  final int errorCode = 149;
    					  final String errorMsg = "Unable to communicate with server, please check your network connection and try again.";
    					  handleCallBack(errorCode, errorMsg, "", callBackId);
    				  }
    				  else
    				  {				
    					  try 
    					  {	
    						  final int callbackCode = 149;
                    		  final String errorMsg = "";
    						  handleCallBack(callbackCode, errorMsg, "", callBackId);		
    					  } 
    					  catch (Exception ex) 
    					  {
    						  ex.printStackTrace();
    						  final int errorCode = 149;
    						  final String errorMsg = "Unable to communicate with server, please check your network connection and try again.";
    						  handleCallBack(errorCode, errorMsg, "", callBackId);
    					  }

    				  }
    			  }		
                
    		  });
    	  }
      }

	public static void fetchUserRankEnglishChallengeModeLB(final String callBackId, int caseId)
	{

		if (m_sUserGuid == "na") 
		{
			final int errorCode = 149;
			final String errorMsg = "Unable to communicate with server, please check your network connection and try again.";
			handleCallBack(errorCode, errorMsg, "", callBackId);
		}
		else
		{	
			final JsonObject rootObject = new JsonObject();
			rootObject.addProperty("LevelID", caseId);
			rootObject.addProperty("SenderID", m_sUserGuid);
			
			showDebuglog(TAG,"[FetchUserRankEnglishChallengeModeLB] calling client api");	
			mClient.invokeApi("RC14Custom/FetchUserRankEnglishChallengeModeLB", rootObject, new ApiJsonOperationCallback() 
			{
				public void onCompleted(JsonElement result, Exception err, ServiceFilterResponse arg2) 
				{
					if(err != null)
					{
						final int errorCode = 149;
						final String errorMsg = "Unable to communicate with server, please check your network connection and try again.";
						handleCallBack(errorCode, errorMsg, "", callBackId);
					}
					else
					{				
						try 
						{		
							JsonObject objrank = result.getAsJsonObject();	
							// A missing "rank" field throws and is reported through the catch
							// below.
							final int rank = objrank.get("rank").getAsInt();
														
							final String rankString = Integer.toString(rank);     
							
							final int callbackCode = 149;
							final String errorMsg = "";
							handleCallBack(callbackCode, errorMsg, rankString, callBackId);		
						} 
						catch (Exception ex) 
						{
							ex.printStackTrace();
							final int errorCode = 149;
							final String errorMsg = "Unable to communicate with server, please check your network connection and try again.";
							handleCallBack(errorCode, errorMsg, "", callBackId);
						}
					}
				}		
			});
		}
	}

	/**
	 * Affects only the two RCPL requests. The English leaderboard requests ignore this flag.
	 */
	public static void setEnglishT20BashBuild(boolean isEnglish)
	{
		m_bIsEnglishT20Build = isEnglish;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ***** GENERAL UTILITIES FOR ALL *****
	
	// Native callbacks must run on the GL thread, so each one is queued on the GLSurfaceView.
	
	public static void handleCallBack(final int errorCode, final String errorMsg, final String jsonString, final String callBackId){
		
		// mGLSurfaceView must be set before any request completes. This method only queues the
		// call, so the native side sees the result later, on the GL thread, never on the thread
		// that finished the request.
		mGLSurfaceView.queueEvent(new Runnable()
		{
			public void run()
			{
				AzureManager.callback(errorCode, errorMsg, jsonString, callBackId);
			}
		});
	}
	
	/**
	 * Same GL-thread hand-off as handleCallBack, but it passes an integer entity id instead of a
	 * callback id.
	 */
	public static void handleCallBackUserEconomy(final int errorCode, final String errorMsg, final String jsonString, final int eid){
		
		mGLSurfaceView.queueEvent(new Runnable()
		{
			public void run()
			{
				AzureManager.callBackUserEconomyUpdation(errorCode, errorMsg, jsonString,eid);
			}
		});
	}
	
	public static native void callBackUserEconomyUpdation(int errorCode, String errorMsg, String jsonString, int eid);

	public static native void callbackLeaderBoardResults(int p0, String p1, int p2, int p3, int p4, String p5,
			String p6, String p7, String p8, String p9, boolean p10);

	/**
	 * Reports code 7 when the session reports an exception, and goes on to login only when the
	 * session is open. Any other state change sends nothing back to the native side. fbcallBackId
	 * must already be set when this runs.
	 */
	private static class FacebookSessionStatusCallback implements Session.StatusCallback 
	{
		@Override
		public void call(Session session, SessionState state, Exception ex) 
		{
			if (ex != null) 
			{				
				final int errorCode = 7;
				final String errorMsg = "Unable to communicate with server, please check your network connection and try again.";
				handleCallBack(errorCode, errorMsg, "", fbcallBackId);
			}
			else if (session.isOpened()) 
			{
				showDebuglog(TAG,"[SessionStatusCallback] Callback Method: Facebook Login Successful");
				fetchUserInformationAndLogin(fbcallBackId);
			}
		}
	}
    /**
     * Shared by every Facebook status callback. A new login request overwrites it, so only the
     * latest caller is answered.
     */
    private static String fbcallBackId;
}
