/*
 * Shows a vital-signs result dialog built from string extras. title and message go into the two
 * text views. status chooses the artwork: "0" gives the no-data images, the arrow and a full
 * background drawable; "1" gives the normal images; any other value gives the abnormal images;
 * both of the latter sit on a transparent tint. The button closes the dialog, and finish plays a
 * slide-out-to-bottom animation.
 */
package com.pelvevia.baby.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.util.YzLog;

/**
 *体征弹出界面
 */
public class DialogTizhengActivity extends Activity {
	private Context context;
	// 数据
	private String isEmpty, status, title, message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_tizheng);
		context = this;
		
		isEmpty = getIntent().getStringExtra("isEmpty");
		status = getIntent().getStringExtra("status");
		title = getIntent().getStringExtra("title");
		message = getIntent().getStringExtra("message");
		YzLog.e("aazhi", isEmpty + "\n" + status + "\n" + title + "\n" + message);

		initView();
	}

	@SuppressLint("NewApi")
	private void initView() {
		LinearLayout linear_tizheng = (LinearLayout) findViewById(R.id.linear_tizheng);

		TextView tvTitle = (TextView) findViewById(R.id.tv_dialog_tizheng_title);
		TextView tvMessage = (TextView) findViewById(R.id.tv_dialog_tizheng_message);
		Button btnKown = (Button) findViewById(R.id.btn_dialog_tizheng_kown);

		ImageView ivBg = (ImageView) findViewById(R.id.iv_dialog_tizheng_bg);
		ImageView ivBgTitle = (ImageView) findViewById(R.id.iv_dialog_tizheng_title);
		ImageView ivArrow = (ImageView) findViewById(R.id.iv_tizheng_arrow);

		// The empty listener makes the container clickable, so taps on it are consumed and do
		// nothing; only the button closes the dialog.
		linear_tizheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// 设置数据
		tvTitle.setText(title);
		tvMessage.setText(message);

		// status must be present, because a missing extra makes this equals call throw.
		if (status.equals("0")) {
			ivBg.setImageResource(R.drawable.iv_tizheng_bg_nodatal);
			ivBgTitle.setImageResource(R.drawable.iv_tizheng_title_nodata);
			ivArrow.setVisibility(View.VISIBLE);
			linear_tizheng.setBackground(getResources().getDrawable(R.drawable.iv_tizheng_bg));
		} else if (status.equals("1")) {
			ivBg.setImageResource(R.drawable.iv_tizheng_bg_normal);
			ivBgTitle.setImageResource(R.drawable.iv_tizheng_title_normal);
			ivArrow.setVisibility(View.GONE);
			linear_tizheng.setBackgroundColor(getResources().getColor(R.color.transparent_dialog));
		} else {
			ivBg.setImageResource(R.drawable.iv_tizheng_bg_notnormal);
			ivBgTitle.setImageResource(R.drawable.iv_tizheng_title_notnormal);
			ivArrow.setVisibility(View.GONE);
			linear_tizheng.setBackgroundColor(getResources().getColor(R.color.transparent_dialog));
		}

		btnKown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish() so the exit animation applies; 0 means the screen beneath
		// gets no enter animation.
		overridePendingTransition(R.anim.push_bottom_out, 0);
	}
}
