/*
 * Static bridge from game code to Android UI services. configure must run first with the game
 * activity, because every static method reads the context and app fields it sets and would fail on
 * null. Shared state is one lazily created instance plus a flag recording whether Update Now was
 * pressed, which the update dialog's dismiss listener reads to decide whether to reopen.
 */
package org.cocos2dx.NautilusCricket2014;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.nautilus.RcEnglishBash.R;

import java.io.File;

public class NativeUtils {

	/**
	 * Held statically, so it lives as long as the process and points at whichever context was last
	 * configured.
	 */
	private static Context context = null;
	private static NautilusCricket2014 app = null;
	private static NativeUtils instance = null;
	private static boolean bUpdateNowClicked = false;

	public static NativeUtils sharedInstance() {
		if (instance == null)
			instance = new NativeUtils();

		return instance;
	}

	public void configure(Context c) {
		context = c;
		// The cast throws unless the context is the NautilusCricket2014 activity.
		app = (NautilusCricket2014) context;
	}

	public static void displayAlert(String msg) {
		AlertDialog.Builder builder;

		// Unlike displayAlertForUpdate, this builds and shows on the calling thread, so the caller
		// must already be on the UI thread.
		builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setNeutralButton(context.getResources().getString(android.R.string.ok), null);
		AlertDialog dialog = builder.create();
		dialog.show();

	}

	public static void displayAlertForUpdate(final String msg, final String url, final boolean isCancellable, final String callBackId) {
		bUpdateNowClicked = false;
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder themedBuilder;

				// If the themed constructor throws, the builder falls back to the default theme.
				try {
					themedBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

				} catch (Exception e) {
					themedBuilder = new AlertDialog.Builder(context);
				}

				final AlertDialog.Builder builder = themedBuilder;

				builder.setTitle(R.string.txt_vesion_check_update_now);
				builder.setMessage(msg);
				builder.setCancelable(false);

				if (isCancellable) {

					builder.setPositiveButton(
							"Continue",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									bUpdateNowClicked = false;
									// Notifies the manager, with the caller's id, that the user
									// skipped the update.
									AzureManager.onUpdateCancelled(callBackId);
								}
							});
				}

				// keep the dialog up unless the user chose to continue without updating
				builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Reopens a new dialog from the same builder after every dismiss when
						// updating is mandatory, or after Update Now. For example, with
						// isCancellable false, any dismissal brings the prompt back, so the only
						// way forward is the browser. Continue clears the flag first, so a
						// cancellable dialog stays closed.
						if (!isCancellable || bUpdateNowClicked)
							builder.show();
					}
				});

				builder.setNeutralButton("Update Now", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						app.runOnUiThread(new Runnable() {

							public void run() {
								bUpdateNowClicked = true;
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								context.startActivity(browserIntent);
							}
						});

					}
				});

				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});

	}

	public static boolean isNetworkAvailable() {
		return app.isInternetConnected();
	}

	public static void createDirectory(String dirPath) {
		File f = new File(dirPath);
		// mkdirs also creates missing parents. Its boolean result is ignored, so both failure and
		// an already existing directory pass silently.
		f.mkdirs();
	}

}
