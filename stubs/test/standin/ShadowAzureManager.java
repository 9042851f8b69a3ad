// Stand-in for the game's native side behind AzureManager's native methods (a Robolectric shadow).
package standin;

import org.cocos2dx.NautilusCricket2014.AzureManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric, these AzureManager native methods only record their name and arguments
 * through NativeSide.
 */
@Implements(AzureManager.class)
public class ShadowAzureManager {
	@Implementation
	public static void callback(int errorCode, String errorMsg, String extraInfo, String callbackId) {
		NativeSide.record("callback", errorCode, errorMsg, extraInfo, callbackId);
	}

	@Implementation
	public static void callBackUserEconomyUpdation(int errorCode, String errorMsg, String jsonString, int eid) {
		NativeSide.record("callBackUserEconomyUpdation", errorCode, errorMsg, jsonString, eid);
	}

	@Implementation
	public static void callbackLeaderBoardResults(int p0, String p1, int p2, int p3, int p4, String p5,
			String p6, String p7, String p8, String p9, boolean p10) {
		NativeSide.record("callbackLeaderBoardResults", p0, p1, p2, p3, p4, p5, p6, p7, p8, p9, p10);
	}
}
