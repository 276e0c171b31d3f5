/*
 * Provides the mid-pregnancy input for one type: weight, blood glucose with a meal slot, a
 * fetal-movement note, or the baby's four ultrasound measurements. hints supplies the labels,
 * setValue routes each entered value by type and index into the inherited info object, and report
 * passes info to the listener or the host activity. For glucose, building the view picks a default
 * meal slot from the clock and lets the user change it through TimeTypeChooseActivity, reporting
 * after each change. The type is saved in the bundle and restored when the view is rebuilt.
 */
package com.pelvevia.baby.activity.datainput.fragment;

import java.util.Calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvevia.baby.activity.datainput.TimeTypeChooseActivity;
import com.pelvevia.baby.model.DataInputInfo;

/**
 * 孕中录入页：体重、血糖（带餐别）、胎动（只作说明，计数在胎动页）、宝宝体重（B 超四项）
 */
public class DataInputYunZhongFragment extends DataInputFragmentBase {

	public enum Type {
		WEIGHT, XUETANG, TAIDONG, BABYWEIGHT
	}

	public interface PriorityListener {
		public void returnDataToActivity(DataInputInfo dataInputInfo);
	}

	private static final int REQUEST_CANBIE = 101;
	/** 没有餐别表时按钟点给默认餐别 */
	private static final String[] MEALS = { "空腹", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前" };
	/**
	 * These are exclusive end hours, one for each MEALS entry at the same index. The final 24
	 * makes the search in onCreateView stop inside the array for any hour from 0 to 23.
	 */
	private static final int[] MEAL_END_HOURS = { 8, 10, 12, 16, 18, 21, 24 };
	private static final String STATE_TYPE = "yunzhong_type";

	private Type type;
	private PriorityListener listener;

	public DataInputYunZhongFragment() {
		this(Type.WEIGHT, null);
	}

	public DataInputYunZhongFragment(Type type) {
		this(type, null);
	}

	public DataInputYunZhongFragment(Type type, PriorityListener listener) {
		this.type = type;
		this.listener = listener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (listener == null && activity instanceof PriorityListener) {
			listener = (PriorityListener) activity;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(STATE_TYPE, type.name());
	}

	@Override
	String[] hints() {
		if (type == Type.WEIGHT) {
			return new String[] { "体重（kg）" };
		} else if (type == Type.XUETANG) {
			return new String[] { "血糖（mmol/L）" };
		} else if (type == Type.BABYWEIGHT) {
			return new String[] { "双顶径 BPD（cm）", "头围 HC（cm）", "腹围 AC（cm）", "股骨长 FL（cm）" };
		}
		// TAIDONG gets no input labels; its view only shows a note.
		return new String[0];
	}

	@Override
	void setValue(int i, String value) {
		if (type == Type.WEIGHT) {
			info.setpWeight(value);
		} else if (type == Type.XUETANG) {
			info.setpBGlucose(value);
		} else if (i == 0) {
			info.setPbpd(value);
		} else if (i == 1) {
			info.setPhc(value);
		} else if (i == 2) {
			info.setPac(value);
		} else {
			info.setPfl(value);
		}
	}

	@Override
	void report() {
		if (listener != null) {
			listener.returnDataToActivity(info);
		}
	}

	@Override
	String dateType() {
		return "yunzhong";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The type is restored here, before super.onCreateView, so it is already correct while the
		// inherited view is built.
		if (savedInstanceState != null && savedInstanceState.getString(STATE_TYPE) != null) {
			type = Type.valueOf(savedInstanceState.getString(STATE_TYPE));
		}
		View view = super.onCreateView(inflater, container, savedInstanceState);
		if (type == Type.TAIDONG) {
			tvExtra1.setVisibility(View.VISIBLE);
			tvExtra1.setText("胎动请在“胎动”记录里计数");
		} else if (type == Type.XUETANG) {
			int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			int meal = 0;
			// Advances to the first slot whose end hour is above the current hour. At 9:00, 9 >= 8
			// moves to index 1 and 9 < 10 stops, giving 早餐后 with a stored meal type of "2".
			while (hour >= MEAL_END_HOURS[meal]) {
				meal++;
			}
			// Meal types are stored one-based, so index 0 becomes "1".
			info.setpMealsType(String.valueOf(meal + 1));
			tvExtra1.setVisibility(View.VISIBLE);
			tvExtra1.setText("餐别  " + MEALS[meal]);
			tvExtra1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), TimeTypeChooseActivity.class);
					intent.putExtra("defaultValue", info.getpMealsType());
					startActivityForResult(intent, REQUEST_CANBIE);
				}
			});
			// Reports at once so the host holds the default meal type even if the user never
			// changes it.
			report();
		}
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return that carries data changes the meal slot; cancelling keeps the
		// current one.
		if (requestCode == REQUEST_CANBIE && resultCode == Activity.RESULT_OK && data != null) {
			// "typeid,name"
			String[] value = data.getStringExtra("value").split(",");
			info.setpMealsType(value[0]);
			tvExtra1.setText("餐别  " + value[1]);
			report();
		}
	}
}
