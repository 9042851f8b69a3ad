// Stand-in for the Azure Mobile Services SDK (not served by any registry): only the members the game calls.
package com.microsoft.windowsazure.mobileservices;

import com.google.gson.JsonElement;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;

public interface ApiJsonOperationCallback {
	void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response);
}
