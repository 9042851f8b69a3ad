// Stand-in for the Azure Notification Hubs Android library (not served by any registry): keeps the
// registered handler class and, as the push service would, hands each delivered message to a new
// instance of it.
package com.microsoft.windowsazure.notifications;

import android.content.Context;
import android.os.Bundle;

public class NotificationsManager {
	private static Class<? extends NotificationsHandler> sHandlerClass;

	public static void handleNotifications(Context context, String senderId, Class<? extends NotificationsHandler> handlerClass) {
		sHandlerClass = handlerClass;
	}

	/** What the push service does when a message arrives for this app. */
	public static void deliver(Context context, Bundle message) throws ReflectiveOperationException {
		sHandlerClass.getDeclaredConstructor().newInstance().onReceive(context, message);
	}
}
