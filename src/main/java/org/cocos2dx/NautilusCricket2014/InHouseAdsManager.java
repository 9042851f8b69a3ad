/*
 * Runs the game's in-house ads. It keeps a list of ad configurations that it fetches from a remote
 * API and caches in shared preferences, downloads each ad's asset files into the app's files
 * directory, and launches MainActivity to show an asset picked at random. It also counts
 * impressions per ad and reports them to the server. The constructor loads the cached
 * configuration, the retrieval time and any pending impressions, then refetches the configuration
 * if it is stale and sends the pending impressions. Callers use loadAd so that onDownLoadFinished
 * marks an ad as loaded, which showAd requires before it displays anything. The static canShow
 * methods read the most recently constructed instance.
 */
package org.cocos2dx.NautilusCricket2014;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.cocos2dx.NautilusCricket2014.Schemas.InHouseAdsAsset;
import com.cocos2dx.NautilusCricket2014.Schemas.InHouseAdsConfiguration;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.microsoft.windowsazure.mobileservices.ApiJsonOperationCallback;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class InHouseAdsManager implements InHouseAdsManagerListener{
	
	private final String TAG = InHouseAdsManager.class.getSimpleName(); 
	
	/**
	 * Set once any downloaded or already present asset name contains .3gp or .mp3, and showAd
	 * holds back type-1 assets until then. It is static, so every instance shares it, and this
	 * class never clears it.
	 */
	public static Boolean isVedioDownload = false;
	/**
	 * Last constructed instance, set by the constructor. While it is null, the static canShow
	 * methods return their defaults.
	 */
	private static InHouseAdsManager mInHouseAdsManager = null;
	/**
	 * Configurations in server or cache order, filled by loadPersistentData at construction and
	 * rebuilt on a successful fetch. Only entries with at least one asset are added.
	 */
	private List<InHouseAdsConfiguration> mInHouseAdsConfigurations = new ArrayList<InHouseAdsConfiguration>();
	/**
	 * True when a usable configuration is held, either because the cache was fresh at startup or
	 * because a fetch succeeded. It gates loadAd and blocks further fetches.
	 */
	private boolean	bAdsConfigurationFetched = false;
	/**
	 * Time of the last successful fetch, or epoch 0 when none was ever saved.
	 */
	private Calendar mConfigRetrievalDate = null;
	private Activity mActivity = null;
	/**
	 * Per-ad impression counter persisted as JSON through Gson. The random UID names the record to
	 * the server, and the server acknowledges a record by returning its UID.
	 */
	private class ImpressionTrackData {
		public ImpressionTrackData(String adId, String impressionUid, int impressionCount) {
			mAdId = adId;
			mImpressionUid = impressionUid;
			mImpressionCount = impressionCount;
		}
		
		@SerializedName("AdId")
		public String mAdId;
		
		@SerializedName("ImpressionUid")
		public String mImpressionUid;
		
		@SerializedName("ImpressionCount")
		public int	mImpressionCount;
	}
	
	private final String INTERSTITIAL_LOGO 					= "POSITION_INTERSTITIAL_LOGO";
	private final String INTERSTITIAL_SQUAD_INTER			= "POSITION_INTERSTITIAL_SQUAD_INTER";
	private final String INTERSTITIAL_LOADING_PAGE			= "POSITION_INTERSTITIAL_LOADING_PAGE";
	private final String INTERSTITIAL_AUTO_PLAY				= "POSITION_INTERSTITIAL_AUTO_PLAY";
	private final String INTERSTITIAL_INNINGS_COMPLETED		= "POSITION_INTERSTITIAL_INNINGS_COMPLETED";
	private final String INTERSTITIAL_AFTER_3_OVERS			= "POSITION_INTERSTITIAL_AFTER_3_OVERS";
	private final String INTERSTITIAL_AFTER_3_WICKETS		= "POSITION_INTERSTITIAL_AFTER_3_WICKETS";
	private final String INTERSTITIAL_BACK_TO_MAIN_MENU		= "POSITION_INTERSTITIAL_BACK_TO_MAIN_MENU";
	private final String INTERSTITIAL_BACK_TO_MAIN_MENU_TOURNAMENT = "POSITION_INTERSTITIAL_BACK_TO_MAIN_MENU_TOURNAMENT";
	private final String INTERSTITIAL_PAUSE					= "POSITION_INTERSTITIAL_PAUSE";
	private final String INTERSTITIAL_SCORE_CARD			= "POSITION_INTERSTITIAL_SCORE_CARD";
	private final String INTERSTITIAL_ENTER_TOURNAMENT		= "POSITION_INTERSTITIAL_ENTER_TOURNAMENT";
	private final String INTERSTITIAL_FIXTURES_ENTRY		= "POSITION_INTERSTITIAL_FIXTURES_ENTRY";
	private final String INTERSTITIAL_STANDINGS_ENTRY		= "POSITION_INTERSTITIAL_STANDINGS_ENTRY";
	private final String INTERSTITIAL_QUIZ					= "POSITION_INTERSTITIAL_QUIZ";
	private final String INTERSTITIAL_MAINMENU				= "POSITION_INTERSTITIAL_MAINMENU";
	private final String INTERSTITIAL_AFTER_3_BOUNDARIES	= "POSITION_INTERSTITIAL_AFTER_3_BOUNDARIES";
	private final String INTERSTITIAL_GAME_EXIT				= "POSITION_INTERSTITIAL_GAME_EXIT";

	/**
	 * Base URL read from a string resource and handed to each download task.
	 */
	private final String mStorageBaseUrl;
	/**
	 * Files directory with a trailing slash, so asset names are appended directly to form full
	 * paths.
	 */
	private String mWritablePath = null;
	
	/**
	 * Impressions not yet acknowledged by the server, set by loadPersistentData before any other
	 * use.
	 */
	private List<ImpressionTrackData> mImpressionTrackDatas = null;
	
	/**
	 * Keeps a second request from starting while one is in flight; the callback clears it first.
	 */
	private boolean bIsFetchingInHouseAdsConfig = false;
	
	/**
	 * Order matters here: loadPersistentData must set mConfigRetrievalDate before the age check
	 * below reads it.
	 */
	public InHouseAdsManager(Activity activity)
	{
		mInHouseAdsManager = this;
		mActivity = activity;
		mWritablePath = mActivity.getFilesDir().getAbsolutePath() + "/" ;
		mStorageBaseUrl = mActivity.getString(com.nautilus.RcEnglishBash.R.string.inhouse_ads_base_url);
		
		loadPersistentData();
			
		Log.d(TAG,"Time difference: " + (Calendar.getInstance().getTimeInMillis() - mConfigRetrievalDate.getTimeInMillis()) / 1000);
		Log.d(TAG,"Current time: " + Calendar.getInstance().getTimeInMillis());
		Log.d(TAG,"mConfigRetrievalDate time: " + mConfigRetrievalDate.getTimeInMillis());
		
		// Refetch the configuration when none is cached or the cached one is older than a day
		if (mConfigRetrievalDate.getTimeInMillis() == 0 || (Calendar.getInstance().getTimeInMillis() - mConfigRetrievalDate.getTimeInMillis()) / 1000 > 86400)
		{
				// If the stored time is 90000 s in the past, then 90000 > 86400 and the fetch
				// runs. At 3600 s the cached list loaded above is kept as current.
				GetInHouseAdsConfiguration();	
		}
		else{
			// Lets loadAd use the cached list at once and makes GetInHouseAdsConfiguration return
			// without a request.
			bAdsConfigurationFetched = true;
		}
		
		// Sends impressions left from earlier sessions, whether or not a fetch was started.
		updateAdImpression();
		
	}
	

	/**
	 * Calls the remote API unless a configuration is already held or a request is pending. On
	 * success it rebuilds the in-memory list, caches the raw JSON with the current time, and sets
	 * bAdsConfigurationFetched through the listener callback.
	 */
	private void GetInHouseAdsConfiguration() {
		
		if(bAdsConfigurationFetched || bIsFetchingInHouseAdsConfig)
			return;
		
		bIsFetchingInHouseAdsConfig = true;
		
		AzureManager.mClient.invokeApi("RC14Custom/GetInHouseAdsConfiguration", new ApiJsonOperationCallback() {
			@Override
			public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
				
				// Cleared before parsing so that a later loadAd can retry after any failure.
				bIsFetchingInHouseAdsConfig = false;
				
				boolean bFailed = false;
				
				if (exception != null) {
					
					bFailed = true;
				}
				else if(result != null)
				{	
					try {
						
						JsonArray rootArray = result.getAsJsonArray();
						// An empty array counts as failure and leaves the previous list and cache
						// untouched.
						if(rootArray != null && rootArray.size() > 0)
						{							
								// The list is cleared only once the response is known to be
								// non-empty. If an element then fails to parse, the catch reports
								// failure and the list holds only the elements read so far.
								mInHouseAdsConfigurations.clear();
								
								for (int i = 0; i < rootArray.size(); i++) {
									
									InHouseAdsConfiguration config = new InHouseAdsConfiguration();
									JsonObject innerElement = rootArray.get(i).getAsJsonObject();
									
									// Missing fields fall back to defaults: empty strings, false
									// flags, priority 1 and ad type 0.
									config.mId = innerElement.get("id") != null ? innerElement.get("id").getAsString(): "";
									config.mAdId = innerElement.get("adId") != null ? innerElement.get("adId").getAsString(): "";
									config.mIsDisplayable_OnlineAd = innerElement.get("isDisplayable_OnlineAd") != null ? innerElement.get("isDisplayable_OnlineAd").getAsBoolean() : false;
									config.mIsDisplayable_OfflineAd = innerElement.get("isDisplayable_OfflineAd") != null ? innerElement.get("isDisplayable_OfflineAd").getAsBoolean() : false;
									// No asset counts as on disk until loadAd or
									// onDownLoadFinished confirms it.
									config.mIsAdLoad = false;
									
									JsonArray innerArray = null;
									if(innerElement.get("inHouseAdsAssets") != null)
										innerArray = innerElement.get("inHouseAdsAssets").getAsJsonArray();
									
									// A configuration without assets is dropped, so showAd's
									// random pick never meets an empty list.
									if(innerArray != null && innerArray.size() > 0)
									{
										config.mInHouseAdsAssets = new ArrayList<InHouseAdsAsset>();
										
											for(int j = 0; j < innerArray.size(); j++)
											{
												
												InHouseAdsAsset inHouseAsset = new InHouseAdsAsset();
												JsonObject jsonObj = innerArray.get(j).getAsJsonObject();
												
												inHouseAsset.mStorageName = jsonObj.get("storageName") != null ? jsonObj.get("storageName").getAsString() : "";
												inHouseAsset.mLink = jsonObj.get("link") != null ? jsonObj.get("link").getAsString() : "";
												inHouseAsset.mPriority = jsonObj.get("priority") != null ? jsonObj.get("priority").getAsInt() : 1;
												inHouseAsset.mAdType = jsonObj.get("adType") != null ? jsonObj.get("adType").getAsInt() : 0;
												
												config.mInHouseAdsAssets.add(inHouseAsset);
											}											
											
											mInHouseAdsConfigurations.add(config);
									}
								}
							
							// The raw array is cached rather than the parsed list, so
							// loadPersistentData reparses the same format, including entries
							// dropped here for having no assets.
							saveInHouseAdsConfigurationData(rootArray.toString());
							
							onFetchInHouseAdsConfigurationCallback(true);
						}
						else
							bFailed = true;
						
					}catch( Exception ex)
					{
						ex.printStackTrace();
						
						bFailed = true;
					}
				}
				else
					bFailed = true;
				
				// Failure sets the fetched flag to false but keeps whatever list was loaded from
				// cache.
				if ( bFailed )
				{
					onFetchInHouseAdsConfigurationCallback(false);					
				}
			}
		});
	}
	
	@SuppressWarnings("unused")
	private List<InHouseAdsConfiguration> getInHouseAdsConfiguration()
	{
		return mInHouseAdsConfigurations;
	}
	
	/**
	 * Receives the fetch outcome; a false result leaves loadAd free to request the configuration
	 * again.
	 */
	@Override
	public void onFetchInHouseAdsConfigurationCallback(boolean bSuccess)
	{
		if(bSuccess)
			bAdsConfigurationFetched = true;
		else
			bAdsConfigurationFetched = false;
	}
	
	/**
	 * Acts on the first configuration whose adId matches case-insensitively and is
	 * offline-displayable, and does nothing unless loadAd has marked it loaded. The search stops
	 * at that match even when nothing ends up shown.
	 */
	public void showAd(String Id) {
		
		for(InHouseAdsConfiguration config : mInHouseAdsConfigurations)
		{			
			if(config.mAdId.equalsIgnoreCase(Id) && config.mIsDisplayable_OfflineAd)	{
				
				if(config.mIsAdLoad)
				{
		        	int iTotalItem = config.mInHouseAdsAssets.size();
		        	
		        	Random rand = new Random();
		        	// Uniform pick over the assets: with three assets, nextInt(3) yields 0, 1 or 2
		        	// with equal chance, and mPriority plays no part.
		        	int pickedNumber = rand.nextInt(iTotalItem);
		        	
		        	InHouseAdsAsset asset =  config.mInHouseAdsAssets.get(pickedNumber);	                	
		        	                	
		        	// The path check stops a storage name containing parent-directory steps from
		        	// reaching outside the files directory. A missing file hands the request back
		        	// to loadAd instead of showing anything.
		        	if(asset!= null && isInsideWritablePath(asset.mStorageName) && new File(mWritablePath + asset.mStorageName).exists()) {
		        		
		        		new File(mWritablePath + asset.mStorageName).getTotalSpace();
		        		
		                // show the ad
		                Intent i = new Intent(mActivity, MainActivity.class);
		                
		                String path = mWritablePath + asset.mStorageName;
		                
		                // MainActivity receives the absolute file path, and for shown ads also the
		                // ad type and the click link, as extras.
		                i.putExtra("adName",path);
		                
		                int iType = asset.mAdType;
		                
		                // Type-1 assets show only once isVedioDownload is set, while other types
		                // always show. A skipped type-1 pick records no impression.
		                if(iType!=1 || isVedioDownload)
		                {
			                String sAdsLink = asset.mLink;		                
			                
			                i.putExtra("adType",iType);
			                i.putExtra("adsLink",sAdsLink);
			                mActivity.startActivity(i);
			                
			                // Counted only after the activity has been started.
			                trackAdImpression(Id);
		                }
		        	}
		        	else
		        	{
		        		loadAd(Id);
		        	}	
				}
				
				break;
			}
		}
	}
	
	/**
	 * True only for an active network that is both connected and available; any exception during
	 * the lookup yields false.
	 */
	public boolean isNetworkAvailable() {
		boolean bIsAvailable = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo localNetworkInfo = connectivityManager.getActiveNetworkInfo();
			if (localNetworkInfo != null && localNetworkInfo.isConnected() && localNetworkInfo.isAvailable())
				bIsAvailable = true;		
		}
		catch(Exception ex) {
			
		}	
		return bIsAvailable;
	}
	
	/**
	 * Without a configuration in memory it just requests one, when there is a network. Otherwise
	 * each asset of the first matching offline-displayable configuration is either marked loaded,
	 * if already on disk, or downloaded, when there is a network.
	 */
	public void loadAd(String Id) {
		// With neither a configuration nor a network, nothing happens.
		if(bAdsConfigurationFetched || isNetworkAvailable())
		{	
			if(bAdsConfigurationFetched)
			{
				for(InHouseAdsConfiguration config : mInHouseAdsConfigurations)
				{
					if(config.mAdId.equalsIgnoreCase(Id))
					{
						if(config.mIsDisplayable_OfflineAd)
						{
							for(InHouseAdsAsset asset : config.mInHouseAdsAssets)
							{
								// Names that resolve outside the files directory are skipped,
								// neither downloaded nor opened.
								if(!isInsideWritablePath(asset.mStorageName))
								{
									continue;
								}
								if(new File(mWritablePath + asset.mStorageName).exists())
								{
									// One existing file marks the whole configuration loaded, so a
									// single present asset is enough for showAd to proceed.
									onDownLoadFinished(config.mAdId, asset.mStorageName);
								}
								else if(isNetworkAvailable())
								{									
									// The task gets this manager as listener, plus the storage
									// name, ad ID, base URL and destination directory in that
									// order.
									new DownloadFileFromStorage(this).execute(new String[] {asset.mStorageName, config.mAdId, mStorageBaseUrl, mWritablePath});
								}
							}							
						}
						// Only the first configuration with a matching adId is considered, even
						// when it is not offline-displayable.
						break;
					}
				}
			}
			else {
				GetInHouseAdsConfiguration();
			}				
		}
	}
	
	
	/**
	 * Resolves the base directory and the joined path canonically, then requires a prefix match
	 * that includes the trailing separator, so a sibling directory such as files2 does not pass as
	 * inside files. A null name or an I/O error returns false.
	 */
	private boolean isInsideWritablePath(String name) {
		if(name == null)
			return false;
		try {
			String base = new File(mWritablePath).getCanonicalPath() + File.separator;
			return new File(mWritablePath + name).getCanonicalPath().startsWith(base);
		} catch (IOException ex) {
			return false;
		}
	}
	
	@Override
	public void onDownLoadFinished(String adId, String fileName) {
		
		// A name containing .3gp or .mp3 anywhere, not only as a suffix, sets the static flag that
		// unlocks type-1 assets in showAd.
		if(fileName.contains(".3gp") || fileName.contains(".mp3"))
	    {
			isVedioDownload = true;
	    }
		
		// Every matching offline-displayable configuration is marked, not only the first.
		for(InHouseAdsConfiguration config : mInHouseAdsConfigurations)
		{
			if(config.mAdId.equalsIgnoreCase(adId) && config.mIsDisplayable_OfflineAd)
			{
				config.mIsAdLoad = true;
			}
		}
	}
	
	/**
	 * Increments the existing record for the ad, or starts a new one at 1 with a fresh UID, then
	 * persists the list. After the server acknowledges a UID its record is removed, so the next
	 * impression starts a new record with a new UID.
	 */
	private void trackAdImpression(String Id) {
		boolean bCanAdd = true;
		for(ImpressionTrackData data : mImpressionTrackDatas)
		{
			if(data.mAdId.equalsIgnoreCase(Id))
			{
				data.mImpressionCount++;
				bCanAdd = false;
				break;
			}
		}
		
		if(bCanAdd){
			mImpressionTrackDatas.add(new ImpressionTrackData(Id, UUID.randomUUID().toString(), 1));
		}
		
		saveAdImpressionData();
	}
	
	private final String CONFIG_RETRIEVAL_DATE_PREFS 	= "CONFIG_RETRIEVAL_DATE_PREFS_DATA";
	private final String IMPRESSION_TRACK_PREFS 		= "IMPRESSION_TRACKING_PREFS_DATA";
	private final String INHOUSE_ADS_CONFIG_PREFS 		= "INHOUSE_ADS_CONFIG_PREFS";
	
	/**
	 * Reads the retrieval time, pending impressions and cached configuration from one preferences
	 * file. The configuration is rebuilt with the same rules as in GetInHouseAdsConfiguration.
	 */
	private void loadPersistentData(){
		
		SharedPreferences prefs = mActivity.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_PRIVATE);
		
		mConfigRetrievalDate = Calendar.getInstance();
		// Defaults to 0, so on a first run the constructor sees no cache.
		mConfigRetrievalDate.setTimeInMillis(prefs.getLong(CONFIG_RETRIEVAL_DATE_PREFS, 0));
		
		String trackPrefs = prefs.getString(IMPRESSION_TRACK_PREFS, null);
		
		if(trackPrefs != null && !trackPrefs.isEmpty())
		{
			// TypeToken keeps the generic element type, so Gson builds ImpressionTrackData objects
			// rather than maps.
			Type listType = new TypeToken<ArrayList<ImpressionTrackData>>() {}.getType();  
			mImpressionTrackDatas = new Gson().fromJson(trackPrefs, listType);
		}
		else
		{
			mImpressionTrackDatas = new ArrayList<ImpressionTrackData>();
		}
		
		String inHousePrefs = prefs.getString(INHOUSE_ADS_CONFIG_PREFS, null);
		
		if(inHousePrefs != null && !inHousePrefs.isEmpty())
		{
			Gson gson = new Gson();
			
			JsonElement rootElement = gson.fromJson(inHousePrefs, JsonElement.class);
			// Configurations are appended without clearing, since the constructor calls this
			// method before anything else fills the list.
			JsonArray rootArray = rootElement.getAsJsonArray();
			if(rootArray != null && rootArray.size() > 0)
			{
				for (int i = 0; i < rootArray.size(); i++) {
					
					InHouseAdsConfiguration config = new InHouseAdsConfiguration();
					JsonObject innerElement = rootArray.get(i).getAsJsonObject();
					
					config.mId = innerElement.get("id") != null ? innerElement.get("id").getAsString(): "";
					config.mAdId = innerElement.get("adId") != null ? innerElement.get("adId").getAsString(): "";
					config.mIsDisplayable_OnlineAd = innerElement.get("isDisplayable_OnlineAd") != null ? innerElement.get("isDisplayable_OnlineAd").getAsBoolean() : false;
					config.mIsDisplayable_OfflineAd = innerElement.get("isDisplayable_OfflineAd") != null ? innerElement.get("isDisplayable_OfflineAd").getAsBoolean() : false;
					config.mIsAdLoad = false;
					
					JsonArray innerArray = null;
					if(innerElement.get("inHouseAdsAssets") != null)
						innerArray = innerElement.get("inHouseAdsAssets").getAsJsonArray();
					
					if(innerArray != null && innerArray.size() > 0)
					{
						config.mInHouseAdsAssets = new ArrayList<InHouseAdsAsset>();
						
							for(int j = 0; j < innerArray.size(); j++)
							{
								
								InHouseAdsAsset inHouseAsset = new InHouseAdsAsset();
								JsonObject jsonObj = innerArray.get(j).getAsJsonObject();
								
								inHouseAsset.mStorageName = jsonObj.get("storageName") != null ? jsonObj.get("storageName").getAsString() : "";
								inHouseAsset.mLink = jsonObj.get("link") != null ? jsonObj.get("link").getAsString() : "";
								inHouseAsset.mPriority = jsonObj.get("priority") != null ? jsonObj.get("priority").getAsInt() : 1;
								inHouseAsset.mAdType = jsonObj.get("adType") != null ? jsonObj.get("adType").getAsInt() : 0;
								
								config.mInHouseAdsAssets.add(inHouseAsset);
							}											
							
							mInHouseAdsConfigurations.add(config);
					}
				}
			}
		}
	}
	
	/**
	 * Serializes the whole pending list with the SerializedName keys and replaces the stored
	 * value.
	 */
	private void saveAdImpressionData() {
		
		Gson gson = new Gson();
		String serializedStr = gson.toJson(mImpressionTrackDatas);
		
		SharedPreferences storeDataPref = mActivity.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = storeDataPref.edit();
		editor.putString(IMPRESSION_TRACK_PREFS, serializedStr).apply();
		
		editor.commit();
	}
	
	private void saveInHouseAdsConfigurationData(String serializedStr) {
		
		Log.d(TAG, "[saveInHouseAdsConfigurationData] Serialized:" + serializedStr);
			
		SharedPreferences storeDataPref = mActivity.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = storeDataPref.edit();
		
		// Timestamp taken at save time, so the next constructor measures the one-day age from the
		// last successful fetch.
		mConfigRetrievalDate = Calendar.getInstance();
		mConfigRetrievalDate.setTimeInMillis(System.currentTimeMillis());
		Log.d(TAG, "mConfigRetrievalDate: " + mConfigRetrievalDate);
		
		editor.putLong(CONFIG_RETRIEVAL_DATE_PREFS,mConfigRetrievalDate.getTimeInMillis());
		
		editor.putString(INHOUSE_ADS_CONFIG_PREFS, serializedStr).apply();
		
		editor.commit();
	}
	
	/**
	 * Sends all pending records in one call, using the same keys Gson uses, and only when the list
	 * is non-empty. The reply is read as an array of UIDs, matching records are dropped
	 * case-insensitively, and the rest wait for the next launch. A call that fails leaves the list
	 * unchanged.
	 */
	private void updateAdImpression(){
		
		if(mImpressionTrackDatas != null && !(mImpressionTrackDatas != null && mImpressionTrackDatas.size() == 0)){
			
			JsonArray jsonArray = new JsonArray();
			
			for(ImpressionTrackData data : mImpressionTrackDatas)
			{
			    JsonObject jsonObject = new JsonObject();
			    jsonObject.addProperty("AdId", data.mAdId);
			    jsonObject.addProperty("ImpressionUid", data.mImpressionUid);
			    jsonObject.addProperty("ImpressionCount", data.mImpressionCount);
			    
			    jsonArray.add(jsonObject);
			}
			
			 AzureManager.mClient.invokeApi("RC14Custom/TrackInHouseAdImpression", jsonArray, new ApiJsonOperationCallback() {
				
				@Override
				public void onCompleted(JsonElement result, Exception exception,
						ServiceFilterResponse response) {
					
					if(exception == null && result != null){
						
						JsonArray resultArray;
						
						try {
							
							resultArray = result.getAsJsonArray();
							
							// drop the impressions the server acknowledged
							for(int i=0; i < resultArray.size(); i++){
								
								String uid = resultArray.get(i).getAsString();
								
								Iterator<ImpressionTrackData> it = mImpressionTrackDatas.iterator();
								
								while(it.hasNext()){
									
									ImpressionTrackData data = it.next();
									if(data != null && data.mImpressionUid.equalsIgnoreCase(uid)){
										 it.remove();
									}
								}
							}
							
							saveAdImpressionData();
										
						} catch (Exception ex) {
							ex.printStackTrace();
							
						}
					}
				}
			});	
		}
	}
	
	/**
	 * Returns the online flag of the first adId match, ignoring case. With no instance, an empty
	 * list or no match it returns true, so online ads are allowed unless a configuration forbids
	 * them.
	 */
	public static boolean canShowOnlineAdAt(String adId) {
		boolean isShow = true;
		
		if(mInHouseAdsManager != null && !(mInHouseAdsManager == null || (mInHouseAdsManager != null && mInHouseAdsManager.mInHouseAdsConfigurations.size() == 0))){
			
			for(InHouseAdsConfiguration config : mInHouseAdsManager.mInHouseAdsConfigurations)
			{			
				if(config.mAdId.equalsIgnoreCase(adId)) {
					
					isShow = config.mIsDisplayable_OnlineAd;
					
					break;
				}
			}
		}
		return isShow;
	}
	
	
	/**
	 * Same lookup as canShowOnlineAdAt with the opposite default: false unless a matching
	 * configuration enables offline display.
	 */
	public static boolean canShowOffLineAds(String adId) {
		boolean isShow = false;
		
		if(mInHouseAdsManager != null && !(mInHouseAdsManager == null || (mInHouseAdsManager != null && mInHouseAdsManager.mInHouseAdsConfigurations.size() == 0))){
			
			for(InHouseAdsConfiguration config : mInHouseAdsManager.mInHouseAdsConfigurations)
			{	
				if(config.mAdId.equalsIgnoreCase(adId)) {
					
					isShow = config.mIsDisplayable_OfflineAd;
					
					break;
				}
			}
		}
		
		return isShow;
	}
	
}
