// Stand-in for the Facebook SDK 3 WebDialog (not served by any registry): only the members the game calls.
// No web dialog can be shown: show() delivers the result a test set with setNextResult.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog
{
	public interface OnCompleteListener
	{
		void onComplete(Bundle values, FacebookException error);
	}

	public static class Builder
	{
		private final Session session;
		private final String action;
		private final Bundle parameters;
		private OnCompleteListener listener;

		Builder(Context context, Session session, String action, Bundle parameters)
		{
			this.session = session;
			this.action = action;
			this.parameters = parameters == null ? new Bundle() : parameters;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener)
		{
			this.listener = listener;
			return this;
		}

		public WebDialog build()
		{
			return new WebDialog(this);
		}
	}

	public static class FeedDialogBuilder extends Builder
	{
		public FeedDialogBuilder(Context context, Session session, Bundle parameters)
		{
			super(context, session, "feed", parameters);
		}
	}

	public static class RequestsDialogBuilder extends Builder
	{
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters)
		{
			super(context, session, "requests", parameters);
		}
	}

	private static boolean hasNextResult;
	private static Bundle nextValues;
	private static FacebookException nextError;
	private static WebDialog lastShown;

	/**
	 * Test hook: what the next shown dialog delivers to its listener (the user's answer). Used
	 * once. Without it, a shown dialog delivers a FacebookException, as if closed by the user.
	 */
	public static synchronized void setNextResult(Bundle values, FacebookException error)
	{
		hasNextResult = true;
		nextValues = values;
		nextError = error;
	}

	/** Test hook: the last dialog shown, or null. */
	public static synchronized WebDialog getLastShown()
	{
		return lastShown;
	}

	private final Builder builder;

	private WebDialog(Builder builder)
	{
		this.builder = builder;
	}

	/** "feed" or "requests". */
	public String getAction()
	{
		return builder.action;
	}

	public Bundle getParameters()
	{
		return builder.parameters;
	}

	/**
	 * Delivers the result later on the main thread: a FacebookException if the session is not
	 * open, otherwise the result set by setNextResult.
	 */
	public void show()
	{
		final Bundle values;
		final FacebookException error;
		synchronized (WebDialog.class)
		{
			lastShown = this;
			if (builder.session == null || !builder.session.isOpened())
			{
				values = null;
				error = new FacebookException("the session is not open");
			}
			else if (!hasNextResult)
			{
				values = null;
				error = new FacebookException("the dialog was closed");
			}
			else
			{
				values = nextValues;
				error = nextError;
				hasNextResult = false;
				nextValues = null;
				nextError = null;
			}
		}
		final OnCompleteListener listener = builder.listener;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				if (listener != null)
				{
					listener.onComplete(values, error);
				}
			}
		});
	}
}
