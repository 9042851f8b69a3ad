/*
 * Keeps the signed-in player's identity for the game's cloud backend and turns requests from
 * native game code into mobile-service API calls, table queries and blob transfers. The custom,
 * Facebook and Google login paths all end in createMobileServiceUser, which fills the static
 * identity fields, writes UserProfile.dat and persists the session through saveAuthInfo;
 * loadAuthInfo rebuilds that state from the preferences file at start-up. Most request methods put
 * m_sUserGuid and m_tUserEntityId into a JSON body, reshape the reply into a JSON string with
 * defaults for missing fields, and queue the outcome onto the GL thread. File names are appended
 * directly to the path given to setWritablePath, so that path needs a trailing separator and must
 * be set before any file is read or written. Leaderboard requests answer through
 * callbackLeaderBoardResults and coin updates through callBackUserEconomyUpdation; everything else
 * goes through the four-argument callback.
 */
package org.cocos2dx.NautilusCricket2014;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;
import com.cocos2dx.NautilusCricket2014.Schemas.ChallengeModeScore;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;
import com.microsoft.windowsazure.mobileservices.ApiJsonOperationCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.MobileServiceList;
import com.microsoft.windowsazure.mobileservices.authentication.MobileServiceUser;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;
import com.microsoft.windowsazure.mobileservices.table.MobileServiceTable;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This holds login state for the mobile service and Facebook in static fields. context, mActivity
 * and mClient must be set before the methods that use them run.
 *
 * Static bridge between the game and its backend services; nothing here is per-instance. mClient,
 * context and mActivity are dereferenced without null checks, so they must be assigned before any
 * call below that uses them. Results go back through handleCallBack as a numeric event code, an
 * error message, a payload and the caller's callBackId.
 *
 * All state is static, so every call acts for the one user held in m_sUserGuid and
 * m_tUserEntityId. Results come back through handleCallBack with a numeric event code and the
 * caller's callBackId, and the request methods return before the server answers.
 *
 * Static bridge between the game and the mobile service. Every method reads static state (client,
 * context, writable path, user id, build flag), so that state must be set before any call. Results
 * go back through handleCallBack as a numeric code, a message and a JSON payload.
 *
 * Requests leaderboard data from the cloud service and passes the results back to the native game thread.
 *
 * All state lives in static fields and every method reads mClient, mActivity, context or
 * mGLSurfaceView, so these must be set before any method here is called. Only one user can be
 * logged in at a time.
 *
 * Static bridge from the game to the mobile service and to Play Games; all state is static, so
 * each call depends on the fields having been set first.
 *
 * Bridges the native game code to the mobile service. Each request reports exactly one result back
 * through handleCallBack, tagged with the caller's callback id.
 */
public class AzureManager 
{

	/**
	 * Name of the private preferences file that holds the login session, the cached profile JSON,
	 * the server app version and the version-lock flag. Several methods below spell out the same
	 * literal instead of using this constant, so the two must stay identical or those methods read
	 * a different file.
	 */
	public static final String SHARED_PREF_FILE = "PREFS_RC14FLAGSHIP_PRODUCTION";
	/**
	 * Preference keys for the MobileServiceUser id and its authentication token. saveAuthInfo
	 * writes both, and loadAuthInfo treats a missing user id as "nobody logged in".
	 */
	public static final String USERIDPREF = "UID_RC14FLAGSHIP";
	public static final String TOKENPREF = "TKN_RC14FLAGSHIP";
	
	public static final String FB_ID = "FB_ID_RC14FLAGSHIP";
	public static final String FB_EMAIL = "FB_EMAIL_RC14FLAGSHIP";
	public static final String FB_NAME = "FB_NAME_RC14FLAGSHIP";
	
	/**
	 * Keys for Google account data. Of these, only the display-name key is read and written by the
	 * code shown here.
	 */
	public static final String GOOGLE_ID = "GOOGLE_ID_RC14FLAGSHIP";
	public static final String GOOGLE_EMAIL = "GOOGLE_EMAIL_RC14FLAGSHIP";
	/**
	 * The Google display name is written twice, once by createMobileServiceUser and again by
	 * saveAuthInfo, and loadAuthInfo reads it back into m_sGoogleName.
	 */
	public static final String GOOGLE_NAME = "GOOGLE_NAME_RC14FLAGSHIP";
	
	/**
	 * Key for the server-given guest name. It is saved only when the login type is guest.
	 */
	public static final String GUEST_NAME = "GUEST_NAME_RC14FLAGSHIP";
	
	/**
	 * Key for the whole profile object in text form, mirrored from mCurrentUserData. It lets the
	 * reward flags survive a restart without a new login.
	 */
	public static final String CURRENT_USER_DATA = "CURRENT_USER_DATA";
	/**
	 * Session keys restored by loadAuthInfo: guid, entity id, display name, login type and the
	 * logged-in flag.
	 */
	public static final String USER_GUID = "USER_GUID_RC14FLAGSHIP";
	public static final String USER_ENTITY_ID = "USER_ENTITY_ID_RC14FLAGSHIP";
	public static final String USER_NAME = "USER_NAME_RC14FLAGSHIP";
	public static final String USER_TYPE = "USER_TYPE_RC14FLAGSHIP";
	public static final String USERLOGGEDIN = "USERLOGGEDIN_RC14FLAGSHIP";
	
	/**
	 * OAuth2 scope text handed to GoogleTokenAndLoginTask together with the chosen account name.
	 */
	private static final String GOOGLE_ID_TOKEN_SCOPE = "oauth2:https://www.googleapis.com/auth/plus.login";

	/**
	 * Storage connection string read from the string resources in initialize. Every blob upload
	 * and download parses it again to build its storage account.
	 */
	private static String azureStorageConnectionString = null;
	
	/**
	 * Generic failure text that most error callbacks send. The login paths send the server's own
	 * response body instead when the failure came with one.
	 */
	public static final String m_sServerErrorMessage = "Unable to communicate with server, please check your network connection and try again.";
	
	/**
	 * Cache file names under the writable path. cacheFacebookFriends writes its file using the
	 * literal name rather than this constant.
	 */
	private static final String FB_USER_DATA_FILE = "FBUserData.dat";
	private static final String GOOGLE_USER_DATA_FILE = "GoogleUserdata.dat";
	private static final String FB_USER_FRIENDS_DATA_FILE = "FBUserFriendsData.dat";
	private static final String FB_USER_INVITABLE_FRIENDS_FILE = "FBUserInvitableFriendsData.dat";
	
	/**
	 * Shared mobile-service client, created in initialize. The MobileServiceUser installed on it
	 * supplies the token that authenticates every invokeApi and table call that follows.
	 */
	public static MobileServiceClient mClient = null;
	//For google pus services login
	public static String googlecallBackId;
	/**
	 * Callback id of the latest Facebook login. FacebookSessionStatusCallback reads it because the
	 * SDK status callback carries no id of its own. A second login started before the first
	 * finishes replaces it.
	 */
	private static String fbcallBackId;
	/**
	 * Directory prefix for every cache and save file. Names are concatenated directly, so for a
	 * prefix of dir/ and the name UserProfile.dat the file is dir/UserProfile.dat.
	 */
	private static String m_sWritablePath;
	/**
	 * Profile held in memory as {"UserProfile":[profile]}. It is set at login or restored from
	 * preferences, and patched in place when a login gift is granted.
	 */
	private static JSONObject mCurrentUserData = null;
	/**
	 * The literal "na" is the sentinel for "no user". logout and loadAuthInfo reset it to that
	 * literal, and many requests fail early while it holds.
	 */
	private static String m_sUserGuid = "na"; //Guid of the currently logged in user
	/**
	 * -1 when no entity id is known. Most requests send it next to the guid.
	 */
	private static int m_tUserEntityId = -1;
	/**
	 * Raw user id from the login reply or the stored MobileServiceUser. getUserName cleans it up
	 * for display.
	 */
	private static String m_sUserName = "";
	/**
	 * Only saveAuthInfo sets this to true. A non-guest logout clears it, and loadAuthInfo restores
	 * it from preferences.
	 */
	private static boolean m_bIsUserLoggedIn = false; //true if any user is logged in
	/**
	 * Compared against the user-type constants in MobileServiceDefines; -1 stands for no login.
	 * The value also decides which display name getUserName returns.
	 */
	private static int m_tAzureUserType = -1; //MobileServiceAuthenticationProvider type
	/**
	 * Display names for Google and guest logins. loadAuthInfo reads "undefined" into them when a
	 * session exists but the name key is missing.
	 */
	private static String m_sGoogleName = "";
	private static String m_sGuestName = "";
	
	//Constants
	private static final String TAG = AzureManager.class.getSimpleName();
	/**
	 * Renderer view whose queueEvent runs native callbacks on the GL thread. Every result path
	 * uses it, so initialize must have run before any request completes.
	 */
	private static GLSurfaceView mGLSurfaceView = null;
	/**
	 * Game activity. It is cast to NautilusCricket2014 or GoogleGPSBaseActivity for the push id,
	 * the sign-in helpers and the Games API client, so it must be an instance of those types.
	 */
	private static Activity mActivity = null;
	/**
	 * Application context used for preferences, resources, package info and toasts.
	 */
	private static Context context = null;
	/**
	 * Request code sent with the account-picker intent, so the result handler can recognise the
	 * picker's answer.
	 */
	public static final int REQUEST_CODE_PICK_ACCOUNT = 1000;
	/**
	 * One shared listener for Facebook session state changes. fbLogin attaches it to each open
	 * request.
	 */
	private static FacebookSessionStatusCallback statusCallback = new FacebookSessionStatusCallback();
	private static List<JSONObject> fbInvitableFriends = new ArrayList<JSONObject>();
	/**
	 * Version name of the installed package, read in initialize. It stays "0.0" if the lookup
	 * fails.
	 */
	private static String m_sAppVersionOfPackage = "0.0";
	/**
	 * Gate for showDebuglog. initialize sets it to false, so debug lines stay silent unless
	 * enableLogging(true) runs afterwards.
	 */
	private static boolean mEnableLogs = false;
	/**
	 * Set through setEnglishT20BashBuild. When true, several leaderboard, event and challenge
	 * calls fail at once, and the configuration and revision calls switch to English-variant
	 * endpoints.
	 */
	private static boolean m_bIsEnglishT20Build = false;
	
	/**
	 * Receives every Facebook session state change for logins started by fbLogin. An SDK exception
	 * reports Facebook login failure. An opened session moves on to fetch the Graph user and
	 * friends. Any other state, such as opening, passes without a callback to the game.
	 */
	private static class FacebookSessionStatusCallback implements Session.StatusCallback {
        @Override
        public void call(Session kSession, SessionState kState, Exception kException) {
        	// The exception check comes first, so a session that reports an error alongside any
        	// state still ends the login with the generic message.
        	if(kException != null)
    		{
    			handleCallBack(MobileServiceDefines.kEventFBLoginFailed, m_sServerErrorMessage, "", fbcallBackId);
    		}
    		else
    		{
    			// Only the opened state continues; intermediate transitions produce no callback at
    			// all.
    			if (kSession.isOpened()) 
                {
                    showDebuglog(TAG, "[SessionStatusCallback] Callback Method: Facebook Login Successful");
                    // The game hears back from the Graph requests and the backend login, not from
                    // this callback.
                    fetchUserInformationAndLogin(fbcallBackId);
                }
    		}
        }
    }
	
	/**
	 * Wires the static state: view, activity, context, storage string, package version and
	 * mobile-service client, then restores any saved session. The order matters. context must be
	 * set before resources are read, and mClient must exist before loadAuthInfo calls
	 * setCurrentUser on it.
	 */
	public static void initialize(Context applicationContext, GLSurfaceView kGLSurfaceView, Activity kActivity, String kAzureMobileServiceUrl, String kAzureMobileServiceApplicationKey)
	{
		mGLSurfaceView = kGLSurfaceView;
		mActivity = kActivity;
		context = applicationContext;
		// Read from the application resources; every later blob transfer uses this string.
		azureStorageConnectionString = context.getString(com.nautilus.RcEnglishBash.R.string.azure_storage_connection_string);
		((NautilusCricket2014)mActivity).enableDebugLog(true);
		// Turns this class's own debug logging off, whatever the activity's debug setting just
		// above.
		enableLogging(false);
		
		try
		{
			// Looks up this package's version name. A failure only prints a stack trace and keeps
			// the default "0.0".
			PackageInfo pinfo = context.getPackageManager().getPackageInfo("com.nautilus.RcEnglishBash", 0); 
			m_sAppVersionOfPackage = pinfo.versionName;
		} 
		catch(Exception e) 
		{
			e.printStackTrace();
		}

		try
		{
			// A construction failure is only printed, and mClient then keeps its previous value.
			mClient = new MobileServiceClient(kAzureMobileServiceUrl, kAzureMobileServiceApplicationKey, context);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// Needs context and mClient from above. It restores identity fields, the client user,
		// Facebook data and the cached profile.
		loadAuthInfo();
	}
	
	/**
	 * Reports the flag written by saveAuthInfo and loadAuthInfo, which a non-guest logout clears.
	 */
	public static boolean isUserLoggedIn()
	{
		return m_bIsUserLoggedIn;
	}
	
	private static void enableLogging(boolean enable)
	{
		mEnableLogs = enable;
	}
	
	/**
	 * The TAG parameter shadows the class constant, so each caller picks its own tag. Nothing is
	 * logged unless mEnableLogs is true.
	 */
	private static void showDebuglog(String TAG, String kLogMessage)
	{
		if(mEnableLogs)
		{
			Log.d(TAG, kLogMessage);
		}
	}
	
	/**
	 * Quick offline check that uses only the active network info, with no DNS probe. Any
	 * exception, for example from a null activity or service, counts as "no network". The blob
	 * transfers use it before starting their background tasks.
	 */
	public static boolean isNetworkAvailable2()
    {
		try
		{
	        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	
	        // A null active network gives false. Otherwise the network must be both connected and
	        // available.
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
	 * Stricter connectivity check. The active network must be connected and available, and then a
	 * host name taken from the resources must resolve within two seconds on a worker thread.
	 * Interruption, a lookup failure or a timeout all report false.
	 */
	public static boolean isNetworkAvailable()
    {
		boolean isNetConnected = false;
		try
		{
			ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			
			// The same interface test as isNetworkAvailable2, written as one condition.
			if(networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable())
	        {
				isNetConnected = true;
	        }
			
			// Skips the DNS probe when the interface test has already failed.
			if (!isNetConnected)
			{
				showDebuglog(TAG, "11111 isNetworkAvailable: " + isNetConnected);
				return isNetConnected;
			}
			
			// resolve a host name within a short timeout to confirm real connectivity
			final int dnsTimeout = 2000; //[ms]
			// The probe host comes from the string resources, so changing the target needs no code
			// change.
			final String TEST_DNS = context.getString(com.nautilus.RcEnglishBash.R.string.network_check_host);
			ExecutorService executor = null;
			Future<InetAddress> future = null;
			InetAddress netAddress = null;
			// A fresh single-thread executor per call keeps the lookup off the caller's thread so
			// the timeout can be enforced. The caller itself still blocks while it waits.
			executor = Executors.newSingleThreadExecutor();
	        future = executor.submit(new Callable<InetAddress>() {
	            @Override
	            public InetAddress call() {
	                try {
	                    // An unknown host yields null instead of an exception, and the check below
	                    // reads null as "no connectivity".
	                    return InetAddress.getByName(TEST_DNS);
	                } catch (UnknownHostException e) {
	                    return null;
	                }
	            }
	        });
	        // shutdown lets the submitted lookup run on but accepts no new tasks, so the worker
	        // thread ends on its own.
	        executor.shutdown();
	        // Waits at most 2000 ms. On expiry a TimeoutException goes to the catch below, which
	        // reports false.
	        netAddress = future.get(dnsTimeout, TimeUnit.MILLISECONDS);
	        // Interrupts the worker if it is still running. Once the future has completed this has
	        // no effect.
	        future.cancel(true);
	        
	        // A null address here means the host did not resolve.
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
	    	// Reached for interruption of the waiting thread, an exception thrown inside the
	    	// lookup, or the 2 s timeout.
	    	isNetConnected = false;
	    	showDebuglog(TAG, "22222 isNetworkAvailable: " + isNetConnected);
			return isNetConnected;
	    }
    }
	
	/**
	 * Sends a new account to the CustomRegistration API. When a guest is signed in, the request is
	 * flagged as a guest one and carries the guest guid. Only success or failure is reported. No
	 * login state, token or file changes here, so the game still has to log in.
	 */
	public static void registerNewUser(String kFullName, String kUserName, String kEmailID, String kPassword, final String kCallBackId)
	{
        // Final, so the request object can be referenced after the method returns.
        final JsonObject kRequest = new JsonObject();
        kRequest.addProperty("username", kUserName);
        kRequest.addProperty("password", kPassword);
        kRequest.addProperty("emailid", kEmailID);
        kRequest.addProperty("fullname", kFullName);
        // IsGuestUser and GuestGuid both follow the current login type. For a non-guest, GuestGuid
        // is the literal "na".
        kRequest.addProperty("IsGuestUser", (m_tAzureUserType == MobileServiceDefines.kUserGuestLogin ? true : false));
        kRequest.addProperty("GuestGuid", (m_tAzureUserType == MobileServiceDefines.kUserGuestLogin ? m_sUserGuid : "na"));
		
		
		showDebuglog(TAG, "[registerNewUser] calling cleint api");
         mClient.invokeApi("CustomRegistration", kRequest, new ApiJsonOperationCallback() 
         { 
			@Override
            public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) 
            {
				// On failure the server's response body becomes the message when a response
				// exists, so server-side validation text reaches the game. Without one, the
				// generic text is used.
				if (exception != null)
				{
					if(response != null)
					{
						handleCallBack(MobileServiceDefines.kEventRegistrationFailed, response.getContent(), "", kCallBackId);
					}
					else
					{
						handleCallBack(MobileServiceDefines.kEventRegistrationFailed, m_sServerErrorMessage, "", kCallBackId);
					}
				}
				else
				{ 
					// Success carries neither message nor payload.
					handleCallBack(MobileServiceDefines.kEventRegistrationSuccessful, "", "", kCallBackId);
				}
            }
		 }
         );
	}
	
	/**
	 * Logs in with email and password through the CustomLogin API. On success
	 * createMobileServiceUser stores identity, token and profile before the success code is
	 * queued, so the game sees a complete session when it reacts.
	 */
	public static void customLogin(String kEmailID, String kEmailPassword, final String kCallBackId)
	{
			JsonObject kRequest = new JsonObject();
	        kRequest.addProperty("username", kEmailID);
	        kRequest.addProperty("password", kEmailPassword);
	        // Platform and BuildType 1 are sent by each login request in this class.
	        kRequest.addProperty("Platform", "Android");
	        // The push registration id is only added when the activity already has one. The getter
	        // is called twice, once to test and once to read.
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
					// A transport or server error reports login failure and carries the response
					// body when one came back.
					if (exception != null)
					{
						if(response != null)
						{
							handleCallBack(MobileServiceDefines.kEventLoginFailed, response.getContent(), "", kCallBackId);
						}
						else
						{
							handleCallBack(MobileServiceDefines.kEventLoginFailed, m_sServerErrorMessage, "", kCallBackId);
						}
					}
					else
					{ 
						// False from createMobileServiceUser, for a null reply or a JSON error,
						// turns into login failure with the generic message.
						if(createMobileServiceUser(result, MobileServiceDefines.kUserCustomLogin))
						{
							handleCallBack(MobileServiceDefines.kEventLoginSuccessful, "", "", kCallBackId);
						}
						else
						{
							handleCallBack(MobileServiceDefines.kEventLoginFailed, m_sServerErrorMessage, "", kCallBackId);
						}
					}
	            }
			 }
	         );
	}
	
	/**
	 * Turns a login reply into the local session. It fills guid, user name, entity id and type,
	 * stores the name for the provider, installs a MobileServiceUser with the returned token on
	 * mClient, writes UserProfile.dat and persists everything through saveAuthInfo. It returns
	 * false for a null reply or a JSONException while the profile is built. A missing uid, userId,
	 * mobileServiceAuthenticationToken, userdatablobname or per-type id makes the Gson getter
	 * throw instead.
	 */
	static boolean createMobileServiceUser(JsonElement result, int tUserType)
	{
		if(result == null)
			return false;
		
		// The reply must be a JSON object; any other shape throws here.
		JsonObject kJsonObject = result.getAsJsonObject();
		// uid becomes the guid that most later requests send as Id or SenderId.
		m_sUserGuid = kJsonObject.get("uid").getAsString();
		m_sUserName = kJsonObject.get("userId").getAsString();
		// entityId is optional. -1 marks it absent in the static field, while the stored profile
		// below uses 0 for the same case.
		m_tUserEntityId = (kJsonObject.get("entityId") != null ? kJsonObject.get("entityId").getAsInt() : -1);
		// The type is set before saveAuthInfo, which persists it and chooses the name key from it.
		m_tAzureUserType = tUserType;				
		// The editor collects the per-type name and is committed once below.
		SharedPreferences settings = context.getSharedPreferences(SHARED_PREF_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		String userId = null;
		// The MobileServiceUser id depends on the provider: userId for custom and guest,
		// facebookid for Facebook, googleid for Google. Any other type leaves it null.
		if (tUserType == MobileServiceDefines.kUserCustomLogin)
		{
			userId = kJsonObject.get("userId").getAsString();
		}
		else if (tUserType == MobileServiceDefines.kUserFacebookLogin)
		{
			userId = kJsonObject.get("facebookid").getAsString();
		}
		else if (tUserType == MobileServiceDefines.kUserGoogleLogin)
		{
			// For Google, userId is also kept as the Google display name, and getUserName returns
			// that name for this type.
			m_sUserName = kJsonObject.get("userId").getAsString();
			m_sGoogleName = m_sUserName;
			editor.putString(GOOGLE_NAME, m_sGoogleName);
			userId = kJsonObject.get("googleid").getAsString();
		}
		else if (tUserType == MobileServiceDefines.kUserGuestLogin)
		{
			// Guests must carry a guestname in the reply; saveAuthInfo saves it again.
			m_sGuestName = kJsonObject.get("guestname").getAsString();
			editor.putString(GUEST_NAME, m_sGuestName);
			userId = kJsonObject.get("userId").getAsString();
		}
		// Commits the per-type name before the user is installed on the client.
		editor.commit();
		MobileServiceUser kMobileServiceUser = new MobileServiceUser(userId);
		// The token is read from the same reply. Every later API call from mClient carries it.
		kMobileServiceUser.setAuthenticationToken(result.getAsJsonObject().get("mobileServiceAuthenticationToken").getAsString());
		// From here on mClient calls run as this user.
		mClient.setCurrentUser(kMobileServiceUser);
		try 
		{
			// Builds the cached profile. Optional numbers default to 0, texts to "-" and flags to
			// false. The server keys currentCoins, currentLevel and isfbRewardGiven are stored as
			// currentcoins, currentlevel and isFBRewardGiven.
			JSONObject kCurrentUserData = new JSONObject();
			kCurrentUserData.put("uid", kJsonObject.get("uid").getAsString());
			kCurrentUserData.put("userId", kJsonObject.get("userId").getAsString());
			kCurrentUserData.put("mobileServiceAuthenticationToken", kJsonObject.get("mobileServiceAuthenticationToken").getAsString());
			kCurrentUserData.put("entityId", kJsonObject.get("entityId") != null ? kJsonObject.get("entityId").getAsInt() : 0);
			kCurrentUserData.put("currentcoins", kJsonObject.get("currentCoins") != null ? kJsonObject.get("currentCoins").getAsInt() : 0);
			kCurrentUserData.put("currentlevel", kJsonObject.get("currentLevel") != null ? kJsonObject.get("currentLevel").getAsInt() : 0);
			// userdatablobname has no default, so a reply without it throws here and no profile is
			// written.
			kCurrentUserData.put("userdatablobname",kJsonObject.get("userdatablobname").getAsString());
			kCurrentUserData.put("userdatablobrevision", kJsonObject.get("userdatablobrevision") != null ? kJsonObject.get("userdatablobrevision").getAsInt() : 0);
			kCurrentUserData.put("isuserdatafileuploaded", kJsonObject.get("isuserdatafileuploaded") != null ? kJsonObject.get("isuserdatafileuploaded").getAsBoolean() : false);
			kCurrentUserData.put("friendsCount", kJsonObject.get("friendsCount") != null ? kJsonObject.get("friendsCount").getAsInt() : 0);
			// The login type is stored inside the profile too, so the game can read it from the
			// file.
			kCurrentUserData.put("userType",tUserType);
			kCurrentUserData.put("fullname",  kJsonObject.get("fullname") != null ? kJsonObject.get("fullname").getAsString() : "-"); 
			kCurrentUserData.put("facebookDPID",  kJsonObject.get("facebookDPID") != null ? kJsonObject.get("facebookDPID").getAsString() : "-"); 
			kCurrentUserData.put("googleDPID",  kJsonObject.get("googleDPID") != null ? kJsonObject.get("googleDPID").getAsString() : "-"); 
			kCurrentUserData.put("isFBRewardGiven",  kJsonObject.get("isfbRewardGiven") != null ? kJsonObject.get("isfbRewardGiven").getAsBoolean() : false); 
			kCurrentUserData.put("isGoogleRewardGiven", kJsonObject.get("isGoogleRewardGiven") != null ? kJsonObject.get("isGoogleRewardGiven").getAsBoolean() : false);		
			kCurrentUserData.put("isWelcomeGiftGiven", kJsonObject.get("isWelcomeGiftGiven") != null ? kJsonObject.get("isWelcomeGiftGiven").getAsBoolean() : false);		
			
			// Wrapped as a one-element array under UserProfile, the shape
			// UpdateUserLoginGiftStatus later reads with getJSONObject(0).
			JSONArray kArray = new JSONArray();
			kArray.put(kCurrentUserData);
			
			JSONObject kUserDetails = new JSONObject();
			kUserDetails.put("UserProfile", kArray);
			
			// The empty root name makes writeToFile store the object unchanged.
			writeToFile("UserProfile.dat", "", kUserDetails);
			// Set before saveAuthInfo, so the profile is also persisted under CURRENT_USER_DATA.
			mCurrentUserData = kUserDetails;
			
			// saveAuthInfo is what sets m_bIsUserLoggedIn to true, so the login counts as complete
			// only after this call.
			saveAuthInfo(kMobileServiceUser);
			return true;
		}catch (JSONException e) {
			showDebuglog(TAG, "[MobileServiceCommonDefines.kEventLoginFailed] Error: " + e.getLocalizedMessage());
			// A JSON error leaves the client user and static fields already set, but the profile
			// is not saved and the caller reports failure.
			return false;
		}
	}
	
	/**
	 * Tells the server that the gift for a login type was granted, then marks the matching flag in
	 * the cached profile and saves the profile to preferences and UserProfile.dat. Example: a
	 * reply with loginType equal to kUserFacebookLogin sets isFBRewardGiven to true, while a reply
	 * with no loginType changes nothing and still reports success.
	 */
	public static void UpdateUserLoginGiftStatus(int tLoginType, final String kCallBackId)
	{
		JsonObject kRequest = new JsonObject();
		// The user guid and entity id identify the account, and LoginType names the reward being
		// claimed.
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
						// An error reports the failure code with empty message and payload.
						handleCallBack(MobileServiceDefines.kEventUpdateUserLoginGiftStatusFailed, "", "", kCallBackId);				
					}
					else
					{
						// Without a cached profile the method returns here, before the success
						// callback.
						if(mCurrentUserData == null)
						{
							return;
						}
						try 
						{
							JsonObject kResult = result.getAsJsonObject();
							// -1 marks a reply without loginType, and then no flag changes.
							int tType = (kResult.get("loginType") != null ? kResult.get("loginType").getAsInt() : -1);
							
							if(tType != -1)
							{
								// Facebook, Google and the welcome reward each map to one boolean
								// in the first profile entry.
								if(tType == MobileServiceDefines.kUserFacebookLogin)
								{
									mCurrentUserData.getJSONArray("UserProfile").getJSONObject(0).put("isFBRewardGiven", true);
								}
								else if(tType == MobileServiceDefines.kUserGoogleLogin)
								{
									mCurrentUserData.getJSONArray("UserProfile").getJSONObject(0).put("isGoogleRewardGiven", true);
								}
								else if(tType == MobileServiceDefines.kWelcomeReward)
								{
									mCurrentUserData.getJSONArray("UserProfile").getJSONObject(0).put("isWelcomeGiftGiven", true);
								}
								// The profile goes to both the preferences and the file, so the
								// two copies stay in step.
								SharedPreferences settings = context.getSharedPreferences(SHARED_PREF_FILE, Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = settings.edit();
								editor.putString(CURRENT_USER_DATA, mCurrentUserData.toString());
								editor.commit();
								writeToFile("UserProfile.dat", "", mCurrentUserData);
							}
							// Success is reported even when the type matched none of the three
							// flags.
							handleCallBack(MobileServiceDefines.kEventUpdateUserLoginGiftStatusSuccess, "", "", kCallBackId);				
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
	 * Ends the session. A guest logout only deletes UserDefaultConfigFile.dat and keeps every
	 * login field, preference and client user. Any other logout signs out of Facebook and Google,
	 * resets guid, name, flag, type and stored names, clears the preferences file, logs the client
	 * out, and deletes the cached server data and the known save files under the writable path.
	 */
	public static void logout()
	{
		if(m_tAzureUserType == MobileServiceDefines.kUserGuestLogin)
		{
			boolean result = deleteFile("UserDefaultConfigFile.dat");
			showDebuglog(TAG, "File Deleted UserDefaultConfigFile: " + result);
		}
		else
		{
			// Both providers are signed out whatever the login type. facebookLogout also clears
			// the preferences file on its own.
			facebookLogout();
			googleLogout();
			
			m_sUserGuid = "na";
			m_sUserName = "";
			m_bIsUserLoggedIn = false;
			m_tAzureUserType = -1;
			m_sGoogleName = "";
			m_sGuestName = "";
			// MODE_MULTI_PROCESS opens the same named file as the MODE_PRIVATE calls elsewhere, so
			// this removes every stored key, the server app version and the version lock included.
			SharedPreferences settings = context.getSharedPreferences(SHARED_PREF_FILE, Context.MODE_MULTI_PROCESS);
			settings.edit().clear().commit();
			// Removes the current user and token from the client, so later calls go out
			// unauthenticated.
			mClient.logout();
			

			// deleteFile returns false for a missing file. The results are only logged, and a
			// missing file is not an error.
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
			
			// Per-year level files exist for 2008 through 2015 inclusive, a save and a stat file
			// for each year: sixteen deletions.
			for(int i = 2008; i <= 2015; i ++)
			{
				String levelSaveFileUsingSharedPreference = "levelSaveFile_" + i;
				deleteFile(levelSaveFileUsingSharedPreference);
				
				levelSaveFileUsingSharedPreference = "levelStatFile_" + i;
				deleteFile(levelSaveFileUsingSharedPreference);
			}
			
			// RoadToRCPL saves have a default file plus one per year from 2008 through 2016
			// inclusive: ten deletions in all.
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
	 * Deletes a file named relative to the writable path. It returns true only when something was
	 * removed; a missing file or any exception gives false with nothing logged.
	 */
	public static boolean deleteFile(String kName)
	{
		boolean result = false;
		try 
		{
			// Plain concatenation: a null writable path would produce a name starting with "null".
			File file = new File(m_sWritablePath + kName);
			result = file.delete();
		} 
		catch (Exception e) 
		{
		}
		return result;
	}
	
	/**
	 * Picks the display name for the current login type. A custom name loses its "custom:" prefix,
	 * a Facebook name comes from the cached Graph user, Google and guest names come from the
	 * stored fields, and anything else falls back to m_sUserName.
	 */
	public static String getUserName() 
	{
		String kUserId = "";
		if(m_tAzureUserType == MobileServiceDefines.kUserCustomLogin)
		{
			String subString ="custom:";
			// replace removes every occurrence, not only the leading one; for example
			// "custom:player" becomes "player".
			kUserId = m_sUserName.replace(subString, "");
		}
		else if(m_tAzureUserType == MobileServiceDefines.kUserFacebookLogin)
		{
			// Depends on FacebookUser still holding the Graph user, which loadAuthInfo rehydrates
			// from preferences.
			kUserId = FacebookUser.getInstance().getFullName();
		}
		else if(m_tAzureUserType == MobileServiceDefines.kUserGoogleLogin)
		{
			kUserId = m_sGoogleName;
		}
		else if(m_tAzureUserType == MobileServiceDefines.kUserGuestLogin)
		{
			kUserId = m_sGuestName;	
		}
		else
		{
			// With type -1 this returns the raw user id, or "" after a reset.
			kUserId = m_sUserName;	
		}
		return kUserId;
	}
	
	/**
	 * Closes the active Facebook session and wipes its cached token. When no session is active, a
	 * new one on the activity is created just to clear any stored token. It also clears
	 * FacebookUser data and the entire preferences file, so all other stored keys go with it.
	 */
	public static void facebookLogout()
	{
		Session kSession = Session.getActiveSession();
		if(kSession == null)
		{
			kSession = new Session(mActivity);
		}
		// closeAndClearTokenInformation removes the cached token as well as closing the session.
		kSession.closeAndClearTokenInformation();
		
		// Clears the in-memory Graph user and friends kept by FacebookUser.
		FacebookUser.getInstance().clearUserData();
		
		SharedPreferences settings = context.getSharedPreferences(SHARED_PREF_FILE, Context.MODE_PRIVATE);
		// Clearing here erases the login session keys too, not only Facebook data.
		settings.edit().clear().commit();
	}

   //-1: none, 1: Facebook, 2: Google, 3: Guest
   




   public static void saveAuthInfo(MobileServiceUser user) {
      // Persists the whole session in one commit: the logged-in flag, user id, token, guid, type,
      // entity id, the type's display name, Facebook login state, cached Graph user and friends,
      // and the profile JSON. The flag is set first, so the value written for it is always true.
      m_bIsUserLoggedIn = true;

      // Same file as SHARED_PREF_FILE; the literal keys match the constants above.
      SharedPreferences prefs = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_PRIVATE);

      SharedPreferences.Editor editor = prefs.edit();
      editor.putString("UID_RC14FLAGSHIP", user.getUserId());
      editor.putString("TKN_RC14FLAGSHIP", user.getAuthenticationToken());
      editor.putString("USER_GUID_RC14FLAGSHIP", m_sUserGuid);
      editor.putBoolean("USERLOGGEDIN_RC14FLAGSHIP", m_bIsUserLoggedIn);
      editor.putInt("USER_TYPE_RC14FLAGSHIP", m_tAzureUserType);
      editor.putInt("USER_ENTITY_ID_RC14FLAGSHIP", m_tUserEntityId);
      // Only the name for the active type is written, and the other name key is left as it was.
      if (m_tAzureUserType == MobileServiceDefines.kUserGoogleLogin){
          editor.putString("GOOGLE_NAME_RC14FLAGSHIP", m_sGoogleName);
      }else if (m_tAzureUserType == MobileServiceDefines.kUserGuestLogin){
          editor.putString("GUEST_NAME_RC14FLAGSHIP", m_sGuestName);
      }
      // The Facebook key names are defined in FacebookUser and are read back by loadAuthInfo.
      editor.putBoolean(FacebookUser.getLoggedInKey(),FacebookUser.getInstance().isLoggedIn());

      // The Graph user is saved only when one is cached.
      if (FacebookUser.getInstance().getCurrentFBUser()!=null){
        // The Graph user is stored as its raw JSON text, so loadAuthInfo can rebuild it with
        // GraphObject.Factory.
        editor.putString(FacebookUser.getCurrentFbUserKey(),FacebookUser.getInstance().getCurrentFBUser().getInnerJSONObject().toString());
      }

      if (FacebookUser.getInstance().getFriends()!=null){
        // Friends are stored as a string set of JSON texts, one per friend, which loadAuthInfo
        // parses one by one.
        editor.putStringSet(FacebookUser.getFriendsKey(),FacebookUser.getInstance().getFriendsAsArrayListOfStrings());
      }

      // The profile is skipped when there is none, leaving any earlier stored copy in place.
      if (mCurrentUserData!=null)     {
        editor.putString("CURRENT_USER_DATA",mCurrentUserData.toString());

      }

      // commit writes synchronously, so the session is on disk before this returns.
      editor.commit();

   }

   public static void loadAuthInfo() {


      // Restores the session from preferences. Without a stored user id, every identity field is
      // reset and logged-out state is written back. Otherwise the MobileServiceUser and its token
      // are rebuilt on mClient and guid, entity id, type and names are reloaded. Facebook state
      // and the cached profile are restored in both cases.
      SharedPreferences prefs = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_PRIVATE);
      String userId = prefs.getString("UID_RC14FLAGSHIP", "undefined");
      // True when no user id was saved, since getString then hands back the very default literal
      // passed in.
      if (userId == "undefined") {
         m_sUserGuid = "na";
         m_tUserEntityId = -1;
         m_sUserName = "";
         m_bIsUserLoggedIn = false;
         m_tAzureUserType = -1;

         m_sGoogleName = "";
         m_sGuestName = "";
         // Writing the logged-out flag and type -1 back keeps later reads consistent.
         SharedPreferences.Editor editor = prefs.edit();
         editor.putBoolean("USERLOGGEDIN_RC14FLAGSHIP", false);
         editor.putInt("USER_TYPE_RC14FLAGSHIP",-1);
         editor.commit();

      }
      else {
         // A missing token becomes the text "undefined" and is still set on the user.
         String token = prefs.getString("TKN_RC14FLAGSHIP", "undefined");
         MobileServiceUser user = new MobileServiceUser(userId);
         user.setAuthenticationToken(token);
         // Later API calls reuse this stored token without contacting the login endpoints.
         mClient.setCurrentUser(user);

         // A missing guid reads as the "na" literal, which keeps the "no user" sentinel working.
         m_sUserGuid = prefs.getString("USER_GUID_RC14FLAGSHIP", "na");
         m_tUserEntityId = prefs.getInt("USER_ENTITY_ID_RC14FLAGSHIP", -1);
         
         // The user name is the stored MobileServiceUser id; for a custom login that is the same
         // userId that getUserName strips of "custom:".
         m_sUserName = user.getUserId();
         // The login flag is read on its own, so a stored id with a false flag still counts as
         // logged out.
         m_bIsUserLoggedIn = prefs.getBoolean("USERLOGGEDIN_RC14FLAGSHIP", false);
         m_tAzureUserType = prefs.getInt("USER_TYPE_RC14FLAGSHIP", -1);
         // Missing names read as "undefined" here, not the empty string used in the logged-out
         // branch.
         m_sGoogleName = prefs.getString("GOOGLE_NAME_RC14FLAGSHIP", "undefined");
         m_sGuestName = prefs.getString("GUEST_NAME_RC14FLAGSHIP", "undefined");

         // A stored Google login reconnects the Play services client right away; the next line
         // starts the connection, which completes later.
         if (m_tAzureUserType == MobileServiceDefines.kUserGoogleLogin){
             ((GoogleGPSBaseActivity) mActivity).getGameHelper().getApiClient().connect();
         }

      }
 
    // now load facebook stuff
      
      try {
             // Facebook state is restored whichever branch ran above.
             boolean loggedInState = prefs.getBoolean(FacebookUser.getLoggedInKey(),false);
             FacebookUser.getInstance().setLoggedIn(loggedInState);

             // Rehydrates only when Facebook is marked logged in and friends or the Graph user are
             // still missing from memory, so fresher in-memory data is not overwritten.
             if (FacebookUser.getInstance().isLoggedIn() && (FacebookUser.getInstance().getFriends()==null || FacebookUser.getInstance().getCurrentFBUser()==null)){ // hydrate only if not already present


               String currentFBUserJSONString = prefs.getString(FacebookUser.getCurrentFbUserKey(),null);
               if (currentFBUserJSONString!=null){
                  // Rebuilds a GraphUser from the JSON text saved by saveAuthInfo.
                  GraphUser currentFBUser = GraphObject.Factory.create(new JSONObject(currentFBUserJSONString), GraphUser.class);
                  FacebookUser.getInstance().setCurrentFBUser(currentFBUser);
               }
               Set<String> friendsJSONStringArrayList = prefs.getStringSet(FacebookUser.getFriendsKey(),null);
               if ((friendsJSONStringArrayList != null)) {
                  ArrayList<GraphUser> friends = new ArrayList<GraphUser>();
                  // Each set entry is one friend's JSON object text.
                  Iterator friendsJSONStringArrayListIterator = friendsJSONStringArrayList.iterator();
                  while (friendsJSONStringArrayListIterator.hasNext()) {
                     Object currentFriendAsString = friendsJSONStringArrayListIterator.next();
                     GraphUser friend = GraphObject.Factory.create(new JSONObject((String) currentFriendAsString), GraphUser.class);
                     friends.add(friend);
                  }
                  FacebookUser.getInstance().setFriends(friends);
              }
             }

           // The cached profile is restored even when no Facebook data exists. A JSONException
           // above skips this step as well, since both share one try.
           String currentUserDataJSONString = prefs.getString("CURRENT_USER_DATA",null);
           if (currentUserDataJSONString!=null){
             mCurrentUserData = new JSONObject(currentUserDataJSONString);
           }

      }catch (JSONException e){

     }
   }

   /**
    * Resumes a stored login without asking for credentials. With loginViaGoogle, no active login
    * and a non-guest type, it starts the Google sign-in flow. Otherwise the stored type decides:
    * nothing to resume fails, custom succeeds at once, Facebook reopens the session, Google
    * re-runs the backend login, and any other type fails.
    */
   public static void signInExistingUser(String callBackId, boolean loginViaGoogle) {

      // Example: a logged-out player with type -1 and loginViaGoogle true takes this branch, while
      // a stored guest never does.
      if (loginViaGoogle && !m_bIsUserLoggedIn && m_tAzureUserType!=MobileServiceDefines.kUserGuestLogin) {
         // Stored before the flow starts so the Google result can be reported under this id;
         // googleGPSSignIn writes it again on the UI thread.
         googlecallBackId = callBackId;
         AzureManager.googleGPSSignIn(callBackId);
         ((GoogleGPSBaseActivity) mActivity).getGameHelper().getApiClient().connect();
      } else {
         // A false flag or type -1 both mean there is nothing to resume.
         if (!m_bIsUserLoggedIn || m_tAzureUserType == -1) {
            AzureManager.handleCallBack(MobileServiceDefines.kEventLoginFailed, "", "", callBackId);
         } else if (m_tAzureUserType == MobileServiceDefines.kUserCustomLogin) {
            // A custom login needs no server round trip; the token installed by loadAuthInfo is
            // reused.
            AzureManager.handleCallBack(MobileServiceDefines.kEventLoginSuccessful, "", "", callBackId);
         } else if (m_tAzureUserType == MobileServiceDefines.kUserFacebookLogin) {
            fbcallBackId = callBackId;
            // fbLogin sets fbcallBackId again itself; the assignment above only makes it visible
            // earlier.
            AzureManager.fbLogin(callBackId);
         } else if (m_tAzureUserType == MobileServiceDefines.kUserGoogleLogin) {
            googlecallBackId = callBackId;
            // postGGPSSignin answers with success at once when the stored Google session is still
            // flagged logged in.
            AzureManager.postGGPSSignin(callBackId);
         } else {
            // Any other type, a stored guest included, ends here as failure.
            AzureManager.handleCallBack(MobileServiceDefines.kEventLoginFailed, "", "", callBackId);
         }
      }

   }

   public static int getCurrentUserType() {
      return m_tAzureUserType;
   }

   /**
    * Opens a Facebook session for reading with the email, public_profile and user_friends
    * permissions, and results arrive at statusCallback. A new session replaces a missing or closed
    * one. An already open session is not reused: it takes the else branch, is logged out and
    * reported as failed.
    */
   private static void fbLogin(String callBackId) {
      fbcallBackId = callBackId;
      Session.OpenRequest request = new Session.OpenRequest(mActivity);
      request.setPermissions(Arrays.asList("email", "public_profile", "user_friends"));
      // The shared callback reports through fbcallBackId, which is set just above.
      request.setCallback(statusCallback);

      Session mFacebookSession = Session.getActiveSession();
      if (mFacebookSession == null || mFacebookSession.isClosed()) {
         mFacebookSession = new Session(mActivity);
         // Making it the active session is what lets fetchUserInformationAndLogin and the Graph
         // callbacks find it.
         Session.setActiveSession(mFacebookSession);
      }

      //Attempt to open the facebook session
      if (!mFacebookSession.isOpened() && !mFacebookSession.isClosed()) {
         // openForRead returns at once, and the outcome reaches statusCallback later.
         mFacebookSession.openForRead(request);
      } else {
         // Runs only for an open session, because the two cases before it have already been
         // replaced with a fresh one.
         facebookLogout();
         handleCallBack(MobileServiceDefines.kEventFBLoginFailed, "Unable to communicate with server, please check your network connection and try again.","", callBackId);
      }

   }

   /**
    * Collects Facebook data once the session is open, then logs in to the backend. Friends are
    * requested only when unknown and the user_friends permission was granted; known friends are
    * written to the cache file again. An unknown Graph user adds a "me" request whose callback
    * calls postFacebookLogin. A known Graph user sends any pending friends request alone and calls
    * postFacebookLogin directly.
    */
   private static void fetchUserInformationAndLogin(final String callBackId) {
      Session session = Session.getActiveSession();
      // Without an active session the method returns with no callback to the game.
      if (session == null) {
         return;
      }
      if (session.isOpened()) {

         // Create a RequestBatch object and add the friends and user requests to it
         RequestBatch requestBatch = new RequestBatch();
         if (FacebookUser.getInstance().getFriends()==null){
            // Without the user_friends permission no friends request is made and the friends stay
            // unknown.
            if (session.getPermissions().contains("user_friends")) {
               Request friendsRequest = Request.newMyFriendsRequest(session,
                  new Request.GraphUserListCallback() {
                     @Override
                     public void onCompleted(List<GraphUser> users,
                        Response response) {
                        // A failed friends request fails the whole Facebook login for the game,
                        // even if the "me" request succeeds.
                        FacebookRequestError error = response.getError();
                        if (error != null) {
                           handleCallBack(MobileServiceDefines.kEventFBLoginFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
                        }
                        else if (session == Session.getActiveSession()) {
                           // Results from a session that has since been replaced are dropped.
                           // Otherwise the friends go to both the cache file and FacebookUser.
                           cacheFacebookFriends(users);
                           FacebookUser.getInstance().setFriends(users);

                        }
                     }
                  });
               Bundle params = new Bundle();
               // Limits the friend fields to names and picture, which cacheFacebookFriends reads.
               params.putString("fields", "name,first_name,last_name,picture");
               friendsRequest.setParameters(params);
               requestBatch.add(friendsRequest);
            }
         }
         else { // friends are already known: write them to the cache file again
            // Rewrites the cache file from memory, for example after loadAuthInfo restored friends
            // from preferences.
            cacheFacebookFriends(FacebookUser.getInstance().getFriends());

         }

         GraphUser currentFBUser = FacebookUser.getInstance().getCurrentFBUser();
         // Only an unknown Graph user needs the "me" request; the else branch below covers a known
         // one.
         if (currentFBUser==null){
            Request meRequest = Request.newMeRequest(session, new Request.GraphUserCallback() {
               @Override
               public void onCompleted(GraphUser user, Response response) {
                  FacebookRequestError error = response.getError();

                  // A Graph error fails the login, and the batch callback still reports completion
                  // afterwards.
                  if (error != null) {
                     handleCallBack(MobileServiceDefines.kEventFBLoginFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
                     showDebuglog(TAG, error.toString());
                  }
                  else if ((session == Session.getActiveSession())) {
                     // Guarded by the active-session check just above, so a reply for a replaced
                     // session is ignored.
                     if (response != null) {
                        try {
                           if ((user) != null) {
                              // Marks Facebook logged in and caches the Graph user before the
                              // backend login, so saveAuthInfo inside it persists both.
                              FacebookUser.getInstance().setLoggedIn(true);
                              FacebookUser.getInstance().setCurrentFBUser(user);
                              // Passes the raw Graph JSON, which must contain every field
                              // postFacebookLogin reads.
                              postFacebookLogin(user.getInnerJSONObject(), callBackId);
                           }
                           else {
                              handleCallBack(MobileServiceDefines.kEventFBLoginFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
                           }
                        }
                        catch (Exception e) {
                           e.printStackTrace();
                           handleCallBack(MobileServiceDefines.kEventFBLoginFailed, "Unable to communicate with server, please check your network connection and try again.","", callBackId);
                        }
                     }
                  }

               }
            });

            // Requests the fields postFacebookLogin reads; a missing email or gender, for example,
            // fails the login there.
            Bundle params = new Bundle();
            params.putString("fields",
               "email,first_name,gender,last_name,link,locale,name,verified,picture");

            meRequest.setParameters(params);
            requestBatch.add(meRequest);
            // Add a callback for the RequestBatch and execute it.
            if (requestBatch.size() > 0) {
               // The batch callback fires once all requests finish, whatever their results, so its
               // code arrives independently of the login outcome.
               requestBatch.addCallback(new RequestBatch.Callback() {
                  @Override
                  public void onBatchCompleted(RequestBatch requestBatch) {
                     handleCallBack(MobileServiceDefines.kEventFBRequestBatchCompleted, "", "", callBackId);
                  }
               });
               // Sends the "me" request and, when friends were unknown, the friends request
               // together.
               requestBatch.executeAsync();
            }
         }
         else { // facebook user data is already present
            try {
               // The batch then holds only the friends request, when they are still unknown.
               if (requestBatch.size() > 0) {
                  // Holds only the friends request here, and only when friends were unknown.
                  requestBatch.executeAsync();
               }
               // With a known Graph user, batch completion is reported before the backend login
               // even starts.
               handleCallBack(MobileServiceDefines.kEventFBRequestBatchCompleted, "", "", callBackId);
               // Uses the cached Graph user's JSON; postFacebookLogin returns success at once when
               // a Facebook session is already flagged logged in.
               postFacebookLogin(currentFBUser.getInnerJSONObject(), callBackId);
            }
            catch (Exception e) {
               e.printStackTrace();
               handleCallBack(MobileServiceDefines.kEventFBLoginFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
            }         
         }
      }
   }

    /**
     * Writes friends to FBUserFriendsData.dat as
     * {"FriendsData":[{url,id,name,first_name,last_name},...]}. A null or empty list writes
     * nothing, so an older file stays. Any error, such as a friend without picture data, is
     * printed, and the file may be left unwritten.
     */
    private static void cacheFacebookFriends(List<GraphUser> dataObject) {
       try {
          if (dataObject!=null){
             int nCount = dataObject.size();
             if (nCount == 0) {
                 showDebuglog(TAG,"[cacheFacebookFriends] Friends Count is zero!");
             }
             else {
                JSONArray objRootArray = new JSONArray();
                Iterator<GraphUser> dataObjectIterator = dataObject.iterator();
                while (dataObjectIterator.hasNext()){
                   GraphUser user = dataObjectIterator.next();
                   JSONObject obj = new JSONObject();
                   // Reads picture.data.url from the raw Graph map; this depends on the picture
                   // field being requested along with the friends.
                   obj.put("url", ((JSONObject)((JSONObject)user.asMap().get("picture")).get("data")).get("url"));
                   obj.put("id", user.getId());
                   obj.put("name", user.getName());
                   obj.put("first_name", user.getFirstName());
                   obj.put("last_name", user.getLastName());
                   objRootArray.put(obj);
                }

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("FriendsData", objRootArray);
                // The writable path is joined directly with the file name.
                String filePath = getWritablePath() +  "FBUserFriendsData.dat"; 

                FileWriter file = null;
                try {
                    // FileWriter truncates an existing file before writing.
                    file = new FileWriter(filePath);
                    file.write(jsonObject.toString());
                   }catch (IOException e) {
                    AzureManager.showDebuglog(TAG,"[cacheFacebookFriends] Error while writing file: FBUserFriendsData.dat");
                    e.printStackTrace();
                }finally {
                    // flush and close run even after a write error, so the handle is released.
                    if (file != null) {
                        try {
                            file.flush();
                            file.close(); 
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                         }
                    
                    }
                    
                 }
             }
          }
       }
       catch (Exception ex){
           ex.printStackTrace();
       }


    }

   /**
    * Backend login for a Facebook user. When a Facebook login is already active it only reports
    * success. Otherwise it builds the FBController/FBLogin request from the Graph JSON, which must
    * contain email, id, name, first_name, last_name, gender and locale, and on success stores the
    * session through createMobileServiceUser.
    */
   public static void postFacebookLogin(JSONObject jsonObject, String callBackId) {
      // if facebook user is already logged in into nautilus then
      if ((m_bIsUserLoggedIn) && (m_tAzureUserType == MobileServiceDefines.kUserFacebookLogin)) {
         // No server call is made; the stored token is reused as it is.
         handleCallBack(MobileServiceDefines.kEventFBLoginSuccessful, "", "", callBackId);
      } else {

         JsonObject request = new JsonObject();
         try {

            // getString throws JSONException for any missing key, which the catch below turns into
            // a failure before anything is sent.
            request.addProperty("Emailid", jsonObject.getString("email"));
            request.addProperty("Uid", jsonObject.getString("id"));
            request.addProperty("Username", jsonObject.getString("name"));
            request.addProperty("Firstname", jsonObject.getString("first_name"));
            request.addProperty("Lastname", jsonObject.getString("last_name"));
            request.addProperty("Gender", jsonObject.getString("gender"));
            request.addProperty("Locale", jsonObject.getString("locale"));
            // A guest session is flagged and its guid sent along, as in registerNewUser.
            request.addProperty("IsGuestUser", (m_tAzureUserType == MobileServiceDefines.kUserGuestLogin));
            

            request.addProperty("GuestGuid", (m_tAzureUserType == MobileServiceDefines.kUserGuestLogin)? m_sUserGuid : "na");

            // Builds a square 150 by 150 profile picture address from the Facebook id.
            String url = String.format("http://graph.facebook.com/%1$s/picture?type=square&&width=150&&height=150", jsonObject.getString("id"));

            request.addProperty("Url", url);

            request.addProperty("Platform", "Android");
            
            // The push id is added only when the activity has one.
            if(((NautilusCricket2014)mActivity).getGCMRegistrationId()!=null){
            	request.addProperty("PushRegistrationId", ((NautilusCricket2014)mActivity).getGCMRegistrationId());
            }
            
            // Every login request here sends BuildType 1.
            request.addProperty("BuildType", 1);
            
            showDebuglog(TAG,"[postFacebookLogin] PushRegistrationId: " + ((NautilusCricket2014)mActivity).getGCMRegistrationId());

         }
         catch (JSONException e) {
            AzureManager.showDebuglog(TAG, "[postFacebookLogin] Error: " + e);
            // Any missing Graph field ends the login here, before the request is sent.
            AzureManager.handleCallBack(MobileServiceDefines.kEventFBLoginFailed, "Unable to communicate with server, please check your network connection and try again.","", callBackId);
            return;
         }


         // Facebook logins go to their own controller path rather than a custom API name.
         String api = "FBController/FBLogin";
         showDebuglog(TAG,"[postFacebookLogin] calling client api");
         mClient.invokeApi(api, request,new ApiJsonOperationCallback() {

            @Override
            public void onCompleted(JsonElement result,
                                    Exception exception, ServiceFilterResponse response) {
               if ((exception != null)) {
                  AzureManager.showDebuglog(TAG, "[postFacebookLogin] Error: " + exception.getLocalizedMessage());
                  if (response != null) {
                          // The server's response body is shown to the game when the call failed
                          // with a response.
                          AzureManager.handleCallBack(MobileServiceDefines.kEventFBLoginFailed, response.getContent(), "", callBackId);
                  } else {
                          AzureManager.handleCallBack(MobileServiceDefines.kEventFBLoginFailed, "Unable to communicate with server, please check your network connection and try again.","", callBackId);
                 }

               }
               else {
                  // On success the session, profile file and preferences are written before the
                  // success code is queued.
                  if (AzureManager.createMobileServiceUser(result, MobileServiceDefines.kUserFacebookLogin)) {
                          AzureManager.handleCallBack(MobileServiceDefines.kEventFBLoginSuccessful, "", "", callBackId);
                  } else {
                          AzureManager.handleCallBack(MobileServiceDefines.kEventFBLoginFailed, "Unable to communicate with server, please check your network connection and try again.","", callBackId);
                  }
               }
            }
         });
      }
   }

   /**
    * Uploads the stats array held in UserLeaderBoardStats.dat under UserLeaderBoardStats to
    * RC14Custom/UpdateLeaderBoardAttributes3. It reports back the ids the server returns, wrapped
    * as {"UpdateLeaderBoardStats":[{"id":...}]}. A missing or malformed file, or an empty reply
    * array, reports failure.
    */
   public static void updateLeaderBoardStats(final String callBackId) {
        
      try {

          String filePath = m_sWritablePath + "UserLeaderBoardStats.dat";
          File file = new File(filePath);
          // Reads the whole file into a buffer sized to its length, so the file must fit in an
          // int-sized array.
          int size = (int) file.length();
          byte[] bytes = new byte[size];
          FileInputStream in = new FileInputStream(file);
          in.read(bytes);
          in.close();
       
          Gson gson = new Gson();
         
          // Decoded with the platform default charset.
          String jsonString = new String(bytes);
          // Parsed with Gson because invokeApi takes a Gson JsonElement body.
          JsonElement root = gson.fromJson(jsonString, JsonElement.class);
         
          // Only the inner array is sent, not the wrapping object.
          JsonArray request = root.getAsJsonObject().get("UserLeaderBoardStats").getAsJsonArray();
          
          // The versioned endpoint name must match the server's route.
          String api ="RC14Custom/UpdateLeaderBoardAttributes3";
          
          showDebuglog(TAG, "[updateLeaderBoardStats] calling client api");
          
          mClient.invokeApi(api,request, new ApiJsonOperationCallback() {
                 public void onCompleted(JsonElement result,
                                         Exception exc, ServiceFilterResponse response) {
                    if ((exc != null)) {
                       AzureManager.showDebuglog(TAG,"[updateLeaderBoardStats] Exception: " + exc.getLocalizedMessage());
                       // A transport error reports failure with the generic message.
                       AzureManager.handleCallBack(MobileServiceDefines.kEventUpdateLeaderBoardStatsFailed, "Unable to communicate with server, please check your network connection and try again.","", callBackId);
                    }

                    else if ((result != null)) {

                       JsonArray rootArray = result.getAsJsonArray();
                       // An empty reply array is treated as failure, the same as an error.
                       if (rootArray.size() == 0) {

                          AzureManager.showDebuglog(TAG, "[updateLeaderBoardStats] onFailure: " + exc);
                          AzureManager.handleCallBack(MobileServiceDefines.kEventUpdateLeaderBoardStatsFailed, "Unable to communicate with server, please check your network connection and try again.","", callBackId);
                          return;
                       }                       
                       try {
                          JSONArray jsonArray = new JSONArray();
                          // Copies only each row's id. Example: a reply of two rows with ids a and
                          // b gives [{"id":"a"},{"id":"b"}].
                          for (int count = 0; count < rootArray.size(); count = count + 1) {
                             JsonObject jsonElement = rootArray.get(count).getAsJsonObject();
                             JSONObject jsonObject = new JSONObject();
                             jsonObject.put("id", jsonElement.get("id").getAsString());
                             jsonArray.put(jsonObject);
                          }
      
                          // Success is the only case with a payload.
                          AzureManager.handleCallBack(MobileServiceDefines.kEventUpdateLeaderBoardStatsSuccess, "", new JSONObject().put("UpdateLeaderBoardStats", jsonArray).toString(),callBackId);
                          AzureManager.showDebuglog(TAG,"[updateLeaderBoardStats] kEventUpdateLeaderBoardStatsSuccess: ");

                       }catch (Exception e) {
                          AzureManager.showDebuglog(TAG, "[updateLeaderBoardStats] Exception: " + e);
                          AzureManager.handleCallBack(MobileServiceDefines.kEventUpdateLeaderBoardStatsFailed, "Unable to communicate with server, please check your network connection and try again.","", callBackId);
                          return;
                       }
                    }
                 }
              });
             }
             catch (Exception ex)
             {
                 // Covers a missing file, an unreadable file or a file without the
                 // UserLeaderBoardStats array, all before any request.
                 AzureManager.showDebuglog(TAG, "[updateLeaderBoardStats] Exception: " + ex);
                 AzureManager.handleCallBack(MobileServiceDefines.kEventUpdateLeaderBoardStatsFailed, "Unable to communicate with server, please check your network connection and try again.","", callBackId);
                 return;
             }

   }

	/**
	 * Fetches the current user's aggregate stats from RC14Custom/FetchUserStats and flattens them
	 * into {"UserStats":[{...}]}, with 0, 0.0 or "-" for any field the server leaves out. An
	 * error, a null reply or any parsing exception reports the failed code.
	 */
	public static void FetchUserStats(final String callBackId) {

		JsonObject jsonObject = new JsonObject();
		// Identifies the user by guid and entity id.
		jsonObject.addProperty("Id", m_sUserGuid);
		jsonObject.addProperty("EntityId", m_tUserEntityId);

		showDebuglog(TAG, "[FetchUserStats] calling client api");
		mClient.invokeApi("RC14Custom/FetchUserStats", jsonObject,
				new ApiJsonOperationCallback() {

					@Override
					public void onCompleted(JsonElement jsonElement, Exception exception,
							ServiceFilterResponse response) {

						if (exception != null) {
							// The stats fetch reports through the leaderboard-stats failure code.
							handleCallBack(
									MobileServiceDefines.kEventFetchLeaderBoardStatsFailed,
									"Unable to communicate with server, please check your network connection and try again.",
									"", callBackId);
						} else if (jsonElement != null) {
							try {
								// The reply must be a JSON object; another shape throws into the
								// catch and reports failure.
								JsonObject result = jsonElement.getAsJsonObject();
								JSONObject responseObj = new JSONObject();
								// Text fields such as userName, bestbowling and grade default to
								// "-", and numeric fields to 0.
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

								// Averages, rates and the longest six are read as floats, and a
								// missing one becomes 0.0.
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

								// The one-element array under UserStats is the payload shape the
								// game expects.
								handleCallBack(
										MobileServiceDefines.kEventFetchLeaderBoardStatsSuccess,
										"",
										new JSONObject().put("UserStats",
												new JSONArray().put(responseObj))
												.toString(), callBackId);

							} catch (Exception e) {
								handleCallBack(
										MobileServiceDefines.kEventFetchLeaderBoardStatsFailed,
										"Unable to communicate with server, please check your network connection and try again.",
										"", callBackId);
							}
						} else {
							handleCallBack(
									MobileServiceDefines.kEventFetchLeaderBoardStatsFailed,
									"Unable to communicate with server, please check your network connection and try again.",
									"", callBackId);
						}

					}

				});

	}

	/**
	 * Google sign-out is left entirely to the activity.
	 */
	private static void googleLogout() {

		((NautilusCricket2014) mActivity).signOut();

	}

	/**
	 * Starts the account-picker route to Google login when Play services report SUCCESS; any other
	 * status reports Google login failure at once. getTokenAndLogin is the step that takes a
	 * chosen account name.
	 */
	public static void googleLogin(String callBackId) {

		int isPlayServiceResult = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(mActivity);
		if (isPlayServiceResult == ConnectionResult.SUCCESS) {
			showDebuglog("msg", "Result for isGooglePlayServicesAvailable: "
					+ "SUCCESS");
			// The login continues only when the activity receives the picker's result.
			pickUserAccount();
		} else {
			// Logged at error level regardless of mEnableLogs.
			Log.e("error", "Google play services is not available: "
					+ isPlayServiceResult);
			handleCallBack(
					MobileServiceDefines.kEventGoogleLoginFailed,
					"Unable to communicate with server, please check your network connection and try again.",
					"", callBackId);

		}

	}

	/**
	 * Shows the system account chooser limited to Google accounts, with no preselected account and
	 * no forced prompt. The choice comes back to the activity under REQUEST_CODE_PICK_ACCOUNT.
	 */
	public static void pickUserAccount() {
		String[] accountTypes = new String[] { "com.google" };
		// The false argument means the chooser may skip itself when only one matching account
		// exists.
		Intent intent = AccountPicker.newChooseAccountIntent(null, null,
				accountTypes, false, null, null, null, null);
		mActivity.startActivityForResult(intent, REQUEST_CODE_PICK_ACCOUNT);
	}

	/**
	 * Continues a Google login with the chosen account. A null name or no network reports failure;
	 * otherwise a GoogleTokenAndLoginTask runs with the plus.login scope. These failures carry an
	 * empty callback id, since the picker route keeps none.
	 */
	public static void getTokenAndLogin(String accountName) {
		if (null == accountName) {
			handleCallBack(
					MobileServiceDefines.kEventGoogleLoginFailed,
					"Unable to communicate with server, please check your network connection and try again.",
					"", "");
		} else {
			// Uses the DNS-probing check, which blocks this thread for up to two seconds.
			if (isNetworkAvailable()) {

				GoogleTokenAndLoginTask task = new GoogleTokenAndLoginTask(
						(NautilusCricket2014) mActivity, GOOGLE_ID_TOKEN_SCOPE, accountName);
				// AsyncTask.execute starts the task and returns at once.
				task.execute((Void) null);
			} else {
				handleCallBack(MobileServiceDefines.kEventGoogleLoginFailed,
						"Not Connected to Internet. Please retry...", "", "");
			}
		}
	}

	/**
	 * Fetches the global configuration for this platform and user. Every field is given a default
	 * ("-", 0 or false), the result is saved as GlobalConfiguration.dat under a one-element
	 * GlobalConfiguration array, and the server's app version is stored in preferences. Only a
	 * success or failure code is reported, and the game reads the data from the file.
	 */
	public static void fetchGlobalConfiguration(final String callBackId) {

		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("Platform", "Android");
		jsonObject.addProperty("UserId", m_sUserGuid);
		// Sends the user ids so the server can return user-specific fields such as the data blob
		// name and participation flag.
		jsonObject.addProperty("UserEntityId", m_tUserEntityId);

		showDebuglog(TAG, "[fetchGlobalConfiguration] calling client api"
				+ "  request: " + jsonObject);

		// The English T20 build reads from a separate controller that returns the same response
		// shape.
		String jsonStr = "GlobalConfigController/GetGlobalConfig";
		if (m_bIsEnglishT20Build) {
			jsonStr = "EnglishConfigController/GetGlobalConfig";
		}
		mClient.invokeApi(jsonStr, jsonObject, new ApiJsonOperationCallback() {

			@Override
			public void onCompleted(JsonElement jsonElement, Exception exception,
					ServiceFilterResponse response) {

				if (exception != null) {
					handleCallBack(
							MobileServiceDefines.kEventGlobalConfigurationFetchFailed,
							"Unable to communicate with server, please check your network connection and try again.",
							"", callBackId);
				} else if (jsonElement != null) {
					try {
						// The reply must be a JSON object; any other shape throws into the catch.
						JsonObject result = jsonElement.getAsJsonObject();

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
						// Boolean flags such as forceupdate default to false when absent.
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
						responseObj
								.put("isobsoloete",
										result.get("isobsoloete") != null ? result
												.get("isobsoloete")
												.getAsBoolean() : false);
						// matchFeeData is kept as text exactly as the server sends it.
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
						// The user data blob name, revision and upload flag are later rewritten by
						// UpdateUserDataRevision when a new revision is accepted.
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

						// rewardPercent is the one integer outside the blob revisions, defaulting
						// to 0.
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
						// The English blob revision defaults to 0 like the main one.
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

						// Same wrapped shape that UpdateUserDataRevision reads back with get(0).
						JSONObject rootObj = new JSONObject();
						rootObj.put("GlobalConfiguration", new JSONArray()
								.put(responseObj));

						// The server app version is stored as "-" when the response has none.
						SharedPreferences settings = context
								.getSharedPreferences(
										"PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						// Read later by getAppVersionServer.
						editor.putString("AppVersionOnServer",
								result.get("appversion") != null ? result.get(
										"appversion").getAsString() : "-");
						editor.commit();

						// Written before the success callback, so the file is ready when the game
						// reacts.
						writeToFile("GlobalConfiguration.dat", "", rootObj);

						showDebuglog(TAG,
								"[kEventGlobalConfigurationFetchSuccess] ");
						handleCallBack(
								MobileServiceDefines.kEventGlobalConfigurationFetchSuccess,
								"", "", callBackId);

					} catch (Exception e) {
						showDebuglog(TAG,
								"[kEventGlobalConfigurationFetchFailed] exception: "
										+ e.getLocalizedMessage());
						handleCallBack(
								MobileServiceDefines.kEventGlobalConfigurationFetchFailed,
								"Unable to communicate with server, please check your network connection and try again.",
								"", callBackId);
					}
				} else {
					// A null reply without an error also counts as failure.
					showDebuglog(TAG,
							"[kEventGlobalConfigurationFetchFailed] 2222");
					handleCallBack(
							MobileServiceDefines.kEventGlobalConfigurationFetchFailed,
							"Unable to communicate with server, please check your network connection and try again.",
							"", callBackId);
				}

			}

		});

	}

	/**
	 * The path must end with a separator, since every file name is appended without one.
	 */
	public static void setWritablePath(String sWritablePath) {

		m_sWritablePath = sWritablePath;
	}

	/**
	 * Uploads the local file at path as blob blobname in the given container on a background
	 * AsyncTask. A missing container is created and an existing blob is overwritten. Network
	 * absence is checked first with the fast interface-only test.
	 */
	public static void uploadBlob(final String containername, String path,
			String blobname, final int eventType, final String callBackId) {

		showDebuglog(TAG, "[uploadBlob] containername: " + containername);
		showDebuglog(TAG, "[uploadBlob] path: " + path);
		showDebuglog(TAG, "[uploadBlob] blobname: " + blobname);
		showDebuglog(TAG, "[uploadBlob] eventType: " + eventType);

		// eventType + 1 reports success, eventType + 2 reports failure
		if (!isNetworkAvailable2()) {
			// Fails at once without network; no task is started.
			handleCallBack(eventType + 2, "", "", callBackId);
		} else {

			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {

						// The storage account is parsed from the connection string on every call.
						CloudStorageAccount storageAccount = CloudStorageAccount
								.parse(azureStorageConnectionString);
						CloudBlobClient blobClient = storageAccount
								.createCloudBlobClient();
						CloudBlobContainer container = blobClient
								.getContainerReference(containername);
						// createIfNotExists adds a storage round trip to every upload.
						container.createIfNotExists();

						// Create or overwrite the blob with contents from the
						// given file
						CloudBlockBlob blob = container
								.getBlockBlobReference(blobname);
						// uploadFromFile replaces the whole blob content with the file's bytes.
						blob.uploadFromFile(path);

						showDebuglog(TAG, "[uploadBlob] success: eventType: "
								+ (eventType + 1) + "\tcallBackId: "
								+ callBackId);
						// Called from the background thread; handleCallBack queues it onto the GL
						// thread anyway.
						handleCallBack(eventType + 1, "", "", callBackId);

					} catch (Exception e) {

						showDebuglog(TAG, "[uploadBlob] exception: "
								+ e.getLocalizedMessage());
						e.printStackTrace();
						// Any storage or IO exception, including a missing local file, becomes
						// eventType+2.
						handleCallBack(eventType + 2, "", "", callBackId);

					}

					return null;
				}
			}.execute();
		}
	}

	/**
	 * Downloads a blob to path + blobname on a background task. It reports eventType+1 with the
	 * blob name as payload on success and eventType+2 on failure. The network check runs only when
	 * bDoInternetCheck is true; without it a missing connection fails inside the task instead.
	 */
	public static void downloadBlob(final String containername, String path,
			String blobname, final int eventType, final String callBackId,
			boolean bDoInternetCheck) {

		showDebuglog(TAG, "[downloadBlob] containername: " + containername);
		showDebuglog(TAG, "[downloadBlob] path: " + path);
		showDebuglog(TAG, "[downloadBlob] blobname: " + blobname);
		showDebuglog(TAG, "[downloadBlob] eventType: " + eventType);

		if (bDoInternetCheck && !isNetworkAvailable2()) {
			showDebuglog(TAG, "[downloadBlob] network problem: blobname "
					+ blobname);

			// The failure payload is the blob name, so the game can tell which download failed.
			handleCallBack(
					eventType + 2,
					"Unable to communicate with server, please check your network connection and try again.",
					blobname, callBackId);
		} else {

			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {

						CloudStorageAccount storageAccount = CloudStorageAccount
								.parse(azureStorageConnectionString);
						CloudBlobClient blobClient = storageAccount
								.createCloudBlobClient();
						CloudBlobContainer container = blobClient
								.getContainerReference(containername);
						// A download may create an empty container when none exists.
						container.createIfNotExists();

						// Save the blob as path + blobname
						CloudBlockBlob blob = container
								.getBlockBlobReference(blobname);

						// path must end with a separator; for a path of dir/ and a blob named
						// a.dat the file is dir/a.dat, and an existing file is replaced.
						blob.downloadToFile(path + blobname);

						showDebuglog(TAG, "[downloadBlob] success  blobname: "
								+ blobname);
						// The success payload is the blob name too, letting several parallel
						// downloads share one callback id.
						handleCallBack(eventType + 1, "", blobname, callBackId);

					} catch (Exception e) {

						showDebuglog(TAG, "[downloadBlob] success  blobname: "
								+ blobname);
						showDebuglog(TAG, "[downloadBlob] exception "
								+ e.getLocalizedMessage());
						e.printStackTrace();
						handleCallBack(eventType + 2, "", blobname, callBackId);

					}

					return null;
				}
			}.execute();
		}

	}

	public static String getWritablePath() {
		return m_sWritablePath;
	}

	//variables for registering with server
	//Add Friend Variables[START]
	//Add Friend Variables[END]



	private static void writeToFile(String fileName, String rootNodeName, JSONObject details) {
		// Writes a JSON object as text to the named file under the writable path, replacing any
		// content. A non-empty root name wraps the object as {name: [object]}; every caller here
		// passes an empty root, so the object is written unchanged. IO errors are only logged.
		FileWriter fWriter = null;
		try {            
			String fFileName = getWritablePath() + fileName;
			String sData = "";
			// An empty root name, as every caller passes, selects the plain form.
			if(rootNodeName == "")
				sData = details.toString();
			else
				sData = "{"+rootNodeName +": ["+details.toString()+"] }";
			// FileWriter truncates an existing file, so a failed write can leave it empty.
			fWriter = new FileWriter(fFileName);
			fWriter.write(sData);
		}
		catch(IOException ex) {
			showDebuglog(TAG,"[writeToFile] Error while writing file: "+fileName);
			ex.printStackTrace();
		} finally {
			try {
				// The writer is null only when opening failed, so there is nothing to close.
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

	/**
	 * Returns the version text saved by fetchGlobalConfiguration, which is "-" when the server
	 * sent none, or "-1" when nothing was stored or logout cleared the file.
	 */
	public static String getAppVersionServer()
	{
		//this function qurries from the shared preference file
		SharedPreferences shared = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_PRIVATE);
		return shared.getString("AppVersionOnServer", "-1");
	}

	/**
	 * Reads the lock flag; it is false when it was never set or after a logout cleared the file.
	 */
	public static boolean getLockGameForVersionCheck()
	{
		SharedPreferences shared = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_PRIVATE);
		return shared.getBoolean("LockGameForVersionCheck", false);
	}

	/**
	 * Saves the lock flag in preferences with a synchronous commit.
	 */
	public static void setLockGameForVersionCheck(String m_sAppVersionOfServer, boolean bValue)
	{
		//this function stores the lock flag in the shared preference file
		SharedPreferences shared = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("LockGameForVersionCheck", bValue);
		editor.commit();
	}

	/**
	 * Reports the update-cancelled code straight back to the game, with no server call.
	 */
	public static void onUpdateCancelled(final String callBackId)
	{
		handleCallBack(MobileServiceDefines.kEventUpdateCancelled,"","",callBackId);
	}

	//Add Friend Part [START]

	public static void searchFriends(String m_sSearchQuery, final String callBackId)
	{
		// Searches players by name through RC14Custom/FetchFriendsByNameSearch and returns
		// {"FriendSearchResult":[{id, entityId, fullname, facebookDPID, googleDPID}]}. An empty
		// reply uses the no-result code with a message. Each row must hold all five fields, or the
		// whole search fails.
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("Id", m_sUserGuid);
		jsonObject.addProperty("SearchQuery", m_sSearchQuery);
		showDebuglog(TAG,"[searchFriends] calling client api");
		mClient.invokeApi("RC14Custom/FetchFriendsByNameSearch", jsonObject,new ApiJsonOperationCallback() {

			@Override
			public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
				if (exception != null) 
				{
					// Errors and parse failures share the generic failure code.
					handleCallBack(MobileServiceDefines.kEventFetchFriendSearchFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
				}
				else 
				{
					try 
					{
						// A null result without an error throws here and is reported as failure by
						// the catch.
						JsonArray jsonRootArray = result.getAsJsonArray();

						// No match is its own success code with a readable message.
						if(jsonRootArray.size() == 0)
						{
							handleCallBack(MobileServiceDefines.kEventFetchFriendSearchSuccessWithNoResult, "Could not find any person with that name!", "", callBackId);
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
								// No defaults here: a missing field throws and ends the loop in
								// the catch.
								object1.put("id",jsonElement.get("id").getAsString());
								object1.put("entityId",jsonElement.get("entityId").getAsInt());
								object1.put("fullname",jsonElement.get("fullname").getAsString());
								object1.put("facebookDPID",jsonElement.get("facebookDPID").getAsString());
								object1.put("googleDPID",jsonElement.get("googleDPID").getAsString());                            
								mDetailsLst.put(object1);
							}
							JSONObject object = new JSONObject();
							object.put("FriendSearchResult", mDetailsLst);
							// The payload carries every row the server returned, in the server's
							// order.
							handleCallBack(MobileServiceDefines.kEventFetchFriendSearchSuccess, "", object.toString(), callBackId);
						}
					} 
					catch (Exception e) 
					{
						handleCallBack(MobileServiceDefines.kEventFetchFriendSearchFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					}
				}
			}
		});   	  
	}

	/**
	 * Asks RC14Custom/FetchRandomFriends for players, passing the requested count, and returns
	 * them under RandomFriendSearchResult. The rows need the same five fields as the name search.
	 */
	public static void fetchRandomFriends(int m_tFriendsCount, final String callBackId)
	{
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("Id", m_sUserGuid);
		// The count is passed through unchanged; the server decides how many rows come back.
		jsonObject.addProperty("FriendsCount", m_tFriendsCount);
		showDebuglog(TAG,"[fetchRandomFriends] calling client api");
		mClient.invokeApi("RC14Custom/FetchRandomFriends", jsonObject,new ApiJsonOperationCallback() {

			@Override
			public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
				if (exception != null) 
				{ 
					handleCallBack(MobileServiceDefines.kEventFetchRandomFriendsFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
				}
				else 
				{
					try 
					{
						JsonArray jsonRootArray = result.getAsJsonArray();

						if(jsonRootArray.size() == 0)
						{
							// An empty list has its own code and message, distinct from a failure.
							handleCallBack(MobileServiceDefines.kEventRandomFriendsSuccessWithNoResult, "No players available at this moment. Please try again later!", "", callBackId);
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
							// Same row shape as the name search, under a different root key.
							handleCallBack(MobileServiceDefines.kEventFetchRandomFriendsSuccess, "", object.toString(), callBackId);
						}
					} 
					catch (Exception e) 
					{
						handleCallBack(MobileServiceDefines.kEventFetchRandomFriendsFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					}
				}
			}
		});   	  
	}

	/**
	 * Sends friend-relation changes. The FriendRequest array from the game's JSON becomes
	 * SendeeData, along with the sender's guid and entity id and the status. The entity ids the
	 * server registered come back as {"RegisteredEntityIDs":[{"EntityId":n}]} with eventType+1;
	 * failures use eventType+2.
	 */
	public static void registerFriendRequests(String m_sJsonFriendRequests, int m_tStatus, final int eventType, final String callBackId)
	{
		
		try
		{
			Gson gson = new Gson();
			// Malformed input throws here and is reported as eventType+2 through the outer catch.
			JsonElement rootelement = gson.fromJson(m_sJsonFriendRequests, JsonElement.class);
			JsonObject rootobj = rootelement.getAsJsonObject();
			// A missing FriendRequest key yields null, which is then sent as JSON null.
			final JsonArray friendRequests = rootobj.getAsJsonArray("FriendRequest");

			JsonObject rootObject = new JsonObject();
			rootObject.addProperty("SenderId", m_sUserGuid);
			rootObject.addProperty("SenderEntityId", m_tUserEntityId);
			// The status value is passed through unchanged; what it means is up to the server.
			rootObject.addProperty("Status", m_tStatus);
			rootObject.add("SendeeData", friendRequests);
			showDebuglog(TAG,"registerFriendRequests rootObject: "+rootObject);
			showDebuglog(TAG,"[registerFriendRequests] calling client api");
			mClient.invokeApi("RC14Custom/RegisterUserRelations", rootObject,new ApiJsonOperationCallback() {

				@Override
				public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
					if (exception != null) 
					{
						handleCallBack(eventType+2, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					}
					else 
					{
						try 
						{   
							JsonArray jsonArray = result.getAsJsonArray();
							showDebuglog(TAG,"[registerFriendRequests] jsonArray: "+jsonArray);
							JSONArray mDetailsLst = new JSONArray();

							for (int i = 0; i < jsonArray.size(); i++) 
							{
								JsonObject jsonElement = jsonArray.get(i).getAsJsonObject();
								// Each returned row must carry entityId, or the catch reports
								// failure.
								int m_tId = jsonElement.get("entityId").getAsInt();

								JSONObject object1 = new JSONObject();
								object1.put("EntityId",m_tId);
								mDetailsLst.put(object1);
							}

							JSONObject object = new JSONObject();
							object.put("RegisteredEntityIDs", mDetailsLst);                         

							// Example: a reply of rows with entityId 7 and 9 gives
							// {"RegisteredEntityIDs":[{"EntityId":7},{"EntityId":9}]}.
							handleCallBack(eventType+1, "", object.toString(), callBackId);
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
							handleCallBack(eventType+2, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
						}
					}
				}
			});           	  
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			handleCallBack(eventType+2, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		}     	  
	} 

	/**
	 * Fetches the user's relations of the given type. Type 1 goes to UserFriends.dat under
	 * UserFriends and type 0 to PendingUserFriends.dat under PendingUserFriends; any other type is
	 * fetched but not saved. Success carries no payload, and the game reads the file.
	 */
	public static void fetchUserFriends(int m_tRelationType, final String callBackId)
	{
		showDebuglog(TAG,"[fetchUserFriends] called");
		try
		{
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("Id", m_sUserGuid);
			// The relation type doubles as the request's UserRelationsUpdateType.
			jsonObject.addProperty("UserRelationsUpdateType", m_tRelationType);
			jsonObject.addProperty("EntityId", m_tUserEntityId);
			showDebuglog(TAG,"[fetchUserFriends] calling client api");
			mClient.invokeApi("RC14Custom/FetchUserFriends", jsonObject,new ApiJsonOperationCallback() {

				@Override
				public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
					if (exception != null) 
					{
						handleCallBack(MobileServiceDefines.kEventFetchUserFriendsRequestFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					}
					else 
					{ 
						try {
							JsonArray jsonArray = result.getAsJsonArray();

							// An empty list reports the no-result code and leaves any older file
							// in place.
							if(jsonArray.size() == 0)
							{		        		  
								handleCallBack(MobileServiceDefines.kEventFetchUserFriendsRequestSuccessWithNoResult, "", "", callBackId);
							}
							else
							{		        		             
								showDebuglog(TAG,"[fetchUserFriends] jsonArray: "+jsonArray);
								JSONArray mDetailsLst = new JSONArray();

								for (int i = 0; i < jsonArray.size(); i++) 
								{ 
									JsonObject jsonElement = jsonArray.get(i).getAsJsonObject();		    	             

									JSONObject object1 = new JSONObject();
									// Every field is required per row; a missing one fails the
									// whole fetch before any file is written.
									object1.put("id",jsonElement.get("id").getAsString());
									object1.put("entityId",jsonElement.get("entityId").getAsInt());
									object1.put("fullname",jsonElement.get("fullname").getAsString());
									object1.put("facebookDPID",jsonElement.get("facebookDPID").getAsString());
									object1.put("googleDPID",jsonElement.get("googleDPID").getAsString());                            
									mDetailsLst.put(object1);
								}

								JSONObject object = new JSONObject();
								// The type chooses both the root key and the file.
								if(m_tRelationType==1)
								{
									object.put("UserFriends", mDetailsLst);
									writeToFile("UserFriends.dat","",object);
								}
								else if(m_tRelationType==0)
								{
									object.put("PendingUserFriends", mDetailsLst);
									writeToFile("PendingUserFriends.dat","",object);
								}                       

								// Success is reported even for a type that wrote no file.
								handleCallBack(MobileServiceDefines.kEventFetchUserFriendsRequestSuccess, "", "", callBackId);
							}
						} catch (Exception e) {
							e.printStackTrace();
							handleCallBack(MobileServiceDefines.kEventFetchUserFriendsRequestFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			handleCallBack(MobileServiceDefines.kEventFetchUserFriendsRequestFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		}
	} 
	//Add Friend Part [END]

	//Gift Transactions User Part [START]

	public static void registerUserGifts(String m_sJsonUserGifts, int m_tSenderGiftType, int m_tSenderRequestType, int m_tSenderGiftValue, final int eventType, final String callBackId)
	{
		// Registers gifts or gift requests sent to other players: sender ids, gift type, request
		// type and value, plus the SendeeData array taken from the game's JSON. Reports
		// eventType+1 with {"RegisteredUserGifts":[{"EntityId":n}]}, or eventType+2.
		JsonObject rootObject = new JsonObject();
		rootObject.addProperty("Senderid", m_sUserGuid);
		rootObject.addProperty("SenderEntityid", m_tUserEntityId);
		rootObject.addProperty("Gifttype", m_tSenderGiftType);
		rootObject.addProperty("Requesttype", m_tSenderRequestType);
		rootObject.addProperty("Giftvalue", m_tSenderGiftValue);
		Gson gson = new Gson();
		// This parsing has no try around it, so malformed input throws to the caller before any
		// request is sent.
		JsonElement rootelement = gson.fromJson(m_sJsonUserGifts, JsonElement.class);
		JsonObject rootobj = rootelement.getAsJsonObject();
		// The SendeeData array is copied from the game's JSON under the same key.
		final JsonArray userGifts = rootobj.getAsJsonArray("SendeeData");
		rootObject.add("SendeeData", userGifts);
		showDebuglog(TAG,"registerUserGifts rootObject: "+rootObject);
		mClient.invokeApi("RC14Custom/RegisterGiftTransactions", rootObject,new ApiJsonOperationCallback() {

			@Override
			public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
				if (exception != null) 
				{
					handleCallBack(eventType+2, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
				}
				else 
				{
					try 
					{
						JsonArray jsonArray = result.getAsJsonArray();
						showDebuglog(TAG,"[registerUserGifts] jsonArray: "+jsonArray);
						JSONArray mDetailsLst = new JSONArray();

						for (int i = 0; i < jsonArray.size(); i++) 
						{
							JsonObject jsonElement = jsonArray.get(i).getAsJsonObject();
							// Each returned row must carry entityId.
							int m_tId = jsonElement.get("entityId").getAsInt();

							JSONObject object1 = new JSONObject();
							object1.put("EntityId",m_tId);
							mDetailsLst.put(object1);
						}

						JSONObject object = new JSONObject();
						object.put("RegisteredUserGifts", mDetailsLst);                         

						// The payload lists the entity ids the server accepted.
						handleCallBack(eventType+1, "", object.toString(), callBackId);
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
						handleCallBack(eventType+2, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					}
				}
			}
		});       	  
	} 

	/**
	 * Fetches gifts waiting for the user. Fields are renamed to capitalised keys for the game
	 * (senderid to Senderid, fullname to Fullname and so on), with "-" or 0 for missing values. An
	 * empty list uses the no-result code.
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
					handleCallBack(MobileServiceDefines.kEventFetchUserGiftsFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
				}
				else 
				{
					// A null reply without an error reports failure rather than "no result".
					if(result != null)
					{
						try {
							JsonArray jsonArray = result.getAsJsonArray();

							if(jsonArray.size() == 0)
							{		        		 
								handleCallBack(MobileServiceDefines.kEventFetchUserGiftsSuccessWithNoResult, "", "", callBackId);
							}
							else
							{		        		             
								JSONArray mDetailsLst = new JSONArray();

								for (int i = 0; i < jsonArray.size(); i++) 
								{ 
									JsonObject jsonElement = jsonArray.get(i).getAsJsonObject();		    	             
									JSONObject object1 = new JSONObject();
									// Every field has a default here, so rows with missing data
									// still come through.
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

								// The payload is {"UserGifts":[...]} in the server's order.
								handleCallBack(MobileServiceDefines.kEventFetchUserGiftsSuccess, "", object.toString(), callBackId);
							}
						} catch (Exception e) {
							e.printStackTrace();
							handleCallBack(MobileServiceDefines.kEventFetchUserGiftsFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
						}
					}
					else
					{
						handleCallBack(MobileServiceDefines.kEventFetchUserGiftsFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					}
				}
			}  
		});
	} 

	/**
	 * Acknowledges the gift transactions listed under GiftTransactionsSendeeData. The acknowledged
	 * ids come back as {"AcknowledgedUserGifts":[{"Id":...}]}, and each reply row must have an id.
	 */
	public static void acknowledgeUserGifts(String m_sJsonGiftTransactions, final String callBackId)
	{
		JsonObject rootObject = new JsonObject();
		rootObject.addProperty("SenderId", m_sUserGuid);
		rootObject.addProperty("SenderEntityId", m_tUserEntityId);
		Gson gson = new Gson();        
		// Malformed input throws here, outside any try.
		JsonElement rootelement = gson.fromJson(m_sJsonGiftTransactions, JsonElement.class);
		JsonObject rootobj = rootelement.getAsJsonObject();
		// The array is renamed to SendeeData for the server.
		final JsonArray recipients = rootobj.getAsJsonArray("GiftTransactionsSendeeData");              
		rootObject.add("SendeeData", recipients); 
		showDebuglog(TAG,"acknowledgeUserGifts rootObject: "+rootObject);
		showDebuglog(TAG,"[acknowledgeUserGifts] calling client api");
		mClient.invokeApi("RC14Custom/AcknowledgeUserGifts", rootObject,new ApiJsonOperationCallback() {

			@Override
			public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
				if (exception != null) 
				{ 
					handleCallBack(MobileServiceDefines.kEventAcknowledgeUserGiftsFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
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
							// A row without id throws and reports failure for the whole batch.
							String m_sId = jsonElement.get("id").getAsString();

							JSONObject object1 = new JSONObject();
							object1.put("Id",m_sId);
							mDetailsLst.put(object1);
						}

						JSONObject object = new JSONObject();
						object.put("AcknowledgedUserGifts", mDetailsLst);                         

						handleCallBack(MobileServiceDefines.kEventAcknowledgeUserGiftsSuccess, "", object.toString(), callBackId);
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
						handleCallBack(MobileServiceDefines.kEventAcknowledgeUserGiftsFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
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
			handleCallBack(MobileServiceDefines.kEventChallengeModeDataUpdateFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);;
		} else {
			//Successful case
			JsonObject rootObject = new JsonObject();
			// The request carries the sender's ids and the ChallengeModeUserData array copied
			// unchanged from the game's JSON.
			rootObject.addProperty("SenderId", m_sUserGuid);
			rootObject.addProperty("SenderEntityId", m_tUserEntityId);
			Gson gson = new Gson();        
			// Malformed input throws here before any request is sent.
			JsonElement rootelement = gson.fromJson(m_sJsonChallengeModeData, JsonElement.class);
			JsonObject rootobj = rootelement.getAsJsonObject();
			final JsonArray challengeModeData = rootobj.getAsJsonArray("ChallengeModeUserData");              
			rootObject.add("ChallengeModeUserData", challengeModeData); 
			showDebuglog(TAG,"updateChallengeModeData rootObject: "+rootObject);
			showDebuglog(TAG,"[updateChallengeModeData] calling client api");
			// Any reply without an error counts as success, and the body is not read.
			mClient.invokeApi("RC14Custom/UpdateChallengeModeData", rootObject,new ApiJsonOperationCallback() {

				@Override
				public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
					if (exception != null) 
					{ 
						handleCallBack(MobileServiceDefines.kEventChallengeModeDataUpdateFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					}
					else 
					{ 
						try {
							//No return value for this call so no need to parse the result element
							handleCallBack(MobileServiceDefines.kEventChallengeModeDataUpdateSuccess, "", "", callBackId);
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
							handleCallBack(MobileServiceDefines.kEventChallengeModeDataUpdateFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
						}
					}
				}
			});
		}
	}

    /**
     * Queries the ChallengeModeScore table directly, filtered by the user's guid and entity id
     * and, unless levelID is -1, by level. get() blocks the calling thread until the query
     * completes. Rows become {"ChallengeModeScore":[{Level, Score, Ratings}]}, and no rows counts
     * as failure.
     */
    public static void fetchChallengeModeData(int levelID, final String callBackId)
    {
        // Table access through the client's typed table, mapped onto the ChallengeModeScore schema
        // class.
        MobileServiceTable<ChallengeModeScore> mChallengeModeScore = mClient.getTable(ChallengeModeScore.class);
        JSONObject jsonObject;
        try
        {
            MobileServiceList<ChallengeModeScore> result = null;
            // -1 selects every level; a levelID of 3 adds the filter Level = 3.
            if(levelID == -1)
                result = mChallengeModeScore.where().field("Uid_fk").eq(m_sUserGuid)
                        .and().field("Entityid_fk").eq(Integer.valueOf(m_tUserEntityId)).execute().get();
            else
                result = mChallengeModeScore.where().field("Uid_fk").eq(m_sUserGuid)
                        .and().field("Entityid_fk").eq(Integer.valueOf(m_tUserEntityId))
                        .and().field("Level").eq(levelID).execute().get();

            // An empty result is reported as fetch failure, not as "no data".
            if(result == null || (result != null && result.size() == 0))
            {
                handleCallBack(MobileServiceDefines.kEventChallengeModeDataFetchFailed,"Unable to communicate with server, please check your network connection and try again.", "", callBackId);
                return;
            }

            JSONArray jsonArray = new JSONArray();
            // Copies only level, score and ratings from each row.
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

            // Reported on whatever thread called this method, queued to the GL thread like every
            // other result.
            handleCallBack(MobileServiceDefines.kEventChallengeModeDataFetchSuccess, "", jsonObject.toString(), callBackId);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            // Query failures, interruption and JSON errors all end here.
            handleCallBack(MobileServiceDefines.kEventChallengeModeDataFetchFailed,"Unable to communicate with server, please check your network connection and try again.", "", callBackId);
        }
    }

    /**
     * Writes the listed files into one zip, each entry named after the part following the last
     * '/'. Names must be unique after that cut, since a zip stream rejects duplicate entries.
     * Missing files are skipped, and reading uses a 4096-byte buffer.
     */
    public static void zip(ArrayList<String> files, String zipFile) throws IOException {
        int BUFFER_SIZE = 4096;
        BufferedInputStream origin = null;
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));

        try {
            byte data[] = new byte[BUFFER_SIZE];

            for (int i = 0; i < files.size(); i++) {
                File file = new File(files.get(i));
                // Missing files are skipped rather than failing the archive.
                if (file == null || (file != null && !file.exists()))
                    continue;

                FileInputStream fi = new FileInputStream(files.get(i));
                origin = new BufferedInputStream(fi, BUFFER_SIZE);
                try {
                    // entries are stored flat, under the file name only
                    ZipEntry entry = new ZipEntry(files.get(i).substring(files.get(i).lastIndexOf("/") + 1));
                    out.putNextEntry(entry);
                    int count;

                    // Copies in chunks until read returns -1 at end of file.
                    while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
                        out.write(data, 0, count);
                    }
                } finally {
                    // Closing the buffered stream also closes the FileInputStream under it.
                    origin.close();
                }
            }
        } finally {
            // Closing writes the archive's central directory; without it the zip cannot be read.
            out.close();
        }
    }

    /**
     * Backs up the game's save files. It gathers the same save names that logout deletes, zips
     * those that exist into a temporary file under the writable path, and uploads it under the
     * blob name with ".dat" changed to "_temp.dat". Results come from uploadBlob as eventType+1 or
     * +2.
     */
    public static void uploadPersistentFilestoServer(String filePath, String blobName , String containerName, int eventType, final String callBackId)  {
        ArrayList<String> fileList = new ArrayList<String>();
        // The preferences file is expected here as a copy made by
        // copySharedPrefsFilesToWritablePath, since zip skips it when missing.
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
        // Years 2008 to 2015 inclusive add sixteen entries, a save and a stat file per year.
        for(int i = 2008, j = 2015; i <= j; i++)
        {
            String name = "levelSaveFile" + "_" + i;
            fileList.add(m_sWritablePath + name);
            name = "levelStatFile" + "_" + i;
            fileList.add(m_sWritablePath + name);
        }
        fileList.add(m_sWritablePath + "RoadToRCPLSaveFile_default");
        // Years 2008 to 2016 inclusive add nine RoadToRCPL files after the default one.
        for(int i = 2008, j = 2016; i <= j; i++) {
            String name = "RoadToRCPLSaveFile" + "_" + i;
            fileList.add(m_sWritablePath + name);
        }

        // Example: blob name save.dat gives a local file save_temp.dat, and the same name is used
        // for the blob.
        String zipfilePath = m_sWritablePath + blobName.replace(".dat","_temp.dat");
        try {
            zip(fileList, zipfilePath);
        } catch (Exception ex) {
            ex.printStackTrace();
            showDebuglog(TAG, "[uploadPersistentFilestoServer] exception: " + ex);
            // A zip failure is reported with the same code uploadBlob would use for a failed
            // upload.
            handleCallBack(eventType + 2, "", "", callBackId);
            return;
        }
        uploadBlob(containerName, zipfilePath, blobName.replace(".dat","_temp.dat"), eventType, callBackId);
    }

    /**
     * Copies Cocos2dxPrefsFile.xml from the writable path back into the app's shared_prefs
     * directory, the reverse of copySharedPrefsFilesToWritablePath. Errors, such as a missing
     * source file, are only logged.
     */
    public static void overWriteUserPersistentFiles()
    {
        showDebuglog(TAG, "overWriteUserPersistentFiles");
        try
        {
            // The shared_prefs directory sits under the app's data directory.
            File prefsdir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
            String toFilepath = prefsdir.getAbsolutePath() + "/" + "Cocos2dxPrefsFile.xml";
            String fromFilepath = m_sWritablePath + "Cocos2dxPrefsFile.xml";

            File file = new File(fromFilepath);
            int length = (int) file.length();
            byte[] bytes = new byte[length];
            FileInputStream in = new FileInputStream(file);
            in.read(bytes);
            in.close();

            // FileOutputStream replaces any existing preferences file.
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
     * Asks the server to move the user data blob to a new revision after an upload. When the
     * update is allowed, GlobalConfiguration.dat is rewritten with the new revision and
     * isuserdatafileuploaded set to true, with every other field copied. The reply fields
     * canUpdateFile, newBlobRevision and failureReason go back to the game under
     * UserDataRevisionUpdationResponse.
     */
    public static void UpdateUserDataRevision(int currentRevision, final String callBackId)
    {
        // Without a signed-in user the request is not sent.
        if(m_sUserGuid == "na")
        {
            handleCallBack(MobileServiceDefines.kEventUserDataRevisionUpdatationFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
            return;
        }
        JsonObject rootObject = new JsonObject();
        rootObject.addProperty("Id", m_sUserGuid);
        // The revision the client currently holds; the server decides whether to advance it.
        rootObject.addProperty("CurrentRevision", Integer.valueOf(currentRevision));
        showDebuglog(TAG, "[UpdateUserDataRevision] calling client api");
        String apiPath = "RC14Custom/UpdateUserDataRevision";
        // The English T20 build uses a separate revision endpoint.
        if(m_bIsEnglishT20Build)
            apiPath = "RC14Custom/UpdateUserDataRevisionEnglish";
        mClient.invokeApi(apiPath, rootObject,  new ApiJsonOperationCallback() {
            @Override
            public void onCompleted(JsonElement result, Exception error, ServiceFilterResponse response) {
                if(error != null)
                {
                    showDebuglog(TAG, "MobileServiceCommonDefines.kEventUserDataRevisionUpdatationFailed error: " + error);
                    handleCallBack(MobileServiceDefines.kEventUserDataRevisionUpdatationFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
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
                        // canUpdateFile and newBlobRevision default to false and 0 when absent.
                        if(obj.get("canUpdateFile") != null)
                            bCanUpdateFile = obj.get("canUpdateFile").getAsBoolean();
                        innerObj.put("canUpdateFile", bCanUpdateFile);
                        if(obj.get("newBlobRevision") != null)
                            newBlobRevision = obj.get("newBlobRevision").getAsInt();
                        innerObj.put("newBlobRevision", newBlobRevision);
                        // failureReason has no default, so a reply without it throws into the
                        // catch and reports failure before the file is touched.
                        innerObj.put("failureReason", obj.get("failureReason").getAsString());
                        innerArrayObj.put(innerObj);

                        //write updated data revision to the global configuration file
                        if(bCanUpdateFile) {
                            showDebuglog(TAG, "[bCanUpdateFile]" + bCanUpdateFile);
                            // The file written by fetchGlobalConfiguration must exist; if it is
                            // missing the read throws and failure is reported.
                            File file = new File(m_sWritablePath + "GlobalConfiguration.dat");
                            int length = (int) file.length();
                            byte[] bytes = new byte[length];
                            FileInputStream in = new FileInputStream(file);
                            in.read(bytes);
                            in.close();

                            Gson gson = new Gson();
                            // Reads the first element of the GlobalConfiguration array, the shape
                            // fetchGlobalConfiguration writes.
                            JsonArray storedConfigurations =  gson.fromJson(new String(bytes), JsonElement.class).getAsJsonObject().get("GlobalConfiguration").getAsJsonArray();
                            JsonObject rootObject = storedConfigurations.get(0).getAsJsonObject();
                            JSONObject innerJsonObject = new JSONObject();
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
                            // Only these two fields change; for example, a newBlobRevision of 5
                            // replaces the stored revision and marks the file as uploaded. The
                            // English revision fields are copied as they were.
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
                            SharedPreferences.Editor editor = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_PRIVATE).edit();
                            // The stored server app version is refreshed from the copied
                            // configuration.
                            editor.putString("AppVersionOnServer", rootObject.get("appversion") != null ? rootObject.get("appversion").getAsString(): "-");
                            editor.commit();

                            // The file is rewritten before success is reported.
                            writeToFile("GlobalConfiguration.dat","",jsonObject);
                        }

                        showDebuglog(TAG, "MobileServiceCommonDefines.kEventUserDataRevisionUpdatationSuccess error: " + new JSONObject().put("UserDataRevisionUpdationResponse", innerArrayObj).toString());

                        // Sent whether or not the update was allowed; the game checks
                        // canUpdateFile in the payload.
                        handleCallBack(MobileServiceDefines.kEventUserDataRevisionUpdatationSuccess, "", new JSONObject().put("UserDataRevisionUpdationResponse", innerArrayObj).toString(), callBackId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handleCallBack(MobileServiceDefines.kEventUserDataRevisionUpdatationFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
                    }
                }
            }
        });
    }

    //method to fetch score for challenge mode leaderboard
    public static void fetchChallengeModeLeaderboardData(int levelID, int topPlayerCount, final String callBackId)
    {
        // Fetches the top challenge-mode scores for a level. It fails at once without a user or in
        // the English T20 build. Otherwise rows become {"ChallengeModeLeaderboardData":[...]},
        // where id, facebookDPID and googleDPID are required in each row and ratings is parsed
        // from text into an int.
        if(m_sUserGuid == "na" || m_bIsEnglishT20Build)
        {
            handleCallBack(MobileServiceDefines.kEventFetchChallengeModeLeaderBoardDataFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
            return;
        }

        try
        {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("senderID", m_sUserGuid);
            jsonObject.addProperty("levelID", levelID);
            // The number of top rows to return is passed through to the server.
            jsonObject.addProperty("topPlayersCount", topPlayerCount);

            showDebuglog(TAG, "[fetchChallengeModeLeaderboardData] calling client api");
            mClient.invokeApi("RC14Custom/FetchChallengeModeLeaderboardData", jsonObject,  new ApiJsonOperationCallback() {
                @Override
                public void onCompleted(JsonElement result, Exception error, ServiceFilterResponse response) {
                    if(error != null)
                    {
                        handleCallBack(MobileServiceDefines.kEventFetchChallengeModeLeaderBoardDataFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
                    }
                    else
                    {
                        try {
                            JsonArray array = result.getAsJsonArray();
                            if(array.size() == 0) {
                                // An empty leaderboard has its own success code with no payload.
                                handleCallBack(MobileServiceDefines.kEventFetchChallengeModeLeaderBoardDataSuccessWithNoResult, "", "", callBackId);
                                return;
                            }

                            JSONArray jsonArray = new JSONArray();
                            for(int i = 0; i < array.size(); i++)
                            {
                                JsonObject jsonElement = array.get(i).getAsJsonObject();
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("id", jsonElement.get("id").getAsString());
                                jsonObject.put("entityId", jsonElement.get("entityId") != null ? jsonElement.get("entityId").getAsInt() : 0);
                                jsonObject.put("fullname", jsonElement.get("fullname") != null ? jsonElement.get("fullname").getAsString() : "-");
                                jsonObject.put("facebookDPID", jsonElement.get("facebookDPID").getAsString());
                                jsonObject.put("googleDPID", jsonElement.get("googleDPID").getAsString());
                                // score stays text, with "0" when missing.
                                jsonObject.put("score", jsonElement.get("score") != null ? jsonElement.get("score").getAsString() : "0");
                                jsonObject.put("rank", jsonElement.get("rank") != null ? jsonElement.get("rank").getAsInt() : 0);
                                // ratings arrives as text; a non-numeric value throws
                                // NumberFormatException and fails the whole fetch.
                                jsonObject.put("ratings", jsonElement.get("ratings") != null ? Integer.parseInt(jsonElement.get("ratings").getAsString()) : 0);
                                jsonArray.put(jsonObject);
                            }
                            handleCallBack(MobileServiceDefines.kEventFetchChallengeModeLeaderBoardDataSuccess, "", new JSONObject().put("ChallengeModeLeaderboardData", jsonArray).toString(), callBackId);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            handleCallBack(MobileServiceDefines.kEventFetchChallengeModeLeaderBoardDataFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
                        }
                    }
                }
            });
        }
        catch(Exception ex) {
                // Covers exceptions thrown while building or sending the request.
                ex.printStackTrace();
                handleCallBack(MobileServiceDefines.kEventFetchChallengeModeLeaderBoardDataFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
        }
    }

	/**
	 * Leaderboard variant that answers through callbackLeaderBoardResults on the GL thread. The
	 * userRank and topPlayers JSON texts go in the seventh and tenth parameters, and the numeric
	 * ones are -1. The request is sent only for a signed-in user in the non-English build with
	 * seekFriendsData false; otherwise failure is queued. The body always uses m_sUserGuid as the
	 * sender.
	 */
	static public void fetchChallengeModeLeaderboardData2(String sSenderID, int gamemode, int topPlayersCount, final boolean seekFriendsData){
			
		if(m_sUserGuid != "na" && !seekFriendsData && !m_bIsEnglishT20Build ) // English T20 does not support leaderboards
		{
			try 
			{	
				JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("senderID",  m_sUserGuid);
				// The game mode is sent as the request's levelID.
				jsonObject.addProperty("levelID",   gamemode);
                jsonObject.addProperty("topPlayersCount",  topPlayersCount);
                // Always false by this point, because true is rejected above.
                jsonObject.addProperty("seekFriendsData",  seekFriendsData);
				
				showDebuglog(TAG, "fetchChallengeModeLeaderboardData2: jsonObject: " + jsonObject);
				showDebuglog(TAG, "[fetchChallengeModeLeaderboardData2] calling client api" );
				mClient.invokeApi("RC14Custom/FetchChallengeModeLeaderboardData3", jsonObject, new ApiJsonOperationCallback() 
				{					    				            
	                @Override
		            public void onCompleted(JsonElement json, Exception exception, ServiceFilterResponse response) 
					{	
		                if (exception != null) 
						{				                	
	                        mGLSurfaceView.queueEvent(new Runnable() {
	            	               public void run() {
	            	            	   callbackLeaderBoardResults(MobileServiceDefines.kEventFetchChallengeModeLeaderBoardDataFailed, "Unable to communicate with server, please check your network connection and try again.",
	            			                       -1, -1, -1, "", "", "", "", "", seekFriendsData);
	            	               }
	            	           });
                        }
		                else                            
		                {		                        
                            try {
                            	
                                // Getting all the data from the server in a JsonObject
                                JsonObject rootObject   = json.getAsJsonObject(); //this is the whole object containing topplayers and userRank

                                //SECTION 1: Get userRank data from the JsonObject.  rootObject.get() returns a JsonElement that can be converted to a JsonObject or JsonArray.
                                JsonObject userRank = rootObject.get("userRank").getAsJsonObject(); //   Only single userRank element individual rank           
                                           
                                //Convert userRank values to a JSONObject
                                JSONObject objUserRank = new JSONObject();

                                // Missing userRank fields default to 0, "-", "NA" or "0"; score
                                // stays text.
                                objUserRank.put("entityId",         (userRank.get("entityId")   !=null) ? userRank.get("entityId").getAsInt()     :0);
                                objUserRank.put("fullname",         (userRank.get("fullname")   !=null) ? userRank.get("fullname").getAsString() :"-");
                                objUserRank.put("facebookDPID",     (userRank.get("facebookDPID") !=null) ? userRank.get("facebookDPID").getAsString():"NA");            
                                objUserRank.put("googleDPID",       (userRank.get("googleDPID") !=null) ? userRank.get("googleDPID").getAsString():"NA"); 
                                objUserRank.put("rank",             (userRank.get("rank")   !=null) ? userRank.get("rank").getAsInt()             :0);
                                objUserRank.put("score",            (userRank.get("score")  !=null) ? userRank.get("score").getAsString()         :"0");

                                //SECTION 2: Get topPlayers data from the json object rootObject
                                JsonArray topPlayers    = rootObject.get("topPlayers").getAsJsonArray(); // a JsonArray
                                JSONArray jsonArray     = new JSONArray();  //This will be the entire array of topPlayers.
                                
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
                                //Send all the userRank and topPlayers to native land.
                                mGLSurfaceView.queueEvent(new Runnable() {
                                    // The JSON texts are built inside the runnable, so the final
                                    // objects are captured and serialised on the GL thread.
                                    public void run() {
                                    	try {                                    
                                            showDebuglog(TAG, "[fetchChallengeModeLeaderboardData2] userRank: "     +  new JSONObject().put("userRank",   new JSONArray().put(objUserRank)).toString()); //converts back to a string
                                            showDebuglog(TAG, "[fetchChallengeModeLeaderboardData2] topPlayers: "   +  new JSONObject().put("topPlayers", jsonArray).toString()); //converts back to a string
                                            callbackLeaderBoardResults(MobileServiceDefines.kEventFetchChallengeModeLeaderBoardDataSuccess, "", -1, -1, -1, "",
                                                    new JSONObject().put("userRank", new JSONArray().put(objUserRank)).toString(), "", "", new JSONObject().put("topPlayers", jsonArray).toString(), seekFriendsData);
                                        } 
                                    	catch(Exception ex) {
                                            // A failure inside the queued runnable is queued
                                            // again, so it runs later on the GL thread.
                                            mGLSurfaceView.queueEvent(new Runnable() {
                                                public void run() {
                                                    callbackLeaderBoardResults(MobileServiceDefines.kEventFetchChallengeModeLeaderBoardDataFailed, "Unable to communicate with server, please check your network connection and try again.",
                                                            -1, -1, -1, "", "", "", "", "", seekFriendsData);
                                                }
                                            });
		                                ex.printStackTrace();
                                    	}
                                 	}
		                        });
                            } 
                            catch(Exception ex) {
                            	ex.printStackTrace();

                                // A reply that cannot be parsed queues the failure code with
                                // seekFriendsData echoed back.
                                mGLSurfaceView.queueEvent(new Runnable() {
                                    public void run() {
                                    callbackLeaderBoardResults(MobileServiceDefines.kEventFetchChallengeModeLeaderBoardDataFailed, "Unable to communicate with server, please check your network connection and try again.",
                                            -1, -1, -1, "", "", "", "", "", seekFriendsData);
                                    }
	                            });
                            }       
                        } //else < the server end got our data package
                    } // on complete                        
     	           });// end of invokeApi 
            } catch (Exception ex) {
                ex.printStackTrace();
                // An exception before the request is sent calls back directly on the current
                // thread instead of queueing.
                callbackLeaderBoardResults(MobileServiceDefines.kEventFetchChallengeModeLeaderBoardDataFailed, "Unable to communicate with server, please check your network connection and try again.",
                        -1, -1, -1, "", "", "", "", "", seekFriendsData);
            }
		}
		else
		{		
            mGLSurfaceView.queueEvent(new Runnable() {
		           public void run() {
		            callbackLeaderBoardResults(MobileServiceDefines.kEventFetchChallengeModeLeaderBoardDataFailed, "Unable to communicate with server, please check your network connection and try again.",
		                       -1, -1, -1, "", "", "", "", "", seekFriendsData);
		           }
            });
		}
		return;             
	}
	
	/**
	 * Fetches the current game event's leaderboard. The reply's gamemode and criteria go in the
	 * third and fourth positions of callbackLeaderBoardResults, named expEarned and rank, followed
	 * by the userRank and topPlayers JSON. A server error reports the contest failure with
	 * "Currently, no events are running!", and parse errors use the generic text.
	 */
	public static void fetchGameEventLeaderBoard(final int topPlayersCount)
	{
		if (m_bIsEnglishT20Build) // English T20 build reports that no events are running
		{
			mGLSurfaceView.queueEvent(new Runnable()
			{	           
				public void run() 
				{	        	   
					callbackLeaderBoardResults(MobileServiceDefines.kEventFetchContestLeaderBoardDataFailed, "Currently, no events are running!",
		                       -1, -1, -1, "", "", "", "", "",false);
		       }
			});   
			return;
		}
		
     try 
	 {	          	 
               JsonObject jsonObject = new JsonObject();
               // Unlike the challenge leaderboards, the request keys here are lower-case id and
               // entityId.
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
						if (exception != null) 
						{
							mGLSurfaceView.queueEvent(new Runnable()
							{	           
								public void run() 
								{	        	   
									 // Any server error is shown to the player as "no events
									 // running", not as a network problem.
									 callbackLeaderBoardResults(MobileServiceDefines.kEventFetchContestLeaderBoardDataFailed, "Currently, no events are running!",
										       -1, -1, -1, "", "", "", "", "",false);
						   }
							});					        
					}
		            else 
				    {	 
		            	try
		            	{
		            		// Both default to 0 when the reply leaves them out.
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
		                	   
		                	  // Rows carry id as well as entityId, unlike the challenge
		                	  // leaderboard variant.
		                	  objUserRank.put("id",        (userRank.get("id")   !=null) ? userRank.get("id").getAsString()  :"-");
		                	  objUserRank.put("entityId",  (userRank.get("entityId")   !=null) ? userRank.get("entityId").getAsInt()  :0);
		                	  objUserRank.put("fullname",  (userRank.get("fullname")   !=null) ? userRank.get("fullname").getAsString()  :"-");
		                	  objUserRank.put("facebookDPID",  (userRank.get("facebookDPID") !=null) ? userRank.get("facebookDPID").getAsString() :"NA");
		                	  objUserRank.put("googleDPID",  (userRank.get("googleDPID") !=null) ? userRank.get("googleDPID").getAsString() :"NA");
		                	  objUserRank.put("rank",      (userRank.get("rank")   !=null) ? userRank.get("rank").getAsInt()     :0);
		                	  objUserRank.put("score",     (userRank.get("score")  !=null) ? userRank.get("score").getAsString() :"0");
		                	  
		                	  //SECTION 2: Get topPlayers data from the json object rootObject
		                	  JsonArray topPlayers  = rootObject.get("topPlayers").getAsJsonArray(); // a JsonArray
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

                          // Copied into finals so the queued runnable can capture them.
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
	                        		  // gameMode and criteria occupy the parameters named
	                        		  // expEarned and rank; the parameter named criteria receives
	                        		  // -1.
	                        		  callbackLeaderBoardResults(MobileServiceDefines.kEventFetchContestLeaderBoardDataSuccess, "", 
	                                           gameMode, criteria, -1, "",
			                                 new JSONObject().put("userRank", new JSONArray().put(objUserRank)).toString(), "", "", new JSONObject().put("topPlayers", jsonArray).toString(), false);
									 
	                        	  }
                                  catch(Exception ex)
	                        	  {
	                        	      callbackLeaderBoardResults(MobileServiceDefines.kEventFetchContestLeaderBoardDataFailed, "Unable to communicate with server, please check your network connection and try again.",
			                                   -1, -1, -1, "", "", "", "", "",false);
	                        	      ex.printStackTrace();
	                        	  }
	                          }
		            	  });
				    }
				    catch(Exception ex)
					{
                        ex.printStackTrace();
	                    // Parse errors queue the failure with the generic message.
	                    mGLSurfaceView.queueEvent(new Runnable()
	                    {
	                        public void run()
	                        {
	                            callbackLeaderBoardResults(MobileServiceDefines.kEventFetchContestLeaderBoardDataFailed, "Unable to communicate with server, please check your network connection and try again.",
	                                      -1, -1, -1, "", "", "", "", "",false);
	                        }
	                    });
					} 

				    }
				   }// on compelte
		       }); //INVOKEAPI
            } catch (Exception ex) {
                ex.printStackTrace();
                // Errors while building or sending the request are also queued, unlike the
                // challenge leaderboard variant, which calls back directly.
                mGLSurfaceView.queueEvent(new Runnable()
                {
                    public void run()
                    {
			            callbackLeaderBoardResults(MobileServiceDefines.kEventFetchContestLeaderBoardDataFailed, "Unable to communicate with server, please check your network connection and try again.",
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
					callbackLeaderBoardResults(MobileServiceDefines.kEventFetchPreviousContestLeaderBoardDataFailed, "No Data found for previous events",
		                       -1, -1, -1, "", "", "", "", "",false);
				}
			});
			return;
		}
	
        // Asks for the last finished event's leaderboard, sending only topPlayersCount and no user
        // ids. The reply's gameEventDetails and leaderBoardResults become the gameEventDetails and
        // topPlayers JSON passed in the seventh and tenth callback parameters.
        try {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("topPlayersCount",  topPlayersCount);
                
                showDebuglog(TAG, "[FetchPreviousGameEventLeaderBoard] jsonObject: " + jsonObject);
                showDebuglog(TAG, "[fetchPreviousGameEventLeaderBoard] calling client api" );
                
                mClient.invokeApi("RC14Custom/FetchPreviousGameEventLeaderBoard", jsonObject, new ApiJsonOperationCallback() {
                 
                 @Override
                 public void onCompleted(JsonElement json, Exception exception, ServiceFilterResponse response) 
                 {
                         if (exception != null) 
                         {
        						mGLSurfaceView.queueEvent(new Runnable()
    							{	           
    								public void run() 
    								{	        	   
    									// A server error is reported as "no data for previous
    									// events".
    									callbackLeaderBoardResults(MobileServiceDefines.kEventFetchPreviousContestLeaderBoardDataFailed, "No Data found for previous events",
    						                       -1, -1, -1, "", "", "", "", "",false);
    								}
    							});
                                 }
                         else {
                                    try {                                       
                                    	//SECTION 0: JSON  
                                    	JsonObject rootObject   = json.getAsJsonObject(); //this is the whole object containing gameEventDetails and leaderBoardResults
                                    	   
                                    	//SECTION 1: Get gameEventDetails from server
                                    	  JsonObject gameEventDetails = rootObject.get("gameEventDetails").getAsJsonObject(); //   Only single gameEventDetails element           
                                    	  //Convert gameEventDetails values to a JSONObject
                                    	  JSONObject objGameEventDetails = new JSONObject();
                                    	   
                                    	  // Missing event texts default to "na", and numbers and
                                    	  // flags to 0 and false.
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
                                    	  objGameEventDetails.put("isParticipant",           (gameEventDetails.get("isParticipant")          !=null) ? gameEventDetails.get("isParticipant").getAsBoolean()                                           :false); 
                                    	  objGameEventDetails.put("participantStartDate",    (gameEventDetails.get("participantStartDate")   !=null) ? gameEventDetails.get("participantStartDate").getAsString()                            :"na"); 
                                    	  objGameEventDetails.put("systemDate",              (gameEventDetails.get("systemDate")             !=null) ? gameEventDetails.get("systemDate").getAsString()                                               :"na"); 
                                    	  // timeDifferenceInSeconds is read as a double, with the
                                    	  // integer 0 as its default.
                                    	  objGameEventDetails.put("timeDifferenceInSeconds", (gameEventDetails.get("timeDifferenceInSeconds")!=null) ? gameEventDetails.get("timeDifferenceInSeconds").getAsDouble()                             :0); 


                                    	  
                                    	  //SECTION 2: Get leaderBoardResults data from the json object rootObject
                                    	  JsonArray topPlayers  = rootObject.get("leaderBoardResults").getAsJsonArray(); // a JsonArray
                                    	    JSONArray jsonArray   = new JSONArray();  //This will be the entire array of leaderBoardResults.
                                    	    for (int i = 0; i < topPlayers.size(); i++)   // go over json array and extract all values..
                                    	    {
                                    	            //To get a previous leaderboard player at index i from leaderboardResults 
                                    		    JsonObject jsonElement    = topPlayers.get(i).getAsJsonObject(); // now that it is pointing to just one topplayer,                                      
                                    		    JSONObject jsonObject     = new JSONObject();
                                    		    // Previous-event rows use id_fk and entityId_fk,
                                    		    // renamed here to id and entityId to match the live
                                    		    // leaderboard.
                                    		    jsonObject.put("id",               (jsonElement.get("id_fk")            !=null) ? jsonElement.get("id_fk").getAsString()           :"-");
                                    		    jsonObject.put("entityId",         (jsonElement.get("entityId_fk")      !=null) ? jsonElement.get("entityId_fk").getAsInt()        :0);
                                    		    jsonObject.put("fullname",         (jsonElement.get("fullname")         !=null) ? jsonElement.get("fullname").getAsString()        :"-");
                                    		    jsonObject.put("facebookDPID",     (jsonElement.get("facebookDPID")     !=null) ? jsonElement.get("facebookDPID").getAsString()    :"NA");
                                    		    jsonObject.put("googleDPID",       (jsonElement.get("googleDPID")       !=null) ? jsonElement.get("googleDPID").getAsString()      :"NA");
                                    		    jsonObject.put("rank",             (jsonElement.get("rank")             !=null) ? jsonElement.get("rank").getAsInt()               :0);
                                    		    jsonObject.put("score",            (jsonElement.get("score")            !=null) ? jsonElement.get("score").getAsString() 	    :"0");                 
                                    		    jsonArray.put(jsonObject);
                                    	    }// for                     						
                                    						


                                    	 mGLSurfaceView.queueEvent(new Runnable()
                                    	 {
                                         public void run()
                                         {
                    		      try
                    		      {
                                    		     showDebuglog(TAG, "[FetchPreviousGameEventLeaderBoard] gameEventDetails: "     	    +  new JSONObject().put("gameEventDetails",   new JSONArray().put(objGameEventDetails)).toString()); //converts back to a string 
                                    		     showDebuglog(TAG, "[FetchPreviousGameEventLeaderBoard] topPlayers: "   		    +  new JSONObject().put("topPlayers", jsonArray).toString()); //converts back to a string
                                    		     // The event details take the userRank slot of the
                                    		     // native callback.
                                    		     callbackLeaderBoardResults(MobileServiceDefines.kEventFetchPreviousContestLeaderBoardDataSuccess, "", 
                						        -1, -1, -1, "",
                                                      new JSONObject().put("gameEventDetails", new JSONArray().put(objGameEventDetails)).toString(), "", "", new JSONObject().put("topPlayers", jsonArray).toString(), false);
								 
                    		      }
                                     catch(Exception ex)
                    		      {	           	    	           		 
                                callbackLeaderBoardResults(MobileServiceDefines.kEventFetchPreviousContestLeaderBoardDataFailed, "Unable to communicate with server, please check your network connection and try again.",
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
                                                callbackLeaderBoardResults(MobileServiceDefines.kEventFetchPreviousContestLeaderBoardDataFailed, "Unable to communicate with server, please check your network connection and try again.",
                                        				    -1, -1, -1, "", "", "", "", "",false);
                                            }
									    });
                                   }       
                      } //else
                     } // on complete
                    });// end of invokeApi                                                   
        }
        catch (Exception ex) {
             ex.printStackTrace();
        	 mGLSurfaceView.queueEvent(new Runnable()
             {
                 public void run()
                 {
	                callbackLeaderBoardResults(MobileServiceDefines.kEventFetchPreviousContestLeaderBoardDataFailed, "Unable to communicate with server, please check your network connection and try again.",
			                   -1, -1, -1, "", "", "", "", "",false);
                 }
             });
        }

        return;
	}

	//Implementation for reading the leaderboard
	public static void fetchLeaderboardData(
			final String frequency,
			final int criteria, 
			final int topPlayersCount,
			final boolean seekFriendsData)
	{

		if(seekFriendsData || m_bIsEnglishT20Build)
		{
			//For friends data or the T20 build fire a failure callback right away, without querying the server
			mGLSurfaceView.queueEvent(new Runnable() {	

				@Override
				public void run() {					
					callbackLeaderBoardResults(MobileServiceDefines.kEventFetchLeaderBoardDataFailed, "Unable to communicate with server, please check your network connection and try again.",-1,-1,-1, "","","","","", seekFriendsData);					
				}
			});
			return;
		}

		try
		{
			// Request keys are capitalised here (SenderID, Frequency, Criteria, SeekFriendsData,
			// TopPlayersCount), and seekFriendsData is always false by this point.
			JsonObject JsonRootObject=new JsonObject();
			JsonRootObject.addProperty("SenderID", m_sUserGuid);
			// The frequency text selects the time frame; the server echoes it back in the reply.
			JsonRootObject.addProperty("Frequency", frequency);
			JsonRootObject.addProperty("Criteria", criteria);
			JsonRootObject.addProperty("SeekFriendsData", seekFriendsData);
			JsonRootObject.addProperty("TopPlayersCount", topPlayersCount);
			showDebuglog(TAG, "[fetchLeaderboardData] calling client api");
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
								callbackLeaderBoardResults(MobileServiceDefines.kEventFetchLeaderBoardDataFailed, "Unable to communicate with server, please check your network connection and try again.",-1,-1,-1, "","","","","", seekFriendsData);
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
							// criteria and frequency are required in the reply; without them the
							// catch below queues failure.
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
							// Missing user fields default to "-", "NA", 0 or "0", as in the other
							// leaderboard calls.
							objTemp2.put("fullname",jsonUserRank.get("fullname")!=null ? jsonUserRank.get("fullname").getAsString(): "-");
							objTemp2.put("facebookDPID",jsonUserRank.get("facebookDPID")!=null ? jsonUserRank.get("facebookDPID").getAsString() : "NA");
							objTemp2.put("googleDPID",jsonUserRank.get("googleDPID")!=null ? jsonUserRank.get("googleDPID").getAsString() : "NA");
							objTemp2.put("rank",jsonUserRank.get("rank")!=null ? jsonUserRank.get("rank").getAsInt() : 0);
							objTemp2.put("score",jsonUserRank.get("score")!=null ? jsonUserRank.get("score").getAsString(): "0");

							//Json array
							JsonArray jsonArray=rootObject.get("topPlayers").getAsJsonArray();
							//Json object needed to pass data to c++ layer
							JSONArray topPlayers=new JSONArray();                	
							// Keeps the server's order of top players.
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


							//Callback to the C++ layer
							mGLSurfaceView.queueEvent(new Runnable() {								
								@Override
								public void run() {				
									try
									{
										showDebuglog(TAG,"[fetchLeaderboardData] tCriteria: "+tCriteria);
										showDebuglog(TAG,"[fetchLeaderboardData] sFrequency: "+sFrequency);
										showDebuglog(TAG,"[fetchLeaderboardData] userRank: "+new JSONObject().put("userRank",new JSONArray().put(objTemp2)).toString());
										showDebuglog(TAG,"[fetchLeaderboardData] topPlayers: "+new JSONObject().put("topPlayers",topPlayers).toString());
										// Unlike the other leaderboard calls, expEarned, rank and
										// criteria carry real values here, echoed from the reply.
										callbackLeaderBoardResults(MobileServiceDefines.kEventFetchLeaderBoardDataSuccess, "",expEarned,rank,tCriteria,sFrequency,new JSONObject().put("userRank",new JSONArray().put(objTemp2)).toString(),"","",new JSONObject().put("topPlayers",topPlayers).toString(), seekFriendsData);
									}
									catch(Exception ex)
									{
										mGLSurfaceView.queueEvent(new Runnable() {								
											@Override
											public void run() {								
												callbackLeaderBoardResults(MobileServiceDefines.kEventFetchLeaderBoardDataFailed, "Unable to communicate with server, please check your network connection and try again.",-1,-1,-1, "","","","","", seekFriendsData);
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
									// A parse failure queues the general leaderboard failure with
									// seekFriendsData echoed back.
									callbackLeaderBoardResults(MobileServiceDefines.kEventFetchLeaderBoardDataFailed, "Unable to communicate with server, please check your network connection and try again.",-1,-1,-1, "","","","","", seekFriendsData);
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
			callbackLeaderBoardResults(MobileServiceDefines.kEventFetchLeaderBoardDataFailed, "Unable to communicate with server, please check your network connection and try again.",-1,-1,-1, "", "","","","", seekFriendsData);
		}		
	}

	
	
	/**
	 * Post the passed params on facebook wall. This function accepts a string, which is the desciption content and posts with it.
	 * @param message : The message that is to be posted
	 */
	public static void postOnFaceBookWall(final String message){

		// Runs on the UI thread, where the WebDialog is built and shown. The feed dialog uses the
		// active Facebook session, and the outcome only shows a toast; the game gets no callback.
		mActivity.runOnUiThread(new Runnable() {

			public void run() {
				Bundle postParams = new Bundle();
				postParams.putString("link", "http://studio.example/realcricket.html");
				postParams.putString("picture", "http://studio.example/fbshare/rc16x192.png");
				postParams.putString("name", "Real Cricket™ 16!");
				postParams.putString("caption", "Best Cricket Simulation Game");
				// The caller's message becomes the post description; the other fields are fixed.
				postParams.putString("description", message);

				WebDialog postFeed = new WebDialog.FeedDialogBuilder(mActivity,
						Session.getActiveSession(), postParams)
						.setOnCompleteListener(new WebDialog.OnCompleteListener() {

							//Method gets called when the facebook post dialog is cancelled/posted 
							public void onComplete(Bundle values, FacebookException error) {
								// An error covers the user cancelling the dialog; a missing
								// post_id means it closed without posting.
								if (error != null) {
									showToast("post cancelled.");
								} else {
									final String postId = values.getString("post_id");
									if (postId == null)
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
		// Opens the Facebook requests dialog to invite friends, on the UI thread. A returned
		// request id means the invitations went out, and the outcome is shown only as a toast.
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
									// A null request id without an error shows the generic network
									// message.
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
		// Posts to the UI thread, so it can be called from callbacks on any thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Uses the application context with the short duration.
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				return;
			}
		});
	}
	
	public static void googleGPSSignIn(String callBackId) {	
		// googlecallBackId is written when the Runnable runs on the UI thread, before sign-in
		// starts, as the outcome is reported under it.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				System.out.println("gameServicesSignIn called");
				// Marks on the activity that a Google sign-in was started from here, before the
				// user-initiated flow begins.
				NautilusCricket2014.bGoogleSignInInitiated=true;
				googlecallBackId = callBackId;
				((NautilusCricket2014)mActivity).beginUserInitiatedSignIn();
			}
		});
	}
	
	//Log in for google play services
	public static void postGGPSSignin(String callBackId)
	{
		((GoogleGPSBaseActivity)mActivity).getGameHelper().getApiClient().connect();
		// Stores the id before any early return so the Google flow can report under it. The
		// connect call above returns before the connection is made.
		googlecallBackId = callBackId;
		showDebuglog(TAG, "Invoking GoogleLogin API");
		//If the user is already logged in then dont invoke the backend
		if(m_bIsUserLoggedIn && m_tAzureUserType==MobileServiceDefines.kUserGoogleLogin)
		{							
			// A stored Google session succeeds at once with no server call.
			handleCallBack(MobileServiceDefines.kEventGoogleLoginSuccessful, "", "", callBackId);
			return; 
		}
		else
		{
			GoogleApiClient googleApiClient =((GoogleGPSBaseActivity)mActivity).getGameHelper().getApiClient();
			// Reads the signed-in Plus person from the Games API client; a null person fails the
			// login with the generic message.
			Person currentPerson = Plus.PeopleApi.getCurrentPerson(googleApiClient);
	        if (currentPerson != null) 
	        {	        	
	        	try
	        	{
	        		JSONArray rootArray=new JSONArray();
	                JSONObject jsonObject=new JSONObject();                    
	                //Email address of the google plus user
	                String email = Plus.AccountApi.getAccountName(googleApiClient);              
	                //Populate the json object with the data of the google person object
	                jsonObject.put("email", email);
	                jsonObject.put("id", currentPerson.getId());
	                jsonObject.put("name", currentPerson.getDisplayName());
	                jsonObject.put("gender",currentPerson.getGender());
	                jsonObject.put("locale",currentPerson.getLanguage());
	                // getImage() must not be null; otherwise the outer catch reports failure.
	                jsonObject.put("url",currentPerson.getImage().getUrl());
	                rootArray.put(jsonObject);
	                
	                //Write the data to a file
	                writeToFile("GoogleUserdata.dat","",new JSONObject().put("googleUserData",rootArray));
	                showDebuglog(TAG,"[postGMSSignin] rootArray: "+new JSONObject().put("googleUserData",rootArray).toString());
	                
	                final String PLATFORM = "Android";	
	                //Invoke The Google Login API
	                JsonObject JsonRootObject=new JsonObject();	                
	                try
	                {
	                	// getString throws for a missing field, including a null gender or locale,
	                	// which ends in the catch just below.
	                	JsonRootObject.addProperty("Emailid", jsonObject.getString("email"));
		                JsonRootObject.addProperty("Uid", jsonObject.getString("id"));
		                JsonRootObject.addProperty("Username", jsonObject.getString("name"));
		                JsonRootObject.addProperty("Gender", jsonObject.getString("gender"));
		                JsonRootObject.addProperty("Locale", jsonObject.getString("locale"));            
		                JsonRootObject.addProperty("IsGuestUser", m_tAzureUserType==MobileServiceDefines.kUserGuestLogin);
		                // A guest session is flagged and its guid sent, as in the other login
		                // paths.
		                JsonRootObject.addProperty("GuestGuid",(m_tAzureUserType==MobileServiceDefines.kUserGuestLogin ?  m_sUserGuid : "na"));            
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
	                	handleCallBack(MobileServiceDefines.kEventGoogleLoginFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);	                	
	                	return;
	                }
	                
	                showDebuglog(TAG, "[postGGPSSignin] calling client api");
					// Google logins go to their own controller path.
					mClient.invokeApi("GoogleController/GoogleLogin",JsonRootObject, new ApiJsonOperationCallback() 
					{				
						@Override
						public void onCompleted(JsonElement result,	Exception exception, ServiceFilterResponse response) 
						{							
							if(exception != null)
							{
								//Login failed
								if(response!=null)
									handleCallBack(MobileServiceDefines.kEventGoogleLoginFailed, response.getContent(), "", callBackId); 
								else
									handleCallBack(MobileServiceDefines.kEventGoogleLoginFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
							}
							//Login success
							else
							{
								// createMobileServiceUser stores googleid as the client user id
								// and the reply's userId as the Google name.
								if(createMobileServiceUser(result, MobileServiceDefines.kUserGoogleLogin))
									handleCallBack(MobileServiceDefines.kEventGoogleLoginSuccessful, "","", callBackId); //Calling the call back                                                   
								else
									handleCallBack(MobileServiceDefines.kEventGoogleLoginFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);	
							}
						}
					});
	        	}
	        	catch(Exception ex)
	        	{
	        		// Any other exception, such as a null image, reports Google login failure.
	        		showDebuglog(TAG, "[postGGPSSignin] Error: "+ex.getLocalizedMessage());
	        		handleCallBack(MobileServiceDefines.kEventGoogleLoginFailed, "Unable to communicate with server, please check your network connection and try again.", "",callBackId);
	        	}
	        }
	        else
	        	handleCallBack(MobileServiceDefines.kEventGoogleLoginFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		}
	}
	
	//This is for guest login
	public static void guestSignIn(String callBackId)
	{
		// guestSignIn never contacts the server. It reports code 2 only when a guest login (type
		// 3) is already active, and code 78 in every other case.
		//If the user is already logged in then dont invoke the backend
		if(m_bIsUserLoggedIn && m_tAzureUserType!=-1 && m_tAzureUserType==MobileServiceDefines.kUserGuestLogin)
		{
			// Guest success reuses the general login success code.
			handleCallBack(MobileServiceDefines.kEventLoginSuccessful, "", "", callBackId);
			return;
		}
		else
			handleCallBack(MobileServiceDefines.kEventGuestSignInFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
	}
	
	//Update user economy
	public static void UpdateUserEconomy(String economyUpdationData)
	{				
		//Call-back to the C++ Game code
		if(m_sUserGuid=="na")
		{
			//No user is logged in, so report a failure
			handleCallBackUserEconomy(MobileServiceDefines.kEventCoinUpdationFailed, "Unable to communicate with server, please check your network connection and try again.", "", -1);			
		}			
		else
		{				
			// Sends coin and economy changes from the BulkData array in the game's JSON, together
			// with the user's ids. Results go through callBackUserEconomyUpdation: the per-item id
			// and updateType list under UserCoinsResponse and the server's updatedCoins as the
			// last argument, or -1 on failure.
			JsonObject JsonRootObject=new JsonObject();
			JsonRootObject.addProperty("Id", m_sUserGuid);
			JsonRootObject.addProperty("EntityId", m_tUserEntityId);	

			Gson gson=new Gson();
			
			// Malformed input throws here before any request is sent.
			JsonElement element = gson.fromJson (economyUpdationData, JsonElement.class);
			// A missing BulkData key yields null, which is then sent as JSON null.
			JsonArray jsonArray = element.getAsJsonObject().getAsJsonArray("BulkData");
			
			JsonRootObject.add("BulkData", jsonArray);
			showDebuglog(TAG,"UpdateUserEconomy rootObject: "+JsonRootObject);
			showDebuglog(TAG, "[UpdateUserEconomy] calling client api");
			mClient.invokeApi("RC14Custom/UpdateUserEconomy",JsonRootObject, new ApiJsonOperationCallback() 
			{
				@Override
				public void onCompleted(JsonElement result,Exception exception,ServiceFilterResponse response) 
				{			
					// When both exception and result are null, the failure code 80 is reported.
					if(exception!=null)
					{
						//Call-back to the C++ Game code
						handleCallBackUserEconomy(MobileServiceDefines.kEventCoinUpdationFailed, "Unable to communicate with server, please check your network connection and try again.", "", -1);											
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
							// updatedCoins defaults to 0 when absent, so a success with 0 coins is
							// possible.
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
								// Each row echoes the item id and its updateType, defaulting to
								// "-" and 0.
								objTemp.put("updateType",jsonElement.get("updateType")!=null ? jsonElement.get("updateType").getAsInt() : 0);
								jsonArr.put(objTemp);
							}
							

							// The coin total travels as the int argument, not inside the JSON.
							handleCallBackUserEconomy(MobileServiceDefines.kEventCoinUpdationSuccess, "", new JSONObject().put("UserCoinsResponse",jsonArr).toString(), updatedCoins);
						}
						catch(Exception ex)
						{
							showDebuglog(TAG,"[updateLeaderBoardStats] Exception: "+ex);
							//Call-back to the C++ Game code
							handleCallBackUserEconomy(MobileServiceDefines.kEventCoinUpdationFailed, "Unable to communicate with server, please check your network connection and try again.", "", -1);							
						}

					}
					else
						handleCallBackUserEconomy(MobileServiceDefines.kEventCoinUpdationFailed, "Unable to communicate with server, please check your network connection and try again.", "", -1);
				}
			});
		}
	}
	
	// DLC Calls
		public static void FetchPlayerAnimationDLCData(String callBackId) 
		{
			// Lists the player animation DLC items from DLCController/FetchPlayerAnimationDLCData
			// without a request body. Each item has type fields, purchase data and two blob names,
			// one for high-end and one for low-end devices. An empty list counts as failure.
			showDebuglog(TAG, "[FetchPlayerAnimationDLCData] calling client api"); 
			mClient.invokeApi("DLCController/FetchPlayerAnimationDLCData", new ApiJsonOperationCallback() {

				@Override
				public void onCompleted(JsonElement result, Exception exception,ServiceFilterResponse response) {
					if(exception!=null){
						handleCallBack(MobileServiceDefines.kEventFetchPlayerAnimationDLCDataFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId); 		
					}else if(result!=null){
						try{				
							JsonArray rootArray=result.getAsJsonArray();
							// No items is reported as failure, not as an empty success.
							if(rootArray.size()==0){
								//Fire a call-back telling the C++ game that we got an error.
								handleCallBack(MobileServiceDefines.kEventFetchPlayerAnimationDLCDataFailed,"Unable to communicate with server, please check your network connection and try again.", "", callBackId);
							}else{
								JSONArray jsonArray=new JSONArray();
								for (int i=0;i<rootArray.size();i++)
								{
									JsonObject rootObject=rootArray.get(i).getAsJsonObject();
									JSONObject innerJsonObject = new JSONObject();
									innerJsonObject.put("id",rootObject.get("id")!=null ? rootObject.get("id").getAsString(): "-");
									innerJsonObject.put("entityId",rootObject.get("entityId")!=null ? rootObject.get("entityId").getAsInt(): 0);
									innerJsonObject.put("playerDLCType",rootObject.get("playerDLCType")!=null ? rootObject.get("playerDLCType").getAsInt(): 0);
									innerJsonObject.put("playerAnimationType",rootObject.get("playerAnimationType")!=null ? rootObject.get("playerAnimationType").getAsInt(): 0);
									innerJsonObject.put("playerAnimationStyleName",rootObject.get("playerAnimationStyleName")!=null ? rootObject.get("playerAnimationStyleName").getAsString(): "-");
									innerJsonObject.put("purchaseType",rootObject.get("purchaseType")!=null ? rootObject.get("purchaseType").getAsInt(): 0);
									innerJsonObject.put("purchaseValue",rootObject.get("purchaseValue")!=null ? rootObject.get("purchaseValue").getAsInt(): 0);
									// The blob names default to "-" when absent, which the game
									// has to tell apart from a real name.
									innerJsonObject.put("playerDLCBlobName_HighEnd",rootObject.get("playerDLCBlobName_HighEnd")!=null ? rootObject.get("playerDLCBlobName_HighEnd").getAsString(): "-");
									innerJsonObject.put("playerDLCBlobName_LowEnd",rootObject.get("playerDLCBlobName_LowEnd")!=null ? rootObject.get("playerDLCBlobName_LowEnd").getAsString(): "-");
									jsonArray.put(innerJsonObject);
								}
								JSONObject jsonObject = new JSONObject();
								jsonObject.put("PlayerAnimationDLCData", jsonArray);

								showDebuglog(TAG, jsonObject.toString());
								// The payload root is PlayerAnimationDLCData.
								handleCallBack(MobileServiceDefines.kEventFetchPlayerAnimationDLCDataSuccess, "", jsonObject.toString(), callBackId); 
							}		
						}catch(Exception ex){
							//Fire a call-back telling the C++ game that we got an error.
							handleCallBack(MobileServiceDefines.kEventFetchPlayerAnimationDLCDataFailed, "Unable to communicate with server, please check your network connection and try again.","", callBackId); 	
						}
					}else{
						//Fire a call-back telling the C++ game that we got an error.
						handleCallBack(MobileServiceDefines.kEventFetchPlayerAnimationDLCDataFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);   	
					}
				}
			});
		}
		
	// End DLC Calls 

	public static void copySharedPrefsFilesToWritablePath() 
	{
        try 
        {
        	// Copies Cocos2dxPrefsFile.xml from the app's shared_prefs directory to the writable
        	// path, where uploadPersistentFilestoServer picks it up. overWriteUserPersistentFiles
        	// copies it back the other way.
        	File prefsdir = new File(context.getApplicationInfo().dataDir,"shared_prefs");
            String fromFilepath = prefsdir.getAbsolutePath() + "/Cocos2dxPrefsFile.xml"; 
            File file = new File(fromFilepath);
            // Proceeds only when the preferences file exists.
            if(file != null && (file == null || file.exists()))
            {
	            int size = (int)file.length();
	            byte[] bytes = new byte[size];
	            FileInputStream in = new FileInputStream(file);
	            in.read(bytes);
	            in.close();
	            
	            String toFilepath = m_sWritablePath + "Cocos2dxPrefsFile.xml";
	            // Any earlier copy at the writable path is replaced.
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
    
    /**
     * Deletes gifts by id from the GiftIds array in the game's JSON and returns
     * {"UserGiftsDeleteResponse":[{"id":...}]}. An empty reply, meaning nothing was deleted,
     * counts as failure.
     */
    public static void deleteUserGifts( final String data, final String callBackId)
	{		
		JsonObject rootObject = new JsonObject();
		rootObject.addProperty("SenderId", m_sUserGuid);
		rootObject.addProperty("SenderEntityId", m_tUserEntityId);
		
		// get gifts Ids from json string
		Gson gson = new Gson();
		// Malformed input throws here, before any request.
		JsonElement element = gson.fromJson (data, JsonElement.class);
		JsonArray innerJsonArray = element.getAsJsonObject().getAsJsonArray("GiftIds");
		rootObject.add("GiftIds", innerJsonArray);
			
		showDebuglog(TAG, "[DeleteUserGifts] calling client api");
		mClient.invokeApi("RC14Custom/DeleteUserGifts", rootObject, new ApiJsonOperationCallback() {
		    @Override
		    public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
		    	 if (exception != null)
		    	 {
		    		 // Communication or service error
		    		 handleCallBack(MobileServiceDefines.kEventDeleteUserGiftsFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		    	 }
		    	 else if (result != null)
		         {
		    		 try { 
		    			 // check if any record was deleted 
		    			 JsonArray rootArray = result.getAsJsonArray();
		    			 
		    			 // if no record was available to be deleted
		    			 if(rootArray.size() == 0) 
		    				 handleCallBack(MobileServiceDefines.kEventDeleteUserGiftsFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		    			 else
		    			 {
		    				 JSONArray jsonArray = new JSONArray(); 
				    		 for (int i = 0; i < rootArray.size(); i++) 
				    		 { 
				    			 JsonObject obj = rootArray.get(i).getAsJsonObject();
				    			 
				    			 JSONObject innerJsonObject = new JSONObject();
				    			 // Ids default to "-" when a row lacks one.
				    			 innerJsonObject.put("id", (obj.get("id") != null ? obj.get("id").getAsString() : "-")); // null checking
				    			 jsonArray.put(innerJsonObject); 
				    		 } 
				    		 
				    		 JSONObject jsonObject = new JSONObject();
				    		 jsonObject.put("UserGiftsDeleteResponse", jsonArray);
				    		 handleCallBack(MobileServiceDefines.kEventDeleteUserGiftsSuccess, "", jsonObject.toString(), callBackId);
		    			 }
		    		 }
		    		 catch (Exception e) {
		    			 handleCallBack(MobileServiceDefines.kEventDeleteUserGiftsFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					 }
		         }
		    	 else
		    	 {
		    		// if result is null, which means no record is available 
		    		handleCallBack(MobileServiceDefines.kEventDeleteUserGiftsFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		    	 }
		    }
		});
	}
    
    /**
     * Gets the counts of pending gift and friend requests, each defaulting to 0, as
     * {"FetchUserGiftsAndFriendRequestsCount":[{...}]}. It fails at once without a user or in the
     * English T20 build.
     */
    public static void fetchUserGiftsAndFriendRequestsCount(final String callBackId)
    {
    	if( m_sUserGuid == "na" || m_bIsEnglishT20Build )// If the user is not signed in or this is the English T20 build
    	{
    		handleCallBack(MobileServiceDefines.kEventFetchGiftAndFriendRequestCountFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
    		return;
    	}
    	
    	// If the user is signed in
    	JsonObject rootObject = new JsonObject();
    	rootObject.addProperty("Id", m_sUserGuid);
    	rootObject.addProperty("EntityId", m_tUserEntityId);

    	showDebuglog(TAG, "[fetchUserGiftsAndFriendRequestsCount] calling client api");
		mClient.invokeApi("RC14Custom/FetchUserGiftsAndFriendRequestsCount", rootObject, new ApiJsonOperationCallback() {
		    @Override
		    public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) 
		    {
		    	if (exception != null)
		    		handleCallBack(MobileServiceDefines.kEventFetchGiftAndFriendRequestCountFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		    	else if (result != null)
		         {
		    		 try { 
		    			 JsonObject jsonElement = result.getAsJsonObject();
		    			 JSONArray jsonArray = new JSONArray(); 
		    			 
		    			 JSONObject jsonObject = new JSONObject();
		    			 // Example: a reply of {"pendingGiftRequestCount":2} gives counts 2 and 0.
		    			 jsonObject.put("pendingGiftRequestCount", (jsonElement.get("pendingGiftRequestCount") != null ? jsonElement.get("pendingGiftRequestCount").getAsInt() : 0)); // null checking
		    			 jsonObject.put("pendingFriendRequestCount", (jsonElement.get("pendingFriendRequestCount") != null ? jsonElement.get("pendingFriendRequestCount").getAsInt() : 0)); // null checking
		    			 
		    			 jsonArray.put(jsonObject); 		    			 
			    		 handleCallBack(MobileServiceDefines.kEventFetchGiftAndFriendRequestCountSuccess, "", new JSONObject().put("FetchUserGiftsAndFriendRequestsCount", jsonArray).toString(), callBackId);
		    		 }
		    		 catch (Exception e) 
		    		 {
		    			 e.printStackTrace();
		    			 handleCallBack(MobileServiceDefines.kEventFetchGiftAndFriendRequestCountFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					 }
		         }
		    	 else
		    		 handleCallBack(MobileServiceDefines.kEventFetchGiftAndFriendRequestCountFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		    }
		});
    }
    
    /**
     * Reads the current event and returns its fields as {"GameEvents":[{...}]}, with "na", 0,
     * false or 0.0 for anything missing. It needs a signed-in user outside the English T20 build.
     */
    public static void fetchGameEvents(final String callBackId)
    {
    	if( m_sUserGuid == "na" || m_bIsEnglishT20Build)// If the user is not signed in or this is the English T20 build
    	{
    		handleCallBack(MobileServiceDefines.kEventFetchEventsFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
    		return;
    	}
    	// If the user is signed in
    	JsonObject rootObject = new JsonObject();
    	rootObject.addProperty("Id", m_sUserGuid);
    	rootObject.addProperty("EntityId", m_tUserEntityId);
    	showDebuglog(TAG, "[fetchGameEvents] calling client api");

		// Outcomes are 102 with the event, 103 for an empty reply (no event) or 104 for every failure.
		mClient.invokeApi("RC14Custom/FetchGameEventsDebug", rootObject, new ApiJsonOperationCallback() {
		    @Override
		    public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
		    	if (exception != null)
		    	{
		    		showDebuglog(TAG, "GameEvents: ex 1111");
		    		handleCallBack(MobileServiceDefines.kEventFetchEventsFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		    	}
		    	else
		    	{
		    		showDebuglog(TAG, "GameEvents: result: "+result);
		    		if(result != null)
			         {
			    		 try { 
			    			 // A non-object reply throws into the catch and reports the failed
			    			 // code.
			    			 JsonObject jsonElement = result.getAsJsonObject();
			    			 
			    			 JSONArray jsonArray = new JSONArray(); 
			    			 JSONObject jsonObject = new JSONObject();
			    			 jsonObject.put("id", (jsonElement.get("id") != null ? jsonElement.get("id").getAsString() : "na")); // null checking
			    			 jsonObject.put("title", (jsonElement.get("title") != null ? jsonElement.get("title").getAsString() : "na")); // null checking
			    			 jsonObject.put("description", (jsonElement.get("description") != null ? jsonElement.get("description").getAsString() : "na")); // null checking
			    			 jsonObject.put("reward", (jsonElement.get("reward") != null ? jsonElement.get("reward").getAsString() : "na")); // null checking
			    			 jsonObject.put("prizeImage", (jsonElement.get("prizeImage") != null ? jsonElement.get("prizeImage").getAsString() : "na")); // null checking
			    			 jsonObject.put("leaderBoardCriteria", (jsonElement.get("leaderBoardCriteria") != null ? jsonElement.get("leaderBoardCriteria").getAsInt() : 0)); // null checking
			    			 jsonObject.put("gameModeAbv", (jsonElement.get("gameModeAbv") != null ? jsonElement.get("gameModeAbv").getAsInt() : 0)); // null checking
			    			 jsonObject.put("progress", (jsonElement.get("progress") != null ? jsonElement.get("progress").getAsInt() : 0)); // null checking
			    			 jsonObject.put("startsAt", (jsonElement.get("startsAt") != null ? jsonElement.get("startsAt").getAsString() : "na")); // null checking
			    			 jsonObject.put("endsAt", (jsonElement.get("endsAt") != null ? jsonElement.get("endsAt").getAsString() : "na")); // null checking
			    			 jsonObject.put("isParticipant", (jsonElement.get("isParticipant") != null ? jsonElement.get("isParticipant").getAsBoolean() : false)); // null checking
			    			 jsonObject.put("participantStartDate", (jsonElement.get("participantStartDate") != null ? jsonElement.get("participantStartDate").getAsString() : "na"));
			    			 jsonObject.put("systemDate", (jsonElement.get("systemDate") != null ? jsonElement.get("systemDate").getAsString() : "na")); // null checking
			    			 // The time difference is a double, defaulting to 0.0.
			    			 jsonObject.put("timeDifferenceInSeconds", (jsonElement.get("timeDifferenceInSeconds") != null ? jsonElement.get("timeDifferenceInSeconds").getAsDouble() : 0.0));
			    			 
			    			 jsonArray.put(jsonObject); 		    			 
			    			 showDebuglog(TAG, "GameEvents: "+jsonElement);
			    			 
			    			 handleCallBack(MobileServiceDefines.kEventFetchEventsSuccess, "", new JSONObject().put("GameEvents", jsonArray).toString(), callBackId);
			    		 }
			    		 catch (Exception ex) {
			    			 showDebuglog(TAG, "GameEvents: ex"+ex);
			    			 ex.printStackTrace();
			    			 handleCallBack(MobileServiceDefines.kEventFetchEventsFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
			    		 }
			         }
			    	 else
			    	 {
			    		 showDebuglog(TAG, "GameEvents: result: is null");
			    		 handleCallBack(MobileServiceDefines.kEventFetchEventsSuccessWithNoResult, "", "", callBackId);
			    	 }
		    	}
		    }
		});
    }
    
    /**
     * Enrols the user in the current event and returns eventId, isEnrolled and responseSummary
     * under EventParticipantsResponse. There is no signed-in or build check here, so the stored
     * ids are sent as they are.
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
		    		handleCallBack(MobileServiceDefines.kEventUserParticipationFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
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
				    		// isEnrolled defaults to false; the game reads the outcome from this
				    		// flag, not from the code alone.
				    		jsonObject.put("isEnrolled", (jsonElement.get("isEnrolled") != null ? jsonElement.get("isEnrolled").getAsBoolean() : false)); // null checking
			  			 	jsonObject.put("responseSummary", (jsonElement.get("responseSummary") != null ? jsonElement.get("responseSummary").getAsString() : "na")); // null checking
			  		    		
			 			 	jsonArray.put(jsonObject);
			  		    		
			 			 	showDebuglog(TAG, "EventParticipantsResponse: "+(new JSONObject().put("EventParticipantsResponse", jsonArray).toString()));
			 			 	
			 			 	handleCallBack(MobileServiceDefines.kEventUserParticipationSuccess, "", new JSONObject().put("EventParticipantsResponse", jsonArray).toString(), callBackId);
			 			}
			 			catch (Exception ex) {
			 				showDebuglog(TAG, "[participateUserToEvent] 22222 ex: "+ex);
			 				ex.printStackTrace();
			 				handleCallBack(MobileServiceDefines.kEventUserParticipationFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
			 			}
				    }
				    else
				    {
				    	showDebuglog(TAG, "[participateUserToEvent] 33333333 ex: ");
			 			handleCallBack(MobileServiceDefines.kEventUserParticipationFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
				    }

		    	}
			}
		});
	}
    
    /**
     * Fetches prizes won in contests as {"ContestUserGifts":[{id, eventId, gifttype, giftvalue,
     * title, description, prizeImage, rank}]}. It fails at once without a user or in the English
     * T20 build, and success passes "na" as the message.
     */
    public static void fetchContestUserGifts(final String callBackId)
    {
    	if( m_sUserGuid == "na" || m_bIsEnglishT20Build)// If the user is not signed in or this is the English T20 build
    	{
    		handleCallBack(MobileServiceDefines.kEventFetchContestUserGiftsFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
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
		    		 handleCallBack(MobileServiceDefines.kEventFetchContestUserGiftsFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		    	}
		    	else if (result != null)
		         {
		    		 try { 
		    			 JsonArray rootArray = result.getAsJsonArray();
		    			 
		    			 // if the user has no contest gifts
		    			 if(rootArray.size() == 0) 
		    				 handleCallBack(MobileServiceDefines.kEventFetchContestUserGiftsSuccessWithNoResult, "", "", callBackId);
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
				    			 jsonObject.put("rank", (jsonElement.get("rank") != null ? jsonElement.get("rank").getAsInt() : 0)); // null checking

				    			 jsonArray.put(jsonObject); 
				    		 } 
				    		 
				    		 handleCallBack(MobileServiceDefines.kEventFetchContestUserGiftsSuccess, "na", new JSONObject().put("ContestUserGifts", jsonArray).toString(), callBackId);
		    			 }
		    		 }
		    		 catch (Exception e) {
		    			 e.printStackTrace();
			    		 handleCallBack(MobileServiceDefines.kEventFetchContestUserGiftsFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					 }
		         }
		    	 else
		    		 handleCallBack(MobileServiceDefines.kEventFetchContestUserGiftsFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		    }
		});
    }
    
    /**
     * Acknowledges one contest gift by its id and returns every id the server sends back under
     * AcknowledgeContestUserGifts.
     */
    public static void acknowledgeContestUserGifts(final String sId, final String callBackId)
    {		
		JsonObject rootObject = new JsonObject();
		// Id is the gift's id; the sender fields identify the user.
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
		    		handleCallBack(MobileServiceDefines.kEventAcknowledgeContestUserGiftsFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		    	else
		    	{
		    		 try { 
		    			 // A null reply without an error throws here and is reported as failure.
		    			 JsonArray jsonArray = result.getAsJsonArray();

	    				 JSONArray acknowledgedGifts = new JSONArray(); 
			    		 JSONObject jsonObject;
			    		 for (int i = 0; i < jsonArray.size(); i++) 
			    		 { 
			    			 // get gift Id from the AcknowledgeContestUserGifts response 
							 String giftId = jsonArray.get(i).getAsJsonObject().get("id").getAsString();
			    			 
			 				 jsonObject = new JSONObject();
				    		 jsonObject.put("Id", giftId);
			    			 acknowledgedGifts.put(jsonObject); 
			    		 } 
    		 
			    		 handleCallBack(MobileServiceDefines.kEventAcknowledgeContestUserGiftsSuccess, "", new JSONObject().put("AcknowledgeContestUserGifts", acknowledgedGifts).toString(), callBackId);
		    		}
		    		catch (Exception e) {
		    			e.printStackTrace();
			    		handleCallBack(MobileServiceDefines.kEventAcknowledgeContestUserGiftsFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					}
		        }
		    }
		});
	}
    
    /**
     * Records one occurrence of a Play Games event for the signed-in player; nothing is reported
     * back to the game.
     */
    public static void submitEvent(String eventId)
    {
		try
		{
			// The load and the increment are sent only while connected, and the increment always
			// by exactly 1; otherwise the call is skipped silently.
			if(((NautilusCricket2014)mActivity).getApiClient().isConnected())
			{
				// load the player's events, forcing a reload
				Games.Events.load(((NautilusCricket2014)mActivity).getApiClient(),true);
				// The increment is queued by the Games client; its result is not checked here.
				Games.Events.increment(((NautilusCricket2014)mActivity).getApiClient(), eventId, 1);
			}
		}
		catch(Exception ex)
    	{
			System.out.println("-- error while submitEvent("+eventId+") --");
			ex.printStackTrace();
    	}
    }
    /**
     * Unlocks an achievement through the activity's Games API client; any exception is only
     * logged.
     */
    public static void unlockAchievement(String achievementId)
	{
		try {
			Games.Achievements.unlock(((NautilusCricket2014)mActivity).getApiClient(), achievementId);
		} catch (Exception e) {
			showDebuglog("unlock achievement", e.toString());
		}
	}
    
    /**
     * Submits a raw score to a Play Games leaderboard; exceptions are logged under the "show
     * achievement" tag.
     */
    public static void submitScore(String leaderboardId,int score)
	{
    	try
		{
    		System.out.println("-- submitScore( "+leaderboardId+" , "+score+" ) --");
			Games.Leaderboards.submitScore(((NautilusCricket2014)mActivity).getApiClient(),leaderboardId, score);
		}
		catch (Exception e) {
			showDebuglog("show achievement", e.toString());
		}

	}
	/**
	 * Opens the Play Games screen that lists all leaderboards, with request code 0.
	 */
	public static void showLeaderBoard()
	{
		try
		{
			// As for the achievements, a client that is not connected only logs.
			System.out.println("-- showLeaderBoard( ) --");
			mActivity.startActivityForResult(Games.Leaderboards
				    .getAllLeaderboardsIntent(((NautilusCricket2014)mActivity).getApiClient()),0);
		}
		catch (Exception e) {
	        showDebuglog("show leaderboard", e.toString());
		}
	}
	/**
	 * Opens the Play Games achievements screen, with request code 0.
	 */
	public static void showAchievements()
	{
		try
		{
			System.out.println("-- showAchievements( ) --");
			mActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(((NautilusCricket2014)mActivity).getApiClient()),0);
		}
		catch (Exception e) {
	        showDebuglog("show achievement", e.toString());
		}
	}
	
	/**
	 * Formats the device's current local time with the pattern yyyy-MM-dd HH:mm:ss, using the
	 * default locale and time zone; it returns an empty string if formatting fails.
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
     * Gets the user's rank for one challenge level and returns it as plain decimal text; for
     * example, rank 12 becomes the payload "12". A reply without rank reports failure.
     */
    public static void fetchUserRankChallengeMode(final String callBackId, final int level)
    {
    	if( m_sUserGuid == "na" || m_bIsEnglishT20Build )// If the user is not signed in or this is the English T20 build
    	{
    		handleCallBack(MobileServiceDefines.kEventFetchUserRankChallengeModeFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
    		return;
    	}
    		
		// If the user is signed in
    	JsonObject rootObject = new JsonObject();
    	// The level goes as LevelID and the user as SenderID, the keys the rank endpoints expect.
    	rootObject.addProperty("LevelID", level);
		rootObject.addProperty("SenderID", m_sUserGuid);
		showDebuglog(TAG, "[fetchUserRankChallengeMode] calling client api");

		mClient.invokeApi("RC14Custom/FetchUserRankChallengeMode", rootObject, new ApiJsonOperationCallback() {
		    @Override
		    public void onCompleted(JsonElement result, Exception error, ServiceFilterResponse response) 
		    {
		    	if (error != null)
		    		handleCallBack(MobileServiceDefines.kEventFetchUserRankChallengeModeFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		    	else
		    	{
		    		 try { 
		    			 int rank = result.getAsJsonObject().get("rank").getAsInt();
				    	 
			    		 handleCallBack(MobileServiceDefines.kEventFetchUserRankChallengeModeSuccess, "", Integer.toString(rank), callBackId);
		    		 }
		    		 catch (Exception e) {
		    			 e.printStackTrace();
			    		 handleCallBack(MobileServiceDefines.kEventFetchUserRankChallengeModeFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					 }
		        }
		    }
		});
    }
    
    /**
     * Asks the server to recompute ranks for a level. No user ids are sent and the reply body is
     * not read.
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
		    		handleCallBack(MobileServiceDefines.kEventRecalculateRanksChallengeModeFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		    	else
		    	{
		    		 try { 	    		 	
			    		 handleCallBack(MobileServiceDefines.kEventRecalculateRanksChallengeModeSuccess, "", "", callBackId);
		    		}
		    		catch (Exception e) {
		    			e.printStackTrace();
			    		handleCallBack(MobileServiceDefines.kEventRecalculateRanksChallengeModeFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					}
		        }
		    }
		});
	}

	/**
	 * Implemented in the native library. Its four arguments are the event code, the message, the
	 * JSON payload and the request's callback id.
	 */
	public static native void callback(int errorCode, String errorMsg, String extraInfo, String callbackId);
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ****************************Leaderboard Methods Only*********************************************************************** //
	public static void UpdateRCPLChallengeLeaderBoard(int caseId, int positionVal, final String callBackId)
	{

		// Posts a chapter score to the RCPL challenge leaderboard. It fails at once without a user
		// or in the English T20 build; caseId goes out as ChapterId and positionVal as Score.
		if (m_sUserGuid == "na" || m_bIsEnglishT20Build) 
		{
			handleCallBack(MobileServiceDefines.kEventRCPLChallengeModeLBUpdateFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		}
		else
		{	
			final JsonObject rootObject = new JsonObject();
			rootObject.addProperty("SenderId", m_sUserGuid);
			rootObject.addProperty("SenderEntityId", m_tUserEntityId);
		
			rootObject.addProperty("ChapterId", caseId);
			rootObject.addProperty("Score", positionVal);
			
			showDebuglog(TAG,"UpdateRCPLChallengeLeaderBoard rootObject: "+rootObject);
			showDebuglog(TAG,"[UpdateRCPLChallengeLeaderBoard] calling client api");
			mClient.invokeApi("RC14Custom/UpdateRCPLChallengeLeaderBoard", rootObject,new ApiJsonOperationCallback() 
			{
				public void onCompleted(JsonElement result, Exception err, ServiceFilterResponse response) 
				{
					if(err != null)
					{
						handleCallBack(MobileServiceDefines.kEventRCPLChallengeModeLBUpdateFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					}
					else
					{				
						try 
						{							
							// Any reply without an error counts as success.
							handleCallBack(MobileServiceDefines.kEventRCPLChallengeModeLBUpdateSuccess, "", "", callBackId);		
						} 
						catch (Exception ex) 
						{
							ex.printStackTrace();
							handleCallBack(MobileServiceDefines.kEventRCPLChallengeModeLBUpdateFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
						}
		
					}
				}
					
			});
		}
	}
	
	/**
	 * Gets the user's rank for an RCPL challenge and returns it as decimal text. It fails at once
	 * without a user or in the English T20 build.
	 */
	public static void FetchUserRankRCPLChallengeModeLB(final String callBackId, int challengeId)
	{

		if (m_sUserGuid == "na" || m_bIsEnglishT20Build) 
		{
			handleCallBack(MobileServiceDefines.kEventFetchUserRankRCPLChallengeLBFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
		}
		else
		{	
			final JsonObject rootObject = new JsonObject();
			rootObject.addProperty("LevelID", challengeId);
			rootObject.addProperty("SenderID", m_sUserGuid);
			showDebuglog(TAG,"[FetchUserRankRCPLChallengeModeLB] calling client api");
			
			mClient.invokeApi("RC14Custom/FetchUserRankRCPLChallengeModeLB", rootObject, new ApiJsonOperationCallback() 
			{
				public void onCompleted(JsonElement result, Exception err, ServiceFilterResponse response) 
				{
					if(err != null)
					{
						handleCallBack(MobileServiceDefines.kEventFetchUserRankRCPLChallengeLBFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
					}
					else
					{				
						try 
						{		
							JsonObject objrank = result.getAsJsonObject();	
							// A reply without rank throws into the catch and reports failure.
							final int rank = objrank.get("rank").getAsInt();
							final String rankString = Integer.toString(rank);
							handleCallBack(MobileServiceDefines.kEventFetchUserRankRCPLChallengeLBSuccess, "", rankString, callBackId);		
						} 
						catch (Exception ex) 
						{
							ex.printStackTrace();
							handleCallBack(MobileServiceDefines.kEventFetchUserRankRCPLChallengeLBFailed, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
						}
					}
				}		
			});
		}
	}
	
	
/// ************************** USER STATS ONLY!!! *************************************************************************
	public static void FetchUserAllStats(final String callBackId)
	{
     
		// Fetches stats rows from RC14Custom/FetchUserAllStats, each with a frequency label and a
		// smaller field set than FetchUserStats, and returns them under UserAllStats. Missing
		// numbers become 0 or 0.0 and missing texts "-".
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
            		handleCallBack(MobileServiceDefines.kEventFetchUserAllStatsFailed, m_sServerErrorMessage, "", callBackId);
            	}
            	else if (result != null)
            	{               
              		try 
              		{
                
                		JSONArray jsonarray = new JSONArray();                
                		// The reply must be an array here, one row per frequency.
                		JsonArray statsArray = result.getAsJsonArray();
                		
                		for (int counter = 0; counter < statsArray.size(); counter++)
                		{
                			JsonObject row = statsArray.get(counter).getAsJsonObject();
                			
                			JSONObject obj = new JSONObject();
                			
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
                			
                			String bestbowling = (row.get("bestbowling")!=null)?row.get("bestbowling").getAsString():"-";
                			obj.put("bestbowling",bestbowling);
                			
                			int highestinningstotal = (row.get("highestinningstotal")!=null)?row.get("highestinningstotal").getAsInt():0;
                			obj.put("highestinningstotal",highestinningstotal);
                			
                			int lowestoppopnenttotal = (row.get("lowestoppopnenttotal")!=null)?row.get("lowestoppopnenttotal").getAsInt():0;
                			obj.put("lowestoppopnenttotal",lowestoppopnenttotal);
                			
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
                			
                			// The frequency label tells the game which time frame each row covers.
                			String frequency = (row.get("frequency")!=null)?row.get("frequency").getAsString():"-";
                			obj.put("frequency",frequency);
                			
                			jsonarray.put(obj);
                		}
                		String jsonString = new JSONObject().put("UserAllStats", jsonarray).toString();
                		// An empty reply array still succeeds, with an empty UserAllStats list.
                		handleCallBack(MobileServiceDefines.kEventFetchUserAllStatsSuccessful, "", jsonString, callBackId);
              		}
              		catch(Exception ex) 
              		{
                		handleCallBack(MobileServiceDefines.kEventFetchUserAllStatsFailed, m_sServerErrorMessage, "", callBackId);
              		}
            	}
            	else
            	{
            		handleCallBack(MobileServiceDefines.kEventFetchUserAllStatsFailed, m_sServerErrorMessage, "", callBackId);
            	}
          	}        
		});
	}

	/*************************************************************************
	 * * DELETE FILES * *
	 ************************************************************************/
	static public void purgeGameDataAtPersistentPath() 
	  {
	    // Deletes the save files and the two config files, the same save set logout removes. Login
	    // state, preferences and server caches such as GlobalConfiguration.dat and UserProfile.dat
	    // are left alone.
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

	    // Years 2008 to 2015 inclusive, a save and a stat file each.
	    for (int c = 2008; c <= 2015; c++)
	    {
	      String key = "levelSaveFile_" + c;
	      deleteFile(key);

	      key = "levelStatFile_" + c;
	      deleteFile(key);
	    }

	    // The default RoadToRCPL save goes first, then the per-year files for 2008 to 2016.
	    deleteFile("RoadToRCPLSaveFile_default");

	    for (int c = 2008; c <= 2016; c++) {
	      String key = "RoadToRCPLSaveFile_" + c;
	      deleteFile(key);
	    }

	  }	
	/**
	 * Gets the current time, reset time and header text for the RCPL leaderboard, each "-" when
	 * missing, as {"RCPLLeaderBoardTime":[{...}]}. No user data is sent.
	 */
	public static void fetchRCPLLeaderBoardTime(final String callBackId)  
    {      
        // This overload sends no body at all.
        mClient.invokeApi("RC14Custom/FetchRCPLLeaderBoardTime", new ApiJsonOperationCallback()  
        { 
          	public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) 
          	{    
            	if (exception != null)
            	{
            		handleCallBack(MobileServiceDefines.kEventRCPLLeaderBoardTimeFailed, m_sServerErrorMessage, "", callBackId);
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

                		String jsonString = new JSONObject().put("RCPLLeaderBoardTime", jsonarray).toString();

                		handleCallBack(MobileServiceDefines.kEventRCPLLeaderBoardTimeSuccessful, "", jsonString, callBackId);
              		} 
              		catch (Exception ex)
              		{
              			showDebuglog(TAG,"RCPLLeaderBoardTime ex"+ex);
                		ex.printStackTrace();

                		handleCallBack(MobileServiceDefines.kEventRCPLLeaderBoardTimeFailed, m_sServerErrorMessage, "", callBackId);
              		}
            	}
            	else
            	{
            		showDebuglog(TAG,"RCPLLeaderBoardTime result is null");
            		
            		handleCallBack(MobileServiceDefines.kEventRCPLLeaderBoardTimeFailed, m_sServerErrorMessage, "", callBackId);
            	}
          } 
        });
        
    }
	
	/**
	 * English counterpart of the RCPL score update; it checks only for a signed-in user, not the
	 * build flag.
	 */
	public static void updateEnglishChallengeLeaderBoard(int caseId, int positionVal, final String callBackId)
      {

    	  if (m_sUserGuid == "na") 
    	  {
    		  handleCallBack(MobileServiceDefines.kEventEnglishChallengeModeLBUpdateFailed, m_sServerErrorMessage, "", callBackId);
    	  } 
    	  else
    	  {	
    		  final JsonObject rootObject = new JsonObject();
    		  rootObject.addProperty("SenderId", m_sUserGuid);
    		  rootObject.addProperty("SenderEntityId", m_tUserEntityId);
    		
    		  rootObject.addProperty("ChapterId", caseId);
    		  rootObject.addProperty("Score", positionVal);
    		  showDebuglog(TAG,"[updateEnglishChallengeLeaderBoard] calling client api");
    		  // caseId goes out as ChapterId and positionVal as Score, as in the RCPL version.
    		  mClient.invokeApi("RC14Custom/UpdateEnglishChallengeLeaderBoard", rootObject, new ApiJsonOperationCallback() 
    		  {
    			  public void onCompleted(JsonElement result, Exception err, ServiceFilterResponse response) 
    			  {
    				  if(err != null)
    				  {
    					  handleCallBack(MobileServiceDefines.kEventEnglishChallengeModeLBUpdateFailed, m_sServerErrorMessage, "", callBackId);
    				  }
    				  else
    				  {				
    					  try 
    					  {	
    						  handleCallBack(MobileServiceDefines.kEventEnglishChallengeModeLBUpdateSuccess, "", "", callBackId);		
    					  } 
    					  catch (Exception ex) 
    					  {
    						  ex.printStackTrace();
    						  handleCallBack(MobileServiceDefines.kEventEnglishChallengeModeLBUpdateFailed, m_sServerErrorMessage, "", callBackId);
    					  }

    				  }
    			  }		
                
    		  });
    	  }
      }

	/**
	 * Gets the user's rank on the English challenge leaderboard as decimal text; only a signed-in
	 * user is required.
	 */
	public static void fetchUserRankEnglishChallengeModeLB(final String callBackId, int caseId)
	{

		if (m_sUserGuid == "na") 
		{
			handleCallBack(MobileServiceDefines.kEventFetchUserRankEnglishChallengeLBFailed, m_sServerErrorMessage, "", callBackId);
		}
		else
		{	
			final JsonObject rootObject = new JsonObject();
			rootObject.addProperty("LevelID", caseId);
			rootObject.addProperty("SenderID", m_sUserGuid);
			
			showDebuglog(TAG,"[FetchUserRankEnglishChallengeModeLB] calling client api");	
			mClient.invokeApi("RC14Custom/FetchUserRankEnglishChallengeModeLB", rootObject, new ApiJsonOperationCallback() 
			{
				public void onCompleted(JsonElement result, Exception err, ServiceFilterResponse response) 
				{
					if(err != null)
					{
						handleCallBack(MobileServiceDefines.kEventFetchUserRankEnglishChallengeLBFailed, m_sServerErrorMessage, "", callBackId);
					}
					else
					{				
						try 
						{		
							JsonObject objrank = result.getAsJsonObject();	
							final int rank = objrank.get("rank").getAsInt();
														
							final String rankString = Integer.toString(rank);     
							
							handleCallBack(MobileServiceDefines.kEventFetchUserRankEnglishChallengeLBSuccess, "", rankString, callBackId);		
						} 
						catch (Exception ex) 
						{
							ex.printStackTrace();
							handleCallBack(MobileServiceDefines.kEventFetchUserRankEnglishChallengeLBFailed, m_sServerErrorMessage, "", callBackId);
						}
					}
				}		
			});
		}
	}

	/**
	 * Switches the endpoint choices and the early failures in the leaderboard, event and challenge
	 * calls; set it before those calls are made.
	 */
	public static void setEnglishT20BashBuild(boolean isEnglish)
	{
		m_bIsEnglishT20Build = isEnglish;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ***** GENERAL UTILITIES FOR ALL *****
	
	// Native callbacks must run on the GL thread, so each one is queued on the GLSurfaceView.
	
	public static void handleCallBack(final int errorCode, final String errorMsg, final String jsonString, final String callBackId){
		
		// Returns at once. Results queued this way reach native code in the order they were
		// queued, after any earlier GL events.
		mGLSurfaceView.queueEvent(new Runnable()
		{
			public void run()
			{
				AzureManager.callback(errorCode, errorMsg, jsonString, callBackId);
			}
		});
	}
	
	/**
	 * Same queueing for coin updates; the last argument carries updatedCoins, or -1 on failure.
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
	
	/**
	 * Implemented in the native library; receives the economy result code, message, JSON and coin
	 * total.
	 */
	public static native void callBackUserEconomyUpdation(int errorCode, String errorMsg, String jsonString, int eid);

	/**
	 * Native receiver for leaderboard results. The calls here leave p7 and p8 empty and put JSON
	 * text in userRank and topPlayers.
	 */
	public static native void callbackLeaderBoardResults(int errorCode, String errorMsg, int expEarned, int rank, int criteria, String frequency,
			String userRank, String p7, String p8, String topPlayers, boolean seekFriendsData);
}
