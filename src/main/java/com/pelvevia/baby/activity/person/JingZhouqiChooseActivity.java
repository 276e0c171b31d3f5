/*
 * Dialog-sized picker with two wheels, one for period length from 1 to 15 days and one for cycle
 * length from 20 to 45 days. Each wheel is preselected by an exact match against the defaultJQ and
 * defaultZQ extras. OK joins both labels with a comma and returns them as value, but only when
 * type is beiyun or stateBeiyun. Cancel, or a tap on the outer layout, closes the dialog without
 * setting a result.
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
import com.pelvevia.baby.activity.StateBeiyunActivity;
import com.pelvevia.baby.activity.datainput.fragment.DataInputBeiyunFragment;
import com.pelvevia.baby.adapter.person.SexChooseAdapter;
import com.pelvevia.baby.util.ViewUtil;
import com.pelvevia.baby.util.YzLog;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;


public class JingZhouqiChooseActivity extends Activity implements View.OnClickListener {
	private WheelView mWheelViewJ;
	private WheelView mWheelViewZ;
	private Context context;
	
	int index1;
	private String defaultJQ;
	private String defaultZQ;
	
	private ArrayList<String> jqList;
	private ArrayList<String> zqList;
	
	private String type;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtil.setActivityDialogWidth(JingZhouqiChooseActivity.this);
		setContentView(R.layout.choose_jingzhouqi);
		context = this;
		
		type = getIntent().getStringExtra("type");
		defaultJQ = getIntent().getStringExtra("defaultJQ");
		defaultZQ = getIntent().getStringExtra("defaultZQ");
		
		YzLog.e("defaultValue", defaultJQ+"--"+defaultZQ);
		
		initView();
	}

	private void initView(){
		Button okBtn = (Button) findViewById(R.id.okBtn);
		Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
		mWheelViewJ = (WheelView) findViewById(R.id.wheelView1);
		
		mWheelViewZ = (WheelView) findViewById(R.id.wheelView2);
		
		mWheelViewJ.setVisibleItems(5);
		mWheelViewJ.setWheelBackground(R.drawable.wheel_bg_holo);
		mWheelViewJ.setWheelForeground(R.drawable.wheel_val_holo);
		
		mWheelViewZ.setVisibleItems(5);
		mWheelViewZ.setWheelBackground(R.drawable.wheel_bg_holo);
		mWheelViewZ.setWheelForeground(R.drawable.wheel_val_holo);
		
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear_one);
		
		// A tap on the surrounding layout dismisses the dialog.
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				JingZhouqiChooseActivity.this.finish();
			}
		});
		
		jqList = new ArrayList<String>();
		zqList = new ArrayList<String>();
		
		// Labels are whole strings such as "经期5天". The defaults must match them character for
		// character.
		for (int i = 1; i <= 15; i++) {
			jqList.add("经期"+i+"天");
		}
		
		for (int i = 20; i <= 45; i++) {
			zqList.add("周期"+i+"天");
		}
		
		SexChooseAdapter adapterJ = new SexChooseAdapter(context, jqList);
		mWheelViewJ.setViewAdapter(adapterJ);
		
		SexChooseAdapter adapterZ = new SexChooseAdapter(context, zqList);
		mWheelViewZ.setViewAdapter(adapterZ);
		
		// A default that matches no label leaves the wheel where it already was.
		for (int i = 0; i < jqList.size(); i++) {
			if (defaultJQ.equals(jqList.get(i))) {
				mWheelViewJ.setCurrentItem(i);
			}
		}
		
		for (int i = 0; i < zqList.size(); i++) {
			if (defaultZQ.equals(zqList.get(i))) {
				mWheelViewZ.setCurrentItem(i);
			}
		}
		
		okBtn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int index1 = mWheelViewJ.getCurrentItem();
				int index2 = mWheelViewZ.getCurrentItem();
				String jq = jqList.get(index1);
				String zq = zqList.get(index2);
				// For example, 5 and 28 give "经期5天,周期28天".
				String val = new StringBuilder().append(jq).append(",").append(zq).toString();
				
				// For any other type no result is set, so the caller receives RESULT_CANCELED.
				if (type.equals("beiyun")) {
					// The result is delivered to the caller's onActivityResult; only the value
					// extra is read there.
					Intent intent = new Intent(context, DataInputBeiyunFragment.class);
					intent.putExtra("value", val);  
					YzLog.e("aa---value", " " + val);
					setResult(RESULT_OK, intent);
				} else if (type.equals("stateBeiyun")) {
					Intent intent = new Intent(context, StateBeiyunActivity.class);
					intent.putExtra("value", val);  
					YzLog.e("aa---value", " " + val);
					setResult(RESULT_OK, intent);
				}

				JingZhouqiChooseActivity.this.finish();
			}
		});
		
		cancelBtn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				JingZhouqiChooseActivity.this.finish();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
}
