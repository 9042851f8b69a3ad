// Stand-in for the Azure Notification Hubs Android library (not served by any registry): the
// handler a push message is delivered to.
package com.microsoft.windowsazure.notifications;

import android.content.Context;
import android.os.Bundle;

public abstract class NotificationsHandler {
	public void onReceive(Context context, Bundle bundle) {
	}
}
