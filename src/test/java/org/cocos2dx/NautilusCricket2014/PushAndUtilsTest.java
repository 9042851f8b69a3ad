/*
 * Drives push messages through the notifications handler that the game registers when it launches,
 * then checks the static helpers the native side calls: the alert dialog, directory creation, the
 * toast, the date text and the network checks. deliver builds a message bundle with an optional
 * url, hands it to the handler and reads back the notification posted under id 3900, or null when
 * nothing was posted.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.microsoft.windowsazure.notifications.NotificationsManager;

import java.io.File;
import java.text.SimpleDateFormat;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Push messages through the handler registered at start, and the native utilities. */
public class PushAndUtilsTest extends GameTest {

	Notification deliver(String message, String url) throws Exception {
		Bundle bundle = new Bundle();
		bundle.putString("message", message);
		if (url != null)
			bundle.putString("url", url);
		NotificationsManager.deliver(activity, bundle);
		// The handler posts every push under id 3900, so this returns the latest one.
		return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3900);
	}

	@Test
	public void pushNotifiesOnlyWhileTheGameIsNotVisible() throws Exception {
		launch();
		// launch leaves the game resumed and visible, so the message posts no notification.
		assertNull("visible: no notification", deliver("Match day", null));

		controller.pause();
		// notificationCount is static and goes up with each posted push. note.number follows it,
		// so three posts move it from count to count + 3.
		int count = NautilusCricket2014.notificationCount;
		Notification note = deliver("Match day", null);
		assertEquals("Match day", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(count + 1, note.number);
		Intent tap = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(NautilusCricket2014.class.getName(), tap.getComponent().getClassName());
		// A url of "na" counts as no url: tapping reopens the game rather than a link.
		tap = shadowOf(deliver("New offer", "na").contentIntent).getSavedIntent();
		assertEquals(NautilusCricket2014.class.getName(), tap.getComponent().getClassName());

		// A real url turns the tap into a view intent for that address.
		note = deliver("See this", "http://127.0.0.1/news");
		assertEquals(count + 3, note.number);
		tap = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, tap.getAction());
		assertEquals("http://127.0.0.1/news", tap.getDataString());
	}

	@Test
	public void nativeUtilities() throws Exception {
		launch();
		NativeUtils.displayAlert("Saved");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Saved", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
		// The alert has a single neutral OK button.
		assertEquals("OK", alert.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

		File dir = new File(folder.getRoot(), "a/b/c");
		// Every missing parent is created, a then b then c.
		NativeUtils.createDirectory(dir.getPath());
		assertTrue(dir.isDirectory());

		AzureManager.showToast("Hello");
		// The toast is posted to the main thread, so the looper must run before its text can be
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());

		String date = AzureManager.getCurrentDate();
		// Local time in yyyy-MM-dd HH:mm:ss, parsed back to within five seconds of now.
		assertTrue(date, date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		long now = System.currentTimeMillis();
		assertTrue(date, Math.abs(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime() - now) < 5000);

		assertTrue(NativeUtils.isNetworkAvailable());
		assertTrue(AzureManager.isNetworkAvailable2());
		// With no active network, all three checks turn false.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(NativeUtils.isNetworkAvailable());
		assertFalse(AzureManager.isNetworkAvailable2());
		assertFalse(AzureManager.isNetworkAvailable());
	}
}
