/*
 * Shows a full-screen ad chosen by the launching intent. Extra adType 1 plays the video file at
 * the path in adName, and 0 shows the image file at that path. Any other value, including the
 * default 2 when the extra is missing, finishes at once. In video mode, two java.util.Timer
 * objects fire on background threads and post to Handlers built on the main thread: one reveals
 * the close button after 3 s, and the other counts a label down from 15 once the player is
 * prepared. The back key only closes the ad once that button is showing, and both it and closeAd
 * stop playback before finishing.
 */
package org.cocos2dx.NautilusCricket2014;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.VideoView;

import com.nautilus.RcEnglishBash.R;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

@SuppressLint("NewApi")
public class MainActivity extends Activity {

	ImageButton bg;
	ImageButton closeBtn;
	ImageView interAds;
	VideoView video;
	long duration = 0;
	boolean isVideo = false;
	/**
	 * Seconds left on the video countdown; the timer thread only changes it through tHandler, so
	 * every read and write happens on the main thread.
	 */
	int time;
	Timer timer;
	TimerTask timerTask;
	Timer countdownTimer;
	TimerTask countdownTask;
	Button timerText;
	/**
	 * Both handlers are created while the activity is constructed on the main thread, so Runnables
	 * posted to them from Timer threads can touch views.
	 */
	final Handler handler = new Handler();
	final Handler tHandler = new Handler();
	String sAdsLink = "";
	String imageInSD;
	String SrcPath = "/sdcard/offline_ads/video.3gp";

	static private GLSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String name = getIntent().getStringExtra("adName");
		// Defaulting to 2 means an intent without adType matches neither branch below and the
		// activity closes immediately.
		int iAdType = getIntent().getIntExtra("adType", 2);
		sAdsLink = getIntent().getStringExtra("adsLink");

		mGLSurfaceView = Cocos2dxGLSurfaceView.getInstance();

		time = 0;

		if (iAdType == 1) {
			playVideoAds(name);

		} else if (iAdType == 0) {
			showInterstitialAds(name);
		} else {
			finish();

		}

	}

	public void showInterstitialAds(String imagePath) {
		imageInSD = imagePath;

		setContentView(R.layout.nautilus_interstitial_ads);

		closeBtn = findViewById(R.id.imageButton1);

		closeBtn.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("NewApi")
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Swaps the pressed and normal drawables by hand. Returning false leaves the event
				// unconsumed, so the button's own click handling still runs.
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					closeBtn.setImageResource(R.drawable.button);

				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					closeBtn.setImageResource(R.drawable.button_normal);
				}
				return false;
			}
		});

		interAds = findViewById(R.id.imageView2);
		// BitmapFactory.decodeFile returns null for a missing or unreadable file, in which case
		// the image view is simply left empty.
		Bitmap bitmap = BitmapFactory.decodeFile(imageInSD);
		interAds.setImageBitmap(bitmap);

		interAds.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(sAdsLink));
				startActivity(myIntent);

			}
		});

	}

	// starts the per-second countdown shown while the ad video plays
	public void showVideoLength() {

		// a new prepare restarts the countdown on a new timer
		if (countdownTimer != null)
			countdownTimer.cancel();
		countdownTimer = new Timer();
		// A TimerTask can be scheduled only once, so a new task is built before every schedule
		// call.
		initTimeVideo();
		countdownTimer.schedule(countdownTask, 1000, 1000);
		// Set after scheduling but well before the first tick 1 s later. That tick decrements 15
		// to 14, so the label shows 14 down to 0, then hides at -1 and stays hidden.
		time = 15;
	}

	public void initTimeVideo() {
		countdownTask = new TimerTask() {
			public void run() {
				tHandler.post(new Runnable() {
					public void run() {
						time--;
						if (time >= 0) {
							timerText.setText("            " + time);
							timerText.setVisibility(View.VISIBLE);
						} else {
							timerText.setVisibility(View.INVISIBLE);
						}

						System.out.println("time=sec========" + time);
					}
				});
			}
		};
	}

	public void startTimer() {
		// set a new Timer
		timer = new Timer();

		// initialize the TimerTask's job
		initializeTimerTask();

		// schedule the timer, to wake up every 3 seconds
		timer.schedule(timerTask, 3000, 3000);
	}

	public void initializeTimerTask() {
		// Repeats every 3 s. Nothing in this class hides the close button after the video layout
		// is set up, so only the first run changes what the user sees.
		timerTask = new TimerTask() {
			public void run() {

				// show the close button on the UI thread
				handler.post(new Runnable() {
					public void run() {
						closeBtn.setVisibility(View.VISIBLE);
					}
				});
			}
		};
	}

	public void playVideoAds(String path) {
		try {
			setContentView(R.layout.nautilus_video_ads);
			closeBtn = findViewById(R.id.imageButton1);
			timerText = findViewById(R.id.imageButn);
			closeBtn.setVisibility(View.INVISIBLE);
			timerText.setVisibility(View.INVISIBLE);
			video = findViewById(R.id.myvideoview);
			// Playback is requested right away; the prepared callback later starts the countdown
			// once the duration is known.
			video.setVideoPath(path);
			video.requestFocus();
			video.start();
			isVideo = true;

			video.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				// Any playback error closes the ad. Returning true marks the error as handled, so
				// the player does not go on to report completion.
				public boolean onError(MediaPlayer mp, int what, int extra) {
					finish();
					return true;
				}
			});

			video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					duration = video.getDuration();
					showVideoLength();
				}

			});

			startTimer();

		} catch (Exception e) {
			// If any setup step throws, the close button is shown at once so the user is not left
			// without a way out.
			closeBtn.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Back is ignored until the close button is visible, which forces the 3 s minimum view of a
	 * video ad. super is never called, so the activity does not otherwise react to back.
	 */
	public void onBackPressed() {
		System.out.print("MainActivity  onBackPressed");
		if (closeBtn.isShown()) {
			System.out.print("MainActivity  onBackPressed isPlaying()==true");
			if (isVideo) {
				video.stopPlayback();
				video.clearFocus();
			}
			finish();
		}

	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		// video stays null in image mode, so only video ads resume here.
		if (video != null)
			video.start();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		super.onPause();
		// Revealing the close button on pause lets a returning user leave immediately, without
		// waiting for the timer.
		closeBtn.setVisibility(View.VISIBLE);
		if (video != null)
			video.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling both timers stops further posts to the views of a destroyed activity.
		if (timer != null)
			timer.cancel();
		if (countdownTimer != null)
			countdownTimer.cancel();
	}

	/**
	 * Takes a View so it fits the click-handler signature a layout can bind to.
	 */
	public void closeAd(View view) {
		System.out.print("MainActivity  onBackPressed isPlaying()==true");
		if (isVideo) {
			video.stopPlayback();
			video.clearFocus();
		}
		finish();

	}
}
