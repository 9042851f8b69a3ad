// Stand-in for the Pokkt SDK (not served by any registry): only the members the game calls.
package com.app.pokktsdk;

/**
 * One ad request's settings. PokktManager caches ads per AdConfig object.
 */
public class AdConfig {
	String screenName;
	boolean isRewarded;
	boolean shouldAllowSkip;
	int defaultSkipTime;
	boolean backButtonDisabled;
	boolean shouldSkipConfirm;

	public AdConfig(String screenName, boolean isRewarded) {
		this.screenName = screenName;
		this.isRewarded = isRewarded;
	}

	public void setIsRewarded(boolean rewarded) {
		isRewarded = rewarded;
	}

	public void setShouldAllowSkip(boolean allow) {
		shouldAllowSkip = allow;
	}

	public void setDefaultSkipTime(int seconds) {
		defaultSkipTime = seconds;
	}

	public void setBackButtonDisabled(boolean disabled) {
		backButtonDisabled = disabled;
	}

	public void setShouldSkipConfirm(boolean confirm) {
		shouldSkipConfirm = confirm;
	}
}
