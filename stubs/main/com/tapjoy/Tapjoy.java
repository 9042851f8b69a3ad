// Stand-in for the Tapjoy SDK (not served by any registry): only the members the game calls.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

/**
 * connect, awardCurrency and getCurrencyBalance answer later on the main looper. The managed
 * currency balance is kept here.
 */
public class Tapjoy {
	public static final String CURRENCY_NAME = "Coins";

	/** Whether the Tapjoy servers can be reached; set false to make connect fail. */
	private static boolean networkAvailable = true;
	/** Whether placements get content (fill); set false for no fill. */
	private static boolean adFill = true;

	private static boolean connected = false;
	private static int balance = 0;
	private static int offerReward = 0;
	private static TJEarnedCurrencyListener earnedCurrencyListener;

	public static void setNetworkAvailable(boolean available) {
		networkAvailable = available;
	}

	public static void setAdFill(boolean fill) {
		adFill = fill;
	}

	static boolean hasFill() {
		return adFill;
	}

	/**
	 * Succeeds when the network is available and an SDK key is given.
	 */
	public static void connect(Context context, final String sdkKey, Hashtable<String, Object> connectFlags,
			final TJConnectListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				connected = networkAvailable && sdkKey != null && sdkKey.length() > 0;
				if (listener != null) {
					if (connected) {
						listener.onConnectSuccess();
					} else {
						listener.onConnectFailure();
					}
				}
			}
		});
	}

	public static boolean isConnected() {
		return connected;
	}

	/** Told of the currency an offer completed in the offerwall earns. */
	public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
		earnedCurrencyListener = listener;
	}

	/** The currency the user earns by completing an offer on the next offerwall shown; 0: none. */
	public static void setOfferReward(int amount) {
		offerReward = amount;
	}

	/** The user completes the offer, if one is set: its currency is credited and reported. */
	static void completeOffer() {
		if (offerReward > 0) {
			balance += offerReward;
			if (earnedCurrencyListener != null) {
				earnedCurrencyListener.onEarnedCurrency(CURRENCY_NAME, offerReward);
			}
			offerReward = 0;
		}
	}

	/**
	 * Adds amount to the balance and answers with the new balance. Fails when not connected or
	 * when amount is not positive.
	 */
	public static void awardCurrency(final int amount, final TJAwardCurrencyListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				if (!connected) {
					if (listener != null) {
						listener.onAwardCurrencyResponseFailure("Tapjoy is not connected");
					}
				} else if (amount <= 0) {
					if (listener != null) {
						listener.onAwardCurrencyResponseFailure("Invalid amount: " + amount);
					}
				} else {
					balance += amount;
					if (listener != null) {
						listener.onAwardCurrencyResponse(CURRENCY_NAME, balance);
					}
				}
			}
		});
	}

	public static void getCurrencyBalance(final TJGetCurrencyBalanceListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (connected) {
					listener.onGetCurrencyBalanceResponse(CURRENCY_NAME, balance);
				} else {
					listener.onGetCurrencyBalanceResponseFailure("Tapjoy is not connected");
				}
			}
		});
	}

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
