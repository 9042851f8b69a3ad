// Stand-in for the Facebook SDK 3 RequestBatch (not served by any registry): only the members the game calls.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class RequestBatch
{
	public interface Callback
	{
		void onBatchCompleted(RequestBatch batch);
	}

	private final List<Request> requests = new ArrayList<Request>();
	private final List<Callback> callbacks = new ArrayList<Callback>();

	public RequestBatch()
	{
	}

	public boolean add(Request request)
	{
		return requests.add(request);
	}

	public int size()
	{
		return requests.size();
	}

	public void addCallback(Callback callback)
	{
		callbacks.add(callback);
	}

	/**
	 * Later, on the main thread, runs each request in order (each calls its own callback) and
	 * then calls the batch callbacks.
	 */
	public void executeAsync()
	{
		final List<Request> toRun = new ArrayList<Request>(requests);
		final List<Callback> toCall = new ArrayList<Callback>(callbacks);
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				for (Request request : toRun)
				{
					request.run();
				}
				for (Callback callback : toCall)
				{
					callback.onBatchCompleted(RequestBatch.this);
				}
			}
		});
	}
}
