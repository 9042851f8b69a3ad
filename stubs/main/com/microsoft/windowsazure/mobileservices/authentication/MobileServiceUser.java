// Stand-in for the Azure Mobile Services SDK (not served by any registry): the signed-in user.
package com.microsoft.windowsazure.mobileservices.authentication;

public class MobileServiceUser {
	private final String mUserId;
	private String mAuthenticationToken;

	public MobileServiceUser(String userId) {
		mUserId = userId;
	}

	public String getUserId() {
		return mUserId;
	}

	public String getAuthenticationToken() {
		return mAuthenticationToken;
	}

	public void setAuthenticationToken(String token) {
		mAuthenticationToken = token;
	}
}
