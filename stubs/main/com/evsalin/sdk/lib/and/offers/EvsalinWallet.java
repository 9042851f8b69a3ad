// Stand-in for the Evsalin SDK (not served by any registry): only the members the game calls.
package com.evsalin.sdk.lib.and.offers;

import android.os.Handler;
import android.os.Looper;

import com.evsalin.sdk.lib.and.EvsalinView;

import java.util.HashMap;
import java.util.Map;

/**
 * The points wallet of one app ID. Balances outlive the views, so a new view for the same ID sees
 * the same balance. Each operation is answered on the main looper through the view's
 * EvsalinOffersCallback (if it has one), with the balance after the operation.
 */
public class EvsalinWallet {
	private static final String DEFAULT_CURRENCY = "coins";
	private static final Map<String, Integer> balances = new HashMap<String, Integer>();
	private static final Map<String, String> currencies = new HashMap<String, String>();

	private final EvsalinView mView;
	private final EvsalinOffersCallback mCallback;

	public EvsalinWallet(EvsalinView view, EvsalinOffersCallback callback) {
		mView = view;
		mCallback = callback;
	}

	public void getStatus() {
		post(new Runnable() {
			@Override
			public void run() {
				if (mCallback != null) {
					mCallback.onAdmWalletGetStatus(mView, snapshot("status"), "");
				}
			}
		});
	}

	/**
	 * Fails for amounts below 1.
	 */
	public void addPoints(final String currencyName, final int amount) {
		post(new Runnable() {
			@Override
			public void run() {
				if (amount <= 0) {
					failed("Invalid amount: " + amount);
					return;
				}
				if (currencyName != null && currencyName.length() > 0) {
					currencies.put(mView.getAppID(), currencyName);
				}
				balances.put(mView.getAppID(), balance() + amount);
				if (mCallback != null) {
					mCallback.onAdmWalletTransactionSuccess(mView, snapshot("added " + amount), "");
				}
			}
		});
	}

	/**
	 * Fails for amounts below 1 and for amounts above the balance.
	 */
	public void consumePoints(final String currencyName, final int amount) {
		post(new Runnable() {
			@Override
			public void run() {
				if (amount <= 0) {
					failed("Invalid amount: " + amount);
					return;
				}
				if (amount > balance()) {
					failed("Insufficient balance: " + balance() + " < " + amount);
					return;
				}
				balances.put(mView.getAppID(), balance() - amount);
				if (mCallback != null) {
					mCallback.onAdmWalletTransactionSuccess(mView, snapshot("consumed " + amount), "");
				}
			}
		});
	}

	private int balance() {
		Integer b = balances.get(mView.getAppID());
		return b != null ? b : 0;
	}

	private EvsalinReward snapshot(String message) {
		String name = currencies.get(mView.getAppID());
		return new EvsalinReward(name != null ? name : DEFAULT_CURRENCY, balance(), true, message);
	}

	private void failed(String message) {
		if (mCallback != null) {
			mCallback.onAdmWalletFailed(mView, message);
		}
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
