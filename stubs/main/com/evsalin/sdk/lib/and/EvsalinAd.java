// Stand-in for the Evsalin SDK (not served by any registry): only the members the game calls.
package com.evsalin.sdk.lib.and;

/**
 * One ad as handed to a mediation adapter: its slot type (1 banner, 2 interstitial, 3 native)
 * and the adapter keys configured for the network.
 */
public class EvsalinAd {
	private final int mAdType;
	private final String[] mAdapterKeys;

	public EvsalinAd(int adType, String... adapterKeys) {
		mAdType = adType;
		mAdapterKeys = adapterKeys != null ? adapterKeys : new String[0];
	}

	public int getAdType() {
		return mAdType;
	}

	/**
	 * An empty string for an index that was not configured.
	 */
	public String getAdapterKey(int index) {
		return index >= 0 && index < mAdapterKeys.length && mAdapterKeys[index] != null ? mAdapterKeys[index] : "";
	}
}
