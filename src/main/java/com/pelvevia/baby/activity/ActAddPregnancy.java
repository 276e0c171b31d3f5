/*
 * Screen for adding a checkup reminder: the user types the content and picks a date, then both are
 * sent through AddUserReminderService on a background task and the outcome comes back through a
 * Handler. onCreate must call setView before initView, because initView looks up the picker views
 * inside dateTimeLayout, which setView inflates, and setListener comes last because it uses the
 * buttons initView finds. The date chooser opened from time_TV gets today as its start and default
 * and today plus 280 days as its end. One LoadingDialog field is shared: the task's onPreExecute
 * creates it, and the Handler, onPostExecute and onPause dismiss it.
 */
package com.pelvevia.baby.activity;

import android.os.Bundle;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.widget.DateTimePickDialogUtil;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.global.ParamSign;
import com.model.ActionResultInfo;
import com.model.UserRemind;
import com.service.AddUserReminderService;
import com.fendavo.SppaConstant;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TreeMap;

/**
 * 添加产检提醒
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class ActAddPregnancy extends BaseActivity implements OnClickListener {

	private Button btn_addpregnancy, btn_back;
	private EditText et_content;
	private TextView time_TV = null;
	// Created in setView on the main thread, so handleMessage runs on the UI thread; what -1
	// reports a failed request, 0 a saved reminder.
	Handler _handler;
	private AddUserReminderService _addReminderService = null;
	// A new dialog is made for every submission in onPreExecute, so the field is null until the
	// first submit.
	private LoadingDialog dialog;

	// 下面时间选择控件用到的内容
	LinearLayout dateTimeLayout;
	/**
	 * 日期选择器
	 */
	NumberPicker mPicker;
	/**
	 * 日期滚轮
	 */
	String[] yearArrayString = null;
	/**
	 * 显示天滚轮
	 */
	String[] dayArrayString = null;
	/**
	 * 月份的滚轮
	 */
	String[] monthArrayString = null;
	/**
	 * 日期类
	 */
	Calendar c = null;
	/**
	 * 当前年，月
	 */
	int year, month;
	/**
	 * 显示日期和时间的文本框
	 */
	TextView tv_date;

	/**
	 * 提交按钮
	 */
	Button btn_shezhi;
	Button btn_cancel;

	/**
	 * 日期格式化
	 */
	SimpleDateFormat sdf;
	// Strings use the sdf pattern; startDate and endDate are recomputed each time the date text is
	// tapped.
	String curDate = "";
	String startDate = "";
	String endDate = "";
	String defaultDate = "";
	// setView declares a local of the same name that shadows this field, so the field stays null
	// until the date text is first tapped.
	Calendar lastDate;
	String userID;
	
	// Hosts dateTimeLayout; built in setView from the layout inflated just before it.
	AlertDialog mAlertDialog;
	// 旧基类在 onCreate 里依次调用 setView、initView、setListener（窗口不带标题由主题给出）
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView();
		initView();
		setListener();
	}

	@SuppressLint("HandlerLeak")
	public void setView() {
		setContentView(R.layout.act_addpregnancy);
		// Inflated with no parent because the AlertDialog below, not the activity layout, becomes
		// its container.
		dateTimeLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.weight_height, null);

		mAlertDialog = new AlertDialog.Builder(this).setView(dateTimeLayout)
				.create();

		// Four-digit year, two-digit month and two-digit day joined by hyphens; the same format is
		// used for startDate and endDate.
		sdf = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
		Calendar lastDate = Calendar.getInstance();
		curDate = sdf.format(lastDate.getTime()); // 当前日期
 
		c = Calendar.getInstance();
		// Only the year is read here; month keeps its default of 0.
		year = c.get(Calendar.YEAR);
		// Null if the launching intent has no "userID" extra; it is used unchanged in the
		// signature and the request.
		userID = this.getIntent().getStringExtra("userID");
		_addReminderService = new AddUserReminderService(this);
		_handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -1:
					Toast.makeText(ActAddPregnancy.this,
							"网络不给力，麻烦重试~o(>_<)o",
							Toast.LENGTH_SHORT).show();
					break;
				case 0:
					hideInput();
					Toast.makeText(ActAddPregnancy.this,
							"添加成功", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				// Runs after either case; dialog is never null here because onPreExecute always
				// runs before onPostExecute sends a message.
				dialog.dismiss();
			};
		};

	}

	public void setListener() {
		btn_addpregnancy.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		time_TV.setOnClickListener(this);
	}

	public void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_addpregnancy = (Button) findViewById(R.id.btn_addpregnancy);
		et_content = (EditText) findViewById(R.id.et_content);
		time_TV = (TextView) findViewById(R.id.time_chose);
		mPicker = (NumberPicker) dateTimeLayout.findViewById(R.id.numberpicker);

		btn_shezhi = (Button) dateTimeLayout.findViewById(R.id.btn_shezhi);
		btn_cancel = (Button) dateTimeLayout.findViewById(R.id.btn_cancel);
		tv_date = (TextView) dateTimeLayout.findViewById(R.id.tv_date);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:
			hideInput();
			finish();
			break;

		case R.id.btn_addpregnancy:
			// Both fields must be non-empty; whitespace-only content passes this check.
			if (!et_content.getText().toString().equals("")
					&& !time_TV.getText().toString().equals("")) {
				addUserReminder();

			} else {
				Toast.makeText(this, "时间和内容不能为空哦！", Toast.LENGTH_LONG)
						.show();
			}
			break;

		// 选择时间
		case R.id.time_chose:
			// 隐藏输入法，弹出日期选择器，选择完成后将数据显示到文本框上
			hideInput();
			// 设定起始和结束日期
			lastDate = Calendar.getInstance();
			startDate = sdf.format(lastDate.getTime()); // 当前日期
			// Calendar.add rolls over months and years, so endDate is exactly 280 days, that is 40
			// weeks, after today.
			lastDate.add(Calendar.DATE, 280); // 加280天
			endDate = sdf.format(lastDate.getTime());

			// The default date equals the start date, so the chooser opens on today.
			dateTimePicKDialog = new DateTimePickDialogUtil(this, startDate,
					endDate, startDate);
			dateTimePicKDialog.dateTimePicKDialog(time_TV, "日期");

			break;

		}
	}

	private DateTimePickDialogUtil dateTimePicKDialog;

	/**
	 * 添加提醒
	 */
	private void addUserReminder() {
		String appSecret = "YOUR_APP_SECRET";
		// TreeMap keeps keys sorted; only userID goes into the signed parameters, not the content
		// or the time.
		TreeMap<String, String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("userID", userID);


		String signature = URLEncoder.encode(ParamSign.value(paramsMap,
				appSecret));
		UserRemind userreminder = new UserRemind();

		userreminder.signature = signature;
		userreminder.version = "1";
		userreminder.userID = userID;
		// Appending "" turns the Editable into a String.
		userreminder.content = et_content.getText() + "";
		// createTime carries the date the user picked, not the moment of submission.
		userreminder.createTime = time_TV.getText() + "";
		userreminder.platformID = "2";
		userreminder.udid = SppaConstant.getDeviceInfo(this);

		// Each valid tap starts a new task; execute must be called on the UI thread.
		new AddUserRemindTask().execute(userreminder);
	}

	/**
	 * 异步加载添加提醒数据
	 */
	class AddUserRemindTask extends
			AsyncTask<UserRemind, Void, ActionResultInfo> {

		@Override
		protected void onPreExecute() {

			dialog = new LoadingDialog(ActAddPregnancy.this, "正在提交...");
			dialog.show();
		}

		@Override
		protected ActionResultInfo doInBackground(UserRemind... params) {
			// Runs off the UI thread; a null return is treated by onPostExecute as a network
			// failure.
			return _addReminderService.addUserReminder(params[0], null);

		}

		@Override
		protected void onPostExecute(ActionResultInfo result) {
			if (result == null) {
				_handler.sendEmptyMessage(-1);
			} else if (result.ref.equalsIgnoreCase("0")) {
				_handler.sendEmptyMessage(0);
				// Result code 11 tells the calling screen that a reminder was added before this
				// screen finishes.
				ActAddPregnancy.this.setResult(11);
				ActAddPregnancy.this.finish();
			} else {
				// No Handler message is sent on this path, so the dialog is dismissed here
				// directly.
				dialog.dismiss();
				Toast.makeText(ActAddPregnancy.this, result.msg,
						Toast.LENGTH_LONG).show(); 
			}
		}
	}

	// Any view in this window works for the token; et_content is the one used.
	void hideInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(et_content.getWindowToken(),
				0);
	}

	@Override
	protected void onPause() {
		// Dismisses the loading dialog when the screen leaves the foreground.
		if (dialog != null && dialog != null & dialog.isShowing()) {
			dialog.dismiss();
		}

		super.onPause();
	}
}
