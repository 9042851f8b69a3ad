// An example of the host's part for the Pokkt mediation adapter, standing in for the Evsalin SDK,
// which loads adapters and is not served: under Robolectric it creates CustomAdapterpokktvi, loads
// a type-2 (interstitial) ad whose adapter keys are the Pokkt security key and app id (the
// arguments, placeholders otherwise), shows it once ready and prints each event the adapter
// reports.
package standin;

import android.os.Looper;
import android.view.View;

import com.evsalin.sdk.lib.and.EvsalinAd;
import com.evsalin.sdk.lib.and.adapters.CustomAdapterImpl;
import com.evsalin.sdk.lib.and.adapters.CustomAdapterpokktvi;
import com.evsalin.sdk.lib.and.offers.EvsalinReward;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class PokktAdapterExample {
	public static void main(String[] args) throws Exception {
		System.setProperty("pokkt.key", args.length > 1 ? args[0] : "YOUR_POKKT_SECURITY_KEY");
		System.setProperty("pokkt.app", args.length > 1 ? args[1] : "YOUR_POKKT_APPLICATION_ID");
		Result result = new JUnitCore().run(Host.class);
		for (org.junit.runner.notification.Failure failure : result.getFailures())
			System.out.println("example failed: " + failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Host implements CustomAdapterImpl.AdapterListener {
		private volatile String outcome;

		@Test
		public void loadAndShow() throws Exception {
			CustomAdapterpokktvi adapter = new CustomAdapterpokktvi(RuntimeEnvironment.getApplication());
			adapter.setListener(this);
			adapter.loadAd(null, null, new EvsalinAd(2, System.getProperty("pokkt.key"), System.getProperty("pokkt.app")), "pokkt");
			run(25000); // the adapter gives up after 20 s
			if ("ready".equals(outcome)) {
				System.out.println("showinterstitial: " + adapter.showinterstitial());
				run(1000);
			}
			adapter.onAdmDestroy();
		}

		/** Lets the main thread run until an outcome arrives, then for up to `millis` more. */
		private void run(long millis) throws InterruptedException {
			String before = outcome;
			for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end && outcome == before; ) {
				Shadows.shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}

		private void event(String text) {
			System.out.println("adapter: " + text);
			outcome = text;
		}

		public void onAdReady(CustomAdapterImpl adapter, View adView) {
			event("ready");
		}

		public void onAdLoadFailed(CustomAdapterImpl adapter, int errorCode) {
			event("load failed " + errorCode);
		}

		public void onAdImpression(CustomAdapterImpl adapter) {
			event("impression");
		}

		public void onAdRewardSuccess(CustomAdapterImpl adapter, EvsalinReward reward) {
			event("reward " + reward);
		}

		public void onAdCompleted(CustomAdapterImpl adapter) {
			event("completed");
		}
	}
}
