// Stand-in for the Evsalin SDK (not served by any registry): only the members the game calls.
package com.evsalin.sdk.lib.and.offers;

import com.evsalin.sdk.lib.and.EvsalinView;

/**
 * Wallet results of one EvsalinView. The EvsalinReward passed carries the wallet balance after
 * the operation. All calls arrive on the main looper.
 */
public interface EvsalinOffersCallback {
	void onAdmWalletGetStatus(EvsalinView admView, EvsalinReward wallet, String message);

	void onAdmWalletTransactionSuccess(EvsalinView admView, EvsalinReward wallet, String message);

	void onAdmWalletFailed(EvsalinView admView, String errorMsg);

	void onAdmWalletException(EvsalinView admView, Exception e, String errorMsg);
}
