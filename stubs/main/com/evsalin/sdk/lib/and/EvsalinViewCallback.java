// Stand-in for the Evsalin SDK (not served by any registry): only the members the game calls.
package com.evsalin.sdk.lib.and;

/**
 * Ad events of one EvsalinView. All calls arrive on the main looper.
 */
public interface EvsalinViewCallback {
	void onAdmAdLoaded(EvsalinView admView, boolean choosed);

	void onAdmAdReady(EvsalinView admView);

	void onAdmAdClicked(EvsalinView admView);

	void onAdmCompleted(EvsalinView admView);

	void onAdmNoAd(EvsalinView admView);

	void onAdmErrorNoNetwork(EvsalinView admView);

	void onAdmException(EvsalinView admView, Exception e);

	void onAdmIllegalHttpStatusCode(EvsalinView admView, int statusCode, String message);
}
