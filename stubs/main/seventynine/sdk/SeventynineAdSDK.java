// Stand-in for the SeventyNine SDK (not served by any registry): only the members the game calls.
package seventynine.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * init starts fetching an ad in the background (on the main looper). isAdReady reports whether
 * one is cached, and asks for another if not. DisplayAds plays the cached ad and reports to the
 * listener set here.
 */
public class SeventynineAdSDK {

	public interface SeventynineCallbackListener {
		void onAdStarted();

		void onVideoView25();

		void onVideoView50();

		void onVideoView75();

		void onAdFinished();

		void onErrorReceived();

		void onClose();

		void onAdClick();

		void onSkipEnable();
	}

	/** Whether the ad server has an ad to give; set false for no fill. */
	private static boolean adFill = true;

	private static boolean initialised = false;
	private static boolean fetching = false;
	private static boolean adCached = false;
	static SeventynineCallbackListener listener;

	public static void setAdFill(boolean fill) {
		adFill = fill;
	}

	/**
	 * Needs SeventynineConstants.strPublisherId to be set.
	 */
	public void init(Context context) {
		if (SeventynineConstants.strPublisherId == null || SeventynineConstants.strPublisherId.length() == 0) {
			return;
		}
		initialised = true;
		fetch();
	}

	public void setCallbackListener(SeventynineCallbackListener callbackListener) {
		listener = callbackListener;
	}

	public boolean isAdReady(String zoneId, Context context, String extra, String adType) {
		if (!adCached) {
			fetch();
		}
		return adCached;
	}

	static void fetch() {
		if (!initialised || fetching || adCached) {
			return;
		}
		fetching = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				fetching = false;
				adCached = adFill;
			}
		});
	}

	/**
	 * Takes the cached ad for display. False if there is none.
	 */
	static boolean takeAd() {
		boolean had = adCached;
		adCached = false;
		return had;
	}
}
