// Stand-in for the Pokkt SDK (not served by any registry): only the members the game calls.
package com.app.pokktsdk;

public class PokktState {
	/**
	 * True while an ad cached for this config has not been shown yet.
	 */
	public static boolean isAdAvailable(AdConfig adConfig) {
		return PokktManager.isCached(adConfig);
	}
}
