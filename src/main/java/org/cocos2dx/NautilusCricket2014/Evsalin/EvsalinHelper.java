/*
 * Wraps the ad SDK's view so the cricket game can load and show ads by numbered position instead
 * of by app ID. Positions resolve to ID strings through getStateIdName, and each ID owns one
 * holder in a static map that records its current EvsalinView and a ready flag. Each request
 * builds a fresh view on the UI thread and clears the flag. The SDK's onAdmAdReady sets the flag,
 * show calls clear it, and completion or error callbacks start the next fetch. Most SDK callbacks
 * are handled here first and then passed to the listeners given to the constructor, when they are
 * set.
 */
package org.cocos2dx.NautilusCricket2014.Evsalin;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evsalin.sdk.lib.and.EvsalinNativeAd;
import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.evsalin.sdk.lib.and.EvsalinViewCallback;
import com.evsalin.sdk.lib.and.offers.EvsalinOffersCallback;
import com.evsalin.sdk.lib.and.offers.EvsalinReward;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.NautilusCricket2014.NautilusCricket2014;

/**
 * Registers itself as both callback interfaces on every view it creates, so all SDK events for
 * banners, interstitials, incentivised and native ads pass through the methods below before
 * reaching the game's own listeners.
 */
public class EvsalinHelper implements EvsalinViewCallback, EvsalinOffersCallback {

	/**
	 * Position numbers 0 to 20 are the keys of the switches in getInhouseAdId, loadIntertitial,
	 * showIntertitialAd and getStateIdName; a number outside this set falls to each switch's
	 * default and does nothing or yields an empty string.
	 */
	public static final int POSITION_INTERSTITIAL_LOGO = 0;
	public static final int POSITION_INTERSTITIAL_SQUAD_INTER = 1;
	public static final int POSITION_INTERSTITIAL_LOADING_PAGE = 2;
	public static final int POSITION_INTERSTITIAL_AUTO_PLAY = 3;
	public static final int POSITION_INTERSTITIAL_INNINGS_COMPLETED = 4;
	public static final int POSITION_INTERSTITIAL_AFTER_3_OVERS = 5;
	public static final int POSITION_INTERSTITIAL_AFTER_3_WICKETS = 6;
	public static final int POSITION_INTERSTITIAL_BACK_TO_MAIN_MENU = 7;
	public static final int POSITION_INTERSTITIAL_BACK_TO_MAIN_MENU_TOURNAMENT = 8;
	public static final int POSITION_INTERSTITIAL_PAUSE = 9;
	public static final int POSITION_INTERSTITIAL_SCORE_CARD = 10;
	public static final int POSITION_INTERSTITIAL_ENTER_TOURNAMENT = 11;
	public static final int POSITION_INTERSTITIAL_FIXTURES_ENTRY = 12;
	public static final int POSITION_INTERSTITIAL_STANDINGS_ENTRY = 13;
	public static final int POSITION_INTERSTITIAL_QUIZ = 14;
	public static final int POSITION_INTERSTITIAL_MAINMENU = 15;
	public static final int POSITION_INTERSTITIAL_EARN_COINS = 16;
	public static final int POSITION_INTERSTITIAL_AFTER_3_BOUNDARIES = 17;
	public static final int POSITION_INTERSTITIAL_GAME_EXIT = 18;
	public static final int POSITION_INTERSTITIAL_OFFER_WALL = 19;
	public static final int POSITION_INTERSTITIAL_CHALLENGE_MODE = 20;

	/**
	 * Banner placement codes read by changeBannerAdPosition and loadBannerAd: 1 puts the banner at
	 * the bottom centre and 2 at the top centre, and a code below 1 is rejected before any work is
	 * posted.
	 */
	public static final int BANNER_POSITION_BOTTOM_CENTER = 1;
	public static final int BANNER_POSITION_TOP_CENTER = 2;

	/**
	 * Static, so every EvsalinHelper instance shares it: one holder per app ID string, created on
	 * the first request, show or banner load for that ID. Positions whose ID fields hold equal
	 * strings, such as the logo and after-three-overs slots, share one holder and so one view and
	 * one ready flag; loading one makes the other ready too.
	 */
	private static HashMap<String, EvsalinHelperHolder> hmHolder = new HashMap<String, EvsalinHelperHolder>();

	private final String TAG = "Evsalin_Helper";
	private final String SHOW_TAG = "Show_Ad";
	private final String LOAD_TAG = "LOAD_AD";
	/**
	 * Delay passed to setAdDelay before each refetch after a no-ad, no-network, exception or
	 * bad-status callback; fresh requests and the refetch after completion use 0 instead.
	 */
	private static int RETRY_TIMEOUT = 10;
	/**
	 * Set to 0 only by isExitAdAvailable when the exit ad is ready, and set back to -1 by
	 * isExitAdAvailable otherwise and by every showIntertitialAd case except game exit;
	 * onAdmCompleted closes the game only while it is 0.
	 */
	int iCurrentAdSloat = -1;
	/**
	 * Static and overwritten by each construction; onAdmAdReady queues its native-ad work on this
	 * view.
	 */
	private static GLSurfaceView mGLSurfaceView;
	public static boolean isInterstitial_Earn_Coins = false;
	
	private String mId_Interstitial_Logo = "YOUR_EVSALIN_AD_ID_1";
	private String mId_Interstitial_Squad_Inter = "YOUR_EVSALIN_AD_ID_2";
	private String mId_Interstitial_Loading_Page = "YOUR_EVSALIN_AD_ID_2";
	private String mId_Interstitial_Auto_Play = "YOUR_EVSALIN_AD_ID_3";
	private String mId_Interstitial_Innings_Completed = "YOUR_EVSALIN_AD_ID_4";
	private String mId_Interstitial_After_3_overs = "YOUR_EVSALIN_AD_ID_1";
	private String mId_Interstitial_After_3_Wickets = "YOUR_EVSALIN_AD_ID_1";
	private String mId_Interstitial_Back_to_Main_Menu = "YOUR_EVSALIN_AD_ID_1";
	private String mId_Interstitial_Pause = "YOUR_EVSALIN_AD_ID_5";
	private String mId_Interstitial_Score_Card = "YOUR_EVSALIN_AD_ID_2";
	private String mId_Interstitial_Enter_Tournament = "YOUR_EVSALIN_AD_ID_2";
	private String mId_Interstitial_Fixtures_Entry = "YOUR_EVSALIN_AD_ID_1";
	private String mId_Interstitial_Standings_Entry = "YOUR_EVSALIN_AD_ID_2";
	private String mId_Interstitial_Back_to_Main_Menu_Tournament = "YOUR_EVSALIN_AD_ID_2";
	private String mId_Interstitial_Quiz_Inter = "YOUR_EVSALIN_AD_ID_1";
	private String mId_Interstitial_tap_to_continue = "YOUR_EVSALIN_AD_ID_1";
	public String mId_Interstitial_earncoins = "YOUR_EVSALIN_AD_ID_6";
	private String mId_RC14_Boundary_Video = "YOUR_EVSALIN_AD_ID_2";
	private String mId_Interstitial_exit_game = "YOUR_EVSALIN_AD_ID_2";
	public String mId_Interstitial_Offer_wall = "";
	private String mId_Interstitial_Challenge_Mode = "YOUR_EVSALIN_AD_ID_7";
	private String mId_Main_BannerAd = "YOUR_EVSALIN_AD_ID_8";

	/**
	 * Banner view and its wrapping frame; both stay null until the first changeBannerAdPosition
	 * call, and showBannerAd and hideBannerAd change views only when both exist.
	 */
	private EvsalinView adView = null;
	private EvsalinView adView2 = null;
	private FrameLayout madLayout = null;
	private FrameLayout madLayout2 = null;
	/**
	 * Either listener may be null; every forwarding callback below then writes a log line instead
	 * of forwarding.
	 */
	private EvsalinViewCallback forwardcallbacks;
	private EvsalinOffersCallback offersForwardcallbacks;
	private Activity mActivity;
	/**
	 * Position name set by showIntertitialAd for the in-house fallback, then read and cleared
	 * inside showInterstitalAd's UI-thread runnable.
	 */
	String iInhouseAdId = "";

	// create constructor to register activity and callback to this class
	public EvsalinHelper(Activity activity, EvsalinViewCallback callbacks,EvsalinOffersCallback offerscallbacks,GLSurfaceView view) {
		// Stores the activity used for every runOnUiThread and addContentView call and the two
		// listeners that receive forwarded callbacks. No ad is requested here, so callers must
		// follow with loadIntertitial, requestNativeAd or changeBannerAdPosition.
		mGLSurfaceView = view;
		this.mActivity = activity;
		this.forwardcallbacks = callbacks;
		this.offersForwardcallbacks = offerscallbacks;
		mActivity = activity;

		hideBannerAd();
	}

	/**
	 * Returns the constant's own name for positions 0 to 15, 17 and 18, e.g. 9 gives
	 * "POSITION_INTERSTITIAL_PAUSE"; earn coins, offer wall, challenge mode and unknown numbers
	 * give an empty string, which leaves showInterstitalAd with no in-house fallback.
	 */
	public String getInhouseAdId(int type) {
		String inhouseAdId = "";
		switch (type) {

		case POSITION_INTERSTITIAL_LOGO:
			inhouseAdId = "POSITION_INTERSTITIAL_LOGO";
			break;
		case POSITION_INTERSTITIAL_SQUAD_INTER:
			inhouseAdId = "POSITION_INTERSTITIAL_SQUAD_INTER";

			break;
		case POSITION_INTERSTITIAL_LOADING_PAGE:
			inhouseAdId = "POSITION_INTERSTITIAL_LOADING_PAGE";

			break;
		case POSITION_INTERSTITIAL_AUTO_PLAY:
			inhouseAdId = "POSITION_INTERSTITIAL_AUTO_PLAY";
			break;
		case POSITION_INTERSTITIAL_INNINGS_COMPLETED:
			inhouseAdId = "POSITION_INTERSTITIAL_INNINGS_COMPLETED";
			break;
		case POSITION_INTERSTITIAL_AFTER_3_OVERS:
			inhouseAdId = "POSITION_INTERSTITIAL_AFTER_3_OVERS";
			break;
		case POSITION_INTERSTITIAL_AFTER_3_WICKETS:
			inhouseAdId = "POSITION_INTERSTITIAL_AFTER_3_WICKETS";
			break;
		case POSITION_INTERSTITIAL_BACK_TO_MAIN_MENU:
			inhouseAdId = "POSITION_INTERSTITIAL_BACK_TO_MAIN_MENU";
			break;
		case POSITION_INTERSTITIAL_BACK_TO_MAIN_MENU_TOURNAMENT:
			inhouseAdId = "POSITION_INTERSTITIAL_BACK_TO_MAIN_MENU_TOURNAMENT";
			break;
		case POSITION_INTERSTITIAL_PAUSE:
			inhouseAdId = "POSITION_INTERSTITIAL_PAUSE";
			break;
		case POSITION_INTERSTITIAL_SCORE_CARD:
			inhouseAdId = "POSITION_INTERSTITIAL_SCORE_CARD";
			break;
		case POSITION_INTERSTITIAL_ENTER_TOURNAMENT:
			inhouseAdId = "POSITION_INTERSTITIAL_ENTER_TOURNAMENT";
			break;
		case POSITION_INTERSTITIAL_FIXTURES_ENTRY:
			inhouseAdId = "POSITION_INTERSTITIAL_FIXTURES_ENTRY";
			break;
		case POSITION_INTERSTITIAL_STANDINGS_ENTRY:
			inhouseAdId = "POSITION_INTERSTITIAL_STANDINGS_ENTRY";
			break;
		case POSITION_INTERSTITIAL_QUIZ:
			inhouseAdId = "POSITION_INTERSTITIAL_QUIZ";
			break;
		case POSITION_INTERSTITIAL_MAINMENU:
			inhouseAdId = "POSITION_INTERSTITIAL_MAINMENU";
			break;
		case POSITION_INTERSTITIAL_AFTER_3_BOUNDARIES:
			inhouseAdId = "POSITION_INTERSTITIAL_AFTER_3_BOUNDARIES";
			break;
		case POSITION_INTERSTITIAL_GAME_EXIT:
			inhouseAdId = "POSITION_INTERSTITIAL_GAME_EXIT";
			break;
		case POSITION_INTERSTITIAL_EARN_COINS:
			break;
		case POSITION_INTERSTITIAL_OFFER_WALL:
			break;
		case POSITION_INTERSTITIAL_CHALLENGE_MODE:
			break;
		default:
			break;
		}
		return inhouseAdId;
	}
	/**
	 * Logs the failure and passes it to the offers listener; the helper keeps no wallet state of
	 * its own.
	 */
	@Override
	public void onAdmWalletFailed(EvsalinView admView, String errorMsg) {
		EvsalinUtil.logMessage("Evsalin_Helper", Log.DEBUG, "Callback onAdmWalletFailed invoked ::: " + errorMsg);

                if (offersForwardcallbacks != null) {
			offersForwardcallbacks.onAdmWalletFailed(admView, errorMsg);
		} else {
			LogMessage("EvsalinAndroidHelper",
					"The listener for EvsalinOffersCallback is not set:", "");
		}

		
	}

	/**
	 * Follows the same rule as onAdmWalletFailed and carries the exception along to the offers
	 * listener.
	 */
	@Override
	public void onAdmWalletException(EvsalinView admView, Exception e, String errorMsg) {
		EvsalinUtil.logMessage("Evsalin_Helper", Log.DEBUG, "Callback onAdmWalletException invoked ::: " + errorMsg);

                if (offersForwardcallbacks != null) {
			offersForwardcallbacks.onAdmWalletException(admView, e, errorMsg);
		} else {
			LogMessage("EvsalinAndroidHelper",
					"The listener for EvsalinOffersCallback is not set:", "");
		}

	}

	/**
	 * Passes the status through unchanged, without the debug line that the other wallet callbacks
	 * write first.
	 */
	@Override
	public void onAdmWalletGetStatus(EvsalinView admView, EvsalinReward admwallet,  String message) {

                if (offersForwardcallbacks != null) {
			offersForwardcallbacks.onAdmWalletGetStatus(admView,admwallet,message);
		} else {
			LogMessage("EvsalinAndroidHelper",
					"The listener for EvsalinOffersCallback is not set:", "");
		}
	}

	/**
	 * Runs two independent checks. An earn-coins view only gets a fixed 200-coin toast here; the
	 * coins themselves are granted by earningAdFinish in onAdmCompleted. An offer-wall view, when
	 * an offers listener exists, shows the credited amount, forwards the event and then consumes
	 * the same amount under an empty currency name, e.g. 50 credited gives a 50-coin toast and
	 * then consumePoints("", 50). Any other ID, or a missing listener, ends in the log line.
	 */
	@Override
	public void onAdmWalletTransactionSuccess(EvsalinView admView, EvsalinReward admwallet, String message) {
		EvsalinUtil.logMessage("Evsalin_Helper", Log.DEBUG, "Callback onAdmWalletTransactionSuccess invoked ::: " + message);
		String appId = admView.getAppID();
		if (appId != null && admView.getAppID().equalsIgnoreCase(mId_Interstitial_earncoins)) {
		 NautilusCricket2014.pInstance.toastMsgWithLongDuration("Congratulation, you have been rewarded with 200 coins !");
		}

		if (offersForwardcallbacks != null && (appId != null && appId.equalsIgnoreCase(mId_Interstitial_Offer_wall))) {
			
			if (admwallet.getCurrencyValue() > 0) {
				NautilusCricket2014.pInstance.toastMsgWithLongDuration("Congratulation, you have been rewarded with " + admwallet.getCurrencyValue() + " coins !");
			}
			offersForwardcallbacks.onAdmWalletTransactionSuccess(admView,admwallet,message);
			consumeFromWallet(admView.getAppID(), "", admwallet.getCurrencyValue());
		} else {
			LogMessage("EvsalinAndroidHelper","The listener for EvsalinOffersCallback is not set:", "");
		};
		
	}
	
	
	/**
	 * Replaces any holder already stored under the ID; every caller in this class checks for null
	 * first, so an existing holder keeps its view and ready flag.
	 */
	public void createHashEntry(String sAppID) {
		EvsalinHelperHolder temp = new EvsalinHelperHolder();
		temp.mAppID = sAppID;
		hmHolder.put(sAppID, temp);
	}

	/*
	 * Check whether the exit game interstitial is ready and mark it as the
	 * current slot so that the game exits when it completes.
	 */
	public boolean isExitAdAvailable() {

		// With no holder for the exit ID this returns false and leaves iCurrentAdSloat as it was;
		// with a holder it arms the slot (0) only when the flag is true. Calling it just before
		// showIntertitialAd(POSITION_INTERSTITIAL_GAME_EXIT) is what lets onAdmCompleted close the
		// game.
		boolean bReady = false;
		if (hmHolder.get(mId_Interstitial_exit_game) != null) {
			EvsalinHelperHolder temp = hmHolder.get(mId_Interstitial_exit_game);
			if (temp.bisIntReady == true) {
				iCurrentAdSloat = 0;
			} else {
				iCurrentAdSloat = -1;
			}
			bReady = temp.bisIntReady;
			;
		}
		return bReady;

	}

	/*
	 * Pass ID and check whether the sloat is ready for display
	 */
	public boolean IsReadyAds(String sAppId) {

		// A null or empty ID answers false without touching the map; otherwise the answer is the
		// holder's ready flag, and false when no holder exists.
		if (hmHolder != null && sAppId != null && !sAppId.equals("")) {
			EvsalinHelperHolder temp = hmHolder.get(sAppId);

			if (temp != null && temp.bisIntReady == true) {

				return temp.bisIntReady;
			}

		}

		return false;
	}

	public void onStart() {

	}

	/*
	 * Show Ad on Ad position
	 */
	public void showBannerAd() {

		// Posted to the UI thread because it changes view visibility; it does nothing until
		// changeBannerAdPosition has built the banner.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (adView != null && madLayout != null) {
					madLayout.setVisibility(View.VISIBLE);
					adView.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	/*
	 * Hide banner Ad from current position
	 */
	public void hideBannerAd() {

		// INVISIBLE rather than GONE keeps the frame's space in the layout, and showBannerAd
		// restores both views.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (adView != null && madLayout != null) {
					madLayout.setVisibility(View.INVISIBLE);
					adView.setVisibility(View.INVISIBLE);
				}

			}

		});
	}

	/*
	 * Change Banner Ad position.
	 */
	public void changeBannerAdPosition(final int bannerType) {

		// Codes below 1 return at once; codes above 2 still rebuild the banner but match no case
		// in loadBannerAd, so its gravity stays unset.
		if (bannerType < BANNER_POSITION_BOTTOM_CENTER) {
			return;
		}

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// The old banner must leave the hierarchy and adView must be null, because
				// loadBannerAd builds a view only when adView is null; without this step a
				// position change would leave the old banner where it was.
				if (adView != null) {
					ViewGroup viewGroup = ((ViewGroup) adView.getParent());
					viewGroup.removeView(adView);
					// the banner's own frame goes with it
					((ViewGroup) viewGroup.getParent()).removeView(viewGroup);
					adView = null;
				}
				// loadBannerAd posts another runnable, so the new banner is built on a later pass
				// of the UI thread, after this removal has finished.
				loadBannerAd(mId_Main_BannerAd, bannerType);

			}
		});
	}

	/**
	 * changeBannerAdPosition is its only caller and always passes the main banner ID. A holder is
	 * created for the ID, but the banner view is kept in adView rather than in the holder's
	 * mEvsalin, so holder-based calls such as actPause, the wallet methods and the onAdmNoAd retry
	 * do not reach it.
	 */
	private void loadBannerAd(final String id, final int bannerType) {
		if (hmHolder.get(id) == null) {
			createHashEntry(id);
		}
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				try {
					if (adView == null) {

						// slot type 1: banner
						adView = new EvsalinView(mActivity, id,
								1,
								EvsalinHelper.this);

						// Both sizes wrap the banner, so only the gravity chosen below decides
						// where it sits in the activity's content area.
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.WRAP_CONTENT,
								FrameLayout.LayoutParams.WRAP_CONTENT);

						switch (bannerType) {
						case BANNER_POSITION_BOTTOM_CENTER:
							params.gravity = (Gravity.BOTTOM | Gravity.CENTER);
							break;
						case BANNER_POSITION_TOP_CENTER:
							params.gravity = (Gravity.TOP | Gravity.CENTER);
							break;

						}

						// A fresh frame wraps each banner so changeBannerAdPosition can drop
						// banner and frame together; the frame is laid over the existing content
						// view, and fetching starts only after the view is attached.
						madLayout = new FrameLayout(mActivity);
						madLayout.addView(adView);
						mActivity.addContentView(madLayout, params);
						adView.startfetch();
					}
				} catch (OutOfMemoryError e) {
					// An out-of-memory error while building the banner is swallowed after a
					// collection request, so the game keeps running without a banner.
					System.gc();
				}
			}

		});
	}
	
	private void loadBannerAdForGreedyGames(final String id, final int bannerType) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				try {
					if (adView2 == null) {

						// slot type 1: banner
						adView2 = new EvsalinView(mActivity, id,
								1,
								EvsalinHelper.this);

						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.WRAP_CONTENT,
								FrameLayout.LayoutParams.WRAP_CONTENT);

						switch (bannerType) {
						case BANNER_POSITION_BOTTOM_CENTER:
							params.gravity = (Gravity.BOTTOM | Gravity.CENTER);
							break;
						case BANNER_POSITION_TOP_CENTER:
							params.gravity = (Gravity.TOP | Gravity.CENTER);
							break;

						}
						
						adView2.startfetch();
						
					}
				} catch (OutOfMemoryError e) {
					System.gc();
				}
			}

		});
	
	}
	/*
	 * Load intertititals in the memory from the given ID
	 */
	public void loadIntertitial(final String interstitialId, int ad_slot) {

		// Every position except two starts a plain interstitial request; earn coins (16) and offer
		// wall (19) start an incentivised request instead, which also registers this helper for
		// wallet callbacks. The ID is used as given, so this form can load any ID under a
		// position's rules, and an unknown position loads nothing.
		switch (ad_slot) {
		case POSITION_INTERSTITIAL_LOGO:
			try {
				requestInterstitalAd(interstitialId);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			break;

		case POSITION_INTERSTITIAL_SQUAD_INTER:
			try {
				requestInterstitalAd(interstitialId);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			break;
		case POSITION_INTERSTITIAL_LOADING_PAGE:
			try {
				requestInterstitalAd(interstitialId);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			break;
		case POSITION_INTERSTITIAL_AUTO_PLAY:
			try {
				requestInterstitalAd(interstitialId);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			break;
		case POSITION_INTERSTITIAL_INNINGS_COMPLETED:
			try {
				requestInterstitalAd(interstitialId);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			break;
		case POSITION_INTERSTITIAL_AFTER_3_OVERS:
			try {
				requestInterstitalAd(interstitialId);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			break;
		case POSITION_INTERSTITIAL_AFTER_3_WICKETS:
			try {
				requestInterstitalAd(interstitialId);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			break;
		case POSITION_INTERSTITIAL_BACK_TO_MAIN_MENU:
			try {
				requestInterstitalAd(interstitialId);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			break;
		case POSITION_INTERSTITIAL_BACK_TO_MAIN_MENU_TOURNAMENT:
			try {
				requestInterstitalAd(interstitialId);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			break;
		case POSITION_INTERSTITIAL_PAUSE:
			try {
				requestInterstitalAd(interstitialId);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			break;
		case POSITION_INTERSTITIAL_SCORE_CARD:
			try {
				requestInterstitalAd(interstitialId);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			break;
		case POSITION_INTERSTITIAL_ENTER_TOURNAMENT:
			try {
				requestInterstitalAd(interstitialId);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			break;
		case POSITION_INTERSTITIAL_FIXTURES_ENTRY:
			try {
				requestInterstitalAd(interstitialId);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			break;
		case POSITION_INTERSTITIAL_STANDINGS_ENTRY:
			try {
				requestInterstitalAd(interstitialId);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			break;
		case POSITION_INTERSTITIAL_QUIZ:
			try {
				requestInterstitalAd(interstitialId);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			break;
		case POSITION_INTERSTITIAL_MAINMENU:
			try {
				requestInterstitalAd(interstitialId);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			break;
		case POSITION_INTERSTITIAL_AFTER_3_BOUNDARIES:
			try {
				requestInterstitalAd(interstitialId);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			break;
		case POSITION_INTERSTITIAL_GAME_EXIT:
			try {
				requestInterstitalAd(interstitialId);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			break;
		case POSITION_INTERSTITIAL_OFFER_WALL : {
			Log.d(TAG,	"POSITION_INTERSTITIAL_OFFER_WALL  for ID loadIntertitial"
					+ ":" + POSITION_INTERSTITIAL_OFFER_WALL);
			requestIncentiviseAd(interstitialId);
		}
			
			break;	
		case POSITION_INTERSTITIAL_EARN_COINS:
			
			requestIncentiviseAd(interstitialId);
			
			break;
		case POSITION_INTERSTITIAL_CHALLENGE_MODE:
			try {
				requestInterstitalAd(interstitialId);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			break;	
		default:

			break;

		}

	}

	/**
	 * Readiness is not set on load; only onAdmAdReady sets the flag, so a view reported here is
	 * not yet showable. The event is then forwarded like the others.
	 */
	@Override
	public void onAdmAdLoaded(EvsalinView mAdmView, boolean choosed) {
		EvsalinHelperHolder temp = hmHolder.get(mAdmView.getAppID());
		if(temp != null && temp.mEvsalin != null && mAdmView.getAdType() == 2  ||  mAdmView.getAdType() == 3){
			
			temp.bisIntReady = false;
			LogMessage("EvsalinAndroidHelper","onAdmAdLoaded for ID:" + temp.mAppID,"");
		}		
		
		if(forwardcallbacks != null){
			forwardcallbacks.onAdmAdLoaded(mAdmView, choosed);
		}else{
			LogMessage("EvsalinAndroidHelper","The listener for EvsalinViewCallback is not set:","");
		}
		
	}
	
	/**
	 * Every helper log line goes to tag EVSALIN_HELPER at debug level, with tag, message and
	 * detail joined by colons, e.g. "SendMessage:EvsalinAndroidHelper:onAdmNoAdInterstitial for
	 * ID:x:" when the detail is empty.
	 */
	private void  LogMessage(String tag,String Msg,String detail)
	{
		Log.println(Log.DEBUG, "EVSALIN_HELPER", "SendMessage:" + tag + ":" + Msg +  ":" + detail);
	}
	/*
	 * Check whether Interstitial is ready or not
	 */
	public boolean IsReadyInterstitalAd(String interstitialId) {
		 // Unlike IsReadyAds it does not screen out null or empty IDs; a lookup that finds no
		 // holder simply yields false.
		 if (hmHolder != null) {
			EvsalinHelperHolder temp = hmHolder.get(interstitialId);

			if (temp != null && temp.bisIntReady == true) {
				return temp.bisIntReady;
			}
		}
		
		return false;
	}

	/*
	 * Request for Interstitial Ad at Particular Slot
	 */
	public void requestInterstitalAd(String sInterstitialId) {
		// The holder is looked up before posting so the runnable captures it. On the UI thread any
		// earlier view is dropped, the flag is cleared and a type-2 view starts fetching with no
		// delay; the flag turns true only when onAdmAdReady reports this view.
		Log.d( "EvsalinAndroidHelper",	"requestInterstitalAd for ID" +   ":" + sInterstitialId);
		if(hmHolder.get(sInterstitialId) == null){
			createHashEntry(sInterstitialId);
		}
		
		final EvsalinHelperHolder temp = hmHolder.get(sInterstitialId);
			
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				temp.mEvsalin = null;
				// slot type 2: interstitial
				temp.mEvsalin = new EvsalinView(mActivity, temp.mAppID,
						2, EvsalinHelper.this);
				temp.bisIntReady = false;
				temp.mEvsalin.setAdDelay(0);
				temp.mEvsalin.startfetch();

			}
		});

	}

	/*
	 * Show Interstitial at particular slot
	 */
	public void showInterstitalAd(final String interstitialId) {
		// Creating the holder here means a show before any load finds a holder with no view and
		// does nothing, not even the in-house fallback.
		try {
			Log.d(TAG,	"EvsalinAndroidHelper" + "  showInterstitalAdfor ID" + ":"
					+ interstitialId);
			if(hmHolder.get(interstitialId) == null){
				createHashEntry(interstitialId);
			}
			final EvsalinHelperHolder temp = hmHolder.get(interstitialId);
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (temp.mEvsalin != null) {
						// The flag is cleared before showInterstitial so a second show call cannot
						// replay the same ad; onAdmCompleted then starts the next fetch.
						if (temp.bisIntReady) {

							Log.d(TAG,	"POSITION_INTERSTITIAL_OFFER_WALL"
									+ "  ShowIncentive showInterstitalAdfor if ID"
									+ ":" + interstitialId);
							Log.println(Log.DEBUG, "EVSALIN_UNITY", "showInterstitalAd Called");
							temp.bisIntReady = false;
							temp.mEvsalin.showInterstitial();
						} else {
							Log.d(TAG,	"POSITION_INTERSTITIAL_OFFER_WALL"
									+ "  ShowIncentive showInterstitalAdfor else ID"
									+ ":" + interstitialId);
							// When a view exists but is not ready, the position name recorded by
							// showIntertitialAd is handed to the game's in-house ads once and then
							// cleared.
							if (iInhouseAdId != "") {
								NautilusCricket2014.pInstance.showInhouseAds(iInhouseAdId);
								iInhouseAdId = "";
							}
						}

					}

				}

			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

	/*
	 * Request for Incentive Ad.
	 */
	public void requestIncentiviseAd(String interstitialId) {

		// Takes the same steps as requestInterstitalAd, but the view also gets this helper as its
		// offers callback, which is what routes wallet events to the onAdmWallet methods. Errors
		// thrown before posting are only printed.
		try {
			if(hmHolder.get(interstitialId) == null){
				createHashEntry(interstitialId);
			}
			Log.d(TAG, "POSITION_INTERSTITIAL_OFFER_WALL"
					+ "  requestIncentiviseAd for ID" + ":" + interstitialId);
			final EvsalinHelperHolder temp = hmHolder.get(interstitialId);
			if (temp != null) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						temp.mEvsalin = null;
						// slot type 2: interstitial, with offers callback
						temp.mEvsalin = new EvsalinView(mActivity, temp.mAppID,
								2,
								EvsalinHelper.this, EvsalinHelper.this);
						temp.bisIntReady = false;
						temp.mEvsalin.setAdDelay(0);
						temp.mEvsalin.startfetch();

					}
				});

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * show incentive ad through request
	 */
	public void ShowIncentive(String interstitialId) {
		// Shows when ready and otherwise starts a new request, so the call that finds no ad shows
		// nothing; a later call is needed once onAdmAdReady has set the flag.
		Log.d(TAG,	"POSITION_INTERSTITIAL_OFFER_WALL"
				+ "  ShowIncentive for ID" + ":" + interstitialId);

		if (IsReadyInterstitalAd(interstitialId)) {
			Log.d(TAG,	"POSITION_INTERSTITIAL_OFFER_WALL"
					+ "  ShowIncentive show for ID" + ":" + interstitialId);
			showInterstitalAd(interstitialId);
		} else {
			Log.d(TAG,	"POSITION_INTERSTITIAL_OFFER_WALL"
					+ "  ShowIncentive requestIncentiviseAd for ID" + ":"
					+ interstitialId);
			requestIncentiviseAd(interstitialId);

		}

	}

	/**
	 * Native slots use type 3; onAdmAdReady then sets the flag and sends the ad's raw data to
	 * native code, after which getNativeAd returns the ad.
	 */
	public void requestNativeAd(String appId) {
		if(hmHolder.get(appId) == null){
			createHashEntry(appId);
		}
		final EvsalinHelperHolder temp = hmHolder.get(appId);
			
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				temp.mEvsalin = null;
				// slot type 3: native
				temp.mEvsalin = new EvsalinView(mActivity, temp.mAppID,
						3, EvsalinHelper.this);
				temp.bisIntReady = false;
				temp.mEvsalin.setAdDelay(0);
				temp.mEvsalin.startfetch();

			}
		});
		
		
		
	}

	/**
	 * Performs the same check as IsReadyAds, on the same holder flag.
	 */
	public boolean IsReadyNativeAd(String sAppId) {
		
		if (hmHolder != null && sAppId != null && !sAppId.equals("")) {
			EvsalinHelperHolder temp = hmHolder.get(sAppId);

			if (temp != null && temp.bisIntReady == true) {

				return temp.bisIntReady;
			}

		}

		return false;
	}

	/**
	 * Returns null until the holder is ready and has a view. It does not clear the flag, so
	 * repeated calls keep reading the ad from the same view.
	 */
	public EvsalinNativeAd getNativeAd(String sAppId) {
		
		if (hmHolder != null) {
			EvsalinHelperHolder temp = hmHolder.get(sAppId);

			if (temp != null && temp.bisIntReady == true && temp.mEvsalin != null) {

				return temp.mEvsalin.getNativeAd();
			}

		}
		
		return null;
		
	}

	/**
	 * Sends a GET to the URL on a new thread so the caller never waits on the network;
	 * getResponseCode sends the request, the connection is closed right after, and the code is
	 * only logged. Connect and read each time out after 5000 ms, and an empty URL starts no
	 * thread.
	 */
	public void vSendTracking(final String sURL, final String sTag) {
		try {
			if (sURL.length() != 0) {
				synchronized (this) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {

								HttpURLConnection conn = (HttpURLConnection) new URL(sURL)
										.openConnection();
								conn.setRequestProperty("User-Agent",
										EvsalinUtil.getUA());

								conn.setConnectTimeout(5000);
								conn.setReadTimeout(5000);
								int iResponseCode = -1;
								EvsalinUtil.logMessage(null, Log.DEBUG,
										"Sending request");
								iResponseCode = conn.getResponseCode();
								conn.disconnect();
								EvsalinUtil.logMessage(null, Log.DEBUG,
										"Response Code => " + iResponseCode);
								EvsalinUtil.logMessage("EvsalinView", Log.DEBUG,
										"Tracking:" + sTag + ":"
												+ iResponseCode + ":" + sURL);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * Call this methode when pause call from base activty
	 */
	public void actPause() {
		// Passes the activity pause to the current view of every holder and skips holders that
		// have no view yet.
		try {
			Iterator<Map.Entry<String, EvsalinHelperHolder>> it = hmHolder.entrySet()
					.iterator();
			while (it.hasNext()) {
				Map.Entry<String, EvsalinHelperHolder> pairs = it.next();

				EvsalinHelperHolder temp = pairs.getValue();

				if (temp != null && temp.mEvsalin != null) {
					temp.mEvsalin.onAdmEventPause();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/*
	 * Call this methode when resume call from base activty
	 */
	public void actResume() {
		// Mirrors actPause for resume and reaches the same holder views.
		try {
			Iterator<Map.Entry<String, EvsalinHelperHolder>> it = hmHolder.entrySet()
					.iterator();
			while (it.hasNext()) {
				Map.Entry<String, EvsalinHelperHolder> pairs = it.next();
				EvsalinHelperHolder temp = pairs.getValue();

				if (temp.mEvsalin != null) {
					temp.mEvsalin.onAdmEventResume();

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void purgeAd(int slottype) {

	}

	/*
	 * Call this method from destroy
	 */
	public void onDestroy() {
		
	}

	/*
	 * Show this method to show Ads on demand
	 */
	public void showIntertitialAd(int adpositionid) {

		// Each case resolves the position to its app ID. Interstitial positions also record the
		// in-house name for the fallback; earn coins and offer wall go through ShowIncentive, so a
		// missing ad starts a new request; challenge mode shows with no fallback. The in-house
		// name is cleared first so a value from an earlier call never carries over.
		String id = "";
		iInhouseAdId = "";
		switch (adpositionid) {
		case POSITION_INTERSTITIAL_LOGO:
			Log.d("Evsalin_Helper", "");
			iCurrentAdSloat = -1;
			id = getStateIdName(adpositionid);
			iInhouseAdId = getInhouseAdId(adpositionid);
			showInterstitalAd(id);

			break;
		case POSITION_INTERSTITIAL_SQUAD_INTER:
			iCurrentAdSloat = -1;

			id = getStateIdName(adpositionid);
			iInhouseAdId = getInhouseAdId(adpositionid);
			showInterstitalAd(id);

			break;
		case POSITION_INTERSTITIAL_LOADING_PAGE:
			iCurrentAdSloat = -1;

			id = getStateIdName(adpositionid);
			iInhouseAdId = getInhouseAdId(adpositionid);
			showInterstitalAd(id);

			break;
		case POSITION_INTERSTITIAL_AUTO_PLAY:
			iCurrentAdSloat = -1;

			id = getStateIdName(adpositionid);
			iInhouseAdId = getInhouseAdId(adpositionid);
			showInterstitalAd(id);
			break;
		case POSITION_INTERSTITIAL_INNINGS_COMPLETED:
			iCurrentAdSloat = -1;

			id = getStateIdName(adpositionid);
			iInhouseAdId = getInhouseAdId(adpositionid);
			showInterstitalAd(id);
			break;
		case POSITION_INTERSTITIAL_AFTER_3_OVERS:
			iCurrentAdSloat = -1;

			id = getStateIdName(adpositionid);
			iInhouseAdId = getInhouseAdId(adpositionid);
			showInterstitalAd(id);
			break;
		case POSITION_INTERSTITIAL_AFTER_3_WICKETS:
			iCurrentAdSloat = -1;

			id = getStateIdName(adpositionid);
			iInhouseAdId = getInhouseAdId(adpositionid);
			showInterstitalAd(id);
			break;
		case POSITION_INTERSTITIAL_BACK_TO_MAIN_MENU:
			iCurrentAdSloat = -1;

			id = getStateIdName(adpositionid);
			iInhouseAdId = getInhouseAdId(adpositionid);
			showInterstitalAd(id);

			break;
		case POSITION_INTERSTITIAL_BACK_TO_MAIN_MENU_TOURNAMENT:
			iCurrentAdSloat = -1;

			id = getStateIdName(adpositionid);
			iInhouseAdId = getInhouseAdId(adpositionid);
			showInterstitalAd(id);

			break;
		case POSITION_INTERSTITIAL_PAUSE:
			iCurrentAdSloat = -1;

			id = getStateIdName(adpositionid);
			iInhouseAdId = getInhouseAdId(adpositionid);
			showInterstitalAd(id);

			break;
		case POSITION_INTERSTITIAL_SCORE_CARD:
			iCurrentAdSloat = -1;

			id = getStateIdName(adpositionid);
			iInhouseAdId = getInhouseAdId(adpositionid);
			showInterstitalAd(id);

			break;
		case POSITION_INTERSTITIAL_ENTER_TOURNAMENT:
			iCurrentAdSloat = -1;

			id = getStateIdName(adpositionid);
			iInhouseAdId = getInhouseAdId(adpositionid);
			showInterstitalAd(id);

			break;
		case POSITION_INTERSTITIAL_FIXTURES_ENTRY:
			iCurrentAdSloat = -1;

			id = getStateIdName(adpositionid);
			iInhouseAdId = getInhouseAdId(adpositionid);
			showInterstitalAd(id);

			break;
		case POSITION_INTERSTITIAL_STANDINGS_ENTRY:
			iCurrentAdSloat = -1;

			id = getStateIdName(adpositionid);
			iInhouseAdId = getInhouseAdId(adpositionid);
			showInterstitalAd(id);

			break;
		case POSITION_INTERSTITIAL_QUIZ:
			iCurrentAdSloat = -1;

			id = getStateIdName(adpositionid);
			iInhouseAdId = getInhouseAdId(adpositionid);
			showInterstitalAd(id);

			break;
		case POSITION_INTERSTITIAL_MAINMENU:
			iCurrentAdSloat = -1;

			id = getStateIdName(adpositionid);
			iInhouseAdId = getInhouseAdId(adpositionid);
			showInterstitalAd(id);

			break;
		case POSITION_INTERSTITIAL_AFTER_3_BOUNDARIES:
			iCurrentAdSloat = -1;

			id = getStateIdName(adpositionid);
			iInhouseAdId = getInhouseAdId(adpositionid);
			showInterstitalAd(id);

			break;
		// Game exit alone leaves iCurrentAdSloat untouched, keeping the arm set by
		// isExitAdAvailable.
		case POSITION_INTERSTITIAL_GAME_EXIT:

			id = getStateIdName(adpositionid);
			iInhouseAdId = getInhouseAdId(adpositionid);
			showInterstitalAd(id);

			break;
		case POSITION_INTERSTITIAL_EARN_COINS:
			
			Log.d(SHOW_TAG,	"isInterstitial_Earn_Coins" + "::" + isInterstitial_Earn_Coins);
			
			iCurrentAdSloat = -1;
			id = getStateIdName(adpositionid);
			ShowIncentive(id);
			break;
		case POSITION_INTERSTITIAL_OFFER_WALL:
			iCurrentAdSloat = -1;
			id = getStateIdName(adpositionid);
			ShowIncentive(id); 			
			break;
			
		case POSITION_INTERSTITIAL_CHALLENGE_MODE:
			iCurrentAdSloat = -1;

			id = getStateIdName(adpositionid);
			showInterstitalAd(id);

			break;	
		default:
			break;

		}

	}

	
	/**
	 * Maps each position to its ID field; the main-menu position uses the tap-to-continue ID and
	 * the three-boundaries position uses the boundary-video ID. Unknown positions yield an empty
	 * string.
	 */
	public String getStateIdName(int adpositionid) {
		String ID = "";
		switch (adpositionid) {
		case POSITION_INTERSTITIAL_LOGO:
			ID = mId_Interstitial_Logo;
			break;
		case POSITION_INTERSTITIAL_SQUAD_INTER:
			ID = mId_Interstitial_Squad_Inter;
			break;
		case POSITION_INTERSTITIAL_LOADING_PAGE:
			ID = mId_Interstitial_Loading_Page;
			break;
		case POSITION_INTERSTITIAL_AUTO_PLAY:
			ID = mId_Interstitial_Auto_Play;
			break;
		case POSITION_INTERSTITIAL_INNINGS_COMPLETED:
			ID = mId_Interstitial_Innings_Completed;
			break;
		case POSITION_INTERSTITIAL_AFTER_3_OVERS:
			ID = mId_Interstitial_After_3_overs;
			break;
		case POSITION_INTERSTITIAL_AFTER_3_WICKETS:
			ID = mId_Interstitial_After_3_Wickets;
			break;
		case POSITION_INTERSTITIAL_BACK_TO_MAIN_MENU:
			ID = mId_Interstitial_Back_to_Main_Menu;
			break;
		case POSITION_INTERSTITIAL_BACK_TO_MAIN_MENU_TOURNAMENT:
			ID = mId_Interstitial_Back_to_Main_Menu_Tournament;
			break;
		case POSITION_INTERSTITIAL_PAUSE:
			ID = mId_Interstitial_Pause;
			break;
		case POSITION_INTERSTITIAL_SCORE_CARD:
			ID = mId_Interstitial_Score_Card;
			break;
		case POSITION_INTERSTITIAL_ENTER_TOURNAMENT:
			ID = mId_Interstitial_Enter_Tournament;
			break;
		case POSITION_INTERSTITIAL_FIXTURES_ENTRY:
			ID = mId_Interstitial_Fixtures_Entry;
			break;
		case POSITION_INTERSTITIAL_STANDINGS_ENTRY:
			ID = mId_Interstitial_Standings_Entry;
			break;
		case POSITION_INTERSTITIAL_QUIZ:
			ID = mId_Interstitial_Quiz_Inter;
			break;
		case POSITION_INTERSTITIAL_MAINMENU:
			ID = mId_Interstitial_tap_to_continue;
			break;
		case POSITION_INTERSTITIAL_AFTER_3_BOUNDARIES:
			ID = mId_RC14_Boundary_Video;
			break;
		case POSITION_INTERSTITIAL_GAME_EXIT:
			ID = mId_Interstitial_exit_game;
			break;
		case POSITION_INTERSTITIAL_EARN_COINS:
			ID = mId_Interstitial_earncoins;
			break;
		case POSITION_INTERSTITIAL_OFFER_WALL:
			ID = mId_Interstitial_Offer_wall;
			break;
		case POSITION_INTERSTITIAL_CHALLENGE_MODE:
			ID = mId_Interstitial_Challenge_Mode;
			break;
		}
		return ID;
	}

	/*
	 * method used for loadinter method on demand pass slot number and ad slot
	 * will be requested at same time
	 */
	public void loadIntertitial(int adpositionid) {
		// Resolves the ID first, so the position chooses both the ID and whether a plain or an
		// incentivised request is made.
		loadIntertitial(getStateIdName(adpositionid), adpositionid);
	}

	/*
	 * Get wallet status for particular slot
	 */
	public void getWalletStatus(String sAppId) {

		// Needs the slot's view to exist, so the ID must have been requested first; without a
		// holder or view the call does nothing, and errors are only printed.
		try {
			EvsalinUtil.logMessage("Evsalin_Helper", Log.DEBUG, "getwalletStatus function called ::: " + sAppId);
			EvsalinHelperHolder temp = hmHolder.get(sAppId);
			if (temp != null && temp.mEvsalin != null) {

				temp.mEvsalin.getWalletInstance().getStatus();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/*
		Add points to wallet for particular slot
	 */
	public void addToWallet(String sAppId, String sCurrencyName, int iAmount) {

		// Follows the same rule as getWalletStatus: points are added only through an existing view
		// for that ID, and otherwise nothing happens.
		try {
			EvsalinUtil.logMessage("Evsalin_Helper", Log.DEBUG, "addtoWallet function called ::: " + sAppId + " :: " + sCurrencyName + " :: "  + iAmount);
			
			EvsalinHelperHolder temp = hmHolder.get(sAppId);
			if (temp != null && temp.mEvsalin != null) {
				
				temp.mEvsalin.getWalletInstance().addPoints(sCurrencyName,iAmount);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/*
		Consume points from wallet for particular slot
	 */
	public void consumeFromWallet(String sAppId, String sCurrencyName, int iAmount) {

		// onAdmWalletTransactionSuccess calls this with the credited offer-wall amount; like the
		// other wallet methods it does nothing when the ID has no view.
		try {
			EvsalinUtil.logMessage("Evsalin_Helper", Log.DEBUG, "consumeFromWallet function called ::: " + sAppId + " :: " + sCurrencyName + " :: "  + iAmount);
			
			EvsalinHelperHolder temp = hmHolder.get(sAppId);
			if (temp != null && temp.mEvsalin != null) {
	
				temp.mEvsalin.getWalletInstance().consumePoints(sCurrencyName,iAmount);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// ///////////////////////////////// Listeners //////////////////////////////////////////

	@Override
	public void onAdmAdClicked(EvsalinView mAdmView) {
		// Clicks change no holder state; they are only forwarded.
		if (forwardcallbacks != null) {
			forwardcallbacks.onAdmAdClicked(mAdmView);
		} else {
			LogMessage("EvsalinAndroidHelper",
					"The listener for EvsalinViewCallback is not set:", "");
		}

	}



	@Override
	public void onAdmAdReady(final EvsalinView admView) {

		
		// Marks the holder ready and turns off fetching on its view while it waits to be shown;
		// the next fetch comes from onAdmCompleted or a new request.
		final String id = admView.getAppID();
		EvsalinHelperHolder temp = hmHolder.get(id);

		if (temp != null && temp.mEvsalin != null
				&& admView.getAdType() == 2
				|| admView.getAdType() == 3) {
			LogMessage("EvsalinAndroidHelper", "onAdmAdReady for ID:" + temp.mAppID, "");
			temp.mEvsalin.setFetchingAdsEnabled(false);
			temp.bisIntReady = true;

		}

		// pass native ad data to the native side on the GL thread
		if (admView != null && admView.getAdType() == 3) {

			mGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					
					// Only the raw data string reaches native code; the icon URL, description and
					// button title are read for logging alone.
					String url = admView.getNativeAd().mNative_icon;
					String rawData = admView.getNativeAd().mNative_raw_data;
					String des = admView.getNativeAd().mNative_fullDesc;
					String butnTitle = admView.getNativeAd().mNative_buttonTitle;
					Log.println(Log.DEBUG,  "EvsalinNativeAds ", "id:" + id);
					Log.println(Log.DEBUG,  "EvsalinNativeAds ", "url:" + url);
					Log.println(Log.DEBUG, "EvsalinNativeAds ", "rowData:" + rawData);
					Log.println(Log.DEBUG,"EvsalinNativeAds", "des:" + des);
					Log.println(Log.DEBUG,  "EvsalinNativeAds ", "butnTitle:" + butnTitle);

					callback(id,rawData);
				
				}
			});
		}

		if (forwardcallbacks != null) {
			forwardcallbacks.onAdmAdReady(admView);
		} else {
			LogMessage("EvsalinAndroidHelper",
					"The listener for EvsalinViewCallback is not set:", "");
		}

	}

	@Override
	public void onAdmCompleted(EvsalinView mAdmView) {
	
		// Earn-coins views pay 200 coins only when the SDK's static percentVideoWatched is exactly
		// 100, so a partial video gives nothing; offer-wall views only show a delay notice, since
		// their coins come through onAdmWalletTransactionSuccess. Unlike the other view callbacks,
		// completion is not forwarded to the view listener.
		if(mAdmView.getAppID().equalsIgnoreCase(mId_Interstitial_earncoins))
		{
			
			Log.d(TAG, " earnAdFinished" + ":");
			
			if(EvsalinView.percentVideoWatched == 100)
			{
				NautilusCricket2014.pInstance.toastMsgWithLongDuration("Congratulation, you have been rewarded with 200 coins !");			
	           NautilusCricket2014.pInstance.earningAdFinish(200);
			}
			
		 
		}
		else if(mAdmView.getAppID().equalsIgnoreCase(mId_Interstitial_Offer_wall))
		{
			NautilusCricket2014.pInstance.toastMsgWithLongDuration("If you have downloded an app from an offer wall, it could take up to 6 hours for you to require yours coins reward .");
		}
		
		// Every completed view with a holder is refetched at once with delay 0, and the flag is
		// cleared first so the finished ad cannot be shown again; errors here are dropped so the
		// exit check below still runs.
		try {
			EvsalinHelperHolder temp = hmHolder.get(mAdmView.getAppID());
			if (temp != null && temp.mEvsalin != null) {
				temp.bisIntReady = false;
				temp.mEvsalin.setAdDelay(0);
				temp.mEvsalin.startfetch();
				LogMessage("EvsalinAndroidHelper","onAdmCompleted for ID:" + temp.mAppID,"");
			}
		} catch (Exception e) {
		}

		// The game closes only for a type-2 view of the exit ID while the slot is armed. An exit
		// ad shown without a fresh isExitAdAvailable call closes the game only if an earlier call
		// armed it and no other position has been shown since.
		if (mAdmView != null && mAdmView.getAdType() == 2 &&
				mAdmView.getAppID().equalsIgnoreCase(mId_Interstitial_exit_game)) {
				if (iCurrentAdSloat == 0) {
						((NautilusCricket2014) mActivity).exitGame();
		}
	}
	
		
	}

	@Override
	public void onAdmErrorNoNetwork(EvsalinView mAdmView) {
		// Banner views (type 1) are left alone. For interstitial and native views the flag is
		// cleared, fetching is switched off and a new fetch starts after RETRY_TIMEOUT, and then
		// the event is forwarded.
		EvsalinHelperHolder temp = hmHolder.get(mAdmView.getAppID());

		if (temp != null && temp.mEvsalin != null
				&& mAdmView.getAdType() == 1) {
			

		} else if (temp != null && temp.mEvsalin != null
				&& mAdmView.getAdType() == 2
				|| mAdmView.getAdType() == 3) {
			
			temp.bisIntReady = false;
			temp.mEvsalin.setFetchingAdsEnabled(false);
			temp.mEvsalin.setAdDelay(RETRY_TIMEOUT);
			temp.mEvsalin.startfetch();
		}
		LogMessage("EvsalinAndroidHelper","onAdmErrorNoNetworkInterstitial for ID:" + temp.mAppID,"");
		 if (forwardcallbacks != null) {
		 forwardcallbacks.onAdmErrorNoNetwork(mAdmView);
		 } else {
		 LogMessage("EvsalinAndroidHelper",
		 "The listener for EvsalinViewCallback is not set:","");
		 }
	}

	@Override
	public void onAdmException(EvsalinView mAdmView, Exception e) {
		// Retries in the same way as onAdmErrorNoNetwork, then passes the exception on to the
		// listener.
		EvsalinHelperHolder temp = hmHolder.get(mAdmView.getAppID());

		if (temp != null && temp.mEvsalin != null
				&& mAdmView.getAdType() == 1) {
		

		} else if (temp != null && temp.mEvsalin != null
				&& mAdmView.getAdType() == 2
				|| mAdmView.getAdType() == 3) {
		
			temp.bisIntReady = false;
			temp.mEvsalin.setFetchingAdsEnabled(false);
			temp.mEvsalin.setAdDelay(RETRY_TIMEOUT);
			temp.mEvsalin.startfetch();
			LogMessage("EvsalinAndroidHelper","onAdmException for ID:" + temp.mAppID,"");

		}
		if (forwardcallbacks != null) {
			forwardcallbacks.onAdmException(mAdmView, e);
		} else {
			LogMessage("EvsalinAndroidHelper",
					"The listener for EvsalinViewCallback is not set:", "");
		}

	}

	@Override
	public void onAdmIllegalHttpStatusCode(EvsalinView mAdmView, int statusCode,
			String message) {
		// Retries like the other error callbacks but leaves fetching enabled on the view before
		// restarting it.
		EvsalinHelperHolder temp = hmHolder.get(mAdmView.getAppID());

		if (temp != null && temp.mEvsalin != null
				&& mAdmView.getAdType() == 1) {
			

		} else if (temp != null && temp.mEvsalin != null
				&& mAdmView.getAdType() == 2
				|| mAdmView.getAdType() == 3) {
			
			temp.bisIntReady = false;
			temp.mEvsalin.setAdDelay(RETRY_TIMEOUT);
			temp.mEvsalin.startfetch();
		}
		LogMessage("EvsalinAndroidHelper","onAdmIllegalhttpstatusInterstitial for ID:" + temp.mAppID,"");
		if (forwardcallbacks != null) {
			forwardcallbacks.onAdmIllegalHttpStatusCode(mAdmView, statusCode, message);
		} else {
			LogMessage("EvsalinAndroidHelper",
					"The listener for EvsalinViewCallback is not set:", "");
		}

	}

	@Override
	public void onAdmNoAd(EvsalinView mAdmView) {

		// Unlike the error callbacks, this retries any holder that has a view, whatever its type,
		// after RETRY_TIMEOUT; the banner's holder has no view, so banners are not retried from
		// here.
		if (mAdmView != null) {
			Log.d( "Evsalin_Helper",	"onAdmNoAd " + " for ID" + ":" + mAdmView.getAppID());


		}
		EvsalinHelperHolder temp = hmHolder.get(mAdmView.getAppID());
		if (temp != null && temp.mEvsalin != null) {
			
			temp.bisIntReady = false;
			temp.mEvsalin.setAdDelay(RETRY_TIMEOUT);
			temp.mEvsalin.startfetch();
			LogMessage("EvsalinAndroidHelper","onAdmNoAdInterstitial for ID:" + temp.mAppID,"");
		}

		if (forwardcallbacks != null) {
			forwardcallbacks.onAdmNoAd(mAdmView);
		} else {
			LogMessage("EvsalinAndroidHelper",
					"The listener for EvsalinViewCallback is not set:", "");
		}

	}

	/**
	 * Per-ID record: mEvsalin is the view most recently created for that ID, and bisIntReady stays
	 * true from onAdmAdReady until a show, request, load, completion or error event clears it.
	 */
	public class EvsalinHelperHolder {
		
		public EvsalinView mEvsalin = null;
		public boolean bisIntReady = false;
		public String mAppID = "";
		public FrameLayout mAdLayout = null;
		public boolean stopfetching = false;
		public int placement = 0;
		
	
	}

	/**
	 * Implemented in the game's native library; onAdmAdReady calls it with the app ID and the
	 * native ad's raw data.
	 */
	public static native void callback(String id,String data);
}
