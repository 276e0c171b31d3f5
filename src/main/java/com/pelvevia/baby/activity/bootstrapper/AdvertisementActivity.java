/*
 * A full-screen splash ad. It shows an image from the imgUrl extra with a countdown skip label. It
 * moves on to the next startup screen when the timer ends, when the label is tapped or when the
 * image is tapped. Every exit goes through leave, which acts at most once.
 */
package com.pelvevia.baby.activity.bootstrapper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.WebViewUtilActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 开屏广告：显示 dur 秒（可跳过），点图片打开广告页，之后进入应用
 */
public class AdvertisementActivity extends Activity implements View.OnClickListener {
	private String url = "", title = "";
	private TextView skip;
	private CountDownTimer timer;
	private boolean left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_advertisement);
		// Duration in seconds; 3 when the extra is absent.
		int dur = getIntent().getIntExtra("dur", 3);
		if (getIntent().getStringExtra("url") != null) {
			url = getIntent().getStringExtra("url");
		}
		if (getIntent().getStringExtra("title") != null) {
			title = getIntent().getStringExtra("title");
		}
		ImageView banner = (ImageView) findViewById(R.id.iv_adver);
		skip = (TextView) findViewById(R.id.tv_adver_skip);
		// The shared image loader is initialised with defaults before display, because
		// displayImage needs an initialised loader.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("imgUrl"), banner);
		banner.setOnClickListener(this);
		skip.setOnClickListener(this);
		skip.setText("跳过 " + dur);
		// Ticks once a second for a total of dur seconds, then calls onFinish.
		timer = new CountDownTimer(dur * 1000L, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Adding 999 before dividing rounds up, so 2400 ms left shows 3; any remaining
				// fraction counts as a whole second.
				skip.setText("跳过 " + (millisUntilFinished + 999) / 1000);
			}

			@Override
			public void onFinish() {
				leave(false);
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		// Tapping the image when there is no url behaves like tapping skip.
		leave(v.getId() == R.id.iv_adver && url.length() > 0);
	}

	/** 进入应用；点了广告时再在上面打开广告页 */
	private void leave(boolean openAd) {
		// The timer's finish and a tap can both arrive; the flag lets only the first one act.
		if (left) {
			return;
		}
		left = true;
		// Cancelled so that onFinish cannot fire after a tap.
		timer.cancel();
		// The app screen starts first and the ad page second, so the ad sits on top and closing it
		// returns to the app screen.
		startActivity(BootstrapperActivity.nextScreen(this));
		if (openAd) {
			Intent in = new Intent(this, WebViewUtilActivity.class);
			in.putExtra("strurl", url);
			in.putExtra("title", title);
			startActivity(in);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// 广告页不能返回
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("广告页");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("广告页");
		MobclickAgent.onPause(this);
	}
}
