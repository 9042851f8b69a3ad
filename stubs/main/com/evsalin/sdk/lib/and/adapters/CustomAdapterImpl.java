// Stand-in for the Evsalin SDK (not served by any registry): only the members the game calls.
package com.evsalin.sdk.lib.and.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.evsalin.sdk.lib.and.EvsalinAd;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.evsalin.sdk.lib.and.offers.EvsalinReward;

/**
 * Base of a mediation adapter. The host sets an AdapterListener, calls loadAd and later
 * showinterstitial; the adapter reports through the adEvent* methods, which pass each event to
 * the listener on the thread the adapter reports from.
 */
public abstract class CustomAdapterImpl {

	public interface AdapterListener {
		void onAdReady(CustomAdapterImpl adapter, View adView);

		void onAdLoadFailed(CustomAdapterImpl adapter, int errorCode);

		void onAdImpression(CustomAdapterImpl adapter);

		void onAdRewardSuccess(CustomAdapterImpl adapter, EvsalinReward reward);

		void onAdCompleted(CustomAdapterImpl adapter);
	}

	protected Context mContext;
	protected Handler mLoadingCompletedHandler;
	protected EvsalinView mAdView;
	protected String mAdIdentifier;
	private EvsalinAd mAd;
	private boolean mSupported = true;
	private AdapterListener mListener;

	public CustomAdapterImpl(Context context) {
		mContext = context;
	}

	public void setListener(AdapterListener listener) {
		mListener = listener;
	}

	/**
	 * Keeps what the host passed; subclasses then start loading.
	 */
	public void loadAd(Handler loadingCompletedHandler, EvsalinView adView, EvsalinAd ad, String adIdentifier) {
		mLoadingCompletedHandler = loadingCompletedHandler;
		mAdView = adView;
		mAd = ad;
		mAdIdentifier = adIdentifier;
	}

	/**
	 * Shows the loaded interstitial; true if it was shown.
	 */
	public abstract boolean showinterstitial();

	public EvsalinAd getAd() {
		return mAd;
	}

	public void setSupported(boolean supported) {
		mSupported = supported;
	}

	public boolean isSupported() {
		return mSupported;
	}

	protected void adEventReady(View adView) {
		AdapterListener l = mListener;
		if (l != null) {
			l.onAdReady(this, adView);
		}
	}

	protected void adEventLoadFailed(int errorCode) {
		AdapterListener l = mListener;
		if (l != null) {
			l.onAdLoadFailed(this, errorCode);
		}
	}

	protected void adEventImpression() {
		AdapterListener l = mListener;
		if (l != null) {
			l.onAdImpression(this);
		}
	}

	protected void adEventRewardSuccess(EvsalinReward reward) {
		AdapterListener l = mListener;
		if (l != null) {
			l.onAdRewardSuccess(this, reward);
		}
	}

	protected void adEventCompleted() {
		AdapterListener l = mListener;
		if (l != null) {
			l.onAdCompleted(this);
		}
	}

	public void onAdmPause() {
	}

	public void onAdmResume() {
	}

	/**
	 * After this the adapter's events no longer reach the listener.
	 */
	public void onAdmDestroy() {
		mListener = null;
	}
}
