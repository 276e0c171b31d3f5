/*
 * Edits one diary entry in a form built in code. Types 1, 3 and 5 take a glucose number and a
 * measuring time, and every other type takes a food description without a time. save checks the
 * input, normalizes the time and returns value and time with RESULT_OK.
 */
package com.pelvevia.baby.activity.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 糖妈妈日记的一行：type 1/3/5 是血糖值（mmol/L，带测量时间 H:m），2/4 是食物（没有时间）。
 * 保存时返回 value 和 time（"H:m" 或 ""）。
 */
public class SugarmamaEditActivity extends Activity {
	private EditText etValue, etTime;
	private boolean isLevel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		String type = in.getStringExtra("type");
		// Any other type, including a missing one, is treated as food.
		isLevel = "1".equals(type) || "3".equals(type) || "5".equals(type);
		setTitle(in.getStringExtra("editTitle"));
		LinearLayout box = new LinearLayout(this);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setPadding(40, 40, 40, 40);
		TextView title = new TextView(this);
		title.setText(in.getStringExtra("editTitle"));
		box.addView(title);
		String value = in.getStringExtra("xuetangValue");
		// The unit suffix is stripped so only the number is edited.
		value = value == null ? "" : value.replace("mmol/L", "");
		etValue = new EditText(this);
		etValue.setText(value);
		etValue.setHint(isLevel ? "血糖值 (mmol/L)" : "吃了什么");
		if (isLevel) {
			etValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}
		box.addView(etValue);
		etTime = new EditText(this);
		etTime.setHint("测量时间，如 7:30");
		String time = in.getStringExtra("time");
		etTime.setText(time == null ? "" : time);
		etTime.setVisibility(isLevel ? View.VISIBLE : View.GONE);
		box.addView(etTime);
		Button save = new Button(this);
		save.setText("保存");
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		box.addView(save);
		setContentView(box);
	}

	void save() {
		String value = etValue.getText().toString().trim();
		// Food entries always return an empty time.
		String time = isLevel ? etTime.getText().toString().trim() : "";
		// An empty value is accepted. Otherwise one or two digits with up to two decimals are
		// required, so 5.6 and 12.25 pass while 123 and 5.678 are rejected.
		if (isLevel && value.length() > 0 && !value.matches("\\d{1,2}(\\.\\d{1,2})?")) {
			Toast.makeText(this, "请输入正确的血糖值", Toast.LENGTH_SHORT).show();
			return;
		}
		if (time.length() > 0) {
			String[] hm = time.split(":");
			if (hm.length != 2 || !hm[0].matches("\\d{1,2}") || !hm[1].matches("\\d{1,2}")
					|| Integer.parseInt(hm[0]) > 23 || Integer.parseInt(hm[1]) > 59) {
				Toast.makeText(this, "请输入正确的时间，如 7:30", Toast.LENGTH_SHORT).show();
				return;
			}
			// Leading zeros in the hour are dropped and the minutes are padded to two digits, so
			// 07:5 becomes 7:05.
			time = Integer.parseInt(hm[0]) + ":" + String.format("%02d", Integer.parseInt(hm[1]));
		}
		Intent out = new Intent();
		out.putExtra("value", value);
		out.putExtra("time", time);
		setResult(RESULT_OK, out);
		finish();
	}
}
