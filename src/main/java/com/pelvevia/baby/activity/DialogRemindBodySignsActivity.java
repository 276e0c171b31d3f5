/*
 * Shows a body-sign reminder whose title, message and status come from the launching intent. The
 * status picks the artwork, and the button closes the dialog with a bottom slide-out.
 */
package com.pelvevia.baby.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.util.YzLog;

/**
 * 提示页面-身体各项指标
 */
public class DialogRemindBodySignsActivity extends Activity {
	private Context context;
	private String isEmpty;
	/**
	 * Selects the artwork: 0 gives the no-record images, 1 the normal images, and anything else
	 * the exceed images.
	 */
	private String status;
	private String title;
	private String message;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_body_signs);
		context = this;
		isEmpty = getIntent().getStringExtra("isEmpty");
		status = getIntent().getStringExtra("status");
		title = getIntent().getStringExtra("title");
		message = getIntent().getStringExtra("message");
		YzLog.e("aazhi", isEmpty+"\n"+status+"\n"+title+"\n"+message);
		initView();
	}

	@SuppressLint("NewApi")
	private void initView() {
		
		TextView tvTitle = (TextView) findViewById(R.id.tv_dialog_tizheng_title);
		TextView tvMessage = (TextView) findViewById(R.id.tv_dialog_tizheng_message);
		Button btnKown = (Button) findViewById(R.id.btn_dialog_tizheng_kown);
		ImageView ivBg = (ImageView) findViewById(R.id.iv_dialog_tizheng_bg);
		RelativeLayout ivBgTitle = (RelativeLayout) findViewById(R.id.rl);
		
		tvTitle.setText(title);
		tvMessage.setText(message);
		// The launching intent must supply status, because equals is called on the extra directly.
		if (status.equals("0")) {
			ivBg.setImageResource(R.drawable.no_record_body_signs_head);
			ivBgTitle.setBackgroundResource(R.drawable.no_record_bg);
		} else if (status.equals("1")) {
			ivBg.setImageResource(R.drawable.normal_body_signs);
			ivBgTitle.setBackgroundResource(R.drawable.normal_bg);
		} else {
			ivBg.setImageResource(R.drawable.exceed_body_signs);
			ivBgTitle.setBackgroundResource(R.drawable.exceed_bg);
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
		// Back ends in Activity.finish by default, so both the button and Back get this
		// push_bottom_out exit.
		overridePendingTransition(R.anim.push_bottom_out, 0);
	}
}
