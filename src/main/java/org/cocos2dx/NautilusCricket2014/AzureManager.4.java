package org.cocos2dx.NautilusCricket2014;
import android.content.Context;
import android.content.SharedPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.ApiJsonOperationCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All state is static, so every call acts for the one user held in m_sUserGuid and
 * m_tUserEntityId. Results come back through handleCallBack with a numeric event code and the
 * caller's callBackId, and the request methods return before the server answers.
 */
public class AzureManager {
	private static final String TAG = AzureManager.class.getSimpleName();
	/** The Mobile Service Client reference. */
	public static MobileServiceClient mClient;
	/**
	 * This must be set before getAppVersionServer or the lock-flag methods run, because they call
	 * it directly.
	 */
	private static Context context;
	//variables for registering with server
	//Add Friend Variables[START]
	private static String m_sUserGuid = "na";
	/**
	 * The -1 here and "na" above stay until a login sets them. Every request sends them as they
	 * are, except updateChallengeModeData, which refuses to run while the guid is still "na".
	 */
	private static int m_tUserEntityId = -1;
	//Add Friend Variables[END]

	private static String m_sAppVersionOfPackage = "0.0";

	private static boolean m_bIsEnglishT20Build = false;

	/**
	 * Overwrites the file each time, since FileWriter is opened without append. A write failure is
	 * only logged, so callers still go on to report success while the file is stale or missing.
	 */
	private static void writeToFile(String fileName, String rootNodeName, JSONObject sDetails) {
		FileWriter fWriter = null;
		try {            
			String fFileName = getWritablePath() + fileName;
			String sData = "";
			if(rootNodeName == "")
				sData = sDetails.toString();
			else
				sData = "{"+rootNodeName +": ["+sDetails.toString()+"] }";
			fWriter = new FileWriter(fFileName);
			fWriter.write(sData);
		}
		catch(IOException ex) {
			showDebuglog(TAG,"[writeToFile] Error while writing file: "+fileName);
			ex.printStackTrace();
		} finally {
			// Flush and close sit in finally so the handle is released even when write throws. A
			// failing close is printed and otherwise ignored.
			try {
				if (fWriter != null) {
					fWriter.flush();
					fWriter.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	public static String getAppVersionPackage()
	{
		return m_sAppVersionOfPackage;
	}

	public static String getAppVersionServer()
	{
		//this function qurries from the shared preference file
		SharedPreferences shared = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_PRIVATE);
		// "-1" means no server version has been stored yet.
		String storedServerAppVersionVal = shared.getString("AppVersionOnServer", "-1");
		return storedServerAppVersionVal;
	}

	public static boolean getLockGameForVersionCheck()
	{
		SharedPreferences shared = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_PRIVATE);
		// Returns false when the flag was never written.
		boolean storedLockGameForVersionCheckVal = shared.getBoolean("LockGameForVersionCheck", false);
		return storedLockGameForVersionCheckVal;
	}

	public static void setLockGameForVersionCheck(String m_sAppVersionOfServer, boolean bValue)
	{
		//this function stores the lock flag in the shared preference file
		SharedPreferences shared = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_PRIVATE);
		// commit writes synchronously and returns only after the preference file is saved.
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("LockGameForVersionCheck", bValue);
		editor.commit();
	}

	public static void onUpdateCancelled(final String callBackId)
	{
		// Event 15 carries no message and no data.
		handleCallBack(15,"","",callBackId);
	}

	//Add Friend Part [START]

	public static void searchFriends(String m_sSearchQuery, final String callBackId)
	{
		// Reports 27 with FriendSearchResult JSON on success, 29 when the server returns an empty
		// list, and 28 on any failure.
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("Id", m_sUserGuid);
		jsonObject.addProperty("SearchQuery", m_sSearchQuery);
		showDebuglog(TAG,"[searchFriends] calling client api");
		mClient.invokeApi("RC14Custom/FetchFriendsByNameSearch", jsonObject,new ApiJsonOperationCallback() {

			@Override
			public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
				if (exception != null) 
				{
					handleCallBack(28, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
				}
				else 
				{
					// A null or non-array result, or any entry lacking one of the five fields,
					// throws inside this try. The whole search then becomes code 28, and no
					// partial list is delivered.
					try 
					{
						JsonArray jsonRootArray = result.getAsJsonArray();

						if(jsonRootArray.size() == 0)
						{
							handleCallBack(29, "Could not find any person with that name!", "", callBackId);
						}
						else
						{
							JSONArray mDetailsLst = null;	                     
							mDetailsLst = new JSONArray();

							for (int i = 0; i < jsonRootArray.size(); i++) 
							{
								JsonObject jsonElement = jsonRootArray.get(i).getAsJsonObject();		    	             
								showDebuglog(TAG,"searchFriends jsonElement"+jsonElement);
								JSONObject object1 = new JSONObject();
								object1.put("id",jsonElement.get("id").getAsString());
								object1.put("entityId",jsonElement.get("entityId").getAsInt());
								object1.put("fullname",jsonElement.get("fullname").getAsString());
								object1.put("facebookDPID",jsonElement.get("facebookDPID").getAsString());
								object1.put("googleDPID",jsonElement.get("googleDPID").getAsString());                            
								mDetailsLst.put(object1);
							}
							JSONObject object = new JSONObject();
							object.put("FriendSearchResult", mDetailsLst);
							handleCallBack(27, "", object.toString(), callBackId);
						}
					} 
					catch (Exception e) 
					{
						handleCallBack(28, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					}
				}
			}
		});   	  
	}

	public static void fetchRandomFriends(int m_tFriendsCount, final String callBackId)
	{
		// Reports 30 with RandomFriendSearchResult JSON on success, 32 on an empty list, and 31 on
		// failure. Entry fields follow the same rules as searchFriends, so one incomplete entry
		// fails the whole call.
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("Id", m_sUserGuid);
		jsonObject.addProperty("FriendsCount", m_tFriendsCount);
		showDebuglog(TAG,"[fetchRandomFriends] calling client api");
		mClient.invokeApi("RC14Custom/FetchRandomFriends", jsonObject,new ApiJsonOperationCallback() {

			@Override
			public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
				if (exception != null) 
				{ 
					handleCallBack(31, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
				}
				else 
				{
					try 
					{
						JsonArray jsonRootArray = result.getAsJsonArray();

						if(jsonRootArray.size() == 0)
						{
							handleCallBack(32, "No players available at this moment. Please try again later!", "", callBackId);
						}
						else
						{
							JSONArray mDetailsLst = null;	                     
							mDetailsLst = new JSONArray();

							for (int i = 0; i < jsonRootArray.size(); i++) 
							{
								JsonObject jsonElement = jsonRootArray.get(i).getAsJsonObject();		    	             

								JSONObject object1 = new JSONObject();
								object1.put("id",jsonElement.get("id").getAsString());
								object1.put("entityId",jsonElement.get("entityId").getAsInt());
								object1.put("fullname",jsonElement.get("fullname").getAsString());
								object1.put("facebookDPID",jsonElement.get("facebookDPID").getAsString());
								object1.put("googleDPID",jsonElement.get("googleDPID").getAsString());                            
								mDetailsLst.put(object1);
							}
							JSONObject object = new JSONObject();
							object.put("RandomFriendSearchResult", mDetailsLst);
							handleCallBack(30, "", object.toString(), callBackId);
						}
					} 
					catch (Exception e) 
					{
						handleCallBack(31, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					}
				}
			}
		});   	  
	}

	public static void registerFriendRequests(String m_sJsonFriendRequests, int m_tStatus, final int eventType, final String callBackId)
	{
		// Codes are relative to eventType: eventType+1 on success, eventType+2 on failure. For
		// example, 40 gives 41 and 42.
		final int m_tEventType = eventType;
		
		// The outer catch also covers parsing m_sJsonFriendRequests, so malformed input reports
		// eventType+2 before any request is sent.
		try
		{
			Gson gson = new Gson();
			JsonElement rootelement = gson.fromJson(m_sJsonFriendRequests, JsonElement.class);
			JsonObject rootobj = rootelement.getAsJsonObject();
			// Expects {"FriendRequest": [...]} and forwards that array unchanged as SendeeData.
			final JsonArray friendRequests = rootobj.getAsJsonArray("FriendRequest");

			JsonObject rootObject = new JsonObject();
			rootObject.addProperty("SenderId", m_sUserGuid);
			rootObject.addProperty("SenderEntityId", m_tUserEntityId);
			rootObject.addProperty("Status", m_tStatus);
			rootObject.add("SendeeData", friendRequests);
			showDebuglog(TAG,"registerFriendRequests rootObject: "+rootObject);
			showDebuglog(TAG,"[registerFriendRequests] calling client api");
			mClient.invokeApi("RC14Custom/RegisterUserRelations", rootObject,new ApiJsonOperationCallback() {

				@Override
				public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
					if (exception != null) 
					{
						// A transport error is reported with the same message as a parse failure,
						// so the caller cannot tell the two apart.
						handleCallBack(m_tEventType+2, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					}
					else 
					{
						try 
						{   
							JsonArray jsonArray = result.getAsJsonArray();
							showDebuglog(TAG,"[registerFriendRequests] jsonArray: "+jsonArray);
							JSONArray mDetailsLst = new JSONArray();

							// An empty reply still counts as success and yields an empty
							// RegisteredEntityIDs list.
							for (int i = 0; i < jsonArray.size(); i++) 
							{
								JsonObject jsonElement = jsonArray.get(i).getAsJsonObject();
								int m_tId = jsonElement.get("entityId").getAsInt();

								JSONObject object1 = new JSONObject();
								object1.put("EntityId",m_tId);
								mDetailsLst.put(object1);
							}

							JSONObject object = new JSONObject();
							object.put("RegisteredEntityIDs", mDetailsLst);                         

							handleCallBack(m_tEventType+1, "", object.toString(), callBackId);
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
							handleCallBack(m_tEventType+2, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
						}
					}
				}
			});           	  
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			handleCallBack(m_tEventType+2, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		}     	  
	} 

	/**
	 * A m_tRelationType of 1 saves to UserFriends.dat and 0 saves to PendingUserFriends.dat. Any
	 * other value saves nothing, yet a non-empty reply still reports 45.
	 */
	public static void fetchUserFriends(int m_tRelationType, final String callBackId)
	{
		showDebuglog(TAG,"[fetchUserFriends] called");
		try
		{
			final int myUserRelationsUpdateType = m_tRelationType;            
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("Id", m_sUserGuid);
			jsonObject.addProperty("UserRelationsUpdateType", m_tRelationType);
			jsonObject.addProperty("EntityId", m_tUserEntityId);
			showDebuglog(TAG,"[fetchUserFriends] calling client api");
			mClient.invokeApi("RC14Custom/FetchUserFriends", jsonObject,new ApiJsonOperationCallback() {

				@Override
				public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
					if (exception != null) 
					{
						handleCallBack(46, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					}
					else 
					{ 
						try {
							JsonArray jsonArray = result.getAsJsonArray();

							if(jsonArray.size() == 0)
							{		        		  
								// 47 means the server has no friends of this relation type. Any
								// .dat file written earlier is left as it was.
								handleCallBack(47, "", "", callBackId);
							}
							else
							{		        		             
								showDebuglog(TAG,"[fetchUserFriends] jsonArray: "+jsonArray);
								JSONArray mDetailsLst = new JSONArray();

								for (int i = 0; i < jsonArray.size(); i++) 
								{ 
									JsonObject jsonElement = jsonArray.get(i).getAsJsonObject();		    	             

									JSONObject object1 = new JSONObject();
									object1.put("id",jsonElement.get("id").getAsString());
									object1.put("entityId",jsonElement.get("entityId").getAsInt());
									object1.put("fullname",jsonElement.get("fullname").getAsString());
									object1.put("facebookDPID",jsonElement.get("facebookDPID").getAsString());
									object1.put("googleDPID",jsonElement.get("googleDPID").getAsString());                            
									mDetailsLst.put(object1);
								}

								JSONObject object = new JSONObject();
								if(myUserRelationsUpdateType==1)
								{
									object.put("UserFriends", mDetailsLst);
									writeToFile("UserFriends.dat","",object);
								}
								else if(myUserRelationsUpdateType==0)
								{
									object.put("PendingUserFriends", mDetailsLst);
									writeToFile("PendingUserFriends.dat","",object);
								}                       

								// The data argument is empty here. The friend list reaches the
								// caller only through the .dat file written just above.
								handleCallBack(45, "", "", callBackId);
							}
						} catch (Exception e) {
							e.printStackTrace();
							handleCallBack(46, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			handleCallBack(46, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		}
	} 
	//Add Friend Part [END]

	//Gift Transactions User Part [START]

	public static void registerUserGifts(String m_sJsonUserGifts, int m_tSenderGiftType, int m_tSenderRequestType, int m_tSenderGiftValue, final int eventType, final String callBackId)
	{
		// Uses the same scheme as registerFriendRequests: eventType+1 on success, eventType+2 on
		// failure. Parsing below is outside any try, so malformed m_sJsonUserGifts throws to the
		// caller instead of reaching the callback.
		final int m_tEventType = eventType;
		JsonObject rootObject = new JsonObject();
		rootObject.addProperty("Senderid", m_sUserGuid);
		rootObject.addProperty("SenderEntityid", m_tUserEntityId);
		rootObject.addProperty("Gifttype", m_tSenderGiftType);
		rootObject.addProperty("Requesttype", m_tSenderRequestType);
		rootObject.addProperty("Giftvalue", m_tSenderGiftValue);
		Gson gson = new Gson();
		JsonElement rootelement = gson.fromJson(m_sJsonUserGifts, JsonElement.class);
		JsonObject rootobj = rootelement.getAsJsonObject();
		// The caller's SendeeData array is forwarded under the same key.
		final JsonArray userGifts = rootobj.getAsJsonArray("SendeeData");
		rootObject.add("SendeeData", userGifts);
		showDebuglog(TAG,"registerUserGifts rootObject: "+rootObject);
		mClient.invokeApi("RC14Custom/RegisterGiftTransactions", rootObject,new ApiJsonOperationCallback() {

			@Override
			public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
				if (exception != null) 
				{
					handleCallBack(m_tEventType+2, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
				}
				else 
				{
					try 
					{
						JsonArray jsonArray = result.getAsJsonArray();
						showDebuglog(TAG,"[registerUserGifts] jsonArray: "+jsonArray);
						JSONArray mDetailsLst = new JSONArray();

						// An empty reply reports success with an empty RegisteredUserGifts list.
						for (int i = 0; i < jsonArray.size(); i++) 
						{
							JsonObject jsonElement = jsonArray.get(i).getAsJsonObject();
							int m_tId = jsonElement.get("entityId").getAsInt();

							JSONObject object1 = new JSONObject();
							object1.put("EntityId",m_tId);
							mDetailsLst.put(object1);
						}

						JSONObject object = new JSONObject();
						object.put("RegisteredUserGifts", mDetailsLst);                         

						handleCallBack(m_tEventType+1, "", object.toString(), callBackId);
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
						handleCallBack(m_tEventType+2, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					}
				}
			}
		});       	  
	} 

	/**
	 * Reports 54 with UserGifts JSON on success, 56 on an empty list, and 55 on failure, including
	 * a null result.
	 */
	public static void fetchUserGifts(final String callBackId)
	{
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("Id", m_sUserGuid);
		jsonObject.addProperty("EntityId", m_tUserEntityId);
		showDebuglog(TAG,"[fetchUserGifts] calling client api");
		mClient.invokeApi("RC14Custom/FetchUserGifts", jsonObject,new ApiJsonOperationCallback() {

			@Override
			public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
				if (exception != null) 
				{ 
					handleCallBack(55, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
				}
				else 
				{
					if(result != null)
					{
						try {
							JsonArray jsonArray = result.getAsJsonArray();

							if(jsonArray.size() == 0)
							{		        		 
								handleCallBack(56, "", "", callBackId);
							}
							else
							{		        		             
								JSONArray mDetailsLst = new JSONArray();

								for (int i = 0; i < jsonArray.size(); i++) 
								{ 
									JsonObject jsonElement = jsonArray.get(i).getAsJsonObject();		    	             
									JSONObject object1 = new JSONObject();
									// Unlike the friend parsers, a missing field defaults to "-"
									// for strings and 0 for numbers, so one incomplete entry does
									// not fail the whole list.
									object1.put("Id",(jsonElement.get("id") != null? jsonElement.get("id").getAsString():"-"));
									object1.put("Senderid",(jsonElement.get("senderid") != null? jsonElement.get("senderid").getAsString():"-"));
									object1.put("SenderEntityid",(jsonElement.get("senderEntityid") != null? jsonElement.get("senderEntityid").getAsInt():0));
									object1.put("Gifttype",(jsonElement.get("gifttype") != null? jsonElement.get("gifttype").getAsInt():0));
									object1.put("Requesttype",(jsonElement.get("requesttype") != null? jsonElement.get("requesttype").getAsInt():0));
									object1.put("Giftvalue",(jsonElement.get("giftvalue") != null? jsonElement.get("giftvalue").getAsInt():0));
									
									object1.put("Fullname",(jsonElement.get("fullname") != null? jsonElement.get("fullname").getAsString():"-"));
									object1.put("FacebookDPID",(jsonElement.get("facebookDPID") != null? jsonElement.get("facebookDPID").getAsString():"-"));
									object1.put("GoogleDPID",(jsonElement.get("googleDPID") != null? jsonElement.get("googleDPID").getAsString():"-"));
									
									mDetailsLst.put(object1);
								}

								JSONObject object = new JSONObject();
								object.put("UserGifts", mDetailsLst);                         

								handleCallBack(54, "", object.toString(), callBackId);
							}
						} catch (Exception e) {
							e.printStackTrace();
							handleCallBack(55, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
						}
					}
					else
					{
						handleCallBack(55, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					}
				}
			}  
		});
	} 

	/**
	 * Reports 57 with AcknowledgedUserGifts JSON on success and 58 on failure. Parsing is outside
	 * any try, so malformed m_sJsonGiftTransactions throws to the caller.
	 */
	public static void acknowledgeUserGifts(String m_sJsonGiftTransactions, final String callBackId)
	{
		JsonObject rootObject = new JsonObject();
		rootObject.addProperty("SenderId", m_sUserGuid);
		rootObject.addProperty("SenderEntityId", m_tUserEntityId);
		Gson gson = new Gson();        
		JsonElement rootelement = gson.fromJson(m_sJsonGiftTransactions, JsonElement.class);
		JsonObject rootobj = rootelement.getAsJsonObject();
		// The caller's GiftTransactionsSendeeData array is sent to the server under the key
		// SendeeData.
		final JsonArray recipients = rootobj.getAsJsonArray("GiftTransactionsSendeeData");              
		rootObject.add("SendeeData", recipients); 
		showDebuglog(TAG,"acknowledgeUserGifts rootObject: "+rootObject);
		showDebuglog(TAG,"[acknowledgeUserGifts] calling client api");
		mClient.invokeApi("RC14Custom/AcknowledgeUserGifts", rootObject,new ApiJsonOperationCallback() {

			@Override
			public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
				if (exception != null) 
				{ 
					handleCallBack(58, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
				}
				else 
				{ 
					try {
						JsonArray jsonArray = result.getAsJsonArray();
						showDebuglog(TAG,"[acknowledgeUserGifts] jsonArray: "+jsonArray);
						JSONArray mDetailsLst = new JSONArray();

						for (int i = 0; i < jsonArray.size(); i++) 
						{
							JsonObject jsonElement = jsonArray.get(i).getAsJsonObject();
							String m_sId = jsonElement.get("id").getAsString();

							JSONObject object1 = new JSONObject();
							object1.put("Id",m_sId);
							mDetailsLst.put(object1);
						}

						JSONObject object = new JSONObject();
						object.put("AcknowledgedUserGifts", mDetailsLst);                         

						handleCallBack(57, "", object.toString(), callBackId);
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
						handleCallBack(58, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					}
				}
			}
		});          	  
	} 

	//Gift Transactions User Part [END]

	/**
	 * Updates the challenge mode data on the server.
	 * @param m_sJsonChallengeModeData
	 * @param callBackId
	 */
	public static void updateChallengeModeData(String m_sJsonChallengeModeData, final String callBackId)
	{
		//Check to make sure that the user has logged in before we perform this operation
		if((m_sUserGuid == "na") || m_bIsEnglishT20Build)
		{
			//Error because user is not logged in or this build does not use the server
			handleCallBack(60, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);;
		} else {
			//Successful case
			JsonObject rootObject = new JsonObject();
			// Reached only when a user guid is set and the build is not the English T20 one.
			rootObject.addProperty("SenderId", m_sUserGuid);
			rootObject.addProperty("SenderEntityId", m_tUserEntityId);
			Gson gson = new Gson();        
			JsonElement rootelement = gson.fromJson(m_sJsonChallengeModeData, JsonElement.class);
			JsonObject rootobj = rootelement.getAsJsonObject();
			final JsonArray challengeModeData = rootobj.getAsJsonArray("ChallengeModeUserData");              
			rootObject.add("ChallengeModeUserData", challengeModeData); 
			showDebuglog(TAG,"updateChallengeModeData rootObject: "+rootObject);
			showDebuglog(TAG,"[updateChallengeModeData] calling client api");
			mClient.invokeApi("RC14Custom/UpdateChallengeModeData", rootObject,new ApiJsonOperationCallback() {

				@Override
				public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
					if (exception != null) 
					{ 
						handleCallBack(60, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					}
					else 
					{ 
						// The result is ignored, so any call that completes without an exception
						// reports 59.
						try {
							//No return value for this call so no need to parse the result element
							handleCallBack(59, "", "", callBackId);
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
							handleCallBack(60, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
						}
					}
				}
			});
		}
	}
}
