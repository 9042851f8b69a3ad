package org.cocos2dx.NautilusCricket2014;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthUtil;

/**
 * Gets the OAuth token of the account chosen in the account picker, off the UI thread, then
 * completes the login against the service as the Play Games login does. The result reaches the
 * game as event 8 or 9 with an empty callback id, since the picker does not carry the game's id.
 */
public class GoogleTokenAndLoginTask extends AsyncTask<Void, Void, String> {
	private static final String TAG = GoogleTokenAndLoginTask.class.getSimpleName();
	private final NautilusCricket2014 mActivity;
	private final String mScope;
	private final String mEmail;

	public GoogleTokenAndLoginTask(NautilusCricket2014 activity, String scope, String email) {
		mActivity = activity;
		mScope = scope;
		mEmail = email;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			return GoogleAuthUtil.getToken(mActivity, mEmail, mScope);
		} catch (Exception e) {
			Log.e(TAG, "No token for " + mEmail, e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String token) {
		if (token == null)
			AzureManager.handleCallBack(MobileServiceDefines.kEventGoogleLoginFailed, AzureManager.m_sServerErrorMessage, "", "");
		else
			AzureManager.postGGPSSignin("");
	}
}
