/*
 * Connects an ad mediation layer to the Pokkt SDK for rewarded interstitial video. loadAd checks
 * that the SDK class is present, then routes by ad type. Only type 2 does work: it builds the
 * configs, registers a delegate, initialises the SDK once per process or caches directly, and
 * starts a timer. The delegate callbacks and the timer race to report a single load result,
 * guarded by isActive, which the first reporter clears before stopping the timer. showinterstitial
 * later shows the cached ad with the context and AdConfig kept from the load, and the delegate
 * then reports impression, reward and completion.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinAd;
import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.evsalin.sdk.lib.and.offers.EvsalinReward;
import com.app.pokktsdk.AdConfig;
import com.app.pokktsdk.PokktConfig;
import com.app.pokktsdk.PokktManager;
import com.app.pokktsdk.PokktState;
import com.app.pokktsdk.delegates.AdCampaignDelegate;
import com.app.pokktsdk.enums.PokktIntegrationType;

import java.util.Timer;
import java.util.TimerTask;

public class CustomAdapterpokktvi extends CustomAdapterImpl {
	/**
	 * Static, so it outlives adapter instances: once initialisation succeeds, later loads skip
	 * initPokkt and go straight to cacheAd.
	 */
	public static boolean isPokktSDKReady = false;
	static final String ACTION = "pokkt_receiver";
	
	private Context mLoadedContext = null;
	
	PokktConfig pokktConfig=null;
	Timer timeout_timer=null;
	
	AdConfig pokktAdConfig = null;
	private int iAdTimeout = 20;
	/**
	 * The first of the caching, availability or timer paths to report clears this, so the others
	 * stay silent; nothing in this class sets it back to true.
	 */
	private boolean isActive = true;
	
	public CustomAdapterpokktvi(Context context) {
		super(context);
	    
	}

	@Override
	public void loadAd(Handler loadingCompletedHandler, EvsalinView madView, 
			EvsalinAd mAdShown, String sAdIdentifier) 
	{
		super.loadAd( loadingCompletedHandler, madView, mAdShown, sAdIdentifier);
		try	{
					
					// Probes for the SDK class by name, so an app built without the library gets
					// failure code 3 here rather than a class-loading error later.
					Class.forName("com.app.pokktsdk.PokktManager");					
		} catch (ClassNotFoundException e)	{	
				super.setSupported(false);
				adEventLoadFailed(3);
				return;
		}
		super.setSupported(true);
		// Assigned only after the SDK check passes; the delegate callbacks and showinterstitial
		// test it for null, so they do nothing for a load that stopped earlier.
		mLoadedContext = super.mContext;
	
		
		
		// Type 1 goes to loadBanner, which fails at once with code 4, type 2 loads an
		// interstitial, and any other type also fails with code 4.
		if (mAdShown.getAdType() == 1)	{	
			loadBanner(super.mContext,mAdShown);			
		}
		else if (mAdShown.getAdType() == 2)	{
			loadInterstitial(super.mContext,mAdShown);		
		} else {
			isActive = false;
			
			adEventLoadFailed(4);
		}
		
	}
	
	private void loadBanner(Context context , final EvsalinAd mAdCurrent)	{// not implemented yet
		isActive = false;
		
		adEventLoadFailed(4);
	}
	
	private void loadInterstitial(final Context context, final EvsalinAd mAdCurrent)	{	
		try{
			EvsalinUtil.logMessage(null,Log.DEBUG,"Evsalin Pokktvi incentive Event LoadInter");
			
			
			pokktConfig =new PokktConfig();
		
			
			pokktAdConfig =new AdConfig("", true);
			
			// Adapter key 0 becomes the security key and key 1 the application id, both taken from
			// the served ad.
			pokktConfig.setSecurityKey(mAdCurrent.getAdapterKey(0));
			pokktConfig.setApplicationId(mAdCurrent.getAdapterKey(1));
			pokktConfig.setIntegrationType(PokktIntegrationType.INTEGRATION_TYPE_ALL);
			
			pokktAdConfig.setShouldAllowSkip(false);
			pokktAdConfig.setBackButtonDisabled(true);
			pokktAdConfig.setIsRewarded(true);

			pokktConfig.setThirdPartyUserId("123456");

			// Registered before initPokkt or cacheAd runs, so callbacks from either call reach
			// this delegate.
			PokktManager.setAdDelegate(new AdCampaignDelegate() {


				@Override
				
				public void onPokktInitialised(boolean status) {
					if (status) {
						// Kept statically so the next load caches without initialising again.
						isPokktSDKReady = status;
						PokktManager.cacheAd(context, pokktAdConfig);

					} else {
						isActive = false;
						stopTimer();
						adEventLoadFailed(1);
					}
						
	            }

				@Override
	            public void onAdCachingFailed(AdConfig adconfig, String msg) {
		                // Skipped once isActive is false, for example after the timer has already
		                // reported a result.
		                if (mLoadedContext!=null && isActive) {
		                	EvsalinUtil.logMessage(null,Log.DEBUG,"Evsalin Pokktvi AdLoadFailed "+msg);

		 
		                	isActive = false;
		                	stopTimer();
		                	adEventLoadFailed(1);
		                	
		                }
		               

	            }

				@Override
				public void onAdCachingCompleted(AdConfig adconfig, float coins) {

					if (mLoadedContext!=null  && isActive)	{
						EvsalinUtil.logMessage(null,Log.DEBUG,"Evsalin Pokktvi Ad Ready");

						isActive = false;
			        	stopTimer();
			        	
						adEventReady(null);
						
						
					}
				}

				@Override
				public void onAdDisplayed(AdConfig adConfig) {
	            try	{
	            	if (mLoadedContext!=null) {	            		
		            	EvsalinUtil.logMessage(null,Log.DEBUG,"Evsalin Pokktvi AdEvent Impression");

		            	adEventImpression();		            	
		            	
	            	}
		          
	          
	            	} catch (Exception e) { e.printStackTrace(); }
				}

				@Override
				public void onAdGratified(AdConfig adconfig, float response) {
					
	            try	{
	            			if (mLoadedContext!=null) 	
	            			{		            		
	            					// A reward is reported only when the SDK passes exactly 1; the
	            					// points are that value cast to int, so 1.0 gives 1 point.
	            					if (response == 1) {
					            				int points =0;
					            				
					            				try { 
					            					EvsalinUtil.logMessage(null,Log.DEBUG,"Evsalin Pokktvi Event points earned response  :: "+response); 	
					            					points = (int)response;
					            					} catch (Exception e) { EvsalinUtil.logMessage(null,Log.DEBUG,"Evsalin Pokktvi Event points earned ::: "+e);
					            					e.printStackTrace(); }
		        								                        
				    					
				    					
				    					if(!"".equalsIgnoreCase(""+response)) {				    							
				    						
				    						// showinterstitial resets this to 0, so it reads 100
				    						// only for a shown ad that has paid out.
				    						EvsalinView.percentVideoWatched=100;
				    						
				    					adEventRewardSuccess(new EvsalinReward("Pokkt Points",points,true,"Pokkt Reward Success"));
			
				    					} else {
				    						
				    						EvsalinView.percentVideoWatched=100;
				    						adEventRewardSuccess((new EvsalinReward("Pokkt Points",points,true,"Pokkt Reward Success")));
				    					}
				    					
							            EvsalinUtil.logMessage(null,Log.DEBUG,"Evsalin Pokktvi Event points earned :: "+points);	    			    						        	               	        		
				    					
	            					}
	            			}
	            			} catch (Exception e) { e.printStackTrace(); }
		        								                        
				    		
				}

				@Override
				public void onAdCompleted(AdConfig adConfig) {
				
				
				}

				@Override
				public void onAdClosed(AdConfig adConfig, boolean clicked) {
					if (mLoadedContext!=null) {					
						EvsalinUtil.logMessage(null,Log.DEBUG,"Evsalin Pokktvi AdEvent Completed");

					adEventCompleted();
					}
				}

				@Override
				public void onAdAvailabilityStatus(AdConfig adConfig, boolean available) {
	                // Only a negative answer acts here; when the ad is available nothing is
	                // reported, and the ready signal comes from caching or the timer. Unlike the
	                // caching callbacks, it does not test mLoadedContext.
	                if (!available && isActive) {
	                	isActive = false;
	                	stopTimer();
	                	adEventLoadFailed(1);
	                	EvsalinUtil.logMessage(null,Log.DEBUG,"Evsalin Pokktvi onAdAvailabilityStatus :: "+available);

	                }
	                
	            }

				@Override
	            public void onAdSkipped(AdConfig adconfig) {

	            }
				
				
				
			});
			
			
			if(!isPokktSDKReady){
				
			PokktManager.initPokkt(context, pokktConfig);
			}
			else {
				// already initialised by an earlier load: only the ad is cached
				PokktManager.cacheAd(context, pokktAdConfig);
			}
					
				
		
			// if no caching callback arrives in time, check availability directly
			timeout_timer =new Timer();
			// First runs after iAdTimeout seconds (20 * 1000 = 20000 ms). If isActive is still
			// set, it clears it, stops the timer and asks the SDK directly: ready if initialised
			// and the ad is available, otherwise failure code 2. The same value is passed as the
			// repeat period, but because the first run clears isActive, later runs report nothing.
			timeout_timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
				
						try	{
							if (isActive) {
								isActive = false;
								stopTimer();
								
								if (isPokktSDKReady) {
			                		if (PokktState.isAdAvailable(pokktAdConfig)) {			                			
							        adEventReady(null);
							        EvsalinUtil.logMessage(null,Log.DEBUG,"Evsalin Pokktvi Timer Ad ready ");
			        
			                		} else {
			                			adEventLoadFailed(2);
			                		}
			                	}
			                	else {
			                		adEventLoadFailed(2);
			                	}
								
							}
						}catch(Exception e)	{	
								e.printStackTrace();
								adEventLoadFailed(3);
							
						}

				}
			
			}, iAdTimeout*1000, iAdTimeout*1000);
			
	
		}catch(Exception e){

				e.printStackTrace();
					
				adEventLoadFailed(3);
		}
		
		
	}
	
	/**
	 * Called on every path that settles the load; the catch also absorbs the case where a failure
	 * arrives before timeout_timer has been created and it is still null.
	 */
	private void stopTimer(){
		
        try{

        	EvsalinUtil.logMessage(null,Log.DEBUG,"Evsalin Pokktvi Stop Timer");
        	// cancel stops further runs, and purge drops the cancelled task from the timer's
        	// queue.
        	timeout_timer.cancel();
        	timeout_timer.purge();
        			
        }catch(Exception e){
        		e.printStackTrace();
        }

} 
	@Override
	public boolean showinterstitial() {	
		boolean adShown = false;
		
		try {	
			
			
			EvsalinUtil.logMessage(null,Log.DEBUG,"Evsalin Pokktvi incentive Event ShowInter");

			
			// Reset before showing, so only the reward callback's 100 marks a view that paid out.
			EvsalinView.percentVideoWatched=0;
			
			if (getAd().getAdType() == 2) {
				
				// pokktConfig is set only by loadInterstitial, so nothing is shown unless an
				// interstitial load has begun.
				if (pokktConfig!=null && mLoadedContext!=null) {
					
					pokktAdConfig.setIsRewarded(true);
					
					PokktManager.showAd(mLoadedContext, pokktAdConfig);
					// True means the show call was made, not that the ad appeared; the impression
					// is reported later through onAdDisplayed.
					adShown = true;
				}
			}
		}
		catch (Exception e)	{	e.printStackTrace();	adEventLoadFailed(3);	}
	
		return adShown;
	}
	


	@Override
	public void onAdmDestroy() {
		
		super.onAdmDestroy();
		
	}

	@Override
	public void onAdmPause() {
		
		super.onAdmPause();
		
	}

	@Override
	public void onAdmResume() {
		
		super.onAdmResume();
		
	}


}
