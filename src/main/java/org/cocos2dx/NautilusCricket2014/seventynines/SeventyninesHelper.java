/*
 * Wraps the Seventynine ad SDK to show a rewarded ad or a plain video ad, each from its own zone,
 * and reports finished ads to the game. Each helper creates its own SDK object, but the static
 * pending flag lets only the first successful construction call init. Readiness for each zone is
 * cached in a field: once isAdReady answers true it is not asked again until onAdFinished or
 * onClose clears the field. The show methods check readiness, register this helper as the SDK
 * callback listener and launch the DisplayAds activity with the zone and location extras.
 */
package org.cocos2dx.NautilusCricket2014.seventynines;

import android.app.Activity;
import android.content.Intent;

import org.cocos2dx.NautilusCricket2014.NautilusCricket2014;

import seventynine.sdk.DisplayAds;
import seventynine.sdk.SeventynineAdSDK;
import seventynine.sdk.SeventynineConstants;

public class SeventyninesHelper implements
		SeventynineAdSDK.SeventynineCallbackListener {

	Activity mActivity = null;
	private static boolean isSeventySDKInitPending = true;

	SeventynineAdSDK mSeventynineAdSDK = null;
	/**
	 * Cached readiness per zone; false means the next availability check asks the SDK again.
	 */
	private boolean isRewardAdAvalable = false,isVideoAdAvalable = false;
	public boolean isOneTimeCall = true;
	String zoneIdReward = "18998";
	String zoneIdVideo = "19064";


	public SeventyninesHelper(Activity activity) {

		mActivity = activity;
		loadInterstitial();

	}

	private void loadInterstitial() {
		try {
			
			SeventynineConstants.strPublisherId = "YOUR_PUBLISHER_ID";
			SeventynineConstants.appContext = mActivity.getApplicationContext();// Context here must be Application Context. 
			
			mSeventynineAdSDK = new SeventynineAdSDK();
			// The flag is cleared only after init returns, so if init throws, the catch swallows
			// the exception and the next helper tries init again.
			if(isSeventySDKInitPending){
				mSeventynineAdSDK.init(mActivity); 
				isSeventySDKInitPending = false;
			}

		} catch (Exception e) {

		}
	}

	
	/**
	 * mActivity must be the game's NautilusCricket2014 activity, because otherwise the cast that
	 * flags the ad as showing throws and the catch skips launching the ad.
	 */
	public void showinterstitialVideo() {
		try {
			if (mSeventynineAdSDK != null && mActivity!=null && isAdAvailable()) {
				((NautilusCricket2014) mActivity).isAdShow = true;
				mSeventynineAdSDK.setCallbackListener(this);
				Intent intent = new Intent();
				intent.setClass(mActivity, DisplayAds.class);
				intent.putExtra("zoneId", zoneIdVideo);
				intent.putExtra("adLocation", "mid");
				mActivity.startActivity(intent);
			}

		} catch (Exception e) {
		}
	}
	
	public void showinterstitialReward() {
		try {
			if (mSeventynineAdSDK != null && mActivity!=null && isRewardeVideoAdAvailable()) {
				isOneTimeCall = false;
				((NautilusCricket2014) mActivity).isAdShow = true;
				mSeventynineAdSDK.setCallbackListener(this);
				Intent intent = new Intent();
				intent.setClass(mActivity, DisplayAds.class);
				intent.putExtra("zoneId", zoneIdReward);
				intent.putExtra("adLocation", "mid");
				mActivity.startActivity(intent);
			}

		} catch (Exception e) {
		}
	}

	public boolean isAdAvailable() {
		boolean isAdAvailable = false;
		if (mSeventynineAdSDK != null && mActivity!=null) {
			 if(!isVideoAdAvalable){
				 isVideoAdAvalable =  mSeventynineAdSDK.isAdReady(zoneIdVideo, mActivity, "","nativeAd");
			 }
			isAdAvailable = isVideoAdAvalable;
		}
		return isAdAvailable;
	}
	
	/**
	 * Once a reward ad is shown, any later call returns false until onClose sets isOneTimeCall
	 * again.
	 */
	public boolean isRewardeVideoAdAvailable(){
		boolean isAdAvailable = false;
		if (mSeventynineAdSDK != null && mActivity!=null && isOneTimeCall) {
			if(!isRewardAdAvalable){
				isRewardAdAvalable =  mSeventynineAdSDK.isAdReady(zoneIdReward, mActivity, "","nativeAd");
			}
			isAdAvailable = isRewardAdAvalable;
		}
		return  isAdAvailable;
	}

	@Override
	public void onAdStarted() {
	}

	@Override
	public void onVideoView25() {
	}

	@Override
	public void onVideoView50() {
	}

	@Override
	public void onVideoView75() {
	}

	@Override
	public void onAdFinished() {
		// Both zones share this listener, so finishing either the video ad or the reward ad clears
		// both cached flags and reports to the game with argument 0.
		isRewardAdAvalable = false;
		isVideoAdAvalable = false;
		NautilusCricket2014.pInstance.earningAdFinish(0);
	}

	@Override
	public void onErrorReceived() {
	}

	@Override
	public void onClose() {
		 // Resets all availability state so the next checks query the SDK afresh and reward ads
		 // can be offered again.
		 isOneTimeCall = true;
		 isRewardAdAvalable = false;
		 isVideoAdAvalable = false;
	}

	@Override
	public void onAdClick() {
	}

	@Override
	public void onSkipEnable() {
	}
}
