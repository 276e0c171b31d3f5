/*
 * The pre-pregnancy entry page, built on DataInputFragmentBase. The Type given at construction
 * decides the page: one weight box, one temperature box, or, for HAOYUNLV, no boxes and two rows
 * that open pickers for the last period date and for the period and cycle lengths. Every change is
 * written into the shared DataInputInfo and handed to a PriorityListener. The type survives
 * recreation through saved state, and the listener falls back to the host activity.
 */
package com.pelvevia.baby.activity.datainput.fragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvevia.baby.model.DataInputInfo;

/**
 * 备孕录入页：体重、体温、好孕率（末次月经、经期、周期）
 */
public class DataInputBeiyunFragment extends DataInputFragmentBase {

	public enum Type {
		WEIGHT, TEMPERATURE, HAOYUNLV
	}

	/**
	 * Receives the whole DataInputInfo after every change, not just the field that changed.
	 */
	public interface PriorityListener {
		public void returnDataToActivity(DataInputInfo dataInputInfo);
	}

	/**
	 * These request codes differ from the base class's REQUEST_DATE of 100, so onActivityResult
	 * can tell all three pickers apart.
	 */
	private static final int REQUEST_MCYJ = 101;
	private static final int REQUEST_JINGQI = 102;

	// 两个选择页按类名启动：它们（连同它们引用的状态页）不在本页的编译依赖里
	private static final String MCYJ = "com.pelvevia.baby.activity.person.McyjChooseActivity";
	private static final String JINGZHOUQI = "com.pelvevia.baby.activity.person.JingZhouqiChooseActivity";

	private static final String STATE_TYPE = "beiyun_type";

	private Type type;
	private PriorityListener listener;

	/**
	 * The no-argument constructor lets the framework recreate the fragment. It starts as WEIGHT
	 * with no listener; the saved type and onAttach then fill these in.
	 */
	public DataInputBeiyunFragment() {
		this(Type.WEIGHT, null);
	}

	public DataInputBeiyunFragment(Type type, PriorityListener listener) {
		this.type = type;
		this.listener = listener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A listener passed to the constructor is kept. After recreation it is gone, so an
		// activity that implements PriorityListener takes its place; with neither, reports are
		// dropped.
		if (listener == null && activity instanceof PriorityListener) {
			listener = (PriorityListener) activity;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored by name() so that Type.valueOf can restore it.
		outState.putString(STATE_TYPE, type.name());
	}

	@Override
	String[] hints() {
		if (type == Type.WEIGHT) {
			return new String[] { "体重（kg）" };
		} else if (type == Type.TEMPERATURE) {
			return new String[] { "体温（℃）" };
		}
		// HAOYUNLV gets no boxes; its values come only from the two pickers.
		return new String[0];
	}

	@Override
	void setValue(int i, String value) {
		// Called only for box 0 of a WEIGHT or TEMPERATURE page, so the else branch means
		// temperature.
		if (type == Type.WEIGHT) {
			info.setPpWeigth(value);
		} else {
			info.setPpTemperature(value);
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
		return "beiyun";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Restored before super.onCreateView because the base class calls hints() there, and
		// hints() depends on type.
		if (savedInstanceState != null && savedInstanceState.getString(STATE_TYPE) != null) {
			type = Type.valueOf(savedInstanceState.getString(STATE_TYPE));
		}
		View view = super.onCreateView(inflater, container, savedInstanceState);
		if (type == Type.HAOYUNLV) {
			tvExtra1.setVisibility(View.VISIBLE);
			tvExtra1.setText("末次月经  请选择");
			tvExtra1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The create time is held as "yyyy-MM-dd HH:mm:ss", so characters 0..4, 5..7
					// and 8..10 give the year, month and day that preset the picker.
					String t = info.getCreateTime();
					Intent intent = new Intent().setClassName(getActivity(), MCYJ);
					intent.putExtra("type", "haoyunlv");
					intent.putExtra("defaultYear", t.substring(0, 4));
					intent.putExtra("defaultMonth", t.substring(5, 7));
					intent.putExtra("defaultDay", t.substring(8, 10));
					startActivityForResult(intent, REQUEST_MCYJ);
				}
			});
			tvExtra2.setVisibility(View.VISIBLE);
			tvExtra2.setText("经期、周期  请选择");
			tvExtra2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent().setClassName(getActivity(), JINGZHOUQI);
					intent.putExtra("type", "beiyun");
					startActivityForResult(intent, REQUEST_JINGQI);
				}
			});
		}
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves info and the labels unchanged; a date-picker result has
		// already been handled by super.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		String value = data.getStringExtra("value");
		if (requestCode == REQUEST_MCYJ) {
			info.setPpLastMDate(value);
			tvExtra1.setText("末次月经  " + value);
			// Reported straight away, because picked values do not pass through any text box
			// watcher.
			report();
		} else if (requestCode == REQUEST_JINGQI) {
			// 例如 "经期5天,周期28天"
			Matcher m = Pattern.compile("\\d+").matcher(value);
			if (m.find()) {
				info.setPpMPeriod(m.group());
			}
			if (m.find()) {
				info.setPpCircle(m.group());
			}
			tvExtra2.setText(value);
			report();
		}
	}
}
