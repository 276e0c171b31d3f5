// Stand-in for afinal's FinalHttp: posts on a worker thread and answers on the main looper with the
// body text. See com.ab.http.AbHttpClient for the "api.server" setting.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import com.ab.http.AbHttpClient;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {

	/** The stand-in keeps AbHttpClient's fixed time-outs. */
	public void configTimeout(int timeout) {
	}

	@SuppressWarnings("unchecked")
	public <T> void post(final String url, final AjaxParams params, final AjaxCallBack<T> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		callBack.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				AbHttpClient.Response r = null;
				Throwable error = null;
				try {
					AjaxParams p = params == null ? new AjaxParams() : params;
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
							callBack.onSuccess((T) response.content);
						} else if (response != null) {
							callBack.onFailure(new Exception("HTTP " + response.statusCode), response.statusCode, response.content);
						} else {
							callBack.onFailure(failure, 0, String.valueOf(failure));
						}
					}
				});
			}
		}).start();
	}
}
