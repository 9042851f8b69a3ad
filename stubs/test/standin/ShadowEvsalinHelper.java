// Stand-in for the game's native side behind EvsalinHelper's native method (a Robolectric shadow).
package standin;

import org.cocos2dx.NautilusCricket2014.Evsalin.EvsalinHelper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(EvsalinHelper.class)
public class ShadowEvsalinHelper {
	@Implementation
	public static void callback(String id, String data) {
		NativeSide.record("EvsalinHelper.callback", id, data);
	}
}
