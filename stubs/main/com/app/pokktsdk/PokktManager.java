// Stand-in for the Pokkt SDK (not served by any registry): only the members the game calls.
package com.app.pokktsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.app.pokktsdk.delegates.AdCampaignDelegate;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * initPokkt, cacheAd and showAd do their work and report to the delegate later on the main
 * looper. A shown ad plays through: displayed, completed, gratified (rewarded configs only),
 * closed.
 */
public class PokktManager {
	private static AdCampaignDelegate delegate;
	private static boolean initialised = false;
	// synchronized: PokktState may be asked from a timer thread
	private static final Set<AdConfig> cached = Collections.synchronizedSet(new HashSet<AdConfig>());

	/** Whether the ad server has an ad to give; set false to make caching fail (no fill). */
	private static boolean adFill = true;
	/** Coins an ad pays, reported with caching and gratification. */
	private static float rewardCoins = 1f;

	public static void setAdFill(boolean fill) {
		adFill = fill;
	}

	public static void setRewardCoins(float coins) {
		rewardCoins = coins;
	}

	public static void setAdDelegate(AdCampaignDelegate adDelegate) {
		delegate = adDelegate;
	}

	/**
	 * Succeeds when both the application id and the security key are set.
	 */
	public static void initPokkt(Context context, PokktConfig config) {
		final boolean ok = context != null && config != null && notEmpty(config.applicationId)
				&& notEmpty(config.securityKey);
		post(new Runnable() {
			@Override
			public void run() {
				initialised = initialised || ok;
				if (delegate != null) {
					delegate.onPokktInitialised(ok);
				}
			}
		});
	}

	public static void cacheAd(Context context, final AdConfig adConfig) {
		post(new Runnable() {
			@Override
			public void run() {
				if (!initialised) {
					if (delegate != null) {
						delegate.onAdCachingFailed(adConfig, "Pokkt is not initialised");
					}
				} else if (!adFill) {
					if (delegate != null) {
						delegate.onAdCachingFailed(adConfig, "No ad available");
					}
				} else {
					cached.add(adConfig);
					if (delegate != null) {
						delegate.onAdCachingCompleted(adConfig, rewardCoins);
					}
				}
			}
		});
	}

	/**
	 * Plays the ad cached for this config, which uses it up. With nothing cached the delegate
	 * only hears onAdAvailabilityStatus(config, false).
	 */
	public static void showAd(Context context, final AdConfig adConfig) {
		if (!cached.remove(adConfig)) {
			post(new Runnable() {
				@Override
				public void run() {
					if (delegate != null) {
						delegate.onAdAvailabilityStatus(adConfig, false);
					}
				}
			});
			return;
		}
		final float coins = rewardCoins;
		post(new Runnable() {
			@Override
			public void run() {
				if (delegate != null) {
					delegate.onAdDisplayed(adConfig);
				}
			}
		});
		post(new Runnable() {
			@Override
			public void run() {
				if (delegate != null) {
					delegate.onAdCompleted(adConfig);
				}
			}
		});
		if (adConfig.isRewarded) {
			post(new Runnable() {
				@Override
				public void run() {
					if (delegate != null) {
						delegate.onAdGratified(adConfig, coins);
					}
				}
			});
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (delegate != null) {
					delegate.onAdClosed(adConfig, false);
				}
			}
		});
	}

	static boolean isCached(AdConfig adConfig) {
		return cached.contains(adConfig);
	}

	private static boolean notEmpty(String s) {
		return s != null && s.length() > 0;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
