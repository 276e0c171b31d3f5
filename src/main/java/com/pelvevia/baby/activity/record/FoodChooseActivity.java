/*
 * A dialog-sized picker that lets the user give a food amount either as a number of portions or as
 * grams, and returns that amount to the caller. Two tabs toggle which panel is visible, and that
 * visibility is the state the OK button reads. The portion wheel supplies a value from a fixed
 * list, while the gram panel supplies whatever the TuneView last wrote into the value label. The
 * choice goes back as "value" and "unit" extras with RESULT_OK.
 */
package com.pelvevia.baby.activity.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.adapter.person.SexChooseAdapter;
import com.pelvevia.baby.customview.TuneView;
import com.pelvevia.baby.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;

/**
 * 食物重量选择页面
 * @FileName:FoodChooseActivity.java
 */
public class FoodChooseActivity extends Activity implements View.OnClickListener{

	private Context context;
	private WheelView wheelView1, wheelView2;
	private ArrayList<String> intList, floatList;
	private TuneView tuneView;
	
	private TextView tvFen, tvKe;
	private TextView tvValue;
	private RelativeLayout relativeKe;
	private LinearLayout linearFen;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is sized as a dialog before its content view is set.
		ViewUtil.setActivityDialogWidth(this);
		setContentView(R.layout.activity_food_choose);
		context = this;
		initView();
		
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		tvFen = (TextView) findViewById(R.id.tv_fen);
		tvKe = (TextView) findViewById(R.id.tv_ke);
		tvFen.setOnClickListener(this);
		tvKe.setOnClickListener(this);
		Button okBtn = (Button) findViewById(R.id.okBtn);
		okBtn.setOnClickListener(this);
		
		linearFen = (LinearLayout) findViewById(R.id.linear_fen);
		relativeKe = (RelativeLayout) findViewById(R.id.relative_ke);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear_one);
		linearLayout.setOnClickListener(this);
		
		wheelView1 = (WheelView) findViewById(R.id.wheelView1);
		wheelView2 = (WheelView) findViewById(R.id.wheelView2);
		tvValue = (TextView) findViewById(R.id.tv_self_ingredient_value);
		TextView view = (TextView) findViewById(R.id.tv_self_ingredient_unit);
		tuneView = (TuneView) findViewById(R.id.tuneView);
		
		wheelView1.setVisibleItems(5);
		wheelView1.setWheelBackground(R.drawable.wheel_bg_holo);
		wheelView1.setWheelForeground(R.drawable.wheel_val_holo);
		wheelView2.setVisibleItems(5);
		wheelView2.setWheelBackground(R.drawable.wheel_bg_holo);
		wheelView2.setWheelForeground(R.drawable.wheel_val_holo);
		// Portion choices run from "1.0" to "6.0" in steps of 0.5, which gives eleven entries, so
		// wheel index 3 maps to "2.5". The OK button passes the chosen string on unchanged.
		intList = new ArrayList<String>();
		floatList = new ArrayList<String>();
		intList.add("1.0");
		intList.add("1.5");
		intList.add("2.0");
		intList.add("2.5");
		intList.add("3.0");
		intList.add("3.5");
		intList.add("4.0");
		intList.add("4.5");
		intList.add("5.0");
		intList.add("5.5");
		intList.add("6.0");
		// The second wheel holds a single label entry.
		floatList.add("份数");
		SexChooseAdapter adapterInt = new SexChooseAdapter(context, intList);
		wheelView1.setViewAdapter(adapterInt);
		// Both wheels start at their first entry, so pressing OK in portion mode without scrolling
		// returns "1.0".
		wheelView1.setCurrentItem(0);
		
		SexChooseAdapter adapterFloat = new SexChooseAdapter(context,floatList);
		wheelView2.setViewAdapter(adapterFloat);
		wheelView2.setCurrentItem(0);
		
		// Keeps the value label in step with the tuner; the gram branch of the OK button reads
		// this label back as text.
		tuneView.setValueChangeListener(new TuneView.OnValueChangeListener() {
			@Override
			public void onValueChange(int value) {
				tvValue.setText(String.valueOf(value));
			}
		});	
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ke:
			// Grams tab: hides the portion panel, shows the gram panel, and swaps the pink and
			// white styles so the selected tab has a white background with pink text.
			linearFen.setVisibility(View.GONE);
			relativeKe.setVisibility(View.VISIBLE);
			tvKe.setTextColor(getResources().getColor(R.color.pink));
			tvKe.setBackground(getResources().getDrawable(R.drawable.shape_answer_white_left));
			tvFen.setTextColor(getResources().getColor(R.color.white));
			tvFen.setBackground(getResources().getDrawable(R.drawable.shape_answer_pink_right));
			break;
		case R.id.tv_fen:
			// Portions tab: reverses the same visibility and four style changes.
			linearFen.setVisibility(View.VISIBLE);
			relativeKe.setVisibility(View.GONE);
			tvKe.setTextColor(getResources().getColor(R.color.white));
			tvKe.setBackground(getResources().getDrawable(R.drawable.shape_answer_pink_left));
			tvFen.setTextColor(getResources().getColor(R.color.pink));
			tvFen.setBackground(getResources().getDrawable(R.drawable.shape_answer_white_right));
			break;
		case R.id.okBtn:
			String val = "";
			String unit = "";
			// The visible panel decides the unit, so the last tab tapped wins, whatever was set in
			// the other panel.
			if (linearFen.getVisibility() == View.VISIBLE) {
				// 份数被选
				int i1 = wheelView1.getCurrentItem();
				int i2 = wheelView2.getCurrentItem();
				val = String.valueOf(intList.get(i1));
				unit = "份";
			}else {
				// 按克选
				val = tvValue.getText().toString();
				unit = "克";
			}
			// Shows the combined text, for example "2.5" followed by the portion unit.
			Toast.makeText(context, val + unit, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context, AddFoodAcitity.class);
			intent.putExtra("value", val);
			intent.putExtra("unit", unit);
			// The caller receives these extras through onActivityResult with RESULT_OK.
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.linear_one:
			// Tapping the outer area closes the picker without setResult, so the caller gets the
			// default cancelled result with no extras.
			finish();
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("食物重量选择");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("食物重量选择");
		MobclickAgent.onPause(this);
	}
	
}
