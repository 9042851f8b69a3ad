/*
 * Configures the Pokkt SDK for a rewarded video ad, keeps an ad cached and shows it when asked.
 * The constructor calls loadAd, which builds the SDK and ad configuration and registers a
 * delegate. It then either initialises the SDK or, when the static ready flag is already set,
 * caches an ad straight away. The delegate caches after a successful initialisation, reports each
 * gratified view to the game activity and caches the next ad. isIncentAdAvailable asks PokktState
 * about the stored ad configuration, while the delegate keeps its own availability field.
 */
package org.cocos2dx.NautilusCricket2014.pokkt;

import android.app.Activity;

import com.app.pokktsdk.AdConfig;
import com.app.pokktsdk.PokktConfig;
import com.app.pokktsdk.PokktManager;
import com.app.pokktsdk.PokktState;
import com.app.pokktsdk.delegates.AdCampaignDelegate;
import com.app.pokktsdk.enums.PokktIntegrationType;

import java.util.Timer;

import org.cocos2dx.NautilusCricket2014.NautilusCricket2014;

public class PokktHelper {

	private Activity mActivity = null;
	static public boolean isPokktSDKReady = false;
	/**
	 * Both configs are built once in loadAd and reused for every init, cache and show call made by
	 * this helper.
	 */
	PokktConfig pokktConfig = null;
	AdConfig pokktAdConfig = null;
	private boolean isAdAvailable = false, isActive = true;
	
	public PokktHelper(Activity activity) {
        mActivity = activity;
        loadAd();

       }
	 
	Timer timeout_timer = null;
	private void loadAd() {
		try {
		
			pokktConfig = new PokktConfig();
			pokktConfig.setSecurityKey("YOUR_POKKT_SECURITY_KEY");
			pokktConfig.setApplicationId("YOUR_POKKT_APPLICATION_ID");
			pokktConfig.setIntegrationType(PokktIntegrationType.INTEGRATION_TYPE_ALL);
			pokktAdConfig = new AdConfig("", true);
			pokktAdConfig.setShouldAllowSkip(false); // true to allow skip option
														// in video
			pokktAdConfig.setDefaultSkipTime(5); // Can be used to set time
													// duration in which skip
													// button is shown.
			pokktAdConfig.setBackButtonDisabled(true); // Can be used to disable
														// back button while
														// ad is playing
			pokktAdConfig.setIsRewarded(true);
			// This second call overrides the false set a few lines above, so the ad is configured
			// with skipping allowed.
			pokktAdConfig.setShouldAllowSkip(true);
			pokktAdConfig.setShouldSkipConfirm(false);

			// Registered before initPokkt below, so the initialisation callback already has a
			// handler that caches the first ad.
			com.app.pokktsdk.PokktManager.setAdDelegate(new AdCampaignDelegate() {

				@Override
				public void onPokktInitialised(boolean status) {
					// This flag is static, so a later PokktHelper skips initPokkt once any
					// instance has started the SDK, and only caches.
					isPokktSDKReady = status;
					if (status) {
						PokktManager.cacheAd(mActivity, pokktAdConfig);
					}
				}

				@Override
				public void onAdCachingFailed(AdConfig adConfig, String error) {
			     	isPokktSDKReady = isPokktSDKReady;
				}

				@Override
				public void onAdCachingCompleted(AdConfig adConfig, float version) {
					isPokktSDKReady = isPokktSDKReady;
					isAdAvailable = true;
				}

				@Override
				public void onAdDisplayed(AdConfig adConfig) {
				}

				@Override
				public void onAdGratified(AdConfig adConfig, float version) {
					
					// Reports the completed rewarded view to the game's shared activity instance
					// with argument 0, then clears availability and caches a fresh ad so the next
					// request has one ready.
					NautilusCricket2014.pInstance.earningAdFinish(0);
					isAdAvailable = false;
					PokktManager.cacheAd(mActivity, pokktAdConfig);
				}

				@Override
				public void onAdSkipped(AdConfig adConfig) {
				}

				@Override
				public void onAdClosed(AdConfig adConfig, boolean closed) {
					isAdAvailable = false;
				}

				@Override
				public void onAdAvailabilityStatus(AdConfig adConfig, boolean status) {
					isPokktSDKReady = isPokktSDKReady;
					isAdAvailable = status;
				}

				@Override
				public void onAdCompleted(AdConfig adConfig) {
					isAdAvailable = false;
				}
			});
           
		} catch (Exception e) {

		}
		
		// Only onPokktInitialised changes this flag, so an initialisation that reports status
		// false leaves it false and the next helper calls initPokkt again.
		if(!isPokktSDKReady){
			com.app.pokktsdk.PokktManager.initPokkt(mActivity, pokktConfig);
		}
		else {
			// already started by an earlier helper: only the ad is cached
			PokktManager.cacheAd(mActivity, pokktAdConfig);
		}
	}
	
	public void showinterstitial() {
			try {
				if(PokktIntegrationType.INTEGRATION_TYPE_ALL == PokktIntegrationType.INTEGRATION_TYPE_ALL){
					// Needs an activity and a built pokktConfig; the ad config is marked rewarded
					// again before the show request goes to PokktManager, and any exception is
					// only printed.
					if(pokktConfig!=null && mActivity!=null){
		 				pokktAdConfig.setIsRewarded(true);
		 				PokktManager.showAd(mActivity, pokktAdConfig);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
	/**
	 * Asks the SDK state about the stored ad config instead of reading the isAdAvailable field
	 * that the delegate maintains.
	 */
	public boolean isIncentAdAvailable() {
		return PokktState.isAdAvailable(pokktAdConfig);
	}

	public void onAdmPause() {
	
	}

	public void onAdmResume() {
	
	}

	public void onAdmDestroy() {
		
	}
	
}
