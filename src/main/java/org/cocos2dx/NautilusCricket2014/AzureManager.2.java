package org.cocos2dx.NautilusCricket2014;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.ApiJsonOperationCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.authentication.MobileServiceUser;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This holds login state for the mobile service and Facebook in static fields. context, mActivity
 * and mClient must be set before the methods that use them run.
 */
public class AzureManager {

   private static final String TAG = AzureManager.class.getSimpleName();
   public static MobileServiceClient mClient;

   private static Context context;
   private static Activity mActivity;


   private static JSONObject mCurrentUserData = null;
   private static String m_sUserGuid = "na";
   private static int m_tUserEntityId = -1;
   private static String m_sUserName = "";
   private static boolean m_bIsUserLoggedIn = false;
   private static int m_tAzureUserType = -1;

   //-1: none, 1: Facebook, 2: Google, 3: Guest
   
   private static String m_sGoogleName = "";
   private static String m_sGuestName = "";

   public static String googlecallBackId;
   private static String fbcallBackId;

   private static String m_sWritablePath;

   /**
    * One callback instance is shared by every Facebook open request.
    */
   private static FacebookSessionStatusCallback statusCallback = new FacebookSessionStatusCallback();

   /**
    * The logged-in flag is set first so the stored copy is true. Name keys are written only for
    * types 2 and 3, and absent Facebook data leaves older stored entries untouched.
    */
   public static void saveAuthInfo(MobileServiceUser user) {
      m_bIsUserLoggedIn = true;

      SharedPreferences prefs = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_PRIVATE);

      SharedPreferences.Editor editor = prefs.edit();
      editor.putString("UID_RC14FLAGSHIP", user.getUserId());
      editor.putString("TKN_RC14FLAGSHIP", user.getAuthenticationToken());
      editor.putString("USER_GUID_RC14FLAGSHIP", m_sUserGuid);
      editor.putBoolean("USERLOGGEDIN_RC14FLAGSHIP", m_bIsUserLoggedIn);
      editor.putInt("USER_TYPE_RC14FLAGSHIP", m_tAzureUserType);
      editor.putInt("USER_ENTITY_ID_RC14FLAGSHIP", m_tUserEntityId);
      if (m_tAzureUserType == 2){
          editor.putString("GOOGLE_NAME_RC14FLAGSHIP", m_sGoogleName);
      }else if (m_tAzureUserType == 3){
          editor.putString("GUEST_NAME_RC14FLAGSHIP", m_sGuestName);
      }
      editor.putBoolean(FacebookUser.getLoggedInKey(),FacebookUser.getInstance().isLoggedIn());

      if (FacebookUser.getInstance().getCurrentFBUser()!=null){
        editor.putString(FacebookUser.getCurrentFbUserKey(),FacebookUser.getInstance().getCurrentFBUser().getInnerJSONObject().toString());
      }

      if (FacebookUser.getInstance().getFriends()!=null){
        editor.putStringSet(FacebookUser.getFriendsKey(),FacebookUser.getInstance().getFriendsAsArrayListOfStrings());
      }

      if (mCurrentUserData!=null)     {
        editor.putString("CURRENT_USER_DATA",mCurrentUserData.toString());

      }

      // commit writes synchronously before returning.
      editor.commit();

   }

   public static void loadAuthInfo() {


      SharedPreferences prefs = context.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_PRIVATE);
      String userId = prefs.getString("UID_RC14FLAGSHIP", "undefined");
      // With no stored user id, all in-memory fields are reset to the same defaults as their
      // declarations and the logged-out flags are written back.
      if (userId == "undefined") {
         m_sUserGuid = "na";
         m_tUserEntityId = -1;
         m_sUserName = "";
         m_bIsUserLoggedIn = false;
         m_tAzureUserType = -1;

         m_sGoogleName = "";
         m_sGuestName = "";
         SharedPreferences.Editor editor = prefs.edit();
         editor.putBoolean("USERLOGGEDIN_RC14FLAGSHIP", false);
         editor.putInt("USER_TYPE_RC14FLAGSHIP",-1);
         editor.commit();

      }
      else {
         String token = prefs.getString("TKN_RC14FLAGSHIP", "undefined");
         MobileServiceUser user = new MobileServiceUser(userId);
         user.setAuthenticationToken(token);
         // The restored user and token go on the shared client, so later invokeApi calls run as
         // this user.
         mClient.setCurrentUser(user);

         m_sUserGuid = prefs.getString("USER_GUID_RC14FLAGSHIP", "na");
         m_tUserEntityId = prefs.getInt("USER_ENTITY_ID_RC14FLAGSHIP", -1);
         
         // The user name here is the service user id, not a display name.
         m_sUserName = user.getUserId();
         m_bIsUserLoggedIn = prefs.getBoolean("USERLOGGEDIN_RC14FLAGSHIP", false);
         m_tAzureUserType = prefs.getInt("USER_TYPE_RC14FLAGSHIP", -1);
         // Missing names read as "undefined" here, but the reset branch sets them to "".
         m_sGoogleName = prefs.getString("GOOGLE_NAME_RC14FLAGSHIP", "undefined");
         m_sGuestName = prefs.getString("GUEST_NAME_RC14FLAGSHIP", "undefined");

         // For Google users the API client reconnects, which requires mActivity to be a
         // GoogleGPSBaseActivity.
         if (m_tAzureUserType == 2){
             ((GoogleGPSBaseActivity) mActivity).getGameHelper().getApiClient().connect();
         }

      }
 
    // now load facebook stuff
      
      try {
             // This Facebook restore runs in both branches above.
             boolean loggedInState = prefs.getBoolean(FacebookUser.getLoggedInKey(),false);
             FacebookUser.getInstance().setLoggedIn(loggedInState);

             // Facebook state is restored only while the in-memory friends or current user is
             // missing, so values already held in memory take precedence over the stored copies.
             if (FacebookUser.getInstance().isLoggedIn() && (FacebookUser.getInstance().getFriends()==null || FacebookUser.getInstance().getCurrentFBUser()==null)){ // hydrate only if not already present


               String currentFBUserJSONString = prefs.getString(FacebookUser.getCurrentFbUserKey(),null);
               if (currentFBUserJSONString!=null){
                  GraphUser currentFBUser = GraphObject.Factory.create(new JSONObject(currentFBUserJSONString), GraphUser.class);
                  FacebookUser.getInstance().setCurrentFBUser(currentFBUser);
               }
               // Each stored entry is parsed as a JSON object. One malformed entry throws
               // JSONException, which also skips the CURRENT_USER_DATA restore below.
               Set<String> friendsJSONStringArrayList = prefs.getStringSet(FacebookUser.getFriendsKey(),null);
               if ((friendsJSONStringArrayList != null)) {
                  ArrayList<GraphUser> friends = new ArrayList<GraphUser>();
                  Iterator friendsJSONStringArrayListIterator = friendsJSONStringArrayList.iterator();
                  while (friendsJSONStringArrayListIterator.hasNext()) {
                     Object currentFriendAsString = friendsJSONStringArrayListIterator.next();
                     GraphUser friend = GraphObject.Factory.create(new JSONObject((String) currentFriendAsString), GraphUser.class);
                     friends.add(friend);
                  }
                  FacebookUser.getInstance().setFriends(friends);
              }
             }

           String currentUserDataJSONString = prefs.getString("CURRENT_USER_DATA",null);
           // An absent key keeps whatever mCurrentUserData already holds.
           if (currentUserDataJSONString!=null){
             mCurrentUserData = new JSONObject(currentUserDataJSONString);
           }

      }catch (JSONException e){

     }
   }

   /**
    * The Google path runs only when not logged in and not a guest. Otherwise the route follows the
    * stored type: -1 or not logged in gives code 3, 0 gives code 2, 1 reopens Facebook, 2 resumes
    * Google, and any other value gives code 3.
    */
   public static void signInExistingUser(String callBackId, boolean loginViaGoogle) {

      if (loginViaGoogle && !m_bIsUserLoggedIn && m_tAzureUserType!=3) {
         googlecallBackId = callBackId;
         AzureManager.googleGPSSignIn(callBackId);
         ((GoogleGPSBaseActivity) mActivity).getGameHelper().getApiClient().connect();
      } else {
         if (!m_bIsUserLoggedIn || m_tAzureUserType == -1) {
            AzureManager.handleCallBack(3, "", "", callBackId);
         } else if (m_tAzureUserType == 0) {
            AzureManager.handleCallBack(2, "", "", callBackId);
         } else if (m_tAzureUserType == 1) {
            fbcallBackId = callBackId;
            AzureManager.fbLogin(callBackId);
         } else if (m_tAzureUserType == 2) {
            googlecallBackId = callBackId;
            AzureManager.postGGPSSignin(callBackId);
         } else {
            AzureManager.handleCallBack(3, "", "", callBackId);
         }
      }

   }

   public static int getCurrentUserType() {
      return m_tAzureUserType;
   }

   /**
    * An existing active session is reused unless it is null or closed. It is opened only if
    * neither opened nor closed; an already opened session is logged out and code 7 is reported.
    */
   private static void fbLogin(String callBackId) {
      fbcallBackId = callBackId;
      Session.OpenRequest request = new Session.OpenRequest(mActivity);
      request.setPermissions(Arrays.asList("email", "public_profile", "user_friends"));
      request.setCallback(statusCallback);

      Session mFacebookSession = Session.getActiveSession();
      if (mFacebookSession == null || mFacebookSession.isClosed()) {
         mFacebookSession = new Session(mActivity);
         Session.setActiveSession(mFacebookSession);
      }

      //Attempt to open the facebook session
      if (!mFacebookSession.isOpened() && !mFacebookSession.isClosed()) {
         mFacebookSession.openForRead(request);
      } else {
         facebookLogout();
         handleCallBack(7, "Unable to communicate with server, please check your network connection and try again.","", callBackId);
      }

   }

   private static void fetchUserInformationAndLogin(final String callBackId) {
      Session session = Session.getActiveSession();
      // With no session, or one that is not open, this returns without any callback.
      if (session == null) {
         return;
      }
      if (session.isOpened()) {

         // Create a RequestBatch object and add the friends and user requests to it
         RequestBatch requestBatch = new RequestBatch();
         if (FacebookUser.getInstance().getFriends()==null){
            // Friends are requested only when unknown and the user_friends permission was granted.
            if (session.getPermissions().contains("user_friends")) {
               Request friendsRequest = Request.newMyFriendsRequest(session,
                  new Request.GraphUserListCallback() {
                     @Override
                     public void onCompleted(List<GraphUser> users,
                        Response response) {
                        FacebookRequestError error = response.getError();
                        if (error != null) {
                           handleCallBack(7, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
                        }
                        else if (session == Session.getActiveSession()) {
                           cacheFacebookFriends(users);
                           FacebookUser.getInstance().setFriends(users);

                        }
                     }
                  });
               Bundle params = new Bundle();
               params.putString("fields", "name,first_name,last_name,picture");
               friendsRequest.setParameters(params);
               requestBatch.add(friendsRequest);
            }
         }
         else { // friends are already known: write them to the cache file again
            cacheFacebookFriends(FacebookUser.getInstance().getFriends());

         }

         GraphUser currentFBUser = FacebookUser.getInstance().getCurrentFBUser();
         // The current user is requested only when not already known. Otherwise the known user is
         // posted straight to the server.
         if (currentFBUser==null){
            Request meRequest = Request.newMeRequest(session, new Request.GraphUserCallback() {
               @Override
               public void onCompleted(GraphUser user, Response response) {
                  FacebookRequestError error = response.getError();

                  if (error != null) {
                     handleCallBack(7, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
                     showDebuglog(TAG, error.toString());
                  }
                  else if ((session == Session.getActiveSession())) {
                     if (response != null) {
                        try {
                           if ((user) != null) {
                              FacebookUser.getInstance().setLoggedIn(true);
                              FacebookUser.getInstance().setCurrentFBUser(user);
                              postFacebookLogin(user.getInnerJSONObject(), callBackId);
                           }
                           else {
                              handleCallBack(7, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
                           }
                        }
                        catch (Exception e) {
                           e.printStackTrace();
                           handleCallBack(7, "Unable to communicate with server, please check your network connection and try again.","", callBackId);
                        }
                     }
                  }

               }
            });

            Bundle params = new Bundle();
            params.putString("fields",
               "email,first_name,gender,last_name,link,locale,name,verified,picture");

            meRequest.setParameters(params);
            requestBatch.add(meRequest);
            // Add a callback for the RequestBatch and execute it.
            if (requestBatch.size() > 0) {
               requestBatch.addCallback(new RequestBatch.Callback() {
                  @Override
                  public void onBatchCompleted(RequestBatch requestBatch) {
                     // This runs once after every request in the batch has finished, whatever
                     // their outcome, so it can follow a code 7 sent from a request callback.
                     handleCallBack(10, "", "", callBackId);
                  }
               });
               requestBatch.executeAsync();
            }
         }
         else { // facebook user data is already present
            try {
               // Code 10 is reported before the login post starts. postFacebookLogin then reports
               // its own result under the same callBackId.
               handleCallBack(10, "", "", callBackId);
               postFacebookLogin(currentFBUser.getInnerJSONObject(), callBackId);
            }
            catch (Exception e) {
               e.printStackTrace();
               handleCallBack(7, "Unable to communicate with server, please check your network connection and try again.", "", callBackId);
            }         
         }
      }
   }

    /**
     * A null list does nothing. An empty list only logs, leaving any earlier file in place.
     * Otherwise this writes {"FriendsData":[{url,id,name,first_name,last_name},...]}.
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
                   // This expects picture.data.url on every friend, which the friends request asks
                   // for. A friend without it throws, the outer catch swallows it and no file is
                   // written.
                   obj.put("url", ((JSONObject)((JSONObject)user.asMap().get("picture")).get("data")).get("url"));
                   obj.put("id", user.getId());
                   obj.put("name", user.getName());
                   obj.put("first_name", user.getFirstName());
                   obj.put("last_name", user.getLastName());
                   objRootArray.put(obj);
                }

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("FriendsData", objRootArray);
                // The path is concatenated without inserting a separator, and an existing file is
                // overwritten.
                String filePath = getWritablePath() +  "FBUserFriendsData.dat"; 

                FileWriter file = null;
                try {
                    file = new FileWriter(filePath);
                    file.write(jsonObject.toString());
                   }catch (IOException e) {
                    AzureManager.showDebuglog(TAG,"[cacheFacebookFriends] Error while writing file: FBUserFriendsData.dat");
                    e.printStackTrace();
                }finally {
                    // flush and close run in finally, so the writer is closed even after a failed
                    // write.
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
    * This skips the server call with code 6 when already logged in as a type 1 user. Otherwise
    * every field read below must be present, or the JSONException path reports code 7 and nothing
    * is sent.
    */
   public static void postFacebookLogin(JSONObject jsonObject, String callBackId) {
      // if facebook user is already logged in into nautilus then
      if ((m_bIsUserLoggedIn) && (m_tAzureUserType == 1)) {
         handleCallBack(6, "", "", callBackId);
      } else {
         final String callBackIdToUse = callBackId;

         JsonObject request = new JsonObject();
         try {

            request.addProperty("Emailid", jsonObject.getString("email"));
            request.addProperty("Uid", jsonObject.getString("id"));
            request.addProperty("Username", jsonObject.getString("name"));
            request.addProperty("Firstname", jsonObject.getString("first_name"));
            request.addProperty("Lastname", jsonObject.getString("last_name"));
            request.addProperty("Gender", jsonObject.getString("gender"));
            request.addProperty("Locale", jsonObject.getString("locale"));
            request.addProperty("IsGuestUser", (m_tAzureUserType == 3));
            

            // The guest guid is sent only while the current user is a guest (type 3), and "na" is
            // sent otherwise.
            request.addProperty("GuestGuid", (m_tAzureUserType == 3)? m_sUserGuid : "na");

            String url = String.format("http://graph.facebook.com/%1$s/picture?type=square&&width=150&&height=150", jsonObject.getString("id"));

            request.addProperty("Url", url);

            request.addProperty("Platform", "Android");
            
            // The push registration id is added only when one exists.
            if(((NautilusCricket2014)mActivity).getGCMRegistrationId()!=null){
            	request.addProperty("PushRegistrationId", ((NautilusCricket2014)mActivity).getGCMRegistrationId());
            }
            
            request.addProperty("BuildType", 1);
            
            showDebuglog(TAG,"[postFacebookLogin] PushRegistrationId: " + ((NautilusCricket2014)mActivity).getGCMRegistrationId());

         }
         catch (JSONException e) {
            AzureManager.showDebuglog(TAG, "[postFacebookLogin] Error: " + e);
            AzureManager.handleCallBack(7, "Unable to communicate with server, please check your network connection and try again.","", callBackIdToUse);
            return;
         }


         String api = "FBController/FBLogin";
         showDebuglog(TAG,"[postFacebookLogin] calling client api");
         mClient.invokeApi(api, request,new ApiJsonOperationCallback() {

            @Override
            public void onCompleted(JsonElement result,
                                    Exception exception, ServiceFilterResponse response) {
               if ((exception != null)) {
                  AzureManager.showDebuglog(TAG, "[postFacebookLogin] Error: " + exception.getLocalizedMessage());
                  if (response != null) {
                          // When the service returned a response, its body is passed on as the
                          // message instead of the fixed text.
                          AzureManager.handleCallBack(7, response.getContent(), "", callBackIdToUse);
                  } else {
                          AzureManager.handleCallBack(7, "Unable to communicate with server, please check your network connection and try again.","", callBackIdToUse);
                 }

               }
               else {
                  // Code 6 is sent only when createMobileServiceUser accepts the result.
                  if (AzureManager.createMobileServiceUser(result, 1)) {
                          AzureManager.handleCallBack(6, "", "", callBackIdToUse);
                  } else {
                          AzureManager.handleCallBack(7, "Unable to communicate with server, please check your network connection and try again.","", callBackIdToUse);
                  }
               }
            }
         });
      }
   }

   /**
    * This sends the "UserLeaderBoardStats" array from the stats file. A missing or unparsable
    * file, or a missing key, lands in the outer catch with code 24.
    */
   public static void updateLeaderBoardStats(final String callBackId) {
        
      try {

          String filePath = m_sWritablePath + "UserLeaderBoardStats.dat";
          File file = new File(filePath);
          // A missing file has length 0, and opening it then throws FileNotFoundException.
          int size = (int) file.length();
          byte[] bytes = new byte[size];
          FileInputStream in = new FileInputStream(file);
          in.read(bytes);
          in.close();
       
          Gson gson = new Gson();
         
          // Bytes are decoded with the platform default charset.
          String jsonString = new String(bytes);
          JsonElement root = gson.fromJson(jsonString, JsonElement.class);
         
          JsonArray request = root.getAsJsonObject().get("UserLeaderBoardStats").getAsJsonArray();
          
          String api ="RC14Custom/UpdateLeaderBoardAttributes3";
          
          showDebuglog(TAG, "[updateLeaderBoardStats] calling client api");
          
          mClient.invokeApi(api,request, new ApiJsonOperationCallback() {
                 public void onCompleted(JsonElement result,
                                         Exception exc, ServiceFilterResponse response) {
                    if ((exc != null)) {
                       AzureManager.showDebuglog(TAG,"[updateLeaderBoardStats] Exception: " + exc.getLocalizedMessage());
                       AzureManager.handleCallBack(24, "Unable to communicate with server, please check your network connection and try again.","", callBackId);
                    }

                    else if ((result != null)) {

                       JsonArray rootArray = result.getAsJsonArray();
                       // An empty array counts as failure.
                       if (rootArray.size() == 0) {

                          AzureManager.showDebuglog(TAG, "[updateLeaderBoardStats] onFailure: " + exc);
                          AzureManager.handleCallBack(24, "Unable to communicate with server, please check your network connection and try again.","", callBackId);
                          return;
                       }                       
                       try {
                          JSONArray jsonArray = new JSONArray();
                          // Only each element's "id" is kept, for example
                          // [{"id":"a",...},{"id":"b",...}] becomes
                          // {"UpdateLeaderBoardStats":[{"id":"a"},{"id":"b"}]}. An element without
                          // a string id sends code 24.
                          for (int count = 0; count < rootArray.size(); count = count + 1) {
                             JsonObject jsonElement = (JsonObject)rootArray.get(count).getAsJsonObject();
                             JSONObject jsonObject = new JSONObject();
                             jsonObject.put("id", jsonElement.get("id").getAsString());
                             jsonArray.put(jsonObject);
                          }
      
                          AzureManager.handleCallBack(23, "", new JSONObject().put("UpdateLeaderBoardStats", jsonArray).toString(),callBackId);
                          AzureManager.showDebuglog(TAG,"[updateLeaderBoardStats] kEventUpdateLeaderBoardStatsSuccess: ");

                       }catch (Exception e) {
                          AzureManager.showDebuglog(TAG, "[updateLeaderBoardStats] Exception: " + e);
                          AzureManager.handleCallBack(24, "Unable to communicate with server, please check your network connection and try again.","", callBackId);
                          return;
                       }
                    }
                 }
              });
             }
             catch (Exception ex)
             {
                 AzureManager.showDebuglog(TAG, "[updateLeaderBoardStats] Exception: " + ex);
                 AzureManager.handleCallBack(24, "Unable to communicate with server, please check your network connection and try again.","", callBackId);
                 return;
             }

   }

}
