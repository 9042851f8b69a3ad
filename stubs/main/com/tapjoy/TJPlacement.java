// Stand-in for the Tapjoy SDK (not served by any registry): only the members the game calls.
package com.tapjoy;

import android.content.Context;

/**
 * requestContent asks for content (answered on the main looper); showContent shows it, which
 * reports onContentShow, then the offer the user completes there, if any, and, when the user
 * leaves it, onContentDismiss.
 */
public class TJPlacement {
	private final String name;
	private final TJPlacementListener listener;
	private boolean contentReady = false;

	public TJPlacement(Context context, String placementName, TJPlacementListener listener) {
		this.name = placementName;
		this.listener = listener;
	}

	public void requestContent() {
		final TJPlacement self = this;
		Tapjoy.post(new Runnable() {
			@Override
			public void run() {
				if (!Tapjoy.isConnected()) {
					notifyFailure(new TJError(-1, "Tapjoy is not connected"));
				} else if (!Tapjoy.hasFill()) {
					notifyFailure(new TJError(204, "No content available for " + name));
				} else {
					contentReady = true;
					if (listener != null) {
						listener.onRequestSuccess(self);
						listener.onContentReady(self);
					}
				}
			}
		});
	}

	private void notifyFailure(TJError error) {
		contentReady = false;
		if (listener != null) {
			listener.onRequestFailure(this, error);
		}
	}

	public boolean isContentReady() {
		return contentReady;
	}

	/**
	 * Uses up the loaded content. Does nothing if none is ready.
	 */
	public void showContent() {
		if (!contentReady) {
			return;
		}
		contentReady = false;
		final TJPlacement self = this;
		Tapjoy.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onContentShow(self);
				}
			}
		});
		Tapjoy.post(new Runnable() {
			@Override
			public void run() {
				Tapjoy.completeOffer();
				if (listener != null) {
					listener.onContentDismiss(self);
				}
			}
		});
	}
}
