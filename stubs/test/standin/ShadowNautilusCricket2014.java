// Stand-in for the game's native side behind the activity's native method (a Robolectric shadow).
package standin;

import org.cocos2dx.NautilusCricket2014.NautilusCricket2014;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(NautilusCricket2014.class)
public class ShadowNautilusCricket2014 extends ShadowActivity {
	@Implementation
	protected static void nativeEarningAdFinish(int coins) {
		NativeSide.record("nativeEarningAdFinish", coins);
	}
}
