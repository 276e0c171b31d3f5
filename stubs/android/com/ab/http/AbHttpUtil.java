// Stand-in for andbase's AbHttpUtil: sends the request on a worker thread and answers on the main
// looper (onStart, then onSuccess or onFailure, then onFinish). See AbHttpClient for "api.server".
package com.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AbHttpUtil {

	private static AbHttpUtil instance;
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	public static synchronized AbHttpUtil getInstance(Context context) {
		if (instance == null) {
			instance = new AbHttpUtil();
		}
		return instance;
	}

	public void post(final String url, final AbRequestParams params, final AbStringHttpResponseListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() { // andbase sends the start as a message too: it runs after the caller's code
			@Override
			public void run() {
				listener.onStart();
			}
		});
		final AbRequestParams p = params == null ? new AbRequestParams() : params;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				AbHttpClient.Response r = null;
				Throwable error = null;
				try {
					r = AbHttpClient.post(url, p.urlParams, p.fileParams);
				} catch (Throwable t) {
					error = t;
				}
				final AbHttpClient.Response response = r;
				final Throwable failure = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (response != null && response.statusCode == 200) {
							listener.onSuccess(response.statusCode, response.content);
						} else if (response != null) {
							listener.onFailure(response.statusCode, response.content, new Exception("HTTP " + response.statusCode));
						} else {
							listener.onFailure(600, failure.toString(), failure);
						}
						listener.onFinish();
					}
				});
			}
		});
	}
}
