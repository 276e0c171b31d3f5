/*
 * Takes the title, page URL and optional share data from the intent, loads the page in a WebView
 * with JavaScript and DOM storage on, and shows load progress. The title-bar back button and the
 * hardware back key both step back through web history before closing. Sharing goes through
 * UmengShareUtils, falling back to the page title and a bundled logo. Umeng analytics records the
 * page under its title while it is in the foreground.
 */
package com.pelvevia.baby.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.util.UmengShareUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 通用网页：标题 title，地址 strurl；isshowtitleright 为 Y 时右上角可分享（shareurl/shareimg/sharetitle/sharecontent）
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewUtilActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private ProgressBar progressBar;
	private UMShareAPI mShareAPI;
	/**
	 * Empty-string defaults mean the length checks in doShare never meet null.
	 */
	private String title = "", shareurl = "", shareimg = "", sharetitle = "", sharecontent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_webviewutil);
		mShareAPI = UMShareAPI.get(this);
		Intent in = getIntent();
		// A missing title keeps "", so setText never receives null.
		if (in.getStringExtra("title") != null) {
			title = in.getStringExtra("title");
		}
		titleText.setText(title);
		// Share extras are read only when the flag is exactly "Y"; otherwise they stay empty and
		// no share control is shown.
		if ("Y".equals(in.getStringExtra("isshowtitleright"))) {
			shareurl = text(in, "shareurl");
			shareimg = text(in, "shareimg");
			sharetitle = text(in, "sharetitle");
			sharecontent = text(in, "sharecontent");
			titleRight.setText("分享");
			titleRight.setVisibility(View.VISIBLE);
			titleRight.setOnClickListener(this);
		}
		// Replaces BaseActivity's plain finish so that back first walks the page history.
		backLeft.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading links in the same WebView keeps navigation inside it and builds the
				// history that canGoBack checks.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// The bar hides at 100 and shows again when a new load reports lower progress.
				progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}
		});
		// A missing strurl loads the empty string.
		webView.loadUrl(text(in, "strurl"));
	}

	private static String text(Intent in, String key) {
		// Returns "" for absent extras, so callers never see null.
		return in.getStringExtra(key) == null ? "" : in.getStringExtra(key);
	}

	@Override
	public void onClick(View v) {
		if (v == backLeft) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		} else if (v == titleRight) {
			doShare();
		}
	}

	private void doShare() {
		// An empty share text or share title falls back to the page title; an empty image URL
		// falls back to the bundled sharelogo bitmap.
		String content = sharecontent.length() > 0 ? sharecontent : title;
		String shareTitle = sharetitle.length() > 0 ? sharetitle : title;
		UMImage image = shareimg.length() > 0 ? new UMImage(this, shareimg)
				: new UMImage(this, ((BitmapDrawable) getResources().getDrawable(R.drawable.sharelogo)).getBitmap());
		// Only the error callback reacts, with a toast; success and cancel do nothing.
		UmengShareUtils.umengShare(this, content, shareTitle, shareurl, image, new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA media) {
			}

			@Override
			public void onError(SHARE_MEDIA media, Throwable t) {
				Toast.makeText(WebViewUtilActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA media) {
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes back only while there is history to go back to; otherwise the default handling
		// closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result lets the share API receive results from screens it launched.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page is tracked under its title, so pages with the same title share one name in the
		// statistics.
		MobclickAgent.onPageStart(title);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(title);
		MobclickAgent.onPause(this);
	}
}
