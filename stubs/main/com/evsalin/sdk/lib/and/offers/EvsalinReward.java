// Stand-in for the Evsalin SDK (not served by any registry): only the members the game calls.
package com.evsalin.sdk.lib.and.offers;

/**
 * An amount of a currency: a reward an ad network paid, or a wallet balance.
 */
public class EvsalinReward {
	private final String mCurrencyName;
	private final int mCurrencyValue;
	private final boolean mSuccess;
	private final String mMessage;

	public EvsalinReward(String currencyName, int currencyValue, boolean success, String message) {
		mCurrencyName = currencyName;
		mCurrencyValue = currencyValue;
		mSuccess = success;
		mMessage = message;
	}

	public int getCurrencyValue() {
		return mCurrencyValue;
	}

	@Override
	public String toString() {
		return "EvsalinReward[" + mCurrencyName + "=" + mCurrencyValue + ", success=" + mSuccess + ", " + mMessage + "]";
	}
}
