// Stand-in for the Tapjoy SDK (not served by any registry): only the members the game calls.
package com.tapjoy;

public interface TJEarnedCurrencyListener {
	void onEarnedCurrency(String currencyName, int amount);
}
