/*
 * A wheel picker dialog that lists string options, preselects the caller's default and returns the
 * chosen option to the calling activity as the "value" extra with RESULT_OK. The "type" extra
 * picks the option list and how the default is matched. The "typeTiaozhuan" extra only picks the
 * target class and the extra keys of the result intent. initView builds strList, then binds the
 * adapter, then sets the current item, so each wheel position equals a list index. Tapping the
 * outer layout or cancel closes the dialog without a result.
 */
package com.pelvevia.baby.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.StateShengWanActivity;
import com.pelvevia.baby.activity.datainput.fragment.DataInputYunZhongFragment;
import com.pelvevia.baby.activity.discover.WenJuanActvity;
import com.pelvevia.baby.activity.discover.babyceping.BabyCePingActivity;
import com.pelvevia.baby.activity.record.CompleteInfoActivity;
import com.pelvevia.baby.activity.record.SportEditActivity;
import com.pelvevia.baby.adapter.person.SexChooseAdapter;
import com.pelvevia.baby.util.ViewUtil;
import com.pelvevia.baby.util.YzLog;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;

public class MyInfoChooseActivity extends Activity implements OnClickListener {
	/** 选择的数值 */
	private WheelView mWheelView;
	/**
	 * The options on the wheel; the adapter wraps this same list, so wheel position i is
	 * strList.get(i) when OK reads it.
	 */
	private ArrayList<String> strList;
	private String type;// 用于判别传递过来的是什么类型的数据
	private String typeTiaozhuan;// 用于判别跳转到哪个activity

	private Context context;
	/**
	 * Text of the entry to preselect, compared exactly with list entries, so it must include any
	 * unit suffix, for example "170cm" rather than "170".
	 */
	private String defaultValue;
	/**
	 * Wheel position read when OK is pressed, then used as the index into strList.
	 */
	int index1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtil.setActivityDialogWidth(MyInfoChooseActivity.this);
		setContentView(R.layout.choose_one);
		context = MyInfoChooseActivity.this;
		// initView calls equals on type and typeTiaozhuan, and on defaultValue for every listed
		// type, so callers must pass all three extras.
		type = getIntent().getStringExtra("type");
		typeTiaozhuan = getIntent().getStringExtra("typeTiaozhuan");
		defaultValue = getIntent().getStringExtra("defaultValue");
		YzLog.e("ee+ defaultValue", defaultValue);
		initView();
	}

	private void initView() {
		mWheelView = (WheelView) findViewById(R.id.wheelView1);
		Button okBtn = (Button) findViewById(R.id.okBtn);
		Button cancelBtn = (Button) findViewById(R.id.cancelBtn);

		mWheelView.setVisibleItems(5); // Number of visible items
		mWheelView.setWheelBackground(R.drawable.wheel_bg_holo);
		mWheelView.setWheelForeground(R.drawable.wheel_val_holo);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear_one);
		// Tapping the area around the dialog acts like cancel and closes it with no result.
		linearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MyInfoChooseActivity.this.finish();
			}
		});

		strList = new ArrayList<String>();
		/** 以下是初始化各种类型的value 数据，便于进行传输 */

		if (type.equals("laodongqiangdu")) {
			strList.clear();
			// Options for this type come from the caller; if the extra is missing the list is
			// empty, and OK then does nothing.
			strList = getIntent().getStringArrayListExtra("strList");
			if (strList == null) {
				strList = new ArrayList<String>();
			}

		} else if (type.equals("sex") || type.equals("babySex")) {
			strList.clear();
			// Index 0 is "男" and index 1 is "女"; the default check below relies on this order.
			strList.add("男");
			strList.add("女");

		} else if (type.equals("shengao")) {
			strList.clear();
			// 60 entries from 140cm to 199cm; for example, "170cm" is at index 170 − 140 = 30.
			for (int i = 140; i < 200; i++) {
				strList.add(String.valueOf(i) + "cm");
			}
		} else if (type.equals("tizhong")) {
			strList.clear();
			// 69 entries from 30kg to 98kg; for example, "60kg" is at index 60 − 30 = 30.
			for (int i = 30; i < 99; i++) {
				strList.add(String.valueOf(i) + "kg");
			}
		} else if (type.equals("canbie")) {
			strList.clear();
			// Same as the "laodongqiangdu" case, but the list is read from the "canbielist" extra.
			strList = getIntent().getStringArrayListExtra("canbielist");
			if (strList == null) {
				strList = new ArrayList<String>();
			}
		} else if (type.equals("sport")) {
			strList.clear();
			strList.add("不运动");
			strList.add("慢走30分钟");
			strList.add("慢走60分钟");
			strList.add("慢走60分钟以上");
		} else if (type.equals("yunzhou")) {
			strList.clear();
			// 28 entries from 13周 to 40周; for example, "20周" is at index 20 − 13 = 7.
			for (int i = 13; i < 41; i++) {
				strList.add(String.valueOf(i) + "周");
			}

		}

		// An unknown type leaves strList empty, so the wheel shows nothing and OK returns no
		// result.
		SexChooseAdapter adapter = new SexChooseAdapter(context, strList);
		mWheelView.setViewAdapter(adapter);

		YzLog.e("ee+ strList.size()", String.valueOf(strList.size()));
		if (type.equals("sex") || type.equals("babySex")) {
			// Any default other than "男" selects index 1.
			if (defaultValue.equals("男")) {
				mWheelView.setCurrentItem(0);
			} else {
				mWheelView.setCurrentItem(1);
			}
			YzLog.e("mWheelView.getcu sex", String.valueOf(mWheelView.getCurrentItem()));
		} else if (type.equals("shengao")) {
			// Linear search for an exact text match. If nothing matches, setCurrentItem is never
			// called and the wheel keeps its initial position.
			for (int i = 0; i < strList.size(); i++) {
				if (defaultValue.equals(strList.get(i))) {
					mWheelView.setCurrentItem(i);
					YzLog.e("mWheelView.getcu",
							String.valueOf(mWheelView.getCurrentItem()) + " " + String.valueOf(i));
				}
			}
			YzLog.e("mWheelView.getcu shengao", String.valueOf(mWheelView.getCurrentItem()));
		} else if (type.equals("tizhong")) {
			for (int i = 0; i < strList.size(); i++) {
				if (defaultValue.equals(strList.get(i))) {
					mWheelView.setCurrentItem(i);
					YzLog.e("mWheelView.getcu",
							String.valueOf(mWheelView.getCurrentItem()) + " " + String.valueOf(i));
				}
			}
			YzLog.e("mWheelView.getcu", String.valueOf(mWheelView.getCurrentItem()));
		} else if (type.equals("laodongqiangdu")) {
			for (int i = 0; i < strList.size(); i++) {
				if (defaultValue.equals(strList.get(i))) {
					mWheelView.setCurrentItem(i);
					YzLog.e("mWheelView.getcu",
							String.valueOf(mWheelView.getCurrentItem()) + " " + String.valueOf(i));
				}
			}
			YzLog.e("mWheelView.getcu laodongqiangdu", String.valueOf(mWheelView.getCurrentItem()));
		} else if (type.equals("canbie")) {
			for (int i = 0; i < strList.size(); i++) {
				if (defaultValue.equals(strList.get(i))) {
					mWheelView.setCurrentItem(i);
					YzLog.e("mWheelView.getcu",
							String.valueOf(mWheelView.getCurrentItem()) + " " + String.valueOf(i));
				}
			}
			YzLog.e("mWheelView.getcu canbie", String.valueOf(mWheelView.getCurrentItem()));
		} else if (type.equals("sport")) {
			for (int i = 0; i < strList.size(); i++) {
				if (defaultValue.equals(strList.get(i))) {
					// Same exact-match search as above, without logging.
					mWheelView.setCurrentItem(i);
				}
			}
		} else if (type.equals("yunzhou")) {
			for (int i = 0; i < strList.size(); i++) {
				if (defaultValue.equals(strList.get(i))) {
					mWheelView.setCurrentItem(i);
				}
			}
		}

		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				index1 = mWheelView.getCurrentItem();

				// With an empty list the dialog stays open and no result is set, because
				// get(index1) is only reached when there is at least one entry.
				if (strList != null && strList.size() > 0) {
					String value = strList.get(index1);
					// Any typeTiaozhuan value other than the six checked here falls through to the
					// MyInfoActivity branch.
					if (typeTiaozhuan.equals("wenjuan")) {

						Intent intent = new Intent(MyInfoChooseActivity.this.context, WenJuanActvity.class);
						intent.putExtra("value", value);
						YzLog.e("aa---value", " " + value);
						MyInfoChooseActivity.this.setResult(RESULT_OK, intent);
					} else if (typeTiaozhuan.equals("stateShengwan")) {

						Intent intent = new Intent(MyInfoChooseActivity.this.context, StateShengWanActivity.class);
						intent.putExtra("value", value);
						YzLog.e("aa---value", " " + value);
						MyInfoChooseActivity.this.setResult(RESULT_OK, intent);
					} else if (typeTiaozhuan.equals("datainputyunzhong")) {

						Intent intent = new Intent(MyInfoChooseActivity.this.context, DataInputYunZhongFragment.class);
						intent.putExtra("value", value);
						// Only this branch adds "xttype", and it is always "canbie", whatever the
						// type extra was.
						intent.putExtra("xttype", "canbie");
						YzLog.e("aa---value", " " + value);
						MyInfoChooseActivity.this.setResult(RESULT_OK, intent);
					} else if (typeTiaozhuan.equals("completeinfo")) {

						Intent intent = new Intent(MyInfoChooseActivity.this.context, CompleteInfoActivity.class);
						intent.putExtra("value", value);
						YzLog.e("aa---value", " " + value);
						MyInfoChooseActivity.this.setResult(RESULT_OK, intent);
					} else if (typeTiaozhuan.equals("sport")) {

						Intent intent = new Intent(MyInfoChooseActivity.this.context, SportEditActivity.class);
						intent.putExtra("value", value);
						MyInfoChooseActivity.this.setResult(RESULT_OK, intent);
					} else if (typeTiaozhuan.equals("yunzhou")) {

						Intent intent = new Intent(MyInfoChooseActivity.this.context, BabyCePingActivity.class);
						intent.putExtra("value", value);
						MyInfoChooseActivity.this.setResult(RESULT_OK, intent);
					} else {

						Intent intent = new Intent(MyInfoChooseActivity.this.context, MyInfoActivity.class);
						intent.putExtra("value", value);
						// Only the fallback branch echoes type back, so the caller can tell which
						// field the value belongs to.
						intent.putExtra("type", type);
						YzLog.e("aa---value", " " + value);
						MyInfoChooseActivity.this.setResult(RESULT_OK, intent);
					}
					// finish comes after setResult, so the caller receives the chosen value in its
					// result.
					MyInfoChooseActivity.this.finish();
				}
			}
		});

		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes without calling setResult, so the caller gets Activity's default
				// RESULT_CANCELED.
				MyInfoChooseActivity.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

}
