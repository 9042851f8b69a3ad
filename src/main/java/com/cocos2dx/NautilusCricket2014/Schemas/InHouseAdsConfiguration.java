package com.cocos2dx.NautilusCricket2014.Schemas;

import java.util.List;

/**
 * One in-house ad configuration as the service's GetInHouseAdsConfiguration describes it.
 */
public class InHouseAdsConfiguration {
	public String mId;
	public String mAdId;
	public boolean mIsDisplayable_OnlineAd;
	public boolean mIsDisplayable_OfflineAd;
	// true once one of its asset files is on disk
	public boolean mIsAdLoad;
	public List<InHouseAdsAsset> mInHouseAdsAssets;
}
