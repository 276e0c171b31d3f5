/*
 * Shows a clause page from the server in a WebView, loaded from a URL built from the server base
 * address, the user ID passed in the launching Intent, fixed platform and version values and a
 * device string. onCreate runs setView to build the URL, then initView to bind views and load it,
 * then setListener to wire the back button. The hardware back key steps back through the WebView's
 * page history before it closes the screen.
 */
package com.pelvevia.baby.activity;

import android.os.Bundle;
import android.annotation.SuppressLint;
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

/**
 * Class function : 免责条款界面 :
 */
@SuppressLint("SetJavaScriptEnabled")
public class ActMianZeTiaoKuan extends BaseActivity implements View.OnClickListener {

	private WebView mWebView;
	private String requestUrl = null;
	private String userID = null;

	private Button btn_back;
	
	// 旧基类在 onCreate 里依次调用 setView、initView、setListener（窗口不带标题由主题给出）
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This order matters: initView loads requestUrl, which setView builds, and setListener
		// uses btn_back, which initView assigns.
		setView();
		initView();
		setListener();
	}

	public void setView() {
		setContentView(R.layout.act_mianzetiaokuan);
		
		userID = getIntent().getStringExtra("userID");
		
		// The result looks like base + "other/clause?userID=u1&platformID=2&version=1&udid=…".
		// userID is appended as given, so a missing extra appends the text "null".
		requestUrl = new StringBuilder(String.valueOf(SppaConstant.getIPmobile())).append("other/clause?").
					 append("userID=").append(userID).append("&platformID=").append("2").
					 append("&version=").append("1").append("&udid=")
					 .append(SppaConstant.getDeviceInfo(ActMianZeTiaoKuan.this)).toString();
	}

	public void initView() {
		mWebView = (WebView) findViewById(R.id.webView);
		btn_back =(Button) findViewById(R.id.btn_back);
		
		mWebView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				mWebView.requestFocus();
				// Returning false lets the WebView still handle the touch after it takes focus.
				return false;
			}
		});

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Followed links load inside this WebView, so they add history entries that
				// onKeyDown can go back through.
				view.loadUrl(url);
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
		
		boolean ret = true;
		
		// Back goes one page back while there is history and closes the screen once there is none.
		// Any other key returns false, so default handling applies.
		if ((mWebView.canGoBack()) && (keyCoder == KeyEvent.KEYCODE_BACK)) {
			mWebView.goBack();

		} else if (keyCoder == KeyEvent.KEYCODE_BACK) {

			ActMianZeTiaoKuan.this.finish();
		} else {
			ret = false;
		}
		
		return ret;
	}

	public void setListener() {
		btn_back.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
}
