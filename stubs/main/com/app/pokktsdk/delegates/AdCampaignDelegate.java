// Stand-in for the Pokkt SDK (not served by any registry): only the members the game calls.
package com.app.pokktsdk.delegates;

import com.app.pokktsdk.AdConfig;

/**
 * The single delegate PokktManager reports to. All calls arrive on the main looper.
 */
public interface AdCampaignDelegate {
	void onPokktInitialised(boolean status);

	void onAdCachingCompleted(AdConfig adConfig, float coins);

	void onAdCachingFailed(AdConfig adConfig, String error);

	void onAdAvailabilityStatus(AdConfig adConfig, boolean available);

	void onAdDisplayed(AdConfig adConfig);

	void onAdSkipped(AdConfig adConfig);

	void onAdCompleted(AdConfig adConfig);

	void onAdGratified(AdConfig adConfig, float coins);

	void onAdClosed(AdConfig adConfig, boolean clicked);
}
