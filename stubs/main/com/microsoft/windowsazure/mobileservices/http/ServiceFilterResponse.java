// Stand-in for the Azure Mobile Services SDK (not served by any registry): the reply of one request.
package com.microsoft.windowsazure.mobileservices.http;

public class ServiceFilterResponse {
	private final String mContent;

	public ServiceFilterResponse(String content) {
		mContent = content;
	}

	public String getContent() {
		return mContent;
	}
}
