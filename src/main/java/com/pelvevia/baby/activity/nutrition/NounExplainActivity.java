/*
 * Shows one of four explanatory panels chosen by the type extra: GI, nutrient content, weight
 * estimation from an image, or portion estimation for any other value. onCreate sets up the image
 * options and reads the extras. initView then switches panel visibility and sets both the title
 * and tjTitle. tjTitle is the page name reported to MobclickAgent in onResume and onPause, so each
 * panel is tracked under its own name.
 */
package com.pelvevia.baby.activity.nutrition;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

public class NounExplainActivity extends BaseActivity implements View.OnClickListener{
	
	private Context context;
	private String type;
	private String estimate_img;
	private String estimate_message;
	private String tjTitle = "";
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noun_explain);
		context = this;
		// The shared loader is only initialized here when no other screen has done it, so an
		// existing configuration and its in-flight loads are kept.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}
		// Shows the home icon while loading, for an empty URL and on failure. Images are cached in
		// memory and on disk, follow their EXIF orientation and are drawn with corners rounded to
		// radius 10.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.home_icon)
				.showImageForEmptyUri(R.drawable.home_icon)
				.showImageOnFail(R.drawable.home_icon).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(10)).build();

		// The type extra is required, because a null value throws at the first equals call. Only
		// the gusuan type reads the image URL and message extras.
		type = getIntent().getStringExtra("type");
		if (type.equals("gusuan")) {
			estimate_img=getIntent().getStringExtra("estimate_img");
			estimate_message=getIntent().getStringExtra("estimate_message");
		}
		initView();
	}
	private void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
		ImageButton iBtnTitleBarLeft = (ImageButton) findViewById(R.id.iBtn_titlebar_left);
		iBtnTitleBarLeft.setOnClickListener(this);
		
		ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
		LinearLayout linearGi = (LinearLayout) findViewById(R.id.linear_gi);
		LinearLayout linearIngredient = (LinearLayout) findViewById(R.id.linear_ingredient);
		LinearLayout linearWeight = (LinearLayout) findViewById(R.id.linear_weight);
		LinearLayout linearGusuan = (LinearLayout) findViewById(R.id.linear_gusuan);
		ImageView ivImg = (ImageView) findViewById(R.id.iv_gusuan_img);
		
		// The gusuan case hides scrollView and shows its own panel. The other three cases show
		// scrollView and make exactly one inner panel visible.
		if (type.equals("gi")) {
			tvTitle.setText("GI 血糖生成指数");
			scrollView.setVisibility(View.VISIBLE);
			linearGusuan.setVisibility(View.GONE);
			linearGi.setVisibility(View.VISIBLE);
			linearIngredient.setVisibility(View.GONE);
			linearWeight.setVisibility(View.GONE);
			tjTitle = "GI 血糖生成指数";
		} else if(type.equals("ingredient")){
			tvTitle.setText("营养成份");
			scrollView.setVisibility(View.VISIBLE);
			linearGusuan.setVisibility(View.GONE);
			linearGi.setVisibility(View.GONE);
			linearIngredient.setVisibility(View.VISIBLE);
			linearWeight.setVisibility(View.GONE);
			tjTitle = "营养成份介绍";
		} else if(type.equals("gusuan")){
			tvTitle.setText("如何估算重量");
			scrollView.setVisibility(View.GONE);
			linearGusuan.setVisibility(View.VISIBLE);
			linearGi.setVisibility(View.GONE);
			linearIngredient.setVisibility(View.GONE);
			linearWeight.setVisibility(View.GONE);
			// The URL comes from the estimate_img extra. A null or empty value shows the
			// placeholder icon instead.
			imageLoader.displayImage(estimate_img, ivImg, options);
			tjTitle = "如何估算重量";
		}else{
			tvTitle.setText("如何估算份量");
			scrollView.setVisibility(View.VISIBLE);
			linearGusuan.setVisibility(View.GONE);
			linearGi.setVisibility(View.GONE);
			linearIngredient.setVisibility(View.GONE);
			linearWeight.setVisibility(View.VISIBLE);
			tjTitle = "如何估算份量";
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iBtn_titlebar_left:
			this.finish();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page start here and page end in onPause use the same tjTitle, so the two reports pair up
		// for this panel.
		MobclickAgent.onPageStart(tjTitle);
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tjTitle);
		MobclickAgent.onPause(this);
	}
}
