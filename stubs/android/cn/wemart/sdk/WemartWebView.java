// Stand-in for the Wemart SDK's WemartWebView: a platform WebView with a small JS bridge of its
// own. On every page it defines WemartJSBridge.callHandler(name, data, callback), which fires an
// event registered with registerEvent; callAPI calls a function the page defines. Alipay pay runs
// through the PayTask stand-in; WeChat pay is not supported here (answers -5).
package cn.wemart.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.wemart.sdk.alipay.PayResult;
import cn.wemart.sdk.base.WemartCallBack;
import cn.wemart.sdk.bridge.WemartJSBridgeHandler;

import com.alipay.sdk.app.PayTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Map;

public class WemartWebView extends WebView {
	/** 页面里的桥：callHandler 把事件交给原生，_answer 把原生的结果交回页面回调 */
	private static final String BRIDGE_JS = "(function(){if(window.WemartJSBridge)return;var cbs={},n=0;"
			+ "window.WemartJSBridge={callHandler:function(name,data,cb){var id=++n;cbs[id]=cb;"
			+ "WemartNative.callNative(name,typeof data=='string'?data:JSON.stringify(data),id);},"
			+ "_answer:function(id,r){var cb=cbs[id];delete cbs[id];if(cb)cb(r);}};})()";

	private final Map<String, WemartJSBridgeHandler> events = new HashMap<String, WemartJSBridgeHandler>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public WemartWebView(Context context) {
		this(context, null);
	}

	public WemartWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new Bridge(), "WemartNative");
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				evaluateJavascript(BRIDGE_JS, null);
			}
		});
	}

	/** 本替身自带桥接脚本（每页加载完注入），不再下载 jsUrl */
	public void initContext(String jsUrl) {
	}

	public void registerEvent(String name, WemartJSBridgeHandler handler) {
		events.put(name, handler);
	}

	/** 页面调用原生事件 aliPay(订单串)，回答支付宝的 resultStatus */
	public void enableAliPayFeature(final Activity activity) {
		registerEvent("aliPay", new WemartJSBridgeHandler() {
			@Override
			public void handler(final String data, final WemartCallBack callback) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						final String status = new PayResult(new PayTask(activity).pay(data)).getResultStatus();
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callback.onCallBack(status);
							}
						});
					}
				}).start();
			}
		});
	}

	/** 没有微信客户端，微信支付回答 -5（不支持） */
	public void enableWechatPayFeature(Activity activity) {
		registerEvent("wechatPay", new WemartJSBridgeHandler() {
			@Override
			public void handler(String data, WemartCallBack callback) {
				callback.onCallBack("-5");
			}
		});
	}

	/** 把微信支付结果交给页面的 onWechatPayResult(errCode) */
	public void executeWechatPayResult(int errCode) {
		evaluateJavascript("window.WemartJSBridge&&WemartJSBridge.onWechatPayResult&&WemartJSBridge.onWechatPayResult("
				+ errCode + ")", null);
	}

	/** 调用页面定义的函数 name()，把它的返回值（字符串）交给 callback */
	public void callAPI(String name, final WemartCallBack callback) {
		String js = "(function(){var f=window[" + JSONObject.quote(name) + "];"
				+ "if(typeof f!='function')return '';var r=f();return typeof r=='string'?r:JSON.stringify(r);})()";
		evaluateJavascript(js, new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
				callback.onCallBack(decode(value));
			}
		});
	}

	private static String decode(String jsValue) {
		if (jsValue == null || "null".equals(jsValue)) {
			return "";
		}
		try {
			Object value = new JSONTokener(jsValue).nextValue();
			return value == null || value == JSONObject.NULL ? "" : String.valueOf(value);
		} catch (JSONException e) {
			return jsValue;
		}
	}

	/** 页面通过 WemartNative 调原生；反射调用，需为 public */
	public class Bridge {
		@JavascriptInterface
		public void callNative(final String name, final String data, final int id) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					WemartJSBridgeHandler handler = events.get(name);
					WemartCallBack answer = new WemartCallBack() {
						@Override
						public void onCallBack(String result) {
							evaluateJavascript("WemartJSBridge._answer(" + id + "," + JSONObject.quote(result) + ")", null);
						}
					};
					if (handler == null) {
						answer.onCallBack("");
					} else {
						handler.handler(data, answer);
					}
				}
			});
		}
	}
}
