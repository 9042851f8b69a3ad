// Stand-in for the Evsalin SDK (not served by any registry): only the members the game calls.
package com.evsalin.sdk.lib.and;

import android.util.Log;

public class EvsalinUtil {
	/**
	 * A null tag logs under "Evsalin".
	 */
	public static void logMessage(String tag, int level, String message) {
		Log.println(level, tag != null ? tag : "Evsalin", String.valueOf(message));
	}

	/**
	 * The user agent to send with HTTP requests: the system's http.agent, if set.
	 */
	public static String getUA() {
		String ua = System.getProperty("http.agent");
		return ua != null ? ua : "Evsalin-SDK";
	}
}
