package org.cocos2dx.NautilusCricket2014;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one in-house ad asset. Parameters: storage name, ad id, base URL, writable path. The
 * file base URL + storage name is saved as writable path + storage name, and the listener is told
 * onDownLoadFinished(ad id, storage name) once it is complete.
 */
public class DownloadFileFromStorage extends AsyncTask<String, Void, Boolean> {
	private static final String TAG = DownloadFileFromStorage.class.getSimpleName();
	private final InHouseAdsManagerListener mListener;
	private String mStorageName;
	private String mAdId;

	public DownloadFileFromStorage(InHouseAdsManagerListener listener) {
		mListener = listener;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		mStorageName = params[0];
		mAdId = params[1];
		File target = new File(params[3] + mStorageName);
		// written beside the target first, so a broken download never looks like a finished file
		File partial = new File(target.getPath() + ".part");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(params[2] + mStorageName).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "Download of " + mStorageName + " failed: HTTP " + connection.getResponseCode());
				return false;
			}
			target.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(partial);
			in.transferTo(out);
			out.close();
			in.close();
			return partial.renameTo(target);
		} catch (Exception e) {
			Log.e(TAG, "Download of " + mStorageName + " failed", e);
			partial.delete();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean bSuccess) {
		if (bSuccess)
			mListener.onDownLoadFinished(mAdId, mStorageName);
	}
}
