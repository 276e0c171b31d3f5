/*
 * Shared base for the staged data-entry pages. onCreateView shows one text box per hint from the
 * subclass and wires each box and the time row to write into one DataInputInfo. report runs after
 * every change, on creation and when the page becomes visible. Subclasses supply hints, setValue,
 * report and dateType. The create time is kept as "yyyy-MM-dd HH:mm:ss" and edited through a date
 * picker.
 */
package com.pelvevia.baby.activity.datainput.fragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.person.DateWheelChooseActivity;
import com.pelvevia.baby.model.DataInputInfo;

/**
 * 分阶段录入页的共同部分：测量时间（DateWheelChooseActivity）和至多四个数值输入框。
 * 每次改动都把整份 DataInputInfo 交给页面所在的 Activity，页面显示时也交一次。
 */
abstract class DataInputFragmentBase extends Fragment {

	/**
	 * Subclasses must use different request codes for their own pickers.
	 */
	static final int REQUEST_DATE = 100;

	/**
	 * One instance per page, kept for the page's whole life; report hands over this same object
	 * each time.
	 */
	protected DataInputInfo info = new DataInputInfo();
	protected TextView tvDate, tvExtra1, tvExtra2;
	/**
	 * Four slots match the four box ids in the layout; boxes at or beyond hints().length are left
	 * as the layout defines them.
	 */
	protected EditText[] etValues = new EditText[4];

	/** 输入框提示，一项一个框 */
	abstract String[] hints();

	/** 第 i 个框的值写进 info */
	abstract void setValue(int i, String value);

	/** 交给 Activity；没有监听的页面什么也不做 */
	abstract void report();

	/** DateWheelChooseActivity 的 type："beiyun"/"yunzhong"/"shengwan" */
	abstract String dateType();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_datainput, container, false);
		tvDate = (TextView) view.findViewById(R.id.tv_di_date);
		tvExtra1 = (TextView) view.findViewById(R.id.tv_di_extra1);
		tvExtra2 = (TextView) view.findViewById(R.id.tv_di_extra2);
		int[] ids = { R.id.et_di_value1, R.id.et_di_value2, R.id.et_di_value3, R.id.et_di_value4 };
		String[] hints = hints();
		for (int i = 0; i < hints.length; i++) {
			// Copied into a final local so each watcher writes to its own index.
			final int index = i;
			etValues[i] = (EditText) view.findViewById(ids[i]);
			etValues[i].setVisibility(View.VISIBLE);
			etValues[i].setHint(hints[i]);
			etValues[i].addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				public void afterTextChanged(Editable s) {
					// The trimmed text is stored even when empty, so clearing a box also clears
					// the value.
					setValue(index, s.toString().trim());
					report();
				}
			});
		}
		// Must run after tvDate is bound, because setCreateTime writes the label; it also gives
		// info a time before the first report.
		setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		tvDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String t = info.getCreateTime();
				Intent intent = new Intent(getActivity(), DateWheelChooseActivity.class);
				intent.putExtra("type", dateType());
				// Slices the stored time by position: year 0..4, month 5..7, day 8..10, hour
				// 11..13, minute 14..16.
				intent.putExtra("defaultYear", t.substring(0, 4));
				intent.putExtra("defaultMonth", t.substring(5, 7));
				intent.putExtra("defaultDay", t.substring(8, 10));
				intent.putExtra("defaultHour", t.substring(11, 13));
				intent.putExtra("defaultMinute", t.substring(14, 16));
				startActivityForResult(intent, REQUEST_DATE);
			}
		});
		// Reports once even before any input, so the activity starts out holding this page's info.
		report();
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Inside a pager this runs as a page swipes in, so the activity holds the visible page's
		// info. It can run before the view exists; report then hands over the initial info.
		if (isVisibleToUser) {
			report();
		}
	}

	/** 选日期的结果只有日期（备孕、生完）或到分钟（孕中）：补足到秒 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_DATE && resultCode == android.app.Activity.RESULT_OK && data != null) {
			String value = data.getStringExtra("value").trim();
			String now = new SimpleDateFormat("HH:mm:ss").format(new Date());
			// A 10-character date gets the current time of day appended; a 16-character
			// "yyyy-MM-dd HH:mm" gets ":00", which completes the seconds.
			setCreateTime(value.length() <= 10 ? value + " " + now : value + ":00");
			report();
		}
	}

	protected void setCreateTime(String time) {
		info.setCreateTime(time);
		// The label shows only the first 16 characters, which runs through the minutes.
		tvDate.setText("测量时间  " + time.substring(0, 16));
	}
}
