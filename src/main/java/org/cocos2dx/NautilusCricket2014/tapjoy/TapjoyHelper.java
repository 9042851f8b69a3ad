/*
 * Connects to Tapjoy, opens an offerwall placement on request and grants a fixed currency award
 * when an offer earned currency during the visit. The constructor stores the activity in a static
 * field and calls connectToTapjoy. A successful connect registers an earned-currency listener that
 * sets isCurrencyEarned. callShowOffers builds a new placement whose own listener shows content
 * once it is ready and registers the earned-currency listener again when content shows. On
 * dismissal it uses up the earned flag for a 20-unit award. The placement and video listener
 * methods that the class itself implements only print an empty string and change no state.
 */
package org.cocos2dx.NautilusCricket2014.tapjoy;

import android.app.Activity;
import android.view.View;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJAwardCurrencyListener;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

public class TapjoyHelper  implements View.OnClickListener, TJGetCurrencyBalanceListener, TJPlacementListener, TJPlacementVideoListener {

	/**
	 * Static, so each new helper replaces the activity that all instances use for connecting and
	 * for creating placements.
	 */
	static Activity pInstance;
	private TJPlacement offerwallPlacement = null;

	public TapjoyHelper(Activity activity) {

		pInstance = activity;

		connectToTapjoy();

	}

	private void connectToTapjoy() {
		Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
		connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");

		// SDK key from the Tapjoy dashboard.
		final String SDK_KEY = "YOUR_TAPJOY_SDK_KEY";

		Tapjoy.connect(pInstance, SDK_KEY, connectFlags, new TJConnectListener() {
			@Override
			public void onConnectSuccess() {
				// Qualified with TapjoyHelper.this because the anonymous listener has its own
				// onConnectSuccess; an unqualified call would recurse into itself.
				TapjoyHelper.this.onConnectSuccess();
			}

			@Override
			public void onConnectFailure() {
				onConnectFail();
			}
		});

	}

	public void callShowOffers() {
		if (offerwallPlacement == null) {
			if (!isOneTimeLoaded) {
				isOneTimeLoaded = true;
			}
		}
		// Every call replaces the field with a new placement, whatever the earlier one's state.
		offerwallPlacement = new TJPlacement(pInstance.getApplicationContext(), "Realcricket_offerwall_mm", new TJPlacementListener() {

			@Override
			public void onRequestSuccess(TJPlacement placement) {

				System.out.print("");
			}

			@Override
			public void onRequestFailure(TJPlacement placement, TJError error) {
				System.out.print("");
			}

			@Override
			public void onContentReady(TJPlacement placement) {
				System.out.print("");
				// Uses the field, not the placement passed to the callback, so after repeated
				// calls the most recently created placement is the one checked and shown.
				if (offerwallPlacement.isContentReady())
					offerwallPlacement.showContent();
			}

			@Override
			public void onContentShow(TJPlacement placement) {
				System.out.print("");
				// Registers the earned-currency listener again each time the offerwall shows, so
				// earnings during the visit set isCurrencyEarned.
				onConnectSuccess();
			}

			@Override
			public void onContentDismiss(TJPlacement placement) {
				// A dismissal awards a fixed 20 units only once an offer inside the offerwall has
				// earned currency.
				if (isCurrencyEarned) {
					// Cleared before awarding so each earning yields one award: earning then
					// dismissing gives 20, and a second dismiss with no new earnings gives
					// nothing.
					isCurrencyEarned = false;
					callAwardCurrency(20);
				}
				System.out.print("");
			}

			@Override
			public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
				System.out.print("");
			}

			@Override
			public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {

				System.out.print("");
			}
		});
		// Content is requested only while connected; otherwise the placement is created but
		// nothing is shown until a later call after connecting.
		if (Tapjoy.isConnected()) {
			offerwallPlacement.requestContent();
		}

	}

	public void onConnectSuccess() {
		Tapjoy.setEarnedCurrencyListener(new TJEarnedCurrencyListener() {

			@Override
			public void onEarnedCurrency(String currencyName, int amount) {
				System.out.print("");
				isCurrencyEarned = true;

			}
		});
	}

	public void onConnectFail() {
		System.out.print("");

	}
	boolean isOneTimeLoaded = false;
	boolean isCurrencyEarned = false;

	@Override
	public void onClick(View v) {

		System.out.print("");

	}

	@Override
	public void onGetCurrencyBalanceResponse(String currencyName, int balance) {

		System.out.print("");
	}

	@Override
	public void onGetCurrencyBalanceResponseFailure(String error) {
		System.out.print("");

	}

	@Override
	public void
	onRequestSuccess(TJPlacement placement) {
		System.out.print("");
	}

	@Override
	public void onRequestFailure(TJPlacement placement, TJError error) {
		System.out.print("");
	}

	@Override
	public void onContentReady(TJPlacement placement) {
		System.out.print("");
	}

	@Override
	public void onContentShow(TJPlacement placement) {
		System.out.print("");
	}

	@Override
	public void onContentDismiss(TJPlacement placement) {
		System.out.print("");
	}

	@Override
	public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
		System.out.print("");
	}

	@Override
	public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
		System.out.print("");
	}

	@Override
	public void onVideoStart(TJPlacement placement) {
		System.out.print("");
	}

	@Override
	public void onVideoError(TJPlacement placement, String errorMessage) {
		System.out.print("");
	}

	@Override
	public void onVideoComplete(TJPlacement placement) {
		System.out.print("");
	}

	/**
	 * Both response handlers only print an empty string, so a failed award is neither retried nor
	 * reported to the game.
	 */
	private void callAwardCurrency(int amount) {
		// Awards the given amount of Tapjoy managed currency
		Tapjoy.awardCurrency(amount, new TJAwardCurrencyListener() {

			@Override
			public void onAwardCurrencyResponse(String currencyName, int balance) {
				System.out.print("");
			}

			@Override
			public void onAwardCurrencyResponseFailure(String error) {
				System.out.print("");
			}
		});
	}

}
