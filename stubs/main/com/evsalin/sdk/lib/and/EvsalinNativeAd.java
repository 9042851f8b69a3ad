// Stand-in for the Evsalin SDK (not served by any registry): only the members the game calls.
package com.evsalin.sdk.lib.and;

/**
 * The content of a loaded native ad (slot type 3).
 */
public class EvsalinNativeAd {
	public String mNative_icon;
	public String mNative_raw_data;
	public String mNative_fullDesc;
	public String mNative_buttonTitle;
}
