package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.fail;

import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import standin.NativeSide;
import standin.ServiceStandIn;

/**
 * Runs the game as Android would under Robolectric, against the service stand-in, whose answers
 * each test writes into its data folder.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected File data;
	protected ActivityController<NautilusCricket2014> controller;
	protected NautilusCricket2014 activity;

	@Before
	public void startService() throws Exception {
		data = folder.newFolder("service");
		ServiceStandIn.start(data);
		NativeSide.clear();
	}

	/** The service answers requests to this path (e.g. "api/CustomLogin") with this JSON. */
	protected void answer(String path, String json) throws Exception {
		File file = new File(data, path + ".json");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	protected NautilusCricket2014 launch() {
		controller = Robolectric.buildActivity(NautilusCricket2014.class).setup();
		activity = controller.get();
		return activity;
	}

	/** Runs the main thread until the condition holds, failing after five seconds. */
	protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Waits until the game's native side has had the call at this index, and returns it. */
	protected static NativeSide.Call nativeCall(int index) throws InterruptedException {
		waitFor("native call " + index, () -> NativeSide.calls().size() > index);
		return NativeSide.calls().get(index);
	}

	protected static List<ServiceStandIn.Request> requests() {
		return ServiceStandIn.requests();
	}
}
