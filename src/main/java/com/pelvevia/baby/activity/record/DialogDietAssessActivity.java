/*
 * Shows a dialog-styled screen with an image, a title and a message taken from the intent extras
 * "assessImg", "assessTitle" and "assessContent", plus a button that closes it. onCreate prepares
 * the shared image loader and the display options before initView runs, because initView uses
 * both. onResume and onPause report the page "元素评估" to MobclickAgent analytics.
 */
package com.pelvevia.baby.activity.record;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.util.YzLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

/**
 * 元素评估的对话框Activity
 * 
 */
public class DialogDietAssessActivity extends Activity {

	private Context context;
	private DisplayImageOptions options;
	/**
	 * This is the shared singleton, used by every screen; onCreate only initializes it if needed.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private String img;
	private String title;
	private String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_diet_assess);
		context = this;
		// The shared loader is only initialized here when no other screen has done it, so an
		// existing configuration and its in-flight loads are kept.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}

		// The same home_icon placeholder covers loading, an empty URI and a failed load. Images
		// are cached in memory and on disk and drawn with corners rounded to radius 10.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.home_icon)
				.showImageForEmptyUri(R.drawable.home_icon)
				.showImageOnFail(R.drawable.home_icon).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(10)).build();

		// getStringExtra returns null for any absent extra, so a missing extra leaves that field
		// null rather than failing.
		img = getIntent().getStringExtra("assessImg");
		title = getIntent().getStringExtra("assessTitle");
		message = getIntent().getStringExtra("assessContent");
		YzLog.e("ass333", img + " " + title + " " + message);

		initView();
	}

	private void initView() {
		ImageView ivPic = (ImageView) findViewById(R.id.iv_diet_assess_pic);
		TextView tvTitle = (TextView) findViewById(R.id.tv_diet_assess_title);
		TextView tvMessage = (TextView) findViewById(R.id.tv_diet_assess_message);
		Button btnKown = (Button) findViewById(R.id.btn_diet_assess_kown);

		// The button only finishes this activity; nothing is returned to the caller.
		btnKown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// A null or empty img shows the empty-URI placeholder from the options.
		imageLoader.displayImage(img, ivPic, options);
		tvTitle.setText(title);
		tvMessage.setText(message);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and page end use the same name, so each visit is tracked as one page view
		// between resume and pause.
		MobclickAgent.onPageStart("元素评估");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("元素评估");
		MobclickAgent.onPause(this);
	}

}
