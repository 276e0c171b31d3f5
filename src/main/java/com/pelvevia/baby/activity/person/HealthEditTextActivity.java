/*
 * Full-screen free-text editor for one health item. It receives title, key, value and position
 * from its caller and limits the text to MAX_COUNT weighted units, with a counter showing what is
 * left. Pressing the left title-bar button or the back key hands position, key and the text back
 * with RESULT_OK. The button trims the text and the back key does not.
 */
package com.pelvevia.baby.activity.person;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.util.SystemBarTintManager;


public class HealthEditTextActivity extends Activity {

	private EditText etContent;
	private TextView tvCount;

	private Context context;

	private String type;
	private int position;
	private String key;
	private String title;
	private String value;

	private SystemBarTintManager tintManager;

	/**
	 * Limit measured in calculateLength units, where an ASCII character weighs half.
	 */
	private static final int MAX_COUNT = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_healthedittext);

		context = this;

		// getExtras must not be null here, so the caller has to supply extras. type is stored but
		// never read again.
		type = getIntent().getExtras().getString("type");
		position = getIntent().getExtras().getInt("position");
		title = getIntent().getStringExtra("title");
		key = getIntent().getStringExtra("key");
		value = getIntent().getStringExtra("value");

		// The translucent status bar and its tint are applied only on KitKat and later.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.status_color);
			tintManager.setStatusBarDarkMode(true, this);
		}

		initView();
	}

	/**
	 * Sets or clears the translucent-status flag bit in the window attributes, then applies the
	 * changed attributes.
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void initView() {
		etContent = (EditText) findViewById(R.id.et_health_edit_content);

		etContent.setText(value);

		tvCount = (TextView) findViewById(R.id.tv_health_edit_contentcount);

		etContent.addTextChangedListener(mTextWatcher);


		// Places the cursor after the preloaded text and fills the counter before any typing
		// happens.
		etContent.setSelection(etContent.length());
		setLeftCount();

		TextView titleText = (TextView) findViewById(R.id.tv_titlebar_title);
		titleText.setText(title);
		ImageView ivbtnLeft = (ImageView) findViewById(R.id.iBtn_titlebar_left);
		ivbtnLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				String content = etContent.getText().toString().trim();

				Intent intent = new Intent();
				intent.putExtra("position", position);
				intent.putExtra("key", key);
				intent.putExtra("value", content);
				setResult(RESULT_OK, intent);
				finish();
				hintKbOne();
			}
		});
	}

	/**
	 * Enforces MAX_COUNT after every edit by deleting text at the cursor.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {

		private int editStart;

		private int editEnd;

		public void afterTextChanged(Editable s) {
			editStart = etContent.getSelectionStart();
			editEnd = etContent.getSelectionEnd();

			// The watcher is detached so that its own setText call does not fire it again.
			etContent.removeTextChangedListener(mTextWatcher);

			// Trim characters before the cursor until the text fits the limit
			while (calculateLength(s.toString()) > MAX_COUNT) {
				// Each pass deletes the character before the cursor. For example, 100 Chinese
				// characters plus a typed "a" weigh 100.5, which rounds to 101, so the "a" is
				// removed.
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			etContent.setText(s);
			etContent.setSelection(editStart);

			etContent.addTextChangedListener(mTextWatcher);

			setLeftCount();
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	};

	// ASCII characters count as half a character, all others as one
	private long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		// Halves round up, so "abc" weighs 1.5 and counts as 2.
		return Math.round(len);
	}

	/**
	 * Shows the remaining allowance, for example "98/100" after typing "abc".
	 */
	private void setLeftCount() {
		tvCount.setText(String.valueOf((MAX_COUNT - getInputCount())) + "/"
				+ MAX_COUNT);
	}

	private long getInputCount() {
		return calculateLength(etContent.getText().toString());
	}

	private void hintKbOne() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The untrimmed text is returned here. The result is set before super handles the back
			// key.
			String content = etContent.getText().toString();

			Intent intent = new Intent();
			intent.putExtra("position", position);
			intent.putExtra("key", key);
			intent.putExtra("value", content);
			setResult(RESULT_OK, intent);
			finish();
			hintKbOne();
		}
		return super.onKeyDown(keyCode, event);
	}
}
