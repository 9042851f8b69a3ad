// Stand-in for the SeventyNine SDK (not served by any registry): only the members the game calls.
package seventynine.sdk;

import android.content.Context;

public class SeventynineConstants {
	public static String strPublisherId;
	public static Context appContext;
}
