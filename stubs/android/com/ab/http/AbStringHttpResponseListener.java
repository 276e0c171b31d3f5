// Stand-in for andbase's AbStringHttpResponseListener: callbacks of one request, on the main thread.
package com.ab.http;

public abstract class AbStringHttpResponseListener {

	public void onStart() {
	}

	public void onFinish() {
	}

	public abstract void onSuccess(int statusCode, String content);

	public abstract void onFailure(int statusCode, String content, Throwable error);
}
