// The host's part of a start, standing in for Android: launches the game's launcher activity under
// Robolectric the way Android would (create, start, resume), with the service stand-in answering
// from the data folder given as the first argument (an empty one otherwise), lets the main thread
// run for a few seconds, then prints what the activity shows, the requests the service got and
// each call that reached the game's native side.
package standin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.cocos2dx.NautilusCricket2014.NautilusCricket2014;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class Launcher {
	public static void main(String[] args) throws Exception {
		System.setProperty("start.data", args.length > 0 ? args[0] : "");
		Result result = new JUnitCore().run(Start.class);
		for (org.junit.runner.notification.Failure failure : result.getFailures())
			System.out.println("start failed: " + failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Start {
		@Test
		public void start() throws Exception {
			String data = System.getProperty("start.data");
			ServiceStandIn.start(data.isEmpty() ? Files.createTempDirectory("service").toFile() : new File(data));
			Activity activity = Robolectric.buildActivity(NautilusCricket2014.class).setup().get();
			long end = System.currentTimeMillis() + 3000;
			while (System.currentTimeMillis() < end) {
				Shadows.shadowOf(activity.getMainLooper()).idle();
				Thread.sleep(50);
			}
			System.out.println("activity: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : " (resumed)"));
			print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
			if (ShadowToast.getTextOfLatestToast() != null)
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			for (Intent started; (started = Shadows.shadowOf(activity).getNextStartedActivity()) != null; )
				System.out.println("started: " + started);
			for (ServiceStandIn.Request request : ServiceStandIn.requests())
				System.out.println("service got: " + request);
			System.out.println("native calls: " + NativeSide.calls().size());
		}

		private static void print(View view, String indent) {
			System.out.println(indent + view.getClass().getSimpleName()
					+ (view.getVisibility() == View.VISIBLE ? "" : " (hidden)")
					+ (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
			if (view instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
					print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
