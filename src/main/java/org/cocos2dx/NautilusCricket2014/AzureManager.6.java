package org.cocos2dx.NautilusCricket2014;

import android.opengl.GLSurfaceView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.ApiJsonOperationCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;

import org.json.JSONArray;
import org.json.JSONObject;

// Requests leaderboard data from the cloud service and passes the results back to the native game thread.
public class AzureManager {
	/**
	 * Every fetch sends its request through this client, so it must be set before any fetch. If it
	 * is null, the invokeApi call throws and the method's outer catch reports a failure.
	 */
	public static MobileServiceClient mClient;
	/**
	 * Results and errors are posted through this view's queueEvent so that
	 * callbackLeaderBoardResults runs on the GL rendering thread rather than on the thread that
	 * delivers the network response.
	 */
	private static GLSurfaceView mGLSurfaceView;
	private static final String TAG = AzureManager.class.getSimpleName();
	/**
	 * The challenge fetch checks against this initial value and reports failure without contacting
	 * the server while it is still "na".
	 */
	private static String m_sUserGuid = "na";
	/**
	 * Sent as-is in the game event request, so the initial -1 goes to the server if it was never
	 * replaced.
	 */
	private static int m_tUserEntityId = -1;
	private static boolean m_bIsEnglishT20Build = false;
	
	/**
	 * Requests the challenge-mode leaderboard and always answers through
	 * callbackLeaderBoardResults. Success passes 71 with an empty message. Every failure passes 73
	 * with the network message. seekFriendsData is echoed back as the last argument on every path
	 * so the receiver can match the reply to its request. sSenderID is not read; the request
	 * identifies the user by m_sUserGuid.
	 */
	static public void fetchChallengeModeLeaderboardData2(String sSenderID, int gamemode, int topPlayersCount, final boolean seekFriendsData){
			
		if(m_sUserGuid != "na" && !seekFriendsData && !m_bIsEnglishT20Build ) // English T20 does not support leaderboards
		{
			try 
			{	
				JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("senderID",  m_sUserGuid);
				jsonObject.addProperty("levelID",   gamemode);
                jsonObject.addProperty("topPlayersCount",  topPlayersCount);
                // The guard above rejects seekFriendsData == true, so this always sends false.
                jsonObject.addProperty("seekFriendsData",  seekFriendsData);
				
				showDebuglog(TAG, "fetchChallengeModeLeaderboardData2: jsonObject: " + jsonObject);
				showDebuglog(TAG, "[fetchChallengeModeLeaderboardData2] calling client api" );
				// The callback is invoked asynchronously. Nothing after this call depends on the
				// response.
				mClient.invokeApi("RC14Custom/FetchChallengeModeLeaderboardData3", jsonObject, new ApiJsonOperationCallback() 
				{					    				            
	                @Override
		            public void onCompleted(JsonElement json, Exception exception, ServiceFilterResponse response) 
					{	
		                // A transport or server error skips parsing entirely and is reported as
		                // 73.
		                if (exception != null) 
						{				                	
	                        mGLSurfaceView.queueEvent(new Runnable() {
	            	               public void run() {
	            	            	   callbackLeaderBoardResults(73, "Unable to communicate with server, please check your network connection and try again.",
	            			                       -1, -1, -1, "", "", "", "", "", seekFriendsData);
	            	               }
	            	           });
                        }
		                else                            
		                {		                        
                            // JSONObject.put declares the checked JSONException, and a missing
                            // "userRank" or "topPlayers" makes get() return null and throw
                            // NullPointerException. Both land in the catch below and are reported
                            // as 73.
                            try {
                            	
                                // Getting all the data from the server in a JsonObject
                                JsonObject rootObject   = json.getAsJsonObject(); //this is the whole object containing topplayers and userRank

                                //SECTION 1: Get userRank data from the JsonObject.  rootObject.get() returns a JsonElement that can be converted to a JsonObject or JsonArray.
                                JsonObject userRank = rootObject.get("userRank").getAsJsonObject(); //   Only single userRank element individual rank           
                                           
                                //Convert userRank values to a JSONObject
                                JSONObject objUserRank = new JSONObject();

                                // Only an absent key gets the default. A key present with JSON
                                // null yields JsonNull, whose getAsInt/getAsString throw and send
                                // the whole response to the failure path.
                                objUserRank.put("entityId",         (userRank.get("entityId")   !=null) ? userRank.get("entityId").getAsInt()     :0);
                                objUserRank.put("fullname",         (userRank.get("fullname")   !=null) ? userRank.get("fullname").getAsString() :"-");
                                objUserRank.put("facebookDPID",     (userRank.get("facebookDPID") !=null) ? userRank.get("facebookDPID").getAsString():"NA");            
                                objUserRank.put("googleDPID",       (userRank.get("googleDPID") !=null) ? userRank.get("googleDPID").getAsString():"NA"); 
                                objUserRank.put("rank",             (userRank.get("rank")   !=null) ? userRank.get("rank").getAsInt()             :0);
                                // score is kept as a string and rank as an int, so the receiver
                                // gets mixed types. A missing score becomes the string "0", not
                                // the number.
                                objUserRank.put("score",            (userRank.get("score")  !=null) ? userRank.get("score").getAsString()         :"0");

                                //SECTION 2: Get topPlayers data from the json object rootObject
                                JsonArray topPlayers    = rootObject.get("topPlayers").getAsJsonArray(); // a JsonArray
                                // An empty topPlayers array still succeeds and sends
                                // {"topPlayers":[]}.
                                JSONArray jsonArray     = new JSONArray();  //This will be the entire array of topPlayers.
                                
                                // Output order matches server order; the entries are not re-sorted
                                // by rank.
                                for (int i = 0; i < topPlayers.size(); i++)   // go over json array and extract all values..
                                {
                                    //To get a topPlayer at index i from topPlayers
                                    JsonObject jsonElement = topPlayers.get(i).getAsJsonObject(); // now that it is pointing to just one topplayer, 
                                    
                                    //Make a JS of parsed instance at index i
                                    JSONObject jsonObject   = new JSONObject();
                                    jsonObject.put("entityId",         (jsonElement.get("entityId") !=null) ? jsonElement.get("entityId").getAsInt() :0);
                                    jsonObject.put("fullname",         (jsonElement.get("fullname") !=null) ? jsonElement.get("fullname").getAsString():"-");
                                    jsonObject.put("facebookDPID",     (jsonElement.get("facebookDPID") !=null) ? jsonElement.get("facebookDPID").getAsString():"NA");
                                    jsonObject.put("googleDPID",       (jsonElement.get("googleDPID") !=null) ? jsonElement.get("googleDPID").getAsString():"NA");
                                    jsonObject.put("rank" ,            (jsonElement.get("rank") !=null) ? jsonElement.get("rank").getAsInt() :0);
                                    jsonObject.put("score",            (jsonElement.get("score") !=null) ? jsonElement.get("score").getAsString() :"0");
                                    //Add JO to jA
                                    jsonArray.put(jsonObject);
                                }// for
                                //We have a JSonArray
                                final JSONObject jObjTopPlayers = new JSONObject();
                                jObjTopPlayers.put("topPlayers", jsonArray);
                            	// The inner Runnable needs a final copy to capture.
                            	final Boolean tSeekFriendsData = seekFriendsData;
                                //Send all the userRank and topPlayers to native land.
                                mGLSurfaceView.queueEvent(new Runnable() {
                                    public void run() {
                                    	try {                                    
                                            showDebuglog(TAG, "[fetchChallengeModeLeaderboardData2] userRank: "     +  new JSONObject().put("userRank",   new JSONArray().put(objUserRank)).toString()); //converts back to a string
                                            showDebuglog(TAG, "[fetchChallengeModeLeaderboardData2] topPlayers: "   +  new JSONObject().put("topPlayers", jsonArray).toString()); //converts back to a string
                                            // userRank goes in the seventh argument as
                                            // {"userRank":[{...}]}, a one-element array, and
                                            // topPlayers in the tenth. For two players the tenth
                                            // is {"topPlayers":[{...},{...}]}. The three numeric
                                            // arguments are -1 because this mode has no game mode
                                            // or criteria to report.
                                            callbackLeaderBoardResults(71, "", -1, -1, -1, "",
                                                    new JSONObject().put("userRank", new JSONArray().put(objUserRank)).toString(), "", "", new JSONObject().put("topPlayers", jsonArray).toString(), tSeekFriendsData);
                                        } 
                                    	catch(Exception ex) {
                                            // The wrapping put calls can throw JSONException here
                                            // on the GL thread. The failure reply is queued as a
                                            // further GL event rather than called inline.
                                            mGLSurfaceView.queueEvent(new Runnable() {
                                                public void run() {
                                                    callbackLeaderBoardResults(73, "Unable to communicate with server, please check your network connection and try again.",
                                                            -1, -1, -1, "", "", "", "", "", tSeekFriendsData);
                                                }
                                            });
		                                ex.printStackTrace();
                                    	}
                                 	}
		                        });
                            } 
                            catch(Exception ex) {
                            	ex.printStackTrace();
	                            // seekFriendsData is still echoed on failure so the receiver can
	                            // tell a friends request from a global one.
	                            final Boolean tSeekFriendsData = seekFriendsData;

                                mGLSurfaceView.queueEvent(new Runnable() {
                                    public void run() {
                                    callbackLeaderBoardResults(73, "Unable to communicate with server, please check your network connection and try again.",
                                            -1, -1, -1, "", "", "", "", "", tSeekFriendsData);
                                    }
	                            });
                            }       
                        } //else < the server end got our data package
                    } // on complete                        
     	           });// end of invokeApi 
            } catch (Exception ex) {
                // Catches errors raised while building or sending the request, such as a null
                // mClient. The failure callback here is called directly on the calling thread,
                // without queueEvent.
                ex.printStackTrace();
                final Boolean tSeekFriendsData = seekFriendsData;
                callbackLeaderBoardResults(73, "Unable to communicate with server, please check your network connection and try again.",
                        -1, -1, -1, "", "", "", "", "", tSeekFriendsData);
            }
		}
		else
		{		
            // Reached when the user id is still "na", friends data was requested, or this is the
            // English T20 build. No request is sent.
            final Boolean tSeekFriendsData = seekFriendsData;
            mGLSurfaceView.queueEvent(new Runnable() {
		           public void run() {
		            callbackLeaderBoardResults(73, "Unable to communicate with server, please check your network connection and try again.",
		                       -1, -1, -1, "", "", "", "", "", tSeekFriendsData);
		           }
            });
		}
		return;             
	}
	
	/**
	 * Requests the current game event leaderboard. Success passes 111 with the event's game mode
	 * and criteria. Every failure passes 112. The last argument is always false because this fetch
	 * has no friends variant.
	 */
	public static void fetchGameEventLeaderBoard(final int topPlayersCount)
	{
		// This posts the "no events" reply, but execution continues into the request below, so a
		// second reply can follow.
		if (m_bIsEnglishT20Build) // English T20 build reports that no events are running
		{
			mGLSurfaceView.queueEvent(new Runnable()
			{	           
				public void run() 
				{	        	   
					callbackLeaderBoardResults(112, "Currently, no events are running!",
		                       -1, -1, -1, "", "", "", "", "",false);
		       }
			});   
		}
		
     try 
	 {	          	 
               JsonObject jsonObject = new JsonObject();
               // The user is identified by both guid and entity id, sent as they stand, including
               // their initial values.
               jsonObject.addProperty("id",                m_sUserGuid);
               jsonObject.addProperty("entityId",         m_tUserEntityId);         
               jsonObject.addProperty("topPlayersCount",  topPlayersCount);
               
               showDebuglog(TAG, "[FetchGameEventLeaderBoard] jsonObject: " + jsonObject);
               showDebuglog(TAG, "[fetchGameEventLeaderBoard] calling client api" );
                              
               mClient.invokeApi("RC14Custom/FetchGameEventLeaderBoard2", jsonObject, new ApiJsonOperationCallback() 
		       {
                   @Override
		           public void onCompleted(JsonElement json, Exception exception, ServiceFilterResponse response) 
				   {
						// Any request error is reported with the same message as the English T20
						// case, "no events are running", not the network message.
						if (exception != null) 
						{
							mGLSurfaceView.queueEvent(new Runnable()
							{	           
								public void run() 
								{	        	   
									 callbackLeaderBoardResults(112, "Currently, no events are running!",
										       -1, -1, -1, "", "", "", "", "",false);
						   }
							});					        
					}
		            else 
				    {	 
		            	try
		            	{
		            		// These default to 0 when the response has no gamemode or criteria,
		            		// and that 0 is passed to the callback as-is.
		            		int tGameMode = 0;
		            		int tCriteria = 0;
		            		
		            		//SECTION 0: JSON  
		            		JsonObject rootObject   = json.getAsJsonObject(); //this is the whole object containing topplayers and userRank
		                	   
		            		if(rootObject.get("gamemode") != null) {
		                	  tGameMode = rootObject.get("gamemode").getAsInt();
		                	}
		            		
		                	if(rootObject.get("criteria") != null) {
		                		 tCriteria = rootObject.get("criteria").getAsInt();
		                	}
		            		
		                	//SECTION 1: Get userRank data from the JsonObject.  rootObject.get() returns a JsonElement that can be converted to a JsonObject or JsonArray.
		                	  JsonObject userRank = rootObject.get("userRank").getAsJsonObject(); //   Only single userRank element individual rank           
		                	  //Convert userRank values to a JSONObject
		                	  JSONObject objUserRank = new JSONObject();
		                	   
		                	  // Unlike the challenge leaderboard, event entries carry the user
		                	  // "id" string, defaulting to "-".
		                	  objUserRank.put("id",        (userRank.get("id")   !=null) ? userRank.get("id").getAsString()  :"-");
		                	  objUserRank.put("entityId",  (userRank.get("entityId")   !=null) ? userRank.get("entityId").getAsInt()  :0);
		                	  objUserRank.put("fullname",  (userRank.get("fullname")   !=null) ? userRank.get("fullname").getAsString()  :"-");
		                	  objUserRank.put("facebookDPID",  (userRank.get("facebookDPID") !=null) ? userRank.get("facebookDPID").getAsString() :"NA");
		                	  objUserRank.put("googleDPID",  (userRank.get("googleDPID") !=null) ? userRank.get("googleDPID").getAsString() :"NA");
		                	  objUserRank.put("rank",      (userRank.get("rank")   !=null) ? userRank.get("rank").getAsInt()     :0);
		                	  objUserRank.put("score",     (userRank.get("score")  !=null) ? userRank.get("score").getAsString() :"0");
		                	  
		                	  //SECTION 2: Get topPlayers data from the json object rootObject
		                	  JsonArray topPlayers  = rootObject.get("topPlayers").getAsJsonArray(); // a JsonArray
		                	  // An empty topPlayers array still produces a 111 reply, with
		                	  // {"topPlayers":[]}.
		                	  JSONArray jsonArray   = new JSONArray();  //This will be the entire array of topPlayers.
		                	  for (int i = 0; i < topPlayers.size(); i++)   // go over json array and extract all values..
		                	  {
		                	      //To get a topPlayer at index i from topPlayers
		                	      JsonObject jsonElement    = topPlayers.get(i).getAsJsonObject(); // now that it is pointing to just one topplayer, 		                	      
		                	      //Make a JSONOBJECT of parsed instance at index
		                	      JSONObject jsonObject     = new JSONObject();
		                	      jsonObject.put("id",  (jsonElement.get("id") !=null) ? jsonElement.get("id").getAsString()          :"-");
		                	      jsonObject.put("entityId",  (jsonElement.get("entityId") !=null) ? jsonElement.get("entityId").getAsInt()          :0);
		                	      jsonObject.put("fullname",   (jsonElement.get("fullname") !=null) ? jsonElement.get("fullname").getAsString()     :"-");
		                	      jsonObject.put("facebookDPID",   (jsonElement.get("facebookDPID") !=null) ? jsonElement.get("facebookDPID").getAsString()     :"NA");
		                	      jsonObject.put("googleDPID",   (jsonElement.get("googleDPID") !=null) ? jsonElement.get("googleDPID").getAsString()     :"NA");
		                	      jsonObject.put("rank" ,             (jsonElement.get("rank") !=null) ? jsonElement.get("rank").getAsInt()             :0);
		                	      jsonObject.put("score",             (jsonElement.get("score") !=null) ? jsonElement.get("score").getAsString()        :"0");		                	      		                	      		                	                           
		                          //Add JO to jA
		                	      jsonArray.put(jsonObject);
		                     }// for                     
		                  //We have a JSonArray
		                  final JSONObject jObjTopPlayers = new JSONObject();
		                  jObjTopPlayers.put("topPlayers", jsonArray);

                          // tGameMode and tCriteria are reassigned above, so they are not
                          // effectively final and the anonymous Runnable cannot capture them.
                          // These final copies exist for that capture.
                          final int gameMode = tGameMode;
                          final int criteria = tCriteria;
		            	  mGLSurfaceView.queueEvent(new Runnable()
		            	  {
                              public void run()
                              {
                                  try
	                        	  {
	                        		  showDebuglog(TAG, "[FetchGameEventLeaderBoard] userRank: "     	+  new JSONObject().put("userRank",   new JSONArray().put(objUserRank)).toString()); //converts back to a string 
	                        		  showDebuglog(TAG, "[FetchGameEventLeaderBoard] topPlayers: "   	+  new JSONObject().put("topPlayers", jsonArray).toString()); //converts back to a string
	                        		  // Game mode and criteria go in the third and fourth
	                        		  // arguments. userRank goes in the seventh as a one-element
	                        		  // array and topPlayers in the tenth, the same layout as the
	                        		  // challenge reply.
	                        		  callbackLeaderBoardResults(111, "", 
	                                           gameMode, criteria, -1, "",
			                                 new JSONObject().put("userRank", new JSONArray().put(objUserRank)).toString(), "", "", new JSONObject().put("topPlayers", jsonArray).toString(), false);
									 
	                        	  }
                                  catch(Exception ex)
	                        	  {
	                        	      // Runs on the GL thread already, so the failure reply is
	                        	      // called directly here.
	                        	      callbackLeaderBoardResults(112, "Unable to communicate with server, please check your network connection and try again.",
			                                   -1, -1, -1, "", "", "", "", "",false);
	                        	      ex.printStackTrace();
	                        	  }
	                          }
		            	  });
				    }
				    catch(Exception ex)
					{
                        ex.printStackTrace();
	                    mGLSurfaceView.queueEvent(new Runnable()
	                    {
	                        public void run()
	                        {
	                            callbackLeaderBoardResults(112, "Unable to communicate with server, please check your network connection and try again.",
	                                      -1, -1, -1, "", "", "", "", "",false);
	                        }
	                    });
					} 

				    }
				   }// on compelte
		       }); //INVOKEAPI
            } catch (Exception ex) {
                ex.printStackTrace();
                mGLSurfaceView.queueEvent(new Runnable()
                {
                    public void run()
                    {
			            callbackLeaderBoardResults(112, "Unable to communicate with server, please check your network connection and try again.",
				                   -1, -1, -1, "", "", "", "", "",false);
                    }
                });
            }       
      
		return;
	}
	
	//Get previous leaderboard	
	public static void fetchPreviousGameEventLeaderBoard(final int topPlayersCount) {
		// fetching previous game events
		if (m_bIsEnglishT20Build) // English T20 build reports that no previous event data exists
		{
			mGLSurfaceView.queueEvent(new Runnable()
			{	           
				public void run() 
				{	        	   
					callbackLeaderBoardResults(114, "No Data found for previous events",
		                       -1, -1, -1, "", "", "", "", "",false);
				}
			});
		}
	
        try {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("topPlayersCount",  topPlayersCount);
                
                showDebuglog(TAG, "[FetchPreviousGameEventLeaderBoard] jsonObject: " + jsonObject);
                showDebuglog(TAG, "[fetchPreviousGameEventLeaderBoard] calling client api" );
                
                mClient.invokeApi("RC14Custom/FetchPreviousGameEventLeaderBoard", jsonObject, new ApiJsonOperationCallback() {
                 
                 @Override
                 public void onCompleted(JsonElement json, Exception exception, ServiceFilterResponse response) 
                 {
                         // Request errors are reported with "No Data found for previous events",
                         // not the network message.
                         if (exception != null) 
                         {
        						mGLSurfaceView.queueEvent(new Runnable()
    							{	           
    								public void run() 
    								{	        	   
    									callbackLeaderBoardResults(114, "No Data found for previous events",
    						                       -1, -1, -1, "", "", "", "", "",false);
    								}
    							});
                                 }
                         else {
                                    // A response missing "gameEventDetails" or
                                    // "leaderBoardResults" throws NullPointerException and is
                                    // reported as 114 by the catch below.
                                    try {                                       
                                    	//SECTION 0: JSON  
                                    	JsonObject rootObject   = json.getAsJsonObject(); //this is the whole object containing gameEventDetails and leaderBoardResults
                                    	   
                                    	//SECTION 1: Get gameEventDetails from server
                                    	  JsonObject gameEventDetails = rootObject.get("gameEventDetails").getAsJsonObject(); //   Only single gameEventDetails element           
                                    	  //Convert gameEventDetails values to a JSONObject
                                    	  JSONObject objGameEventDetails = new JSONObject();
                                    	   
                                    	  // Missing string fields default to "na" here, unlike the
                                    	  // "-" and "NA" used for player entries.
                                    	  objGameEventDetails.put("id",                      (gameEventDetails.get("id")                     !=null) ? gameEventDetails.get("id").getAsString()                                                       :"na");
                                    	  objGameEventDetails.put("title",                   (gameEventDetails.get("title")                  !=null) ? gameEventDetails.get("title").getAsString()                                                    :"na");
                                    	  objGameEventDetails.put("description",             (gameEventDetails.get("description")            !=null) ? gameEventDetails.get("description").getAsString()                                              :"na");   
                                    	  objGameEventDetails.put("reward",                  (gameEventDetails.get("reward")                 !=null) ? gameEventDetails.get("reward").getAsString()                                                   :"na"); 
                                    	  objGameEventDetails.put("prizeImage",              (gameEventDetails.get("prizeImage")             !=null) ? gameEventDetails.get("prizeImage").getAsString()                                               :"na");
                                    	  objGameEventDetails.put("leaderBoardCriteria",     (gameEventDetails.get("leaderBoardCriteria")    !=null) ? gameEventDetails.get("leaderBoardCriteria").getAsInt()                                         :0);
                                    	  objGameEventDetails.put("gameModeAbv",             (gameEventDetails.get("gameModeAbv")            !=null) ? gameEventDetails.get("gameModeAbv").getAsInt()                                                 :0); 
                                    	  objGameEventDetails.put("progress",                (gameEventDetails.get("progress")               !=null) ? gameEventDetails.get("progress").getAsInt()                                                    :0);                                                  
                                    	  objGameEventDetails.put("startsAt",                (gameEventDetails.get("startsAt")               !=null) ? gameEventDetails.get("startsAt").getAsString()                                                 :"na"); 
                                    	  objGameEventDetails.put("endsAt",                  (gameEventDetails.get("endsAt")                 !=null) ? gameEventDetails.get("endsAt").getAsString()                                                   :"na"); 
                                    	  // isParticipant is read as a boolean, so a server value
                                    	  // that is neither a boolean nor a "true"/"false" string
                                    	  // does not map cleanly. A missing key gives false.
                                    	  objGameEventDetails.put("isParticipant",           (gameEventDetails.get("isParticipant")          !=null) ? gameEventDetails.get("isParticipant").getAsBoolean()                                           :false); 
                                    	  objGameEventDetails.put("participantStartDate",    (gameEventDetails.get("participantStartDate")   !=null) ? gameEventDetails.get("participantStartDate").getAsString()                            :"na"); 
                                    	  objGameEventDetails.put("systemDate",              (gameEventDetails.get("systemDate")             !=null) ? gameEventDetails.get("systemDate").getAsString()                                               :"na"); 
                                    	  // Read as a double, but a missing value stores the int
                                    	  // 0, so the receiver may see 0 rather than 0.0.
                                    	  objGameEventDetails.put("timeDifferenceInSeconds", (gameEventDetails.get("timeDifferenceInSeconds")!=null) ? gameEventDetails.get("timeDifferenceInSeconds").getAsDouble()                             :0); 


                                    	  
                                    	  //SECTION 2: Get leaderBoardResults data from the json object rootObject
                                    	  JsonArray topPlayers  = rootObject.get("leaderBoardResults").getAsJsonArray(); // a JsonArray
                                    	    JSONArray jsonArray   = new JSONArray();  //This will be the entire array of leaderBoardResults.
                                    	    for (int i = 0; i < topPlayers.size(); i++)   // go over json array and extract all values..
                                    	    {
                                    	            //To get a previous leaderboard player at index i from leaderboardResults 
                                    		    JsonObject jsonElement    = topPlayers.get(i).getAsJsonObject(); // now that it is pointing to just one topplayer,                                      
                                    		    JSONObject jsonObject     = new JSONObject();
                                    		    // The server names these columns id_fk and
                                    		    // entityId_fk. They are renamed to id and entityId
                                    		    // so entries match the other two leaderboards.
                                    		    jsonObject.put("id",               (jsonElement.get("id_fk")            !=null) ? jsonElement.get("id_fk").getAsString()           :"-");
                                    		    // A missing entityId_fk gives 0, just as a missing
                                    		    // entityId does elsewhere.
                                    		    jsonObject.put("entityId",         (jsonElement.get("entityId_fk")      !=null) ? jsonElement.get("entityId_fk").getAsInt()        :0);
                                    		    jsonObject.put("fullname",         (jsonElement.get("fullname")         !=null) ? jsonElement.get("fullname").getAsString()        :"-");
                                    		    jsonObject.put("facebookDPID",     (jsonElement.get("facebookDPID")     !=null) ? jsonElement.get("facebookDPID").getAsString()    :"NA");
                                    		    jsonObject.put("googleDPID",       (jsonElement.get("googleDPID")       !=null) ? jsonElement.get("googleDPID").getAsString()      :"NA");
                                    		    jsonObject.put("rank",             (jsonElement.get("rank")             !=null) ? jsonElement.get("rank").getAsInt()               :0);
                                    		    jsonObject.put("score",            (jsonElement.get("score")            !=null) ? jsonElement.get("score").getAsString() 	    :"0");                 
                                    		    jsonArray.put(jsonObject);
                                    	    }// for                     						
                                    						
                                    	 //We have a JSonArray
                                    	 final JSONObject jObjTopPlayers = new JSONObject();
                                    	 // The server's leaderBoardResults is forwarded under the
                                    	 // key "topPlayers", the key the other replies use.
                                    	 jObjTopPlayers.put("topPlayers", jsonArray);


                                    	 mGLSurfaceView.queueEvent(new Runnable()
                                    	 {
                                         public void run()
                                         {
                    		      try
                    		      {
                                    		     showDebuglog(TAG, "[FetchPreviousGameEventLeaderBoard] gameEventDetails: "     	    +  new JSONObject().put("gameEventDetails",   new JSONArray().put(objGameEventDetails)).toString()); //converts back to a string 
                                    		     showDebuglog(TAG, "[FetchPreviousGameEventLeaderBoard] topPlayers: "   		    +  new JSONObject().put("topPlayers", jsonArray).toString()); //converts back to a string
                                    		     // gameEventDetails takes the seventh argument, the
                                    		     // slot the other replies use for userRank, again
                                    		     // wrapped as a one-element array. The numeric
                                    		     // arguments are -1 because the game mode and
                                    		     // criteria travel inside gameEventDetails.
                                    		     callbackLeaderBoardResults(113, "", 
                						        -1, -1, -1, "",
                                                      new JSONObject().put("gameEventDetails", new JSONArray().put(objGameEventDetails)).toString(), "", "", new JSONObject().put("topPlayers", jsonArray).toString(), false);
								 
                    		      }
                                     catch(Exception ex)
                    		      {	           	    	           		 
                                // Called directly because this already runs on the GL thread.
                                callbackLeaderBoardResults(114, "Unable to communicate with server, please check your network connection and try again.",
                						    -1, -1, -1, "", "", "", "", "",false);
                                     ex.printStackTrace();
                    		  }
                                    			             	    	}
                                    	 });

                                     }
                                    catch(Exception ex)
                                    {	           	    	           		 
	                                    ex.printStackTrace();
									    mGLSurfaceView.queueEvent(new Runnable()
									    { 
										public void run()
                                            {
                                                callbackLeaderBoardResults(114, "Unable to communicate with server, please check your network connection and try again.",
                                        				    -1, -1, -1, "", "", "", "", "",false);
                                            }
									    });
                                   }       
                      } //else
                     } // on complete
                    });// end of invokeApi                                                   
        }
        catch (Exception ex) {
             // Catches errors raised while building or sending the request, such as a null
             // mClient.
             ex.printStackTrace();
        	 mGLSurfaceView.queueEvent(new Runnable()
             {
                 public void run()
                 {
	                callbackLeaderBoardResults(114, "Unable to communicate with server, please check your network connection and try again.",
			                   -1, -1, -1, "", "", "", "", "",false);
                 }
             });
        }

        return;
	}
	
	
}
