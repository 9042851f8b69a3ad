package org.cocos2dx.NautilusCricket2014;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.widget.Toast;
import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.ApiJsonOperationCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in static fields and every method reads mClient, mActivity, context or
 * mGLSurfaceView, so these must be set before any method here is called. Only one user can be
 * logged in at a time.
 */
public class AzureManager {

	//The Mobile Service Client reference
	public static MobileServiceClient mClient;	
	private static GLSurfaceView mGLSurfaceView = null;
	private static Context context;
	private static Activity mActivity;
	//Constants
	private static final String TAG = AzureManager.class.getSimpleName();
	/**
	 * The literal "na" marks that no user is logged in. UpdateUserEconomy checks for it before
	 * calling the server, and postGGPSSignin sends "na" as GuestGuid for non-guest users.
	 */
	private static String m_sUserGuid = "na"; //Guid of the currently logged in user
	private static int m_tUserEntityId = -1; //Entity id of the currently logged in user
	private static boolean m_bIsUserLoggedIn = false; //true if any user is logged in
	/**
	 * The values used in this file are -1 for none, 2 for a Google Plus user and 3 for a guest
	 * user.
	 */
	private static int m_tAzureUserType = -1; //MobileServiceAuthenticationProvider type
	private static boolean m_bIsEnglishT20Build = false; //To check what type of build it is

	//Implementation for reading the leaderboard
	public static void fetchLeaderboardData(
			final String frequency,
			final int criteria, 
			final int topPlayersCount,
			final boolean seekFriendsData)
	{

		if(seekFriendsData || m_bIsEnglishT20Build)
		{
			//For friends data or the T20 build fire a failure callback right away, then still query the server
			mGLSurfaceView.queueEvent(new Runnable() {	

				@Override
				public void run() {					
					callbackLeaderBoardResults(76, "Unable to communicate with server, please check your network connection and try again.",-1,-1,-1, "","","","","", seekFriendsData);					
				}
			});
		}

		// This catch only sees exceptions thrown while building or sending the request. Its
		// failure callback runs on the calling thread instead of being queued on the GL thread.
		try
		{
			JsonObject JsonRootObject=new JsonObject();
			JsonRootObject.addProperty("SenderID", m_sUserGuid);
			JsonRootObject.addProperty("Frequency", frequency);
			JsonRootObject.addProperty("Criteria", criteria);
			JsonRootObject.addProperty("SeekFriendsData", seekFriendsData);
			JsonRootObject.addProperty("TopPlayersCount", topPlayersCount);
			showDebuglog(TAG, "[fetchLeaderboardData] calling client api");
			// Every outcome of this request reaches callbackLeaderBoardResults through
			// mGLSurfaceView.queueEvent, so the C++ side is called on the GL thread. 74 is passed
			// on success and 76 on any failure.
			mClient.invokeApi("RC14Custom/FetchLeaderboardData2",JsonRootObject, new ApiJsonOperationCallback() 
			{
				@Override
				public void onCompleted(JsonElement result,Exception exception,ServiceFilterResponse response) {
					if(exception!=null)
					{
						//Call-back to the C++ Game code
						mGLSurfaceView.queueEvent(new Runnable() {								
							@Override
							public void run() {								
								callbackLeaderBoardResults(76, "Unable to communicate with server, please check your network connection and try again.",-1,-1,-1, "","","","","", seekFriendsData);
							}
						});
					}
					else
					{
						try{
							//Result holds the user rank as userRank and the top ranks as topPlayers
							JsonObject rootObject=result.getAsJsonObject();

							//Time Frame
							final int tCriteria=rootObject.get("criteria").getAsInt();
							// criteria, frequency, userRank and topPlayers have no null check. If
							// any of them is missing, get() returns null and the chained call
							// throws, which the catch below reports as code 76.
							final String sFrequency=rootObject.get("frequency").getAsString();
							//Exp earned
							final int expEarned;
							if(rootObject.get("expEarned")!=null)
								expEarned=rootObject.get("expEarned").getAsInt();
							//If expEarned is null then set it as zero
							else
								expEarned=0;

							//User rank
							final int rank;
							//Check for null value
							if(rootObject.get("rank")!=null)
								rank=rootObject.get("rank").getAsInt();
							else
								rank=0;

							//Json object holding the current users rank            	 
							JsonObject jsonUserRank=rootObject.get("userRank").getAsJsonObject();
							//Json object needed to pass data to c++ layer
							JSONObject objTemp2=new JSONObject();
							//Check for the null values for each of the elements
							objTemp2.put("entityId",jsonUserRank.get("entityId")!=null ? jsonUserRank.get("entityId").getAsInt() : 0);
							// Missing fields get defaults: 0 for ids and ranks, "-" for names,
							// "NA" for picture ids and "0" for the score. The score is always
							// passed on as a string.
							objTemp2.put("fullname",jsonUserRank.get("fullname")!=null ? jsonUserRank.get("fullname").getAsString(): "-");
							objTemp2.put("facebookDPID",jsonUserRank.get("facebookDPID")!=null ? jsonUserRank.get("facebookDPID").getAsString() : "NA");
							objTemp2.put("googleDPID",jsonUserRank.get("googleDPID")!=null ? jsonUserRank.get("googleDPID").getAsString() : "NA");
							objTemp2.put("rank",jsonUserRank.get("rank")!=null ? jsonUserRank.get("rank").getAsInt() : 0);
							objTemp2.put("score",jsonUserRank.get("score")!=null ? jsonUserRank.get("score").getAsString(): "0");

							//Json array
							JsonArray jsonArray=rootObject.get("topPlayers").getAsJsonArray();
							//Json object needed to pass data to c++ layer
							JSONArray topPlayers=new JSONArray();                	
							// Each entry gets the same defaults as userRank. An empty topPlayers
							// array yields {"topPlayers":[]}.
							for (int i=0;i<jsonArray.size();i++)
							{
								JsonObject jsonElement=jsonArray.get(i).getAsJsonObject();
								JSONObject objTemp=new JSONObject();	                	 	            	             	               
								//Check for the null values for each of the elements
								objTemp.put("entityId",jsonElement.get("entityId")!=null ? jsonElement.get("entityId").getAsInt(): 0 );
								objTemp.put("fullname",jsonElement.get("fullname")!=null ? jsonElement.get("fullname").getAsString(): "-");
								objTemp.put("facebookDPID",jsonElement.get("facebookDPID")!=null ? jsonElement.get("facebookDPID").getAsString() : "NA");
								objTemp.put("googleDPID",jsonElement.get("googleDPID")!=null ? jsonElement.get("googleDPID").getAsString() : "NA");
								objTemp.put("rank",jsonElement.get("rank")!=null ? jsonElement.get("rank").getAsInt() : 0);
								objTemp.put("score",jsonElement.get("score")!=null ? jsonElement.get("score").getAsString() : "0");
								topPlayers.put(objTemp);
							}

							JSONObject topPlayersObj=new JSONObject();
							topPlayersObj.put("topPlayers",topPlayers);

							final JSONArray finalJSonArray=topPlayers;
							// These are final copies so the Runnable below can capture them.
							final JSONObject finalUserRank=objTemp2;					

							//Callback to the C++ layer
							mGLSurfaceView.queueEvent(new Runnable() {								
								@Override
								public void run() {				
									try
									{
										showDebuglog(TAG,"[fetchLeaderboardData] tCriteria: "+tCriteria);
										showDebuglog(TAG,"[fetchLeaderboardData] sFrequency: "+sFrequency);
										showDebuglog(TAG,"[fetchLeaderboardData] userRank: "+new JSONObject().put("userRank",new JSONArray().put(finalUserRank)).toString());
										showDebuglog(TAG,"[fetchLeaderboardData] topPlayers: "+new JSONObject().put("topPlayers",finalJSonArray).toString());
										// userRank is wrapped in a one-element array. If the
										// server sends an empty userRank object, the result is
										// {"userRank":[{"entityId":0,"fullname":"-","facebookDPID":"NA","googleDPID":"NA","rank":0,"score":"0"}]}.
										// The two arguments between userRank and topPlayers are
										// always empty.
										callbackLeaderBoardResults(74, "",expEarned,rank,tCriteria,sFrequency,new JSONObject().put("userRank",new JSONArray().put(finalUserRank)).toString(),"","",new JSONObject().put("topPlayers",finalJSonArray).toString(), seekFriendsData);
									}
									catch(Exception ex)
									{
										// This block is already running on the GL thread, so the
										// failure is queued as a new event and does not call back
										// directly.
										mGLSurfaceView.queueEvent(new Runnable() {								
											@Override
											public void run() {								
												callbackLeaderBoardResults(76, "Unable to communicate with server, please check your network connection and try again.",-1,-1,-1, "","","","","", seekFriendsData);
											}
										});
										ex.printStackTrace();
									}
								}
							});
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
							//Call-back to the C++ Game code
							mGLSurfaceView.queueEvent(new Runnable() {								
								@Override
								public void run() {								
									callbackLeaderBoardResults(76, "Unable to communicate with server, please check your network connection and try again.",-1,-1,-1, "","","","","", seekFriendsData);
								}
							});
						}
					}
				}
			});	
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			//Call-back to the C++ Game code
			callbackLeaderBoardResults(76, "Unable to communicate with server, please check your network connection and try again.",-1,-1,-1, "", "","","","", seekFriendsData);
		}		
	}

	
	
	/**
	 * Post the passed params on facebook wall. This function accepts a string, which is the desciption content and posts with it.
	 * @param message : The message that is to be posted
	 */
	public static void postOnFaceBookWall(final String message){

		// WebDialog has to be built and shown on the UI thread, and callers may be on the GL
		// thread.
		mActivity.runOnUiThread(new Runnable() {

			public void run() {
				Bundle postParams = new Bundle();
				postParams.putString("link", "http://studio.example/realcricket.html");
				postParams.putString("picture", "http://studio.example/fbshare/rc16x192.png");
				postParams.putString("name", "Real Cricket™ 16!");
				postParams.putString("caption", "Best Cricket Simulation Game");
				postParams.putString("description", message);

				WebDialog postFeed = new WebDialog.FeedDialogBuilder(mActivity,
						Session.getActiveSession(), postParams)
						.setOnCompleteListener(new WebDialog.OnCompleteListener() {

							//Method gets called when the facebook post dialog is cancelled/posted 
							public void onComplete(Bundle values, FacebookException error) {
								if (error != null) {
									showToast("post cancelled.");
								} else {
									final String postId = values.getString("request");
									if (postId != null)
										showToast("unable to post on your wall");
									else
										showToast("posted successfully on Your Wall");
								}
							}
						}).build();
				postFeed.show();
			}
		});
	}
	
	//Send the request to the facebook friends
	public static void sendFacebookGameRequests()
	{
		mActivity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				Bundle params = new Bundle();
				params.putString("title", "Real Cricket™ 16 Invitation");
				params.putString("message","Inviting you to try out Real Cricket! For all you cricket fans out there, Intensity of a Real Cricket game, now on your mobile!Welcome to the most authentic, complete and surreal Cricket experience for Android smartphones and tablets- Real Cricket");

				WebDialog requestsDialog = (
						new WebDialog.RequestsDialogBuilder(mActivity,Session.getActiveSession(),params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {

							//Method gets called when the request is completed
							public void onComplete(Bundle values,FacebookException error) {
								if (error != null) {
									showToast("Request cancelled.");
								}
								else {
									// A non-null "request" value in the result bundle means the
									// invitations went out. A completed dialog without that value
									// shows the network-failure text.
									final String requestId = values.getString("request");
									if (requestId != null) {
										showToast("Invitations to selected friends have been sent.");
									} else {
										showToast("Unable to communicate with server, please check your network connection and try again.");
									}
								}   
							}

						}).build();
				requestsDialog.show();
			}
		});
	}
	
	//Information message on Toast
	public static void showToast(final String text) {		
		// Toasts must be created on the UI thread. They are built with context, not mActivity, so
		// context must also be set.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				return;
			}
		});
	}
	
	//For google pus services login
	public static String googlecallBackId;
	public static void googleGPSSignIn(String callBackId) {	
		// The id is copied into a final local for the Runnable. googlecallBackId is written only
		// when the Runnable runs on the UI thread, after sign-in has been started.
		final String Callid =callBackId;
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				System.out.println("gameServicesSignIn called");
				NautilusCricket2014.bGoogleSignInInitiated=true;
				((NautilusCricket2014)mActivity).beginUserInitiatedSignIn();
				googlecallBackId = Callid;
			}
		});
	}
	
	//Log in for google play services
	public static void postGGPSSignin(String callBackId)
	{
		((GoogleGPSBaseActivity)mActivity).getGameHelper().getApiClient().connect();
		// This also overwrites the static googlecallBackId that googleGPSSignIn stored.
		final String callbackID = googlecallBackId = callBackId;
		showDebuglog(TAG, "Invoking GoogleLogin API");
		//If the user is already logged in then dont invoke the backend
		if(m_bIsUserLoggedIn && m_tAzureUserType==2) //2 is for google plus user
		{							
			// When a Google Plus login is already active, this reports code 8 without calling the
			// server. connect() above has still been called.
			handleCallBack(8, "", "", callbackID);
			return; 
		}
		else
		{
			GoogleApiClient mGoogleApiClient =((GoogleGPSBaseActivity)mActivity).getGameHelper().getApiClient();
			Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
	        // A null person reports code 9 and no request is sent.
	        if (currentPerson != null) 
	        {	        	
	        	try
	        	{
	        		JSONArray rootArray=new JSONArray();
	                JSONObject jsonObject=new JSONObject();                    
	                //Email address of the google plus user
	                String email = Plus.AccountApi.getAccountName(mGoogleApiClient);              
	                //Populate the json object with the data of the google person object
	                jsonObject.put("email", email);
	                jsonObject.put("id", currentPerson.getId());
	                jsonObject.put("name", currentPerson.getDisplayName());
	                jsonObject.put("gender",currentPerson.getGender());
	                jsonObject.put("locale",currentPerson.getLanguage());
	                jsonObject.put("url",currentPerson.getImage().getUrl());
	                rootArray.put(jsonObject);
	                
	                //Write the data to a file
	                writeToFile("GoogleUserdata.dat","",new JSONObject().put("googleUserData",rootArray));
	                showDebuglog(TAG,"[postGMSSignin] rootArray: "+new JSONObject().put("googleUserData",rootArray).toString());
	                
	                final String PLATFORM = "Android";	
	                //Invoke The Google Login API
	                JsonObject JsonRootObject=new JsonObject();	                
	                // org.json drops a key when put() is given a null value, and getString then
	                // throws. For example, a null gender from the profile makes this block report
	                // code 9 and return.
	                try
	                {
	                	JsonRootObject.addProperty("Emailid", jsonObject.getString("email"));
		                JsonRootObject.addProperty("Uid", jsonObject.getString("id"));
		                JsonRootObject.addProperty("Username", jsonObject.getString("name"));
		                JsonRootObject.addProperty("Gender", jsonObject.getString("gender"));
		                JsonRootObject.addProperty("Locale", jsonObject.getString("locale"));            
		                // A guest user (type 3) sends its current guid. Every other user sends
		                // "na".
		                JsonRootObject.addProperty("IsGuestUser", m_tAzureUserType==3);
		                JsonRootObject.addProperty("GuestGuid",(m_tAzureUserType==3 ?  m_sUserGuid : "na"));            
		                JsonRootObject.addProperty("Url", jsonObject.getString("url"));            
		                JsonRootObject.addProperty("Platform", PLATFORM);
		                if(((NautilusCricket2014)mActivity).getGCMRegistrationId()!=null)
		                	JsonRootObject.addProperty("PushRegistrationId", ((NautilusCricket2014)mActivity).getGCMRegistrationId());
						//Build type of this client
		                JsonRootObject.addProperty("BuildType", 1);            	
	                }
	                catch(JSONException ex)
	                {
	                	showDebuglog(TAG, "[postGMSSignin] Error: "+ex);
	                	handleCallBack(9, "Unable to communicate with server, please check your network connection and try again.", "", callbackID);	                	
	                	return;
	                }
	                
	                showDebuglog(TAG, "[postGGPSSignin] calling client api");
					mClient.invokeApi("GoogleController/GoogleLogin",JsonRootObject, new ApiJsonOperationCallback() 
					{				
						@Override
						public void onCompleted(JsonElement result,	Exception exception, ServiceFilterResponse response) 
						{							
							// On failure, the server's response body becomes the message when a
							// response exists. Otherwise the generic network text is used.
							if(exception != null)
							{
								//Login failed
								if(response!=null)
									handleCallBack(9, response.getContent(), "", callbackID); 
								else
									handleCallBack(9, "Unable to communicate with server, please check your network connection and try again.", "", callbackID);
							}
							//Login success
							else
							{
								// Code 8 is reported only when createMobileServiceUser(result, 2)
								// returns true; anything else reports code 9.
								if(createMobileServiceUser(result, 2))
									handleCallBack(8, "","", callbackID); //Calling the call back                                                   
								else
									handleCallBack(9, "Unable to communicate with server, please check your network connection and try again.", "", callbackID);	
							}
						}
					});
	        	}
	        	catch(Exception ex)
	        	{
	        		// This catches any exception thrown before the request is sent, including from
	        		// writeToFile and from reading the profile image, and reports code 9.
	        		showDebuglog(TAG, "[postGGPSSignin] Error: "+ex.getLocalizedMessage());
	        		handleCallBack(9, "Unable to communicate with server, please check your network connection and try again.", "",callbackID);
	        	}
	        }
	        else
	        	handleCallBack(9, "Unable to communicate with server, please check your network connection and try again.", "", callbackID);
		}
	}
	
	//This is for guest login
	public static void guestSignIn(String callBackId)
	{
		// guestSignIn never contacts the server. It reports code 2 only when a guest login (type
		// 3) is already active, and code 78 in every other case.
		final String callBackID = callBackId;
		//If the user is already logged in then dont invoke the backend
		if(m_bIsUserLoggedIn && m_tAzureUserType!=-1 && m_tAzureUserType==3)
		{
			handleCallBack(2, "", "", callBackID);
			return;
		}
		else
			handleCallBack(78, "Unable to communicate with server, please check your network connection and try again.", "", callBackID);
	}
	
	//Update user economy
	public static void UpdateUserEconomy(String economyUpdationData)
	{				
		//Call-back to the C++ Game code
		if(m_sUserGuid=="na")
		{
			//No user is logged in, so report a failure
			handleCallBackUserEconomy(80, "Unable to communicate with server, please check your network connection and try again.", "", -1);			
		}			
		else
		{				
			// The request carries the current user's guid and entity id together with the BulkData
			// array taken from the input.
			JsonObject JsonRootObject=new JsonObject();
			JsonRootObject.addProperty("Id", m_sUserGuid);
			JsonRootObject.addProperty("EntityId", m_tUserEntityId);	

			Gson gson=new Gson();
			
			// economyUpdationData must be a JSON object. Input that fails to parse, or that is not
			// an object, throws here to the caller with no callback fired.
			JsonElement element = gson.fromJson (economyUpdationData, JsonElement.class);
			JsonArray jsonArray = element.getAsJsonObject().getAsJsonArray("BulkData");
			
			JsonRootObject.add("BulkData", jsonArray);
			showDebuglog(TAG,"UpdateUserEconomy rootObject: "+JsonRootObject);
			showDebuglog(TAG, "[UpdateUserEconomy] calling client api");
			mClient.invokeApi("RC14Custom/UpdateUserEconomy",JsonRootObject, new ApiJsonOperationCallback() 
			{
				@Override
				public void onCompleted(JsonElement result,Exception exception,ServiceFilterResponse response) 
				{			
					// When both exception and result are null, neither branch runs and no callback
					// fires.
					if(exception!=null)
					{
						//Call-back to the C++ Game code
						handleCallBackUserEconomy(80, "Unable to communicate with server, please check your network connection and try again.", "", -1);											
					}
					else if(result!=null)	
					{
						JsonObject resultRootObject=result.getAsJsonObject();				
						showDebuglog(TAG,"[UpdateUserEconomy] resultRootObject: "+resultRootObject);
						//Get the json array of economy updation results
						JsonArray rootArray= resultRootObject.getAsJsonArray("economyUpdationData");
						int updatedCoins;
						try
						{										
							if(resultRootObject.get("updatedCoins")!=null)
								updatedCoins=resultRootObject.get("updatedCoins").getAsInt();
							else
								updatedCoins=0;
							
							JSONArray jsonArr=new JSONArray();					
							for (int i=0;i<rootArray.size();i++)
							{
								JsonObject jsonElement=rootArray.get(i).getAsJsonObject();
								JSONObject objTemp=new JSONObject();
								//Check for the null values
								objTemp.put("id",jsonElement.get("id")!=null ? jsonElement.get("id").getAsString(): "-");
								objTemp.put("updateType",jsonElement.get("updateType")!=null ? jsonElement.get("updateType").getAsInt() : 0);
								jsonArr.put(objTemp);
							}
							
							final JSONArray finalJsonArray=jsonArr;
							final int finalUpdatedCoins=updatedCoins;

							// Success reports code 79 with
							// {"UserCoinsResponse":[{"id":...,"updateType":...}]} and the updated
							// coin count. The count defaults to 0 when the server omits it.
							handleCallBackUserEconomy(79, "", new JSONObject().put("UserCoinsResponse",finalJsonArray).toString(), finalUpdatedCoins);
						}
						catch(Exception ex)
						{
							showDebuglog(TAG,"[updateLeaderBoardStats] Exception: "+ex);
							//Call-back to the C++ Game code
							handleCallBackUserEconomy(80, "Unable to communicate with server, please check your network connection and try again.", "", -1);							
						}

					}
				}
			});
		}
	}
	
	// DLC Calls
		public static void FetchPlayerAnimationDLCData(String callBackId) 
		{
			final String callbackID = callBackId;
			showDebuglog(TAG, "[FetchPlayerAnimationDLCData] calling client api"); 
			// No request body is sent. The server must return a JSON array; an empty array reports
			// failure code 89, and data reports success code 88.
			mClient.invokeApi("DLCController/FetchPlayerAnimationDLCData", new ApiJsonOperationCallback() {

				@Override
				public void onCompleted(JsonElement result, Exception exception,ServiceFilterResponse response) {
					if(exception!=null){
						handleCallBack(89, "Unable to communicate with server, please check your network connection and try again.", "", callbackID); 		
					}else if(result!=null){
						try{				
							JsonArray rootArray=result.getAsJsonArray();
							if(rootArray.size()==0){
								//Fire a call-back telling the C++ game that we got an error.
								handleCallBack(89,"Unable to communicate with server, please check your network connection and try again.", "", callbackID);
							}else{
								JSONArray jsonArray=new JSONArray();
								for (int i=0;i<rootArray.size();i++)
								{
									JsonObject rootObject=rootArray.get(i).getAsJsonObject();
									JSONObject innerJsonObject = new JSONObject();
									// Missing string fields default to "-" and missing numeric
									// fields default to 0. This keeps every entry's key set the
									// same for the C++ side.
									innerJsonObject.put("id",rootObject.get("id")!=null ? rootObject.get("id").getAsString(): "-");
									innerJsonObject.put("entityId",rootObject.get("entityId")!=null ? rootObject.get("entityId").getAsInt(): 0);
									innerJsonObject.put("playerDLCType",rootObject.get("playerDLCType")!=null ? rootObject.get("playerDLCType").getAsInt(): 0);
									innerJsonObject.put("playerAnimationType",rootObject.get("playerAnimationType")!=null ? rootObject.get("playerAnimationType").getAsInt(): 0);
									innerJsonObject.put("playerAnimationStyleName",rootObject.get("playerAnimationStyleName")!=null ? rootObject.get("playerAnimationStyleName").getAsString(): "-");
									innerJsonObject.put("purchaseType",rootObject.get("purchaseType")!=null ? rootObject.get("purchaseType").getAsInt(): 0);
									innerJsonObject.put("purchaseValue",rootObject.get("purchaseValue")!=null ? rootObject.get("purchaseValue").getAsInt(): 0);
									innerJsonObject.put("playerDLCBlobName_HighEnd",rootObject.get("playerDLCBlobName_HighEnd")!=null ? rootObject.get("playerDLCBlobName_HighEnd").getAsString(): "-");
									innerJsonObject.put("playerDLCBlobName_LowEnd",rootObject.get("playerDLCBlobName_LowEnd")!=null ? rootObject.get("playerDLCBlobName_LowEnd").getAsString(): "-");
									jsonArray.put(innerJsonObject);
								}
								JSONObject jsonObject = new JSONObject();
								jsonObject.put("PlayerAnimationDLCData", jsonArray);

								showDebuglog(TAG, jsonObject.toString());
								handleCallBack(88, "", jsonObject.toString(), callbackID); 
							}		
						}catch(Exception ex){
							//Fire a call-back telling the C++ game that we got an error.
							handleCallBack(89, "Unable to communicate with server, please check your network connection and try again.","", callbackID); 	
						}
					}else{
						//Fire a call-back telling the C++ game that we got an error.
						handleCallBack(89, "Unable to communicate with server, please check your network connection and try again.", "", callbackID);   	
					}
				}
			});
		}
		
	// End DLC Calls 

}
