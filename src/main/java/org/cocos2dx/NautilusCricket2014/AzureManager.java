package org.cocos2dx.NautilusCricket2014;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.util.Log;
import com.facebook.Session;
import com.facebook.SessionState;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.ApiJsonOperationCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.authentication.MobileServiceUser;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AzureManager 
{

	/**
	 * All these keys share one preference file, which logout and facebookLogout clear completely.
	 */
	public static final String SHARED_PREF_FILE = "PREFS_RC14FLAGSHIP_PRODUCTION";
	public static final String USERIDPREF = "UID_RC14FLAGSHIP";
	public static final String TOKENPREF = "TKN_RC14FLAGSHIP";
	
	public static final String FB_ID = "FB_ID_RC14FLAGSHIP";
	public static final String FB_EMAIL = "FB_EMAIL_RC14FLAGSHIP";
	public static final String FB_NAME = "FB_NAME_RC14FLAGSHIP";
	
	public static final String GOOGLE_ID = "GOOGLE_ID_RC14FLAGSHIP";
	public static final String GOOGLE_EMAIL = "GOOGLE_EMAIL_RC14FLAGSHIP";
	public static final String GOOGLE_NAME = "GOOGLE_NAME_RC14FLAGSHIP";
	
	public static final String GUEST_NAME = "GUEST_NAME_RC14FLAGSHIP";
	
	public static final String CURRENT_USER_DATA = "CURRENT_USER_DATA";
	public static final String USER_GUID = "USER_GUID_RC14FLAGSHIP";
	public static final String USER_ENTITY_ID = "USER_ENTITY_ID_RC14FLAGSHIP";
	public static final String USER_NAME = "USER_NAME_RC14FLAGSHIP";
	public static final String USER_TYPE = "USER_TYPE_RC14FLAGSHIP";
	public static final String USERLOGGEDIN = "USERLOGGEDIN_RC14FLAGSHIP";
	
	private static final String GOOGLE_ID_TOKEN_SCOPE = "oauth2:https://www.googleapis.com/auth/plus.login";

	private static final String azureStorageConnectionString = "DefaultEndpointsProtocol=https;AccountName=examplestorage;AccountKey=YOUR_STORAGE_ACCOUNT_KEY";
	
	public static final String m_sServerErrorMessage = "Unable to communicate with server, please check your network connection and try again.";
	
	private static final String FB_USER_DATA_FILE = "FBUserData.dat";
	private static final String GOOGLE_USER_DATA_FILE = "GoogleUserdata.dat";
	private static final String FB_USER_FRIENDS_DATA_FILE = "FBUserFriendsData.dat";
	private static final String FB_USER_INVITABLE_FRIENDS_FILE = "FBUserInvitableFriendsData.dat";
	
	public static MobileServiceClient mClient = null;
	public static String googlecallBackId;
	private static String fbcallBackId;
	private static String m_sWritablePath;
	private static JSONObject mCurrentUserData = null;
	private static String m_sUserGuid = "na";
	private static int m_tUserEntityId = -1;
	private static String m_sUserName = "";
	private static boolean m_bIsUserLoggedIn = false;
	private static int m_tAzureUserType = -1;
	private static String m_sGoogleName = "";
	private static String m_sGuestName = "";
	
	private static final String TAG = AzureManager.class.getSimpleName();
	private static GLSurfaceView mGLSurfaceView = null;
	private static Activity mActivity = null;
	private static Context context = null;
	public static final int REQUEST_CODE_PICK_ACCOUNT = 1000;
	private static FacebookSessionStatusCallback statusCallback = new FacebookSessionStatusCallback();
	private static List<JSONObject> fbInvitableFriends = new ArrayList<JSONObject>();
	private static String m_sAppVersionOfPackage = "0.0";
	private static boolean mEnableLogs = false;
	private static boolean m_bIsEnglishT20Build = false;
	
	/**
	 * An exception sends callback 7 with the generic server message. An opened session continues
	 * the login under fbcallBackId, which must be set before the session opens. Other states are
	 * ignored.
	 */
	private static class FacebookSessionStatusCallback implements Session.StatusCallback {
        @Override
        public void call(Session kSession, SessionState kState, Exception kException) {
        	if(kException != null)
    		{
    			handleCallBack(7, m_sServerErrorMessage, "", fbcallBackId);
    		}
    		else
    		{
    			if (kSession.isOpened()) 
                {
                    showDebuglog(TAG, "[SessionStatusCallback] Callback Method: Facebook Login Successful");
                    fetchUserInformationAndLogin(fbcallBackId);
                }
    		}
        }
    }
	
	/**
	 * Fields are assigned before loadAuthInfo, which runs last and may rely on them. If the client
	 * cannot be built, mClient stays null and later calls on it throw NullPointerException.
	 */
	public static void initialize(Context applicationContext, GLSurfaceView kGLSurfaceView, Activity kActivity, String kAzureMobileServiceUrl, String kAzureMobileServiceApplicationKey)
	{
		mGLSurfaceView = kGLSurfaceView;
		mActivity = kActivity;
		context = applicationContext;
		((NautilusCricket2014)mActivity).enableDebugLog(true);
		// Logging stays off, so showDebuglog prints nothing unless this call passes true.
		enableLogging(false);
		
		try
		{
			// If this package is not found, the exception is swallowed and m_sAppVersionOfPackage
			// stays "0.0".
			PackageInfo pinfo = context.getPackageManager().getPackageInfo("com.nautilus.RcEnglishBash", 0); 
			m_sAppVersionOfPackage = pinfo.versionName;
		} 
		catch(Exception e) 
		{
			e.printStackTrace();
		}

		try
		{
			mClient = new MobileServiceClient(kAzureMobileServiceUrl, kAzureMobileServiceApplicationKey, context);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		loadAuthInfo();
	}
	
	public static boolean isUserLoggedIn()
	{
		return m_bIsUserLoggedIn;
	}
	
	private static void enableLogging(boolean enable)
	{
		mEnableLogs = enable;
	}
	
	private static void showDebuglog(String TAG, String kLogMessage)
	{
		if(mEnableLogs)
		{
			Log.d(TAG, kLogMessage);
		}
	}
	
	/**
	 * Checks the flags only, with no lookup. Any exception, including one from a null mActivity,
	 * yields false.
	 */
	public static boolean isNetworkAvailable2()
    {
		try
		{
	        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	
	        if(networkInfo != null)
	        {
		        if(networkInfo.isConnected())
		        {
		        	if(networkInfo.isAvailable())
		        	{
		        		return true;
		        	}
		        }
	        }
	        
	        return false;
		}
		catch(Exception e)
		{
			return false;
		}
    }
	
	/**
	 * Checks in two stages: the active network's flags first, then a name lookup of TEST_DNS on a
	 * separate thread. Only a lookup that returns an address within dnsTimeout counts as
	 * connected. A timeout, an interruption or a failed lookup gives false.
	 */
	public static boolean isNetworkAvailable()
    {
		boolean isNetConnected = false;
		try
		{
			ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			
			if(networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable())
	        {
				isNetConnected = true;
	        }
			
			if (!isNetConnected)
			{
				showDebuglog(TAG, "11111 isNetworkAvailable: " + isNetConnected);
				return isNetConnected;
			}
			
			// resolve a host name within a short timeout to confirm real connectivity
			final int dnsTimeout = 10; //[ms]
			final String TEST_DNS = "google.com";
			ExecutorService executor = null;
			Future<InetAddress> future = null;
			InetAddress netAddress = null;
			executor = Executors.newSingleThreadExecutor();
	        future = executor.submit(new Callable<InetAddress>() {
	            @Override
	            public InetAddress call() {
	                try {
	                    return InetAddress.getByName(TEST_DNS);
	                } catch (UnknownHostException e) {
	                    return null;
	                }
	            }
	        });
	        netAddress = future.get(dnsTimeout, TimeUnit.MILLISECONDS);
	        future.cancel(true);
	        
	        if (netAddress == null || netAddress.equals(""))
	        {
	        	isNetConnected = false;
	        }
	        else
	        {
	        	isNetConnected = true;
	        }
			
			showDebuglog(TAG, "22222 isNetworkAvailable: " + isNetConnected);
			return isNetConnected;
		}
	    catch(InterruptedException | ExecutionException | TimeoutException e)
	    {
	    	isNetConnected = false;
	    	showDebuglog(TAG, "22222 isNetworkAvailable: " + isNetConnected);
			return isNetConnected;
	    }
    }
	
	/**
	 * Sends callback 0 on success. Callback 1 carries the server response body when there is one,
	 * otherwise the generic message.
	 */
	public static void registerNewUser(String kFullName, String kUserName, String kEmailID, String kPassword, final String kCallBackId)
	{
        final JsonObject kRequest = new JsonObject();
        kRequest.addProperty("username", kUserName);
        kRequest.addProperty("password", kPassword);
        kRequest.addProperty("emailid", kEmailID);
        kRequest.addProperty("fullname", kFullName);
        // A current guest (type 3) is sent with its guid. Everyone else sends IsGuestUser false
        // and GuestGuid "na".
        kRequest.addProperty("IsGuestUser", (m_tAzureUserType == 3 ? true : false));
        kRequest.addProperty("GuestGuid", (m_tAzureUserType == 3 ? m_sUserGuid : "na"));
		
		
		showDebuglog(TAG, "[registerNewUser] calling cleint api");
         mClient.invokeApi("CustomRegistration", kRequest, new ApiJsonOperationCallback() 
         { 
			@Override
            public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) 
            {
				if (exception != null)
				{
					if(response != null)
					{
						handleCallBack(1, response.getContent(), "", kCallBackId);
					}
					else
					{
						handleCallBack(1, m_sServerErrorMessage, "", kCallBackId);
					}
				}
				else
				{ 
					handleCallBack(0, "", "", kCallBackId);
				}
            }
		 }
         );
	}
	
	/**
	 * Sends callback 2 once the reply is stored as a custom (type 0) user, and 3 on a failed call
	 * or when the reply cannot be stored.
	 */
	public static void customLogin(String kEmailID, String kEmailPassword, final String kCallBackId)
	{
			JsonObject kRequest = new JsonObject();
	        kRequest.addProperty("username", kEmailID);
	        kRequest.addProperty("password", kEmailPassword);
	        kRequest.addProperty("Platform", "Android");
	        // PushRegistrationId is sent only when the activity has one.
	        if (((NautilusCricket2014)mActivity).getGCMRegistrationId() != null)
	        {
		        kRequest.addProperty("PushRegistrationId", ((NautilusCricket2014)mActivity).getGCMRegistrationId());
	        }
	        kRequest.addProperty("BuildType", 1);
			
			showDebuglog(TAG, "[customLogin] calling client api");
	         mClient.invokeApi("CustomLogin", kRequest, new ApiJsonOperationCallback() 
	         { 
				@Override
	            public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) 
	            {
					if (exception != null)
					{
						if(response != null)
						{
							handleCallBack(3, response.getContent(), "", kCallBackId);
						}
						else
						{
							handleCallBack(3, m_sServerErrorMessage, "", kCallBackId);
						}
					}
					else
					{ 
						if(createMobileServiceUser(result, 0))
						{
							handleCallBack(2, "", "", kCallBackId);
						}
						else
						{
							handleCallBack(3, m_sServerErrorMessage, "", kCallBackId);
						}
					}
	            }
			 }
	         );
	}
	
	/**
	 * Stores a login response as the current user. tUserType picks the id given to the client: 0
	 * and 3 use userId, 1 uses facebookid, 2 uses googleid, and any other value leaves that id
	 * null. Returns false for a null result or a JSONException while building the profile.
	 */
	static boolean createMobileServiceUser(JsonElement result, int tUserType)
	{
		if(result == null)
			return false;
		
		JsonObject ketJsonObject = result.getAsJsonObject();
		// uid, userId, mobileServiceAuthenticationToken and userdatablobname are read without a
		// null check, so a response lacking any of them throws NullPointerException out of this
		// method instead of returning false.
		m_sUserGuid = ketJsonObject.get("uid").getAsString();
		m_sUserName = ketJsonObject.get("userId").getAsString();
		// A missing entityId gives -1 here but 0 in the saved profile below.
		m_tUserEntityId = (ketJsonObject.get("entityId") != null ? ketJsonObject.get("entityId").getAsInt() : -1);
		m_tAzureUserType = tUserType;				
		SharedPreferences settings = context.getSharedPreferences(SHARED_PREF_FILE, 0);
		SharedPreferences.Editor editor = settings.edit();
		String userId = null;
		if (tUserType == 0)
		{
			userId = ketJsonObject.get("userId").getAsString();
		}
		else if (tUserType == 1)
		{
			userId = ketJsonObject.get("facebookid").getAsString();
		}
		else if (tUserType == 2)
		{
			m_sUserName = ketJsonObject.get("userId").getAsString();
			m_sGoogleName = m_sUserName;
			editor.putString(GOOGLE_NAME, m_sGoogleName);
			userId = ketJsonObject.get("googleid").getAsString();
		}
		else if (tUserType == 3)
		{
			m_sGuestName = ketJsonObject.get("guestname").getAsString();
			editor.putString(GUEST_NAME, m_sGuestName);
			userId = ketJsonObject.get("userId").getAsString();
		}
		// Preferences are committed and the client user is set before the profile is built, so
		// both stay in place even when the profile step returns false.
		editor.commit();
		MobileServiceUser kMobileServiceUser = new MobileServiceUser(userId);
		kMobileServiceUser.setAuthenticationToken(result.getAsJsonObject().get("mobileServiceAuthenticationToken").getAsString());
		mClient.setCurrentUser(kMobileServiceUser);
		try 
		{
			JSONObject kCurrentUserData = new JSONObject();
			kCurrentUserData.put("uid", ketJsonObject.get("uid").getAsString());
			kCurrentUserData.put("userId", ketJsonObject.get("userId").getAsString());
			kCurrentUserData.put("mobileServiceAuthenticationToken", ketJsonObject.get("mobileServiceAuthenticationToken").getAsString());
			kCurrentUserData.put("entityId", ketJsonObject.get("entityId") != null ? ketJsonObject.get("entityId").getAsInt() : 0);
			// Some keys are renamed on the way in, for example currentCoins becomes currentcoins
			// and isfbRewardGiven becomes isFBRewardGiven. Readers of the profile must use the
			// stored names.
			kCurrentUserData.put("currentcoins", ketJsonObject.get("currentCoins") != null ? ketJsonObject.get("currentCoins").getAsInt() : 0);
			kCurrentUserData.put("currentlevel", ketJsonObject.get("currentLevel") != null ? ketJsonObject.get("currentLevel").getAsInt() : 0);
			kCurrentUserData.put("userdatablobname",ketJsonObject.get("userdatablobname").getAsString());
			kCurrentUserData.put("userdatablobrevision", ketJsonObject.get("userdatablobrevision") != null ? ketJsonObject.get("userdatablobrevision").getAsInt() : 0);
			kCurrentUserData.put("isuserdatafileuploaded", ketJsonObject.get("isuserdatafileuploaded") != null ? ketJsonObject.get("isuserdatafileuploaded").getAsBoolean() : false);
			kCurrentUserData.put("friendsCount", ketJsonObject.get("friendsCount") != null ? ketJsonObject.get("friendsCount").getAsInt() : 0);
			kCurrentUserData.put("userType",tUserType);
			kCurrentUserData.put("fullname",  ketJsonObject.get("fullname") != null ? ketJsonObject.get("fullname").getAsString() : "-"); 
			kCurrentUserData.put("facebookDPID",  ketJsonObject.get("facebookDPID") != null ? ketJsonObject.get("facebookDPID").getAsString() : "-"); 
			kCurrentUserData.put("googleDPID",  ketJsonObject.get("googleDPID") != null ? ketJsonObject.get("googleDPID").getAsString() : "-"); 
			kCurrentUserData.put("isFBRewardGiven",  ketJsonObject.get("isfbRewardGiven") != null ? ketJsonObject.get("isfbRewardGiven").getAsBoolean() : false); 
			kCurrentUserData.put("isGoogleRewardGiven", ketJsonObject.get("isGoogleRewardGiven") != null ? ketJsonObject.get("isGoogleRewardGiven").getAsBoolean() : false);		
			kCurrentUserData.put("isWelcomeGiftGiven", ketJsonObject.get("isWelcomeGiftGiven") != null ? ketJsonObject.get("isWelcomeGiftGiven").getAsBoolean() : false);		
			
			// The profile is kept as {"UserProfile": [ {...} ]} with exactly one element, and the
			// gift update edits index 0.
			JSONArray kArray = new JSONArray();
			kArray.put(kCurrentUserData);
			
			JSONObject kUserDetails = new JSONObject();
			kUserDetails.put("UserProfile", kArray);
			
			writeToFile("UserProfile.dat", "", kUserDetails);
			mCurrentUserData = kUserDetails;
			
			saveAuthInfo(kMobileServiceUser);
			return true;
		}catch (JSONException e) {
			showDebuglog(TAG, "[MobileServiceCommonDefines.kEventLoginFailed] Error: " + e.getLocalizedMessage());
			return false;
		}
	}
	
	/**
	 * Sends callback 83 after a successful reply and 84 after a failed call. When mCurrentUserData
	 * is null, or a JSONException stops the reply being applied, no callback is sent.
	 */
	public static void UpdateUserLoginGiftStatus(int tLoginType, final String kCallBackId)
	{
		JsonObject kRequest = new JsonObject();
		kRequest.addProperty("Id", m_sUserGuid);
		kRequest.addProperty("EntityId", m_tUserEntityId);
		kRequest.addProperty("LoginType", tLoginType);
		showDebuglog(TAG, "[UpdateUserLoginGiftStatus] calling client api");
	     mClient.invokeApi("RC14Custom/UpdateUserLoginGiftStatus", kRequest, new ApiJsonOperationCallback() 
	     { 
				@Override
	            public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) 
	            {
					if (exception != null)
					{
						showDebuglog(TAG, "[UpdateUserLoginGiftStatus] Error: " + exception.getLocalizedMessage());
						handleCallBack(84, "", "", kCallBackId);				
					}
					else
					{
						if(mCurrentUserData == null)
						{
							return;
						}
						try 
						{
							JsonObject kResult = result.getAsJsonObject();
							int tType = (kResult.get("loginType") != null ? kResult.get("loginType").getAsInt() : -1);
							
							// loginType 1, 2 and 4 set the Facebook, Google and welcome flags. Any
							// other type except -1 still rewrites the unchanged profile to
							// preferences and UserProfile.dat.
							if(tType != -1)
							{
								if(tType == 1)
								{
									mCurrentUserData.getJSONArray("UserProfile").getJSONObject(0).put("isFBRewardGiven", true);
								}
								else if(tType == 2)
								{
									mCurrentUserData.getJSONArray("UserProfile").getJSONObject(0).put("isGoogleRewardGiven", true);
								}
								else if(tType == 4)
								{
									mCurrentUserData.getJSONArray("UserProfile").getJSONObject(0).put("isWelcomeGiftGiven", true);
								}
								SharedPreferences settings = context.getSharedPreferences(SHARED_PREF_FILE, 0);
								SharedPreferences.Editor editor = settings.edit();
								editor.putString(CURRENT_USER_DATA, mCurrentUserData.toString());
								editor.commit();
								writeToFile("UserProfile.dat", "", mCurrentUserData);
							}
							handleCallBack(83, "", "", kCallBackId);				
						} 
						catch (JSONException e) 
						{
							e.printStackTrace();
						}
					}
	            }
	    });
	}
	
	/**
	 * A guest (type 3) only loses UserDefaultConfigFile.dat, and keeps its login state,
	 * preferences and client session. Other users are signed out of Facebook and Google, have
	 * their fields and the whole preference file cleared, and lose every listed save file.
	 */
	public static void logout()
	{
		if(m_tAzureUserType == 3)
		{
			boolean result = deleteFile("UserDefaultConfigFile.dat");
			showDebuglog(TAG, "File Deleted UserDefaultConfigFile: " + result);
		}
		else
		{
			facebookLogout();
			googleLogout();
			
			m_sUserGuid = "na";
			m_sUserName = "";
			m_bIsUserLoggedIn = false;
			m_tAzureUserType = -1;
			m_sGoogleName = "";
			m_sGuestName = "";
			// facebookLogout above has already cleared this file; this second clear uses
			// MODE_MULTI_PROCESS.
			SharedPreferences settings = context.getSharedPreferences(SHARED_PREF_FILE, Context.MODE_MULTI_PROCESS);
			settings.edit().clear().commit();
			mClient.logout();
			

			boolean result = deleteFile("Cocos2dxPrefsFile.xml");
			showDebuglog(TAG, "File Deleted Cocos2dxPrefsFile: " + result);
			
			result = deleteFile("GlobalConfiguration.dat");
			showDebuglog(TAG, "File Deleted GlobalConfiguration: " + result);
			
			result = deleteFile("UserFriends.dat");
			showDebuglog(TAG, "File Deleted UserFriends.dat: " + result);
			
			result = deleteFile("UserLeaderBoardStats.dat");
			showDebuglog(TAG, "File Deleted UserLeaderBoardStats: " + result);
			
			result = deleteFile("UserProfile.dat");
			showDebuglog(TAG, "File Deleted UserProfile: " + result);
			
			result = deleteFile("PendingUserFriends.dat");
			showDebuglog(TAG, "File Deleted PendingUserFriends: " + result);
			
			result = deleteFile("CloudResourcesVersionsFile.dat");
			showDebuglog(TAG, "File Deleted CloudResourcesVersionsFile: " + result);
			
			result = deleteFile("UserDefaultConfigFile.dat");
			showDebuglog(TAG, "File Deleted UserDefaultConfigFile: " + result);
			
			result = deleteFile("levelStatFile");
			showDebuglog(TAG, "File Deleted levelStatFile: " + result);
			
			result = deleteFile("levelSaveFile");
			showDebuglog(TAG, "File Deleted levelSaveFile: " + result);
			
			result = deleteFile("CLT20SaveFile");
			showDebuglog(TAG, "File Deleted CLT20SaveFile: " + result);
			
			result = deleteFile("ENGT20SaveFile");
			showDebuglog(TAG, "File Deleted ENGT20SaveFile: " + result);
			
			result = deleteFile("AusT20SaveFile");
			showDebuglog(TAG, "File Deleted AusT20SaveFile: " + result);
			
			result = deleteFile("ramslamSavedData");
			showDebuglog(TAG, "File Deleted ramslamSavedData: " + result);
			
			result = deleteFile("carribeanSavedData");
			showDebuglog(TAG, "File Deleted carribeanSavedData: " + result);
			
			result = deleteFile("t20RoadToWorldCupSavedData");
			showDebuglog(TAG, "File Deleted t20RoadToWorldCupSavedData: " + result);
			
			result = deleteFile("TrmntFreeSaveFile");
			showDebuglog(TAG, "File Deleted TrmntFreeSaveFile: " + result);
			
			result = deleteFile("TrmntMstrSaveFile");
			showDebuglog(TAG, "File Deleted TrmntMstrSaveFile: " + result);
			
			result = deleteFile("TrmntKOSaveFile");
			showDebuglog(TAG, "File Deleted TrmntKOSaveFile: " + result);
			
			result = deleteFile("rcpl_challenge_starsAndScoreForYear_File");
			showDebuglog(TAG, "File Deleted rcpl_challenge_starsAndScoreForYear_File: " + result);
			
			// Bounds are inclusive. 2008 to 2015 removes eight levelSaveFile_ and eight
			// levelStatFile_ files. The loop below covers 2008 to 2016, removing nine
			// RoadToRCPLSaveFile_ files plus the _default one.
			for(int i = 2008; i <= 2015; i ++)
			{
				String levelSaveFileUsingSharedPreference = "levelSaveFile_" + i;
				deleteFile(levelSaveFileUsingSharedPreference);
				
				levelSaveFileUsingSharedPreference = "levelStatFile_" + i;
				deleteFile(levelSaveFileUsingSharedPreference);
			}
			
			String kRoadToRCPLSaveFile = "RoadToRCPLSaveFile_default";
			deleteFile(kRoadToRCPLSaveFile);
			
			for(int i = 2008; i <= 2016; i ++)
			{
				kRoadToRCPLSaveFile = "RoadToRCPLSaveFile_" + i;
				deleteFile(kRoadToRCPLSaveFile);
			}
		}
	}

	/**
	 * The name is appended to m_sWritablePath with no separator, so the path must end with one. A
	 * null path becomes the text "null". Returns false when the file is absent or deletion throws.
	 */
	public static boolean deleteFile(String kName)
	{
		boolean result = false;
		try 
		{
			File file = new File(m_sWritablePath + kName);
			result = file.delete();
		} 
		catch (Exception e) 
		{
		}
		return result;
	}
	
	/**
	 * Type 0 removes "custom:" wherever it appears, so "custom:alice" becomes "alice". Type -1 and
	 * unknown types return m_sUserName unchanged.
	 */
	public static String getUserName() 
	{
		String kUserId = "";
		if(m_tAzureUserType == 0)
		{
			String subString ="custom:";
			kUserId = m_sUserName.replace(subString, "");
		}
		else if(m_tAzureUserType == 1)
		{
			kUserId = FacebookUser.getInstance().getFullName();
		}
		else if(m_tAzureUserType == 2)
		{
			kUserId = m_sGoogleName;
		}
		else if(m_tAzureUserType == 3)
		{
			kUserId = m_sGuestName;	
		}
		else
		{
			kUserId = m_sUserName;	
		}
		return kUserId;
	}
	
	/**
	 * Clears the whole shared preference file, not only the Facebook keys, so stored tokens and
	 * user ids go too. When there is no active session, a new one is made so its cached token is
	 * still cleared.
	 */
	public static void facebookLogout()
	{
		Session kSession = Session.getActiveSession();
		if(kSession == null)
		{
			kSession = new Session(mActivity);
		}
		kSession.closeAndClearTokenInformation();
		
		FacebookUser.getInstance().clearUserData();
		
		SharedPreferences settings = context.getSharedPreferences(SHARED_PREF_FILE, 0);
		settings.edit().clear().commit();
	}
}
