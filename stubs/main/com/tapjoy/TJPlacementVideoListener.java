// Stand-in for the Tapjoy SDK (not served by any registry): only the members the game calls.
package com.tapjoy;

public interface TJPlacementVideoListener {
	void onVideoStart(TJPlacement placement);

	void onVideoError(TJPlacement placement, String errorMessage);

	void onVideoComplete(TJPlacement placement);
}
