/*
 * A dialog-sized picker with two wheels takes two string lists and two default strings from the
 * launching Intent and preselects the entries that match the defaults. On confirm it joins the two
 * chosen strings and returns them under the "value" extra with RESULT_OK. Tapping the blank area
 * around the dialog or pressing cancel finishes without setting a result, so the caller gets
 * RESULT_CANCELED. The typeTiaoZhuan extra chooses which activity class the result Intent names.
 */
package com.pelvevia.baby.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.record.CompleteInfoActivity;
import com.pelvevia.baby.adapter.person.SexChooseAdapter;
import com.pelvevia.baby.util.ViewUtil;
import com.pelvevia.baby.util.YzLog;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;

/**
 * 
 * @ClassName: BabyChooseActivity
 * @Description: 宝宝出生信息子Activity
 *
 */ 
public class BabyChooseActivity extends Activity{

	private WheelView mWheelView1, mWheelView2;

	private ArrayList<String> str1List;

	private ArrayList<String> str2List;

	private Context context;

	private String defaultStr1;
	private String defaultStr2;
	/** 来自不同页面的标记 */
	private String typeTiaoZhuan;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtil.setActivityDialogWidth(this);
		setContentView(R.layout.choose_status_time);
		context = this;
		
		defaultStr1 = getIntent().getStringExtra("defaultStr1");
		defaultStr2 = getIntent().getStringExtra("defaultStr2");
		
		YzLog.e("value1",defaultStr1);
		YzLog.e("value2",defaultStr2);
		
		// initView builds the adapters and sizes the default-matching loops from these lists, and
		// the confirm handler indexes into them by wheel position.
		str1List = getIntent().getStringArrayListExtra("str1List");
		str2List = getIntent().getStringArrayListExtra("str2List");
		
		typeTiaoZhuan = getIntent().getStringExtra("typeTiaoZhuan");
		
		initView();
	}

	private void initView() {
		Button okBtn = (Button) findViewById(R.id.okBtn);
		Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
		mWheelView1 = (WheelView) findViewById(R.id.wheelView1);
		mWheelView2 = (WheelView) findViewById(R.id.wheelView2);
		mWheelView1.setWheelBackground(R.drawable.wheel_bg_holo);
		mWheelView1.setWheelForeground(R.drawable.wheel_val_holo);
		mWheelView2.setWheelBackground(R.drawable.wheel_bg_holo);
		mWheelView2.setWheelForeground(R.drawable.wheel_val_holo);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear_one);
		// 空白处finish
		linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Each wheel gets its own adapter over its own list, so a wheel position is also an index
		// into that list on confirm.
		SexChooseAdapter adapterH = new SexChooseAdapter(context, str1List);
		mWheelView1.setViewAdapter(adapterH);
		SexChooseAdapter adapterS = new SexChooseAdapter(context,str2List);
		mWheelView2.setViewAdapter(adapterS);
		
		/** 传递过来默认值 */
		for (int i = 0; i < str1List.size(); i++) {
			if(defaultStr1.equals(str1List.get(i))){
				mWheelView1.setCurrentItem(i);
			}
		}
		/** 传递过来默认值 */
		for (int i = 0; i < str2List.size(); i++) {
			if(defaultStr2.equals(str2List.get(i))){
				mWheelView2.setCurrentItem(i);
			}
		}
		

		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int index4 = mWheelView1.getCurrentItem();
				int index5 = mWheelView2.getCurrentItem();
				String str1 = str1List.get(index4);
				String str2 = str2List.get(index5);
				// No separator is inserted: picking "3" and "5" gives "35".
				String val = new StringBuilder(String.valueOf(str1)).append(str2).toString();
				Intent intent = null;
				// The class set here does not route the result; setResult hands this Intent back
				// to the caller's onActivityResult, where the "value" extra holds the joined
				// string.
				if (typeTiaoZhuan.equals("myInfo")) {
					intent = new Intent(context, MyInfoActivity.class);
				} else if (typeTiaoZhuan.equals("completeinfo")) {
					intent = new Intent(context, CompleteInfoActivity.class);
				}
				intent.putExtra("value", val);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
