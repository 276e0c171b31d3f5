/*
 * Shows a server page in a WebView. The URL is the host from SppaConstant.getIPmobile() plus
 * "device/sale", with userID, platform, version and device id as query parameters. JavaScript and
 * zoom controls are enabled. mailto, geo and tel links are handed to system apps, and all other
 * links stay in the WebView. The back key walks the WebView history before closing the screen, and
 * pausing clears a static flag on two other activities.
 */
package com.pelvevia.baby.activity;

import android.os.Bundle;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.pelvevia.baby.R;
import com.fendavo.SppaConstant;

@SuppressLint("SetJavaScriptEnabled")
public class ActXinYiZhiSong extends BaseActivity implements View.OnClickListener{
	
	private WebView mWebView;
	private Button btn_back;

	private String requestUrl = null;
	private String userID =null;
	
	// 旧基类在 onCreate 里依次调用 setView、initView、setListener（窗口不带标题由主题给出）
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView();
		initView();
		setListener();
	}

	public void setView() {
		setContentView(R.layout.act_xinyizhisong);
		Intent intent = getIntent();
		userID = intent.getStringExtra("userID");
	
		// The query values are joined as they are, without URL encoding; platformID "2" and
		// version "1" match the values the other activities send.
		requestUrl = SppaConstant.getIPmobile() + "device/sale?"+"userID=" + userID+ "&platformID="+"2"+
				"&version="+"1"+"&udid="+SppaConstant.getDeviceInfo(this);
		
	}

	public void initView() {
		mWebView = (WebView) findViewById(R.id.webView);
		btn_back = (Button) findViewById(R.id.btn_back);

		mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Giving the WebView focus on touch lets text fields in the page receive keyboard
				// input; returning false leaves the touch to the WebView.
				mWebView.requestFocus();
				return false;
			}
		});

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if (url.startsWith("mailto:") || url.startsWith("geo:")
						|| url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));
					try {
						// Without a handling app the link is silently ignored rather than crashing
						// the activity.
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// No app on this device handles this link type.
					}
				} else {
					view.loadUrl(url);
				}
				// Returning true means the WebView does not load the URL itself; loadUrl above
				// keeps ordinary links inside this view.
				return true;
			}
		});

		mWebView.loadUrl(requestUrl);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
	}
	
	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// Back steps through page history first; only when there is none does it close the
		// activity.
		if (mWebView.canGoBack() && keyCoder == KeyEvent.KEYCODE_BACK) {
			mWebView.goBack();
			return true;
		} else if (keyCoder == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return false;
	}

	public void setListener() {
		btn_back.setOnClickListener(this);
	}
	
	@Override
	protected void onPause() {
		
		// Each time this screen pauses, the static flag on both user-edit activities is reset to
		// 0.
		ActUserApdateBaBa.flag = 0;
		ActUserApdateMaMa.flag = 0;

		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	
}
