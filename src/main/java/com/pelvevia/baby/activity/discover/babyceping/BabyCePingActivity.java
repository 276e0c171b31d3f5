/*
 * Collects a gestational week and three measurements, the biparietal diameter, abdominal
 * circumference and femur length (per the toasts), then opens BabyCePingResultActivity with all
 * four as extras once every check passes. The week starts from the stored due date via getYunzhou.
 * It can be replaced by picking a value in MyInfoChooseActivity, which returns through
 * onActivityResult under request code 100.
 */
package com.pelvevia.baby.activity.discover.babyceping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbDateUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.util.TextUtil;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.activity.person.MyInfoChooseActivity;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.YzLog;

import java.util.Date;

/**
 * 胎儿发育测评
 * 
 */
public class BabyCePingActivity extends BaseActivity implements
		InitActivityInterFace, View.OnClickListener {
	// 上下文
	private Context context;
	private Button btn_ceping;
	private EditText et_fw, et_sdj, et_ggc;
	private TextView et_yunzhou;
	private RelativeLayout relativeLayout_yunzhou;
	/**
	 * Overwritten in onCreate; 13 matches the lower clamp in getYunzhou.
	 */
	private int yunzhou = 13;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_baby_ceping);
		context = this;
		// Must run before initView, because initView writes this week into the label.
		yunzhou = getYunzhou(PelveviaSharedUtil.getYuChanQi(context,
				"yuchanqi"));
		titleText.setText("胎儿发育测评");
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ceping:
			Intent in = new Intent(context, BabyCePingResultActivity.class);

			// The checks run in a fixed order, each field first for emptiness and then for range.
			// The first failure shows a toast and stops, so nothing is sent until all three pass.
			if (et_sdj.getText().toString().trim().length() <= 0) {
				Toast.makeText(context, "双顶径不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// Any negative result from parseOrNegative is rejected by the sdj < 0 check below.
				double sdj = TextUtil.parseOrNegative(et_sdj.getText().toString()
						.trim());
				if (sdj < 0 || sdj > 12) {
					Toast.makeText(context, "双顶径范围0-12cm",
							Toast.LENGTH_SHORT).show();
				} else {
					if (et_fw.getText().toString().trim().length() <= 0) {
						Toast.makeText(context, "腹围不能为空", Toast.LENGTH_SHORT)
								.show();
					} else {
						double fw = TextUtil.parseOrNegative(et_fw.getText()
								.toString().trim());
						if (fw < 0 || fw > 50) {
							Toast.makeText(context, "腹围范围0-50cm",
									Toast.LENGTH_SHORT).show();
						} else {
							if (et_ggc.getText().toString().trim().length() <= 0) {
								Toast.makeText(context, "股骨长不能为空",
										Toast.LENGTH_SHORT).show();
							} else {
								double ggc = TextUtil.parseOrNegative(et_ggc
										.getText().toString().trim());
								if (ggc < 0 || ggc > 12) {
									Toast.makeText(context, "股骨长0-12cm",
											Toast.LENGTH_SHORT).show();
								} else {
									in.putExtra("yunzhou", yunzhou);
									in.putExtra("sdj", sdj);
									in.putExtra("fw", fw);
									in.putExtra("ggc", ggc);
									startActivity(in);
								}
							}
						}
					}
				}
			}
			break;
		case R.id.relativeLayout_yunzhou:
			Intent intent = new Intent(context, MyInfoChooseActivity.class);
			intent.putExtra("typeTiaozhuan", "yunzhou");
			intent.putExtra("type", "yunzhou");
			// Uses the same "N周" form that onActivityResult later strips back to a number.
			intent.putExtra("defaultValue", yunzhou + "周");
			startActivityForResult(intent, 100);
			break;
		}
	}

	@Override
	public void initView() {
		et_yunzhou = (TextView) findViewById(R.id.et_yunzhou);
		et_yunzhou.setText(yunzhou + "周");
		et_sdj = (EditText) findViewById(R.id.et_sdj);
		et_fw = (EditText) findViewById(R.id.et_fw);
		et_ggc = (EditText) findViewById(R.id.et_ggc);
		btn_ceping = (Button) findViewById(R.id.btn_ceping);
		btn_ceping.setOnClickListener(this);
		relativeLayout_yunzhou = (RelativeLayout) findViewById(R.id.relativeLayout_yunzhou);
		relativeLayout_yunzhou.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	public int getYunzhou(String pregnant_edc) {
		Date date = AbDateUtil.getDateByFormat(pregnant_edc, "yyyy-MM-dd");
		long edc = date.getTime();
		long today = new Date().getTime();
		// Days left until the due date. The long division already truncates toward zero, so
		// Math.floor changes nothing. For example, 70 days ahead gives ts = 70.
		int ts = (int) Math.floor((edc - today) / (1000 * 60 * 60 * 24));
		YzLog.e("ts", ts + "");
		// 280 days is the full 40-week term, so yts is the number of days elapsed. With ts = 70,
		// yts = 210 and babyweek = 30.
		int yts = 280 - ts;
		int babyweek = yts / 7;
		// Clamps the result to 13..40. A due date already past gives more than 40 weeks and is
		// held at 40.
		if (babyweek <= 13)
			babyweek = 13;
		if (babyweek > 40)
			babyweek = 40;
		return babyweek;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Matches the request code passed to startActivityForResult for the week picker.
		case 100:
			if (resultCode == RESULT_OK && data != null) {
				String value = data.getExtras().getString("value");
				et_yunzhou.setText(value);
				// Drops the last character, the 周 suffix, so "25周" becomes 25.
				yunzhou = Integer.parseInt(value.substring(0,
						value.length() - 1));
				YzLog.e("yunzhou", yunzhou + "");
			}
			break;
		}
	}
	
}
