// Stand-in for Google Cloud Messaging of Play services (not served by any registry): registering
// gives this app instance a new registration id, kept for the rest of the process.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	private static GoogleCloudMessaging sInstance;
	private String mRegistrationId;

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (sInstance == null)
			sInstance = new GoogleCloudMessaging();
		return sInstance;
	}

	public synchronized String register(String... senderIds) throws IOException {
		if (senderIds.length == 0 || senderIds[0].isEmpty())
			throw new IOException("INVALID_SENDER");
		if (mRegistrationId == null)
			mRegistrationId = "gcm-" + UUID.randomUUID();
		return mRegistrationId;
	}
}
