// Stand-in for the Tapjoy SDK (not served by any registry): only the members the game calls.
package com.tapjoy;

public interface TJAwardCurrencyListener {
	void onAwardCurrencyResponse(String currencyName, int balance);

	void onAwardCurrencyResponseFailure(String error);
}
