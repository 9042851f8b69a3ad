// Stand-in for the Azure Mobile Services SDK (not served by any registry): the client the game
// calls, doing real HTTP to the service URL. Custom APIs are POSTed to api/<name> with the JSON
// body; table queries GET tables/<Table>?$filter=... The parsed reply, or the error with the
// response body, is handed to the callback on the main thread, as the SDK does.
package com.microsoft.windowsazure.mobileservices;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.microsoft.windowsazure.mobileservices.authentication.MobileServiceUser;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;
import com.microsoft.windowsazure.mobileservices.table.MobileServiceTable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MobileServiceClient {
	private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
	private final String mAppUrl;
	private final String mAppKey;
	private MobileServiceUser mCurrentUser;

	public MobileServiceClient(String appUrl, String appKey, Context context) throws IOException {
		new URL(appUrl);
		mAppUrl = appUrl.endsWith("/") ? appUrl : appUrl + "/";
		mAppKey = appKey;
	}

	public void setCurrentUser(MobileServiceUser user) {
		mCurrentUser = user;
	}

	public void logout() {
		mCurrentUser = null;
	}

	public void invokeApi(String apiName, ApiJsonOperationCallback callback) {
		invokeApi(apiName, null, callback);
	}

	public void invokeApi(final String apiName, final JsonElement body, final ApiJsonOperationCallback callback) {
		sExecutor.execute(new Runnable() {
			public void run() {
				JsonElement result = null;
				Exception error = null;
				ServiceFilterResponse response = null;
				try {
					response = new ServiceFilterResponse(request("POST", "api/" + apiName, body == null ? null : body.toString()));
					result = response.getContent().isEmpty() ? null : JsonParser.parseString(response.getContent());
				} catch (ServiceException e) {
					error = e;
					response = new ServiceFilterResponse(e.mContent);
				} catch (Exception e) {
					error = e;
				}
				final JsonElement fResult = result;
				final Exception fError = error;
				final ServiceFilterResponse fResponse = response;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						callback.onCompleted(fResult, fError, fResponse);
					}
				});
			}
		});
	}

	public <E> MobileServiceTable<E> getTable(Class<E> clazz) {
		return new MobileServiceTable<E>(this, clazz);
	}

	/** Sends one request and returns the response body; a status of 400 or more throws with the body. */
	public String request(String method, String path, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(mAppUrl + path).openConnection();
		connection.setRequestMethod(method);
		connection.setRequestProperty("X-ZUMO-APPLICATION", mAppKey);
		connection.setRequestProperty("Accept", "application/json");
		if (mCurrentUser != null && mCurrentUser.getAuthenticationToken() != null)
			connection.setRequestProperty("X-ZUMO-AUTH", mCurrentUser.getAuthenticationToken());
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes(StandardCharsets.UTF_8));
			out.close();
		}
		int status = connection.getResponseCode();
		InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		if (in != null) {
			in.transferTo(content);
			in.close();
		}
		String text = content.toString("UTF-8");
		if (status >= 400)
			throw new ServiceException(method + " " + path + " failed with HTTP " + status, text);
		return text;
	}

	/**
	 * A status of 400 or more reaches the callback as this private IOException subclass, which
	 * carries the reply body. The Azure Mobile Services SDK instead reports a failed request as a
	 * MobileServiceException.
	 */
	private static class ServiceException extends IOException {
		final String mContent;

		ServiceException(String message, String content) {
			super(message);
			mContent = content;
		}
	}
}
