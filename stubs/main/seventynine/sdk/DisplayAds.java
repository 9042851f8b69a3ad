// Stand-in for the SeventyNine SDK (not served by any registry): only the members the game calls.
package seventynine.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The ad screen. On create it takes the cached ad and reports onAdStarted; the video then plays
 * for VIDEO_MILLIS on the main looper (onVideoView25/50/75 as it goes, onAdFinished at the end)
 * and the screen finishes itself. Whenever it finishes (after the video, or earlier via
 * finish()/back), the listener hears onClose and the SDK fetches the next ad. Without a cached ad
 * it reports onErrorReceived and closes.
 */
public class DisplayAds extends Activity {
	/** How long the video plays. */
	public static final long VIDEO_MILLIS = 30000;

	private boolean closed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final SeventynineAdSDK.SeventynineCallbackListener l = SeventynineAdSDK.listener;
		if (!SeventynineAdSDK.takeAd()) {
			if (l != null) {
				l.onErrorReceived();
			}
			finish();
			return;
		}
		if (l != null) {
			l.onAdStarted();
		}
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(progress(l, 25), VIDEO_MILLIS / 4);
		handler.postDelayed(progress(l, 50), VIDEO_MILLIS / 2);
		handler.postDelayed(progress(l, 75), VIDEO_MILLIS * 3 / 4);
		handler.postDelayed(progress(l, 100), VIDEO_MILLIS);
	}

	private Runnable progress(final SeventynineAdSDK.SeventynineCallbackListener l, final int percent) {
		return new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				if (percent == 100) {
					if (l != null) {
						l.onAdFinished();
					}
					finish();
				} else if (l != null) {
					if (percent == 25) {
						l.onVideoView25();
					} else if (percent == 50) {
						l.onVideoView50();
					} else {
						l.onVideoView75();
					}
				}
			}
		};
	}

	@Override
	public void finish() {
		super.finish();
		if (!closed) {
			closed = true;
			if (SeventynineAdSDK.listener != null) {
				SeventynineAdSDK.listener.onClose();
			}
			SeventynineAdSDK.fetch();
		}
	}
}
