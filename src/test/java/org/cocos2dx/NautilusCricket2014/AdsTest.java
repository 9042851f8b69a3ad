/*
 * Tests the ad networks through the helper objects the activity creates at launch: EvsalinHelper's
 * interstitial slots, wallets, native ads, banner and tracking, the Pokkt rewarded video and its
 * Evsalin adapter, the 79 video and reward ads, and the Tapjoy offer wall. Each network is steered
 * by its static setters for fill, rewards and network availability, which networks() resets before
 * every test. Work posted to the main looper is run explicitly with idle or idleFor after each
 * step, and coins reaching the game are read back from the native calls NativeSide recorded.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.pokktsdk.PokktManager;
import com.evsalin.sdk.lib.and.EvsalinAd;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.evsalin.sdk.lib.and.EvsalinViewCallback;
import com.evsalin.sdk.lib.and.adapters.CustomAdapterImpl;
import com.evsalin.sdk.lib.and.adapters.CustomAdapterpokktvi;
import com.evsalin.sdk.lib.and.offers.EvsalinOffersCallback;
import com.evsalin.sdk.lib.and.offers.EvsalinReward;
import com.sun.net.httpserver.HttpServer;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.Tapjoy;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.NautilusCricket2014.Evsalin.EvsalinHelper;
import org.cocos2dx.NautilusCricket2014.pokkt.PokktHelper;
import org.cocos2dx.NautilusCricket2014.seventynines.SeventyninesHelper;
import org.cocos2dx.NautilusCricket2014.tapjoy.TapjoyHelper;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import seventynine.sdk.DisplayAds;
import standin.NativeSide;

/** The ad networks, each started as the game starts it through the helpers the activity keeps. */
public class AdsTest extends GameTest {
	/**
	 * The ad id the configuration reply below gives the pause slot's in-house ad.
	 */
	static final String PAUSE = "POSITION_INTERSTITIAL_PAUSE";
	EvsalinHelper evsalin;

	/**
	 * Full fill, network up, a Pokkt reward of 1 and no Tapjoy offer reward before every test,
	 * since these settings are static and outlive a test.
	 */
	@Before
	public void networks() {
		EvsalinView.setAdFill(true);
		PokktManager.setAdFill(true);
		PokktManager.setRewardCoins(1f);
		Tapjoy.setNetworkAvailable(true);
		Tapjoy.setAdFill(true);
		Tapjoy.setOfferReward(0);
	}

	/**
	 * Finds a helper by the declared type of the activity's private fields; the first field of
	 * that type is used, null if there is none.
	 */
	@SuppressWarnings("unchecked")
	<T> T field(Class<T> type) throws IllegalAccessException {
		for (Field field : NautilusCricket2014.class.getDeclaredFields())
			if (field.getType() == type) {
				field.setAccessible(true);
				return (T) field.get(activity);
			}
		return null;
	}

	void start() throws Exception {
		launch();
		evsalin = field(EvsalinHelper.class);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Advances the looper clock as well, so tasks posted with a delay, such as the 10 s refetch,
	 * run.
	 */
	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * The argument lists of the recorded native calls of that name, each as text such as "[200]".
	 */
	static List<String> calls(String name) {
		List<String> found = new ArrayList<String>();
		for (NativeSide.Call call : NativeSide.calls())
			if (call.name.equals(name))
				found.add(call.args.toString());
		return found;
	}

	/** Takes the network away, or gives back the one taken. */
	static void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// network(false) saves the active network before clearing it and network(true) puts that
		// one back, so they must be called in that order.
		if (!on)
			saved = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(on ? saved : null);
	}

	static NetworkInfo saved;

	Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void interstitialShowsTheReadyAdElseTheInHouseAdOnce() throws Exception {
		// Makes the pause ad displayable offline with the single asset pause.png.
		answer("api/RC14Custom/GetInHouseAdsConfiguration", "[{\"id\":\"1\",\"adId\":\"" + PAUSE
				+ "\",\"isDisplayable_OfflineAd\":true,\"inHouseAdsAssets\":[{\"storageName\":\"pause.png\",\"link\":\"http://127.0.0.1/\"}]}]");
		start();
		// The configuration arrives after launch, so the test waits for it.
		waitFor("the configuration", () -> InHouseAdsManager.canShowOffLineAds(PAUSE));
		// The slot's app ID, the key the ready checks and showInterstitalAd take.
		String id = evsalin.getStateIdName(EvsalinHelper.POSITION_INTERSTITIAL_PAUSE);

		evsalin.loadIntertitial(EvsalinHelper.POSITION_INTERSTITIAL_PAUSE);
		idle();
		assertTrue(evsalin.IsReadyInterstitalAd(id));
		// Reset so that 100 afterwards shows the shown ad played through.
		EvsalinView.percentVideoWatched = 0;
		evsalin.showIntertitialAd(EvsalinHelper.POSITION_INTERSTITIAL_PAUSE);
		assertFalse(evsalin.IsReadyInterstitalAd(id));
		idle();
		assertEquals(100, EvsalinView.percentVideoWatched);
		// A ready network ad means no in-house screen is started.
		assertNull(nextStarted());
		assertTrue("refetched after completion", evsalin.IsReadyInterstitalAd(id));

		// none ready (no network: error, refetch in 10 s): the position's in-house ad instead, once
		File asset = new File(activity.getFilesDir(), "pause.png");
		asset.createNewFile();
		network(false);
		evsalin.loadIntertitial(EvsalinHelper.POSITION_INTERSTITIAL_PAUSE);
		idle();
		// The failed load leaves nothing ready, so the show falls back to the in-house ad.
		evsalin.showIntertitialAd(EvsalinHelper.POSITION_INTERSTITIAL_PAUSE);
		idle();
		Intent shown = nextStarted();
		assertEquals(MainActivity.class.getName(), shown.getComponent().getClassName());
		// The screen gets the asset's full path in the files folder as adName.
		assertEquals(asset.getPath(), shown.getStringExtra("adName"));
		assertNull(nextStarted());
		// Showing by id for the same slot starts no second screen.
		evsalin.showInterstitalAd(id);
		idle();
		assertNull(nextStarted());
		network(true);
		// With the network back, the refetch due 10 s after the error loads an ad.
		idleFor(10000);
		assertTrue("refetched after the error", evsalin.IsReadyInterstitalAd(id));

		// no fill: no ad, refetch in 10 s
		EvsalinView.setAdFill(false);
		evsalin.loadIntertitial(EvsalinHelper.POSITION_INTERSTITIAL_PAUSE);
		idle();
		assertFalse(evsalin.IsReadyInterstitalAd(id));
		EvsalinView.setAdFill(true);
		idleFor(10000);
		assertTrue("refetched after no fill", evsalin.IsReadyInterstitalAd(id));
	}

	@Test
	public void exitAdExitsOnlyAfterTheCheck() throws Exception {
		start();
		evsalin.loadIntertitial(EvsalinHelper.POSITION_INTERSTITIAL_GAME_EXIT);
		// False before idle, since the load has not completed yet.
		assertFalse(evsalin.isExitAdAvailable());
		idle();
		evsalin.showIntertitialAd(EvsalinHelper.POSITION_INTERSTITIAL_GAME_EXIT);
		idle();
		assertFalse("no exit without the check", activity.isFinishing());

		// Once isExitAdAvailable has returned true, showing the exit ad finishes the activity.
		assertTrue(evsalin.isExitAdAvailable());
		evsalin.showIntertitialAd(EvsalinHelper.POSITION_INTERSTITIAL_GAME_EXIT);
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void earnCoinsAndOfferWallRewardTheGame() throws Exception {
		start();
		// The earn-coins slot rewards a fixed 200 whatever incentive is set; the 30 is what the
		// offer wall credits below.
		EvsalinView.setIncentiveReward(30);
		String earn = evsalin.getStateIdName(EvsalinHelper.POSITION_INTERSTITIAL_EARN_COINS);
		evsalin.showIntertitialAd(EvsalinHelper.POSITION_INTERSTITIAL_EARN_COINS); // none ready: fetches
		idle();
		assertTrue(evsalin.IsReadyInterstitalAd(earn));
		evsalin.showIntertitialAd(EvsalinHelper.POSITION_INTERSTITIAL_EARN_COINS);
		idle();
		// A single call of 200 coins, with the matching toast.
		assertEquals(Arrays.asList("[200]"), calls("nativeEarningAdFinish"));
		assertTrue(ShadowToast.showedToast("Congratulation, you have been rewarded with 200 coins !"));

		// the offer wall's wallet credit: toast with the amount, to the game, consumed from the wallet
		NativeSide.clear();
		evsalin.loadIntertitial(EvsalinHelper.POSITION_INTERSTITIAL_OFFER_WALL);
		idle();
		evsalin.showIntertitialAd(EvsalinHelper.POSITION_INTERSTITIAL_OFFER_WALL);
		idle();
		assertTrue(ShadowToast.showedToast("Congratulation, you have been rewarded with 30 coins !"));
		EvsalinView.setIncentiveReward(45);
		evsalin.loadIntertitial(EvsalinHelper.POSITION_INTERSTITIAL_OFFER_WALL);
		idle();
		evsalin.showIntertitialAd(EvsalinHelper.POSITION_INTERSTITIAL_OFFER_WALL);
		idle();
		// each reward reaches the game once; the consume's answer (balance 0) does not
		assertEquals(Arrays.asList("[30]", "[45]"), calls("nativeEarningAdFinish"));
		String wall = evsalin.getStateIdName(EvsalinHelper.POSITION_INTERSTITIAL_OFFER_WALL);
		// The offer wall's wallet ends at 0 because each credit is consumed.
		assertEquals(0, balance(wall));

		// the wallet operations reach the slot's wallet
		int before = balance(earn);
		evsalin.addToWallet(earn, "coins", 50);
		idle();
		evsalin.consumeFromWallet(earn, "coins", 20);
		idle();
		// Adding 50 and consuming 20 leaves the balance 30 higher.
		assertEquals(before + 30, balance(earn));
		evsalin.getWalletStatus(earn);
		// Only that a status request was posted is checked, by the looper having work left.
		assertFalse("status asked", shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** The wallet balance of an app ID, read through a view of its own. */
	int balance(String id) {
		// A second view on the same app ID answers getStatus through a proxy callback that keeps
		// only the value given to onAdmWalletGetStatus; -1 stays if no status arrives.
		int[] balance = { -1 };
		new EvsalinView(activity, id, 2, null, (EvsalinOffersCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { EvsalinOffersCallback.class }, (proxy, method, args) -> {
					if (method.getName().equals("onAdmWalletGetStatus"))
						balance[0] = ((EvsalinReward) args[1]).getCurrencyValue();
					return null;
				})).getWalletInstance().getStatus();
		idle();
		return balance[0];
	}

	@Test
	public void nativeAdReachesTheGame() throws Exception {
		start();
		evsalin.requestNativeAd("native-1");
		// Nothing is ready or returned until the request's posted work runs.
		assertFalse(evsalin.IsReadyNativeAd("native-1"));
		assertNull(evsalin.getNativeAd("native-1"));
		idle();
		assertTrue(evsalin.IsReadyNativeAd("native-1"));
		String data = evsalin.getNativeAd("native-1").mNative_raw_data;
		assertTrue(data, data.contains("\"appId\":\"native-1\""));
		// The game hears the ad once, through EvsalinHelper.callback with the id and the raw data.
		assertEquals(Arrays.asList(Arrays.asList("native-1", data).toString()), calls("EvsalinHelper.callback"));
	}

	@Test
	public void bannerPlacesShowsHidesAndForwardsClicks() throws Exception {
		start();
		evsalin.changeBannerAdPosition(EvsalinHelper.BANNER_POSITION_BOTTOM_CENTER);
		idle();
		EvsalinView banner = banner();
		// The banner's container is laid out at bottom centre.
		assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) ((View) banner.getParent()).getLayoutParams()).gravity);
		evsalin.hideBannerAd();
		assertEquals(View.INVISIBLE, banner.getVisibility());
		evsalin.showBannerAd();
		assertEquals(View.VISIBLE, banner.getVisibility());
		evsalin.changeBannerAdPosition(EvsalinHelper.BANNER_POSITION_TOP_CENTER);
		idle();
		// Moving the banner takes it out of its old container, and banner() checks that no second
		// banner is left behind.
		assertNull(banner.getParent());
		assertEquals(Gravity.TOP | Gravity.CENTER, ((FrameLayout.LayoutParams) ((View) banner().getParent()).getLayoutParams()).gravity);

		// pause holds a due fetch until resume
		String id = evsalin.getStateIdName(EvsalinHelper.POSITION_INTERSTITIAL_PAUSE);
		evsalin.loadIntertitial(EvsalinHelper.POSITION_INTERSTITIAL_PAUSE);
		controller.pause();
		idle();
		// While paused, the due fetch does not run.
		assertFalse(evsalin.IsReadyInterstitalAd(id));
		controller.resume();
		idle();
		assertTrue(evsalin.IsReadyInterstitalAd(id));

		// a click on the banner is forwarded as a click
		List<String> heard = new ArrayList<String>();
		// A second helper whose view callback records the names of the methods called on it, to
		// see what a click forwards.
		EvsalinHelper forwarding = new EvsalinHelper(activity, (EvsalinViewCallback) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { EvsalinViewCallback.class }, (proxy, method, args) -> {
					heard.add(method.getName());
					return null;
				}), activity, Cocos2dxGLSurfaceView.getInstance());
		forwarding.changeBannerAdPosition(EvsalinHelper.BANNER_POSITION_BOTTOM_CENTER);
		idle();
		// Cleared after placing, so only what the click causes is counted.
		heard.clear();
		List<EvsalinView> banners = new ArrayList<EvsalinView>();
		collectBanners(activity.findViewById(android.R.id.content), banners);
		// The last banner found is the second helper's.
		banners.get(banners.size() - 1).performClick();
		assertEquals(Collections.singletonList("onAdmAdClicked"), heard);
	}

	EvsalinView banner() {
		List<EvsalinView> banners = new ArrayList<EvsalinView>();
		collectBanners(activity.findViewById(android.R.id.content), banners);
		assertEquals(1, banners.size());
		return banners.get(0);
	}

	/**
	 * Depth-first search of the view tree; an EvsalinView is collected without looking inside it.
	 */
	static void collectBanners(View view, List<EvsalinView> found) {
		if (view instanceof EvsalinView)
			found.add((EvsalinView) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectBanners(((ViewGroup) view).getChildAt(i), found);
	}

	@Test
	public void trackingSendsOneGet() throws Exception {
		start();
		List<String> got = Collections.synchronizedList(new ArrayList<String>());
		// Port 0 lets the system pick a free port.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			got.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			// Status 204 with length -1 sends no body.
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		server.start();
		try {
			evsalin.vSendTracking("http://127.0.0.1:" + server.getAddress().getPort() + "/track?ad=1", "impression");
			waitFor("the tracking request", () -> !got.isEmpty());
			// A pause after the first request, so a second one would be caught.
			Thread.sleep(200);
			assertEquals(Arrays.asList("GET /track?ad=1"), got);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void pokktRewardedVideo() throws Exception {
		// The static flag is cleared so this launch's helper starts the SDK afresh.
		PokktHelper.isPokktSDKReady = false;
		start();
		PokktHelper pokkt = field(PokktHelper.class);
		waitFor("the cached ad", pokkt::isIncentAdAvailable);
		pokkt.showinterstitial();
		idle();
		// Showing the cached ad reaches the game in one call.
		assertEquals(Arrays.asList("[0]"), calls("nativeEarningAdFinish"));
		assertTrue("the next ad is cached", pokkt.isIncentAdAvailable());

		// no fill: the cached ad still plays, then nothing is cached, shown or rewarded
		PokktManager.setAdFill(false);
		pokkt.showinterstitial();
		idle();
		assertFalse(pokkt.isIncentAdAvailable());
		pokkt.showinterstitial();
		idle();
		assertEquals(Arrays.asList("[0]", "[0]"), calls("nativeEarningAdFinish"));

		// a recreated activity: its helper caches on the SDK already started
		PokktManager.setAdFill(true);
		// Launching again leaves isPokktSDKReady as the first helper set it.
		start();
		waitFor("the cached ad", field(PokktHelper.class)::isIncentAdAvailable);
	}

	@Test
	public void pokktAdapterLoadsShowsAndRewards() throws Exception {
		start();
		// The 1300 ms wait outlasts the timeout of 1 that load sets.
		List<String> events = load(new EvsalinAd(2, "key", "app"), true, 1300); // no late report either
		assertEquals(Arrays.asList("ready"), events);
		events.clear();
		assertTrue(last.showinterstitial());
		idle();
		// The order a show reports: impression, then the reward, then completion.
		assertEquals(Arrays.asList("impression", "reward 1", "completed"), events);
		assertEquals(100, EvsalinView.percentVideoWatched);
		// the next load, the SDK already started: the ad is cached at once
		CustomAdapterpokktvi next = new CustomAdapterpokktvi(activity);
		List<String> heard = listen(next);
		next.loadAd(null, null, new EvsalinAd(2, "key", "app"), "pokkt");
		idle();
		assertEquals(Arrays.asList("ready"), heard);

		// Failure codes as seen here: 1 when init or caching fails, 2 on no answer in time, 4 for
		// ad types other than 2, 3 for a show before any load.
		assertEquals("failed 1", load(new EvsalinAd(2, "", ""), true, 0).get(0)); // init fails
		PokktManager.setAdFill(false);
		assertEquals(Arrays.asList("failed 1"), load(new EvsalinAd(2, "key", "app"), true, 0)); // caching fails
		assertEquals(Arrays.asList("failed 2"), load(new EvsalinAd(2, "key", "app"), false, 1300)); // no answer in time
		assertEquals(Arrays.asList("failed 4"), load(new EvsalinAd(1, "key", "app"), true, 0));
		assertEquals(Arrays.asList("failed 4"), load(new EvsalinAd(3, "key", "app"), true, 0));
		CustomAdapterpokktvi unloaded = new CustomAdapterpokktvi(activity);
		heard = listen(unloaded);
		assertFalse(unloaded.showinterstitial());
		assertEquals(Arrays.asList("failed 3"), heard);
	}

	CustomAdapterpokktvi last;

	/** The host's part: loads the ad, the SDK not yet started, answering at once or only after `wait` ms. */
	List<String> load(EvsalinAd ad, boolean answer, long wait) throws Exception {
		// Each load starts from an unstarted SDK and a timeout of 1, set by reflection on the
		// private iAdTimeout; when answer is false the looper is not run before the wait, so only
		// the timeout can report.
		CustomAdapterpokktvi.isPokktSDKReady = false;
		last = new CustomAdapterpokktvi(activity);
		Field timeout = CustomAdapterpokktvi.class.getDeclaredField("iAdTimeout");
		timeout.setAccessible(true);
		timeout.setInt(last, 1);
		List<String> events = listen(last);
		last.loadAd(null, null, ad, "pokkt");
		if (answer)
			idle();
		Thread.sleep(wait);
		// Delivers whatever was posted during the wait.
		idle();
		return events;
	}

	/**
	 * Records each listener call as a short text, the reward with its currency value.
	 */
	static List<String> listen(CustomAdapterImpl adapter) {
		List<String> events = Collections.synchronizedList(new ArrayList<String>());
		adapter.setListener(new CustomAdapterImpl.AdapterListener() {
			public void onAdReady(CustomAdapterImpl a, View v) {
				events.add("ready");
			}

			public void onAdLoadFailed(CustomAdapterImpl a, int code) {
				events.add("failed " + code);
			}

			public void onAdImpression(CustomAdapterImpl a) {
				events.add("impression");
			}

			public void onAdRewardSuccess(CustomAdapterImpl a, EvsalinReward reward) {
				events.add("reward " + reward.getCurrencyValue());
			}

			public void onAdCompleted(CustomAdapterImpl a) {
				events.add("completed");
			}
		});
		return events;
	}

	@Test
	public void seventyNineVideoAndReward() throws Exception {
		start();
		SeventyninesHelper seventy = field(SeventyninesHelper.class);
		waitFor("a ready ad", seventy::isAdAvailable);
		seventy.showinterstitialVideo();
		Intent intent = nextStarted();
		assertEquals(DisplayAds.class.getName(), intent.getComponent().getClassName());
		// Video ads use zone 19064 and mark the activity as showing an ad.
		assertEquals("19064", intent.getStringExtra("zoneId"));
		assertTrue(activity.isAdShow);
		ActivityController<DisplayAds> ad = Robolectric.buildActivity(DisplayAds.class, intent).setup();
		// Running the looper for the ad's video length plays it to the end, which finishes the
		// screen and rewards the game.
		idleFor(DisplayAds.VIDEO_MILLIS);
		assertTrue(ad.get().isFinishing());
		assertEquals(Arrays.asList("[0]"), calls("nativeEarningAdFinish"));

		idle();
		assertTrue("checked before showing", seventy.isRewardeVideoAdAvailable());
		seventy.showinterstitialReward();
		intent = nextStarted();
		// Rewarded ads use zone 18998.
		assertEquals("18998", intent.getStringExtra("zoneId"));
		ad = Robolectric.buildActivity(DisplayAds.class, intent).setup();
		idle();
		assertFalse("once per ad cycle", seventy.isRewardeVideoAdAvailable());
		ad.get().finish(); // closed before the end: no reward
		idle();
		// Still one call, since closing early gives no reward.
		assertEquals(1, calls("nativeEarningAdFinish").size());
		assertTrue("again after onClose", seventy.isRewardeVideoAdAvailable());
	}

	@Test
	public void tapjoyOfferWallAwards20AfterAnOffer() throws Exception {
		// The first connect fails, leaving the helper to connect when it is built.
		Tapjoy.setNetworkAvailable(false); // disconnected before the start
		Tapjoy.connect(RuntimeEnvironment.getApplication(), "key", null, null);
		idle();
		Tapjoy.setNetworkAvailable(true);
		start();
		TapjoyHelper tapjoy = field(TapjoyHelper.class);
		idle();
		assertTrue("connected at construction", Tapjoy.isConnected());
		int before = tapjoyBalance();
		tapjoy.callShowOffers(); // closed without an offer: nothing awarded
		idle();
		// Closing the wall without an offer awards nothing.
		assertEquals(before, tapjoyBalance());
		Tapjoy.setOfferReward(5);
		tapjoy.callShowOffers();
		idle();
		// An offer of 5 adds those 5 and a further 20.
		assertEquals(before + 5 + 20, tapjoyBalance());

		// no offer wall content: nothing shown, nothing awarded
		Tapjoy.setAdFill(false);
		Tapjoy.setOfferReward(5);
		tapjoy.callShowOffers();
		idle();
		// The balance stays 25 above the start.
		assertEquals(before + 25, tapjoyBalance());
	}

	static int tapjoyBalance() {
		// -1 stays if the balance request fails.
		int[] balance = { -1 };
		Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {
			public void onGetCurrencyBalanceResponse(String name, int b) {
				balance[0] = b;
			}

			public void onGetCurrencyBalanceResponseFailure(String error) {
			}
		});
		idle();
		return balance[0];
	}
}
