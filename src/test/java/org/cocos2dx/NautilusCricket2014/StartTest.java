/*
 * Launches the game activity with one canned in-house ads configuration and checks that start-up
 * connected its pieces: the static instance fields, the GL surface view, a helper field for each
 * ad network, the configuration request and the push registration. After that, pausing must clear
 * the visibility flag.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import org.cocos2dx.NautilusCricket2014.Evsalin.EvsalinHelper;
import org.cocos2dx.NautilusCricket2014.pokkt.PokktHelper;
import org.cocos2dx.NautilusCricket2014.seventynines.SeventyninesHelper;
import org.cocos2dx.NautilusCricket2014.tapjoy.TapjoyHelper;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;

public class StartTest extends GameTest {
	@Test
	public void launchCreatesAndJoinsItsParts() throws Exception {
		answer("api/RC14Custom/GetInHouseAdsConfiguration",
				"[{\"id\":\"1\",\"adId\":\"POSITION_INTERSTITIAL_PAUSE\",\"isDisplayable_OfflineAd\":true,"
						+ "\"inHouseAdsAssets\":[{\"storageName\":\"pause.png\",\"link\":\"http://127.0.0.1/\"}]}]");
		launch();

		assertSame(activity, NautilusCricket2014.pInstance);
		assertSame(activity, NotificationHubsHandler.mainActivity);
		assertTrue(NautilusCricket2014.isAppliationVisible);
		View content = activity.findViewById(android.R.id.content);
		// The GL view sits two levels down: the first child of the content view's first child.
		assertSame(Cocos2dxGLSurfaceView.getInstance(), ((ViewGroup) ((ViewGroup) content).getChildAt(0)).getChildAt(0));
		for (Class<?> part : new Class<?>[] { InHouseAdsManager.class, EvsalinHelper.class, PokktHelper.class,
				SeventyninesHelper.class, TapjoyHelper.class })
			assertNotNull(part.getSimpleName(), field(part));

		// the client talks to the configured service: the in-house ads configuration is asked for
		// there and kept
		waitFor("the configuration", () -> InHouseAdsManager.canShowOffLineAds("POSITION_INTERSTITIAL_PAUSE"));
		// Index 0 means the configuration POST is the first request recorded after launch.
		assertEquals("POST api/RC14Custom/GetInHouseAdsConfiguration ", requests().get(0).toString());
		waitFor("the push registration", () -> activity.getGCMRegistrationId() != null);

		controller.pause();
		assertTrue(!NautilusCricket2014.isAppliationVisible);
	}

	/**
	 * Matches on the exact declared type, not subtypes. It returns the first match, or null when
	 * there is none, so assertNotNull fails with the class's simple name.
	 */
	private Object field(Class<?> type) throws IllegalAccessException {
		for (Field field : NautilusCricket2014.class.getDeclaredFields())
			if (field.getType() == type) {
				field.setAccessible(true);
				return field.get(activity);
			}
		return null;
	}
}
