package org.cocos2dx.NautilusCricket2014;

/**
 * What InHouseAdsManager is told when its configuration fetch ends and when an asset file is on
 * disk.
 */
public interface InHouseAdsManagerListener {
	void onFetchInHouseAdsConfigurationCallback(boolean bSuccess);

	void onDownLoadFinished(String adId, String fileName);
}
