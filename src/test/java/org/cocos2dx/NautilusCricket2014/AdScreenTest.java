/*
 * Runs MainActivity, the in-house ad screen, with the extras showAd passes: adName as the file
 * path, adType 0 for an image or 1 for a video, and adsLink. The image test checks the decoded
 * picture, the link and the close button. The video tests check the two timers, the countdown and
 * when back may close, and that a player error or an unknown type closes the screen at once.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.nautilus.RcEnglishBash.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

/** The in-house ad screen, started the way InHouseAdsManager.showAd starts it. */
public class AdScreenTest extends GameTest {
	/**
	 * The controller is returned unstarted so each test chooses how far the lifecycle runs, setup
	 * or create only.
	 */
	private static ActivityController<MainActivity> screen(int type, String path) {
		return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("adName", path).putExtra("adType", type).putExtra("adsLink", "http://127.0.0.1/shop"));
	}

	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		// One event at (1, 1) with the given action, so press and release can be checked apart.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}

	private static int imageOf(ImageButton button) {
		// The drawable resource id the button's current image was created from.
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void imageAdShowsLinksAndCloses() throws Exception {
		File file = folder.newFile("ad.png");
		// A real 40x30 PNG, so the decoding is checked by the bitmap's size.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		MainActivity ad = screen(0, file.getPath()).setup().get();
		ImageView picture = ad.findViewById(R.id.imageView2);
		Bitmap bitmap = ((BitmapDrawable) picture.getDrawable()).getBitmap();
		assertEquals(40, bitmap.getWidth());
		assertEquals(30, bitmap.getHeight());

		picture.performClick();
		Intent link = shadowOf(ad).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://127.0.0.1/shop", link.getDataString());

		ImageButton close = ad.findViewById(R.id.imageButton1);
		touch(close, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.button, imageOf(close));
		assertFalse(ad.isFinishing());
		touch(close, MotionEvent.ACTION_UP);
		// The close on release does not happen at once, so the test waits for isFinishing rather
		// than asserting it.
		waitFor("the close", ad::isFinishing);
		assertEquals(R.drawable.button_normal, imageOf(close));

		// the close button shows at once, so back closes
		MainActivity again = screen(0, file.getPath()).setup().get();
		again.onBackPressed();
		assertTrue(again.isFinishing());
	}

	private static boolean cancelled(Timer timer) {
		// A cancelled Timer throws IllegalStateException on schedule, which is how cancellation is
		// told; on a live timer the 60 s task never runs during the test.
		try {
			timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 60000);
			return false;
		} catch (IllegalStateException e) {
			return true;
		}
	}

	@Test
	public void videoAdCountsDownAndClosesAfterThreeSeconds() throws Exception {
		ActivityController<MainActivity> controller = screen(1, "/sdcard/offline_ads/ad.3gp").setup();
		MainActivity ad = controller.get();
		VideoView video = ad.findViewById(R.id.myvideoview);
		ShadowVideoView player = shadowOf(video);
		assertEquals("/sdcard/offline_ads/ad.3gp", player.getVideoPath());
		// A type 1 screen starts playing the given path at once.
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		View close = ad.findViewById(R.id.imageButton1);
		TextView countdown = ad.findViewById(R.id.imageButn);
		try {
			player.setDuration(15000);
			// For a 15000 ms video the countdown's first shown value is 14.
			player.getOnPreparedListener().onPrepared(null);
			// prepared again (as after a pause): the countdown goes on on a new timer only
			Timer first = ad.countdownTimer;
			player.getOnPreparedListener().onPrepared(null);
			assertTrue(cancelled(first));
			// the timers run on their own threads, in real time
			waitFor("the countdown", () -> countdown.getVisibility() == View.VISIBLE);
			assertEquals("14", countdown.getText().toString().trim());
			assertEquals(View.INVISIBLE, close.getVisibility());
			// Back is ignored while the close button is still invisible.
			ad.onBackPressed();
			assertFalse(ad.isFinishing());

			waitFor("the close button", () -> close.getVisibility() == View.VISIBLE);
			// By the time the close button shows, the countdown has moved below 14.
			assertTrue(Integer.parseInt(countdown.getText().toString().trim()) < 14);
			ad.onBackPressed();
			assertTrue(ad.isFinishing());
			assertEquals(ShadowVideoView.STOP, player.getCurrentVideoState());
			controller.destroy();
			assertTrue(cancelled(ad.timer) && cancelled(ad.countdownTimer));
		} finally {
			ad.timer.cancel();
			ad.countdownTimer.cancel();
		}
	}

	@Test
	public void videoErrorOrUnknownTypeCloses() throws Exception {
		MainActivity ad = screen(1, "/sdcard/offline_ads/broken.3gp").setup().get();
		// The close timer is cancelled first so only the error listener can finish the screen.
		ad.timer.cancel();
		assertTrue(shadowOf((VideoView) ad.findViewById(R.id.myvideoview)).getOnErrorListener()
				.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
		assertTrue(ad.isFinishing());

		// An unknown ad type finishes the screen already during create.
		assertTrue(screen(2, "/sdcard/offline_ads/ad.png").create().get().isFinishing());
	}
}
