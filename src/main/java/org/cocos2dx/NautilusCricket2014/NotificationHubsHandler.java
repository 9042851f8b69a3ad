/*
 * Receives Azure Notification Hubs pushes and turns them into one system notification. The message
 * comes from the bundle's "message" key and an optional link from "url". A notification is posted
 * only when no game activity is registered or the game is not visible. Tapping it opens the game,
 * or a viewer for the link when one is present. The notification badge number comes from a static
 * counter on the game activity that each post increments.
 */
package org.cocos2dx.NautilusCricket2014;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.microsoft.windowsazure.notifications.NotificationsHandler;
import com.nautilus.RcEnglishBash.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationHubsHandler extends NotificationsHandler {


	public static NautilusCricket2014 mainActivity;
	public static List<String> messageStack = new ArrayList<String>();
	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder builder;
	private Context ctx;

	@Override
	public void onReceive(Context context, Bundle bundle) {
		ctx = context;
		String nhMessage = bundle.getString("message");
		// A missing url key yields "na", the same value treated below as no link.
		String url = bundle.getString("url", "na");

		// only notify when the game is not in the foreground
		if (mainActivity == null
				|| (mainActivity != null && !NautilusCricket2014.isAppliationVisible))
			sendNotification(nhMessage, url);
	}

	private void sendNotification(String msg, String url) {
		mNotificationManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);

		PendingIntent contentIntent;
		// A null, empty or "na" URL falls back to opening the game's main activity.
		if (url == null || url.isEmpty() || url.equals("na"))
			contentIntent = PendingIntent.getActivity(ctx, 0, new Intent(ctx,
					NautilusCricket2014.class), PendingIntent.FLAG_CANCEL_CURRENT);
		else {
			Intent resultIntent = new Intent(Intent.ACTION_VIEW);
			resultIntent.setData(Uri.parse(url));

			contentIntent = PendingIntent.getActivity(ctx, 0, resultIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);
		}
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				ctx)
				.setSmallIcon(R.drawable.icon_notification)

				.setSound(
						RingtoneManager
								.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setContentTitle("Real Cricket\u2122 16: English Bash")
				.setVibrate(new long[] { 100, 100, 100, 100, 100 })
				.setLights(Color.MAGENTA, 2000, 3000).setContentText(msg)
				.setAutoCancel(true)
				.setNumber(++NautilusCricket2014.notificationCount)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setContentIntent(contentIntent);

		mBuilder.setContentIntent(contentIntent);
		// A fixed id makes each push replace the previous notification rather than stack, while
		// the number above shows how many arrived.
		mNotificationManager.notify(3900, mBuilder.build());
	}
}
