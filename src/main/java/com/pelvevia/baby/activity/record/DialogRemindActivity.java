/*
 * Shows a reminder dialog whose icon, title and message come from the launching intent and closes
 * with RESULT_OK when confirmed. onCreate sets up image loading and reads the extras, and initView
 * fills the views. The "flag" extra chooses the title colour: "1" gives pink and anything else
 * gives black.
 */
package com.pelvevia.baby.activity.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 
 * 描述：提醒对话框
 */
public class DialogRemindActivity extends Activity implements View.OnClickListener {
	private Context context;
	private ImageView ivIcon;
	private TextView tvTitle, tvMessage;
	/**
	 * All four values are intent extras read in onCreate; img is an image URI passed to the image
	 * loader.
	 */
	private String title, message, img, flag;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_remind);
		context = this;
		
		// ============================图片展示================================//
		// 创建配置ImageLoader
		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(context);
		// 初始化ImageLoader
		imageLoader.init(config);
		// While the icon loads, when its URI is empty, or when it fails, home_icon is shown;
		// loaded images get rounded corners with radius 10.
		options = new DisplayImageOptions.Builder()
				// 设置在下载过程中显示的图片
				.showImageOnLoading(R.drawable.home_icon)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.home_icon)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.home_icon)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在磁盘中
				.cacheOnDisk(true)
				// 设置是否考虑JPEG图像EXIF参数（旋转，翻转）
				.considerExifParams(true)
				// 是否设置为圆角，弧度为多少
				.displayer(new RoundedBitmapDisplayer(10))
				.build();
		
		Intent intent = getIntent();
		img =intent.getStringExtra("icon");
		title = intent.getStringExtra("title");
		message = intent.getStringExtra("message");
		flag = intent.getStringExtra("flag");


		initView();
	}

	/**
	 * 方法描述：初始化View
	 */
	private void initView() {
		ivIcon = (ImageView) findViewById(R.id.iv_remind_icon);
		tvTitle = (TextView) findViewById(R.id.tv_remind_title);
		tvMessage = (TextView) findViewById(R.id.tv_remind_message);
		Button btnConfirm = (Button) findViewById(R.id.btn_remind_confirm);
		btnConfirm.setOnClickListener(this);
		
		// The icon is loaded asynchronously with the options built in onCreate, so initView must
		// run after those options are set.
		imageLoader.displayImage(img, ivIcon, options);
		tvTitle.setText(title);
		tvMessage.setText(message);	
		// flag must be present, since it is compared directly and a missing extra would fail here.
		if(flag.equals("1")){
			tvTitle.setTextColor(getResources().getColor(R.color.pink));
		}else{
			tvTitle.setTextColor(getResources().getColor(R.color.black));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_remind_confirm:
			// Confirming returns RESULT_OK with an empty intent, so the caller only learns that
			// the user acknowledged the reminder.
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}
}
