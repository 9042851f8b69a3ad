// Stand-in for the Evsalin SDK (not served by any registry): only the members the game calls.
package com.evsalin.sdk.lib.and;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evsalin.sdk.lib.and.offers.EvsalinOffersCallback;
import com.evsalin.sdk.lib.and.offers.EvsalinWallet;

import org.json.JSONObject;

/**
 * One ad slot: 1 banner, 2 interstitial, 3 native. startfetch fetches an ad after the ad delay,
 * on the main looper: with no network the callback hears onAdmErrorNoNetwork, with no fill
 * onAdmNoAd, otherwise onAdmAdLoaded then onAdmAdReady. A banner then shows the ad and reports
 * clicks. showInterstitial plays a ready interstitial on the main looper: the video is watched to
 * 100 percent, a view with an offers callback is credited the incentive reward in its wallet,
 * and the callback hears onAdmCompleted.
 */
public class EvsalinView extends FrameLayout {
	/** How much of the last shown video was watched, in percent. */
	public static int percentVideoWatched = 0;

	/** Whether the ad server has an ad to give; set false for no fill. */
	private static boolean adFill = true;
	/** Points credited to the wallet when an incentive ad (a view with offers callback) completes. */
	private static int incentiveReward = 10;

	private final String mAppID;
	private final int mAdType;
	private final EvsalinViewCallback mCallback;
	private final EvsalinOffersCallback mOffersCallback;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mAdDelay = 0;
	private boolean mAdLoaded = false;
	private boolean mPaused = false;
	private boolean mFetchDue = false;
	private EvsalinNativeAd mNativeAd;
	private EvsalinWallet mWallet;
	private TextView mBannerText;

	private final Runnable mFetch = new Runnable() {
		@Override
		public void run() {
			fetch();
		}
	};

	public static void setAdFill(boolean fill) {
		adFill = fill;
	}

	public static void setIncentiveReward(int points) {
		incentiveReward = points;
	}

	public EvsalinView(Context context, String appId, int adType, EvsalinViewCallback callback) {
		this(context, appId, adType, callback, null);
	}

	public EvsalinView(Context context, String appId, int adType, EvsalinViewCallback callback,
			EvsalinOffersCallback offersCallback) {
		super(context);
		mAppID = appId;
		mAdType = adType;
		mCallback = callback;
		mOffersCallback = offersCallback;
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAdLoaded && mCallback != null) {
					mCallback.onAdmAdClicked(EvsalinView.this);
				}
			}
		});
	}

	public String getAppID() {
		return mAppID;
	}

	public int getAdType() {
		return mAdType;
	}

	/**
	 * Seconds startfetch waits before fetching.
	 */
	public void setAdDelay(int seconds) {
		mAdDelay = Math.max(0, seconds);
	}

	/**
	 * False drops a fetch that is still waiting for its delay; startfetch starts a new one.
	 */
	public void setFetchingAdsEnabled(boolean enabled) {
		if (!enabled) {
			mHandler.removeCallbacks(mFetch);
			mFetchDue = false;
		}
	}

	/**
	 * Replaces any fetch still waiting.
	 */
	public void startfetch() {
		mHandler.removeCallbacks(mFetch);
		mHandler.postDelayed(mFetch, mAdDelay * 1000L);
	}

	private void fetch() {
		if (mPaused) {
			mFetchDue = true;
			return;
		}
		mAdLoaded = false;
		mNativeAd = null;
		if (mCallback == null) {
			return;
		}
		try {
			if (!isNetworkConnected()) {
				mCallback.onAdmErrorNoNetwork(this);
				return;
			}
			if (!adFill) {
				mCallback.onAdmNoAd(this);
				return;
			}
			String title = "Evsalin ad " + mAppID;
			if (mAdType == 3) {
				mNativeAd = new EvsalinNativeAd();
				mNativeAd.mNative_icon = "";
				mNativeAd.mNative_fullDesc = title;
				mNativeAd.mNative_buttonTitle = "Open";
				mNativeAd.mNative_raw_data = new JSONObject().put("appId", mAppID).put("title", title)
						.put("description", title).put("buttonTitle", "Open").put("icon", "").toString();
			}
			if (mAdType == 1) {
				if (mBannerText == null) {
					mBannerText = new TextView(getContext());
					addView(mBannerText);
				}
				mBannerText.setText(title);
			}
		} catch (Exception e) {
			mCallback.onAdmException(this, e);
			return;
		}
		mAdLoaded = true;
		mCallback.onAdmAdLoaded(this, true);
		mCallback.onAdmAdReady(this);
	}

	@SuppressWarnings("deprecation")
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return true;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Plays the ready interstitial, which uses it up. False (and nothing happens) if this is not
	 * an interstitial slot or no ad is ready.
	 */
	public boolean showInterstitial() {
		if (mAdType != 2 || !mAdLoaded) {
			return false;
		}
		mAdLoaded = false;
		percentVideoWatched = 0;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				percentVideoWatched = 100;
				if (mOffersCallback != null && incentiveReward > 0) {
					getWalletInstance().addPoints("", incentiveReward);
				}
				if (mCallback != null) {
					mCallback.onAdmCompleted(EvsalinView.this);
				}
			}
		});
		return true;
	}

	/**
	 * The loaded native ad, or null.
	 */
	public EvsalinNativeAd getNativeAd() {
		return mNativeAd;
	}

	/**
	 * While paused, a fetch that comes due waits for onAdmEventResume.
	 */
	public void onAdmEventPause() {
		mPaused = true;
	}

	public void onAdmEventResume() {
		mPaused = false;
		if (mFetchDue) {
			mFetchDue = false;
			mHandler.post(mFetch);
		}
	}

	public EvsalinWallet getWalletInstance() {
		if (mWallet == null) {
			mWallet = new EvsalinWallet(this, mOffersCallback);
		}
		return mWallet;
	}
}
