package org.cocos2dx.NautilusCricket2014;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.evsalin.sdk.lib.and.EvsalinView;
import com.evsalin.sdk.lib.and.offers.EvsalinOffersCallback;
import com.evsalin.sdk.lib.and.offers.EvsalinReward;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.microsoft.windowsazure.notifications.NotificationsManager;
import com.nautilus.RcEnglishBash.R;

import org.cocos2dx.NautilusCricket2014.Evsalin.EvsalinHelper;
import org.cocos2dx.NautilusCricket2014.pokkt.PokktHelper;
import org.cocos2dx.NautilusCricket2014.seventynines.SeventyninesHelper;
import org.cocos2dx.NautilusCricket2014.tapjoy.TapjoyHelper;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The game's activity. It joins the engine's GL view to the service bridge (AzureManager), the
 * in-house ads, the ad networks and push notifications, and is what the game's native side calls
 * through pInstance.
 */
public class NautilusCricket2014 extends GoogleGPSBaseActivity implements EvsalinOffersCallback {
	private static final String TAG = NautilusCricket2014.class.getSimpleName();

	public static NautilusCricket2014 pInstance = null;
	// true while the activity is resumed; push messages notify only while it is false
	public static boolean isAppliationVisible = false;
	public static int notificationCount = 0;
	// set when the game asks for a Play Games sign-in, so the helper's outcome is reported to it
	public static boolean bGoogleSignInInitiated = false;
	public boolean isAdShow = false;

	private boolean mDebugLog = false;
	private String mGCMRegistrationId = null;
	private InHouseAdsManager mInHouseAdsManager;
	private EvsalinHelper mEvsalinHelper;
	private PokktHelper mPokktHelper;
	private SeventyninesHelper mSeventyninesHelper;
	private TapjoyHelper mTapjoyHelper;

	private static native void nativeEarningAdFinish(int coins);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pInstance = this;
		NativeUtils.sharedInstance().configure(this);
		AzureManager.initialize(getApplicationContext(), Cocos2dxGLSurfaceView.getInstance(), this,
				getString(R.string.azure_mobile_service_url), getString(R.string.azure_mobile_service_key));

		mInHouseAdsManager = new InHouseAdsManager(this);
		mEvsalinHelper = new EvsalinHelper(this, null, this, Cocos2dxGLSurfaceView.getInstance());
		mPokktHelper = new PokktHelper(this);
		mSeventyninesHelper = new SeventyninesHelper(this);
		mTapjoyHelper = new TapjoyHelper(this);

		NotificationHubsHandler.mainActivity = this;
		NotificationsManager.handleNotifications(this, getString(R.string.gcm_sender_id), NotificationHubsHandler.class);
		registerForPush();
	}

	private void registerForPush() {
		final String senderId = getString(R.string.gcm_sender_id);
		new Thread(new Runnable() {
			public void run() {
				try {
					mGCMRegistrationId = GoogleCloudMessaging.getInstance(NautilusCricket2014.this).register(senderId);
					if (mDebugLog)
						Log.d(TAG, "Push registration id: " + mGCMRegistrationId);
				} catch (Exception e) {
					Log.e(TAG, "Push registration failed", e);
				}
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isAppliationVisible = true;
		mEvsalinHelper.actResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isAppliationVisible = false;
		mEvsalinHelper.actPause();
	}

	@Override
	protected void onDestroy() {
		mEvsalinHelper.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == AzureManager.REQUEST_CODE_PICK_ACCOUNT) {
			// a cancelled picker gives no name, which getTokenAndLogin reports as a failed login
			String accountName = (resultCode == RESULT_OK && data != null) ? data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) : null;
			AzureManager.getTokenAndLogin(accountName);
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSignInSucceeded() {
		if (bGoogleSignInInitiated) {
			bGoogleSignInInitiated = false;
			AzureManager.postGGPSSignin(AzureManager.googlecallBackId);
		}
	}

	@Override
	public void onSignInFailed() {
		if (bGoogleSignInInitiated) {
			bGoogleSignInInitiated = false;
			AzureManager.handleCallBack(MobileServiceDefines.kEventGoogleLoginFailed, AzureManager.m_sServerErrorMessage, "", AzureManager.googlecallBackId);
		}
	}

	public void enableDebugLog(boolean enable) {
		mDebugLog = enable;
	}

	public String getGCMRegistrationId() {
		return mGCMRegistrationId;
	}

	public boolean isInternetConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Hands the coins an ad earned to the game, on its GL thread.
	 */
	public void earningAdFinish(final int coins) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			public void run() {
				nativeEarningAdFinish(coins);
			}
		});
	}

	public void toastMsgWithLongDuration(final String msg) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(NautilusCricket2014.this, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	public void showInhouseAds(String adId) {
		mInHouseAdsManager.loadAd(adId);
		mInHouseAdsManager.showAd(adId);
	}

	public void exitGame() {
		finish();
	}

	@Override
	public void onAdmWalletFailed(EvsalinView admView, String errorMsg) {
		Log.e(TAG, "Wallet failed: " + errorMsg);
	}

	@Override
	public void onAdmWalletException(EvsalinView admView, Exception e, String errorMsg) {
		Log.e(TAG, "Wallet error: " + errorMsg, e);
	}

	@Override
	public void onAdmWalletGetStatus(EvsalinView admView, EvsalinReward admwallet, String message) {
	}

	/**
	 * An offer-wall reward: the coins reach the game, then EvsalinHelper consumes them from the
	 * wallet. The consume's answer (the balance left, 0) is no reward and is not passed on.
	 */
	@Override
	public void onAdmWalletTransactionSuccess(EvsalinView admView, EvsalinReward admwallet, String message) {
		if (admwallet.getCurrencyValue() > 0)
			earningAdFinish((int) admwallet.getCurrencyValue());
	}
}
