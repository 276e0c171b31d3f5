/*
 * Shows and edits one day's blood glucose and meal log: a date title with previous and next
 * arrows, a before-meal reading, an after-meal reading, the meal and a snack for each of
 * breakfast, lunch and dinner, plus an early-morning reading. On start the title is set to today
 * and requestSugarList fetches that day's record into the rows. Tapping a row opens
 * SugarmamaEditActivity, and onActivityResult writes the returned value into the row remembered in
 * the shared fields type, textView and tvTime. The title text is the day used by both requests,
 * and postData sends every row back as one record. isChange makes back, close and the arrows ask
 * whether to save first. Day changes go through getDateBefore or getDateAfter and then
 * dateCompare, which refuses days after today or more than three days before it.
 */
package com.pelvevia.baby.activity.discover;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.YzLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SugarmamaActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the selected day as yyyy-MM-dd. postData and the save paths read it back as createTime
	 * and as the date part of each time sent, so it must stay in step with the date field.
	 */
	private TextView tvTitle;
	/**
	 * The arrows' images switch between the normal drawables and the "_s" variants as dateCompare
	 * refuses a step or a later step re-enables them.
	 */
	private ImageView ivPrevious, ivNext;

	private Context context;
	/**
	 * One loading dialog is shared by both requests. requestSugarList shows it, and each response
	 * callback dismisses it whatever the outcome.
	 */
	private LoadingDialog dialog;

	// 数据
	private TextView tvZaocanBeforeLevel, tvZaocanFood, tvZaocanAfterLevel,
			tvZaocanjiaFood, tvWucanBeforeLevel, tvWucanFood, tvWucanAfterLevel,
			tvWucanjiaFood, tvWancanBeforeLevel, tvWancanFood,
			tvWancanAfterLevel, tvWancanjiaFood, tvLingchenLevel;
	/**
	 * Time views hold "H:mm" strings such as "7:05", or are empty. Only the glucose rows have a
	 * time view; the food rows do not.
	 */
	private TextView tvZaocanBeforeTime, tvZaocanAfterTime, tvWucanBeforeTime,
			tvWucanAfterTime, tvWancanBeforeTime, tvWancanAfterTime,
			tvLingchenTime;

	private String userID;
	/**
	 * Selected day as a Date. getDateBefore moves it one day, and dateCompare replaces it when a
	 * step is accepted or refused, so it and tvTitle change together.
	 */
	private Date date;

	// 是否修改
	private boolean isChange = false;

	/**
	 * String flags "true"/"false" that gate the previous and next arrows. dateCompare sets one to
	 * "false" when a step is refused. getDateAfter resets isFinishPrevious and getDateBefore
	 * resets isFinishNext, so a refused direction opens again only after a step the other way.
	 */
	private String isFinishPrevious = "true";
	private String isFinishNext = "true";

	/**
	 * type, textView and tvTime record which row was tapped, so onActivityResult knows where to
	 * write the edited value. type is "1" for before-meal, "3" for after-meal and "5" for
	 * early-morning glucose, "2" for a meal and "4" for a snack.
	 */
	private String type = "";
	private TextView textView;
	/**
	 * Only glucose rows set tvTime, and food rows do not clear it. After a food tap it still
	 * points at the last glucose row's time view, or is null if no glucose row has been tapped
	 * yet.
	 */
	private TextView tvTime = null;

	/**
	 * The order matters here. initView must find tvTitle and the rows before getCurrentDate writes
	 * today into the title, and the dialog must exist before requestSugarList shows it. The first
	 * fetch uses the title text that was just set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sugarmama);

		context = this;
		initView();
		dialog = new LoadingDialog(context, "正在加载...");
		date = new Date();
		getCurrentDate();
		requestSugarList(tvTitle.getText().toString());
	}

	/**
	 * Binds the title bar's back, save, previous and next controls to this activity's onClick, and
	 * every row container to onClickListener. View.setBackground exists only from API 16, hence
	 * the NewApi suppression.
	 */
	@SuppressLint("NewApi")
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
		ImageButton iBtnTitleBarLeft = (ImageButton) findViewById(R.id.iBtn_titlebar_left);
		TextView tvTitleBarRight = (TextView) findViewById(R.id.tv_titlebar_right);
		tvTitleBarRight.setVisibility(View.VISIBLE);
		tvTitleBarRight.setBackground(getResources().getDrawable(
				R.drawable.selector_btn_bg));

		ivPrevious = (ImageView) findViewById(R.id.iv_titlebar_previous);
		ivNext = (ImageView) findViewById(R.id.iv_titlebar_next);
		ivPrevious.setVisibility(View.VISIBLE);
		ivNext.setVisibility(View.VISIBLE);
		tvTitleBarRight.setText("保存");

		iBtnTitleBarLeft.setOnClickListener(this);
		tvTitleBarRight.setOnClickListener(this);
		ivPrevious.setOnClickListener(this);
		ivNext.setOnClickListener(this);

		// 初始化数据
		tvZaocanBeforeLevel = (TextView) findViewById(R.id.tv_sugarmama_zaocan_before_levels);
		tvZaocanFood = (TextView) findViewById(R.id.tv_sugarmama_zaocan_food);
		tvZaocanAfterLevel = (TextView) findViewById(R.id.tv_sugarmama_zaocan_after_levels);
		tvZaocanjiaFood = (TextView) findViewById(R.id.tv_sugarmama_zaocan_jia_food);

		tvWucanBeforeLevel = (TextView) findViewById(R.id.tv_sugarmama_wucan_before_levels);
		tvWucanFood = (TextView) findViewById(R.id.tv_sugarmama_wucan_food);
		tvWucanAfterLevel = (TextView) findViewById(R.id.tv_sugarmama_wucan_after_levels);
		tvWucanjiaFood = (TextView) findViewById(R.id.tv_sugarmama_wucan_jia_food);

		tvWancanBeforeLevel = (TextView) findViewById(R.id.tv_sugarmama_wancan_before_levels);
		tvWancanFood = (TextView) findViewById(R.id.tv_sugarmama_wancan_food);
		tvWancanAfterLevel = (TextView) findViewById(R.id.tv_sugarmama_wancan_after_levels);
		tvWancanjiaFood = (TextView) findViewById(R.id.tv_sugarmama_wancan_jia_food);

		tvLingchenLevel = (TextView) findViewById(R.id.tv_sugarmama_lingchen_levels);

		// 时间
		tvZaocanBeforeTime = (TextView) findViewById(R.id.tv_sugarmama_zaocan_before_time);
		tvZaocanAfterTime = (TextView) findViewById(R.id.tv_sugarmama_zaocan_after_time);
		tvWucanBeforeTime = (TextView) findViewById(R.id.tv_sugarmama_wucan_before_time);
		tvWucanAfterTime = (TextView) findViewById(R.id.tv_sugarmama_wucan_after_time);
		tvWancanBeforeTime = (TextView) findViewById(R.id.tv_sugarmama_wancan_before_time);
		tvWancanAfterTime = (TextView) findViewById(R.id.tv_sugarmama_wancan_after_time);
		tvLingchenTime = (TextView) findViewById(R.id.tv_sugarmama_lingchen_time);

		LinearLayout linearZaocanBeforeLevel = (LinearLayout) findViewById(R.id.linear_sugarmama_zaocan_before_levels);
		RelativeLayout relativeZaocanFood = (RelativeLayout) findViewById(R.id.relative_sugarmama_zaocan_food);
		LinearLayout linearZaocanAfterLevel = (LinearLayout) findViewById(R.id.linear_sugarmama_zaocan_after_levels);
		RelativeLayout relativeZaocanjiaFood = (RelativeLayout) findViewById(R.id.relative_sugarmama_zaocan_jia_food);

		LinearLayout linearWucanBeforeLevel = (LinearLayout) findViewById(R.id.linear_sugarmama_wucan_before_levels);
		RelativeLayout relativeWucanFood = (RelativeLayout) findViewById(R.id.relative_sugarmama_wucan_food);
		LinearLayout linearWucanAfterLevel = (LinearLayout) findViewById(R.id.linear_sugarmama_wucan_after_levels);
		RelativeLayout relativeWucanjiaFood = (RelativeLayout) findViewById(R.id.relative_sugarmama_wucan_jia_food);

		LinearLayout linearWancanBeforeLevel = (LinearLayout) findViewById(R.id.linear_sugarmama_wancan_before_levels);
		RelativeLayout relativeWancanFood = (RelativeLayout) findViewById(R.id.relative_sugarmama_wancan_food);
		LinearLayout linearWancanAfterLevel = (LinearLayout) findViewById(R.id.linear_sugarmama_wancan_after_levels);
		RelativeLayout relativeWancanjiaFood = (RelativeLayout) findViewById(R.id.relative_sugarmama_wancan_jia_food);

		LinearLayout linearLingchenLevel = (LinearLayout) findViewById(R.id.linear_sugarmama_lingchen_levels);

		linearZaocanBeforeLevel.setOnClickListener(onClickListener);
		relativeZaocanFood.setOnClickListener(onClickListener);
		linearZaocanAfterLevel.setOnClickListener(onClickListener);
		relativeZaocanjiaFood.setOnClickListener(onClickListener);

		linearWucanBeforeLevel.setOnClickListener(onClickListener);
		relativeWucanFood.setOnClickListener(onClickListener);
		linearWucanAfterLevel.setOnClickListener(onClickListener);
		relativeWucanjiaFood.setOnClickListener(onClickListener);

		linearWancanBeforeLevel.setOnClickListener(onClickListener);
		relativeWancanFood.setOnClickListener(onClickListener);
		linearWancanAfterLevel.setOnClickListener(onClickListener);
		relativeWancanjiaFood.setOnClickListener(onClickListener);

		linearLingchenLevel.setOnClickListener(onClickListener);
	}

	/**
	 * Maps the tapped row to the editor's title, its type code and the views to update, then
	 * starts the editor for a result. The row's current text is passed as xuetangValue, including
	 * the unit for glucose rows.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent intent = new Intent(context, SugarmamaEditActivity.class);
			String editTitle = "";
			// Each of the 13 row containers has a case. The three meals share type codes 1 to 4
			// and differ only in the target views and the editor title.
			switch (v.getId()) {
			case R.id.linear_sugarmama_zaocan_before_levels:
				editTitle = "餐前血糖值";
				type = "1";
				textView = tvZaocanBeforeLevel;
				tvTime = tvZaocanBeforeTime;
				break;
			case R.id.relative_sugarmama_zaocan_food:
				editTitle = "早餐具体食物";
				type = "2";
				textView = tvZaocanFood;
				break;
			case R.id.linear_sugarmama_zaocan_after_levels:
				editTitle = "餐后血糖值";
				type = "3";
				textView = tvZaocanAfterLevel;
				tvTime = tvZaocanAfterTime;
				break;
			case R.id.relative_sugarmama_zaocan_jia_food:
				editTitle = "早加餐具体食物";
				type = "4";
				textView = tvZaocanjiaFood;
				break;
			case R.id.linear_sugarmama_wucan_before_levels:
				editTitle = "餐前血糖值";
				type = "1";
				textView = tvWucanBeforeLevel;
				tvTime = tvWucanBeforeTime;
				break;
			case R.id.relative_sugarmama_wucan_food:
				editTitle = "午餐具体食物";
				type = "2";
				textView = tvWucanFood;
				break;
			case R.id.linear_sugarmama_wucan_after_levels:
				editTitle = "餐后血糖值";
				type = "3";
				textView = tvWucanAfterLevel;
				tvTime = tvWucanAfterTime;
				break;
			case R.id.relative_sugarmama_wucan_jia_food:
				editTitle = "午加餐具体食物";
				type = "4";
				textView = tvWucanjiaFood;
				break;
			case R.id.linear_sugarmama_wancan_before_levels:
				editTitle = "餐前血糖值";
				type = "1";
				textView = tvWancanBeforeLevel;
				tvTime = tvWancanBeforeTime;
				break;
			case R.id.relative_sugarmama_wancan_food:
				editTitle = "晚餐具体食物";
				type = "2";
				textView = tvWancanFood;
				break;
			case R.id.linear_sugarmama_wancan_after_levels:
				editTitle = "餐后血糖值";
				type = "3";
				textView = tvWancanAfterLevel;
				tvTime = tvWancanAfterTime;
				break;
			case R.id.relative_sugarmama_wancan_jia_food:
				editTitle = "晚加餐具体食物";
				type = "4";
				textView = tvWancanjiaFood;
				break;
			case R.id.linear_sugarmama_lingchen_levels:
				editTitle = "凌晨血糖值";
				type = "5";
				textView = tvLingchenLevel;
				tvTime = tvLingchenTime;
				break;
			}
			intent.putExtra("editTitle", editTitle);
			intent.putExtra("type", type);
			intent.putExtra("xuetangValue", textView.getText().toString());
			// 食物项没有时间，首次点击时 tvTime 仍为空
			intent.putExtra("time", tvTime == null ? "" : tvTime.getText().toString());
			// onActivityResult does not check request code 101. It handles any RESULT_OK using the
			// row saved above.
			startActivityForResult(intent, 101);
		}
	};

	/**
	 * Reads all 13 row texts, strips the unit from the glucose values and turns each time into a
	 * full timestamp on the selected day. Everything is then posted as one record for createTime.
	 * If every value is empty it only shows a toast and sends nothing.
	 */
	private void postData(String createTime) {

		String zaocanBeforeLevel = tvZaocanBeforeLevel.getText().toString()
				.trim();
		String zaocanFood = tvZaocanFood.getText().toString().trim();
		String zaocanAfterLevel = tvZaocanAfterLevel.getText().toString()
				.trim();
		String zaocanjiaFood = tvZaocanjiaFood.getText().toString().trim();

		String glucose_hh_p_aft = tvWucanBeforeLevel.getText().toString()
				.trim();
		String food_aft = tvWucanFood.getText().toString().trim();
		String glucose_th_a_aft = tvWucanAfterLevel.getText().toString().trim();
		String food_a_aft = tvWucanjiaFood.getText().toString().trim();

		String glucose_hh_p_night = tvWancanBeforeLevel.getText().toString()
				.trim();
		String food_night = tvWancanFood.getText().toString().trim();
		String glucose_th_a_night = tvWancanAfterLevel.getText().toString()
				.trim();
		String food_a_night = tvWancanjiaFood.getText().toString().trim();

		String glucose_mn = tvLingchenLevel.getText().toString().trim();

		YzLog.e("aa ", zaocanBeforeLevel + " " + zaocanAfterLevel + " "
				+ glucose_hh_p_aft + " " + glucose_th_a_aft + " "
				+ glucose_th_a_aft + " " + glucose_th_a_night + " "
				+ glucose_mn);

		// Glucose texts carry the 6-character "mmol/L" suffix added for display, so cutting the
		// last 6 characters leaves the number: "5.6mmol/L" (9 characters) becomes "5.6". Empty
		// texts are skipped because substring(0, -6) would throw.
		if (!zaocanBeforeLevel.equals("")) {
			zaocanBeforeLevel = zaocanBeforeLevel.substring(0,
					zaocanBeforeLevel.length() - 6);
		}
		if (!zaocanAfterLevel.equals("")) {
			zaocanAfterLevel = zaocanAfterLevel.substring(0,
					zaocanAfterLevel.length() - 6);
		}
		if (!glucose_hh_p_aft.equals("")) {
			glucose_hh_p_aft = glucose_hh_p_aft.substring(0,
					glucose_hh_p_aft.length() - 6);
		}
		if (!glucose_th_a_aft.equals("")) {
			glucose_th_a_aft = glucose_th_a_aft.substring(0,
					glucose_th_a_aft.length() - 6);
		}
		if (!glucose_hh_p_night.equals("")) {
			glucose_hh_p_night = glucose_hh_p_night.substring(0,
					glucose_hh_p_night.length() - 6);
		}
		if (!glucose_th_a_night.equals("")) {
			glucose_th_a_night = glucose_th_a_night.substring(0,
					glucose_th_a_night.length() - 6);
		}
		if (!glucose_mn.equals("")) {
			glucose_mn = glucose_mn.substring(0, glucose_mn.length() - 6);
		}
		YzLog.e("aa ", zaocanBeforeLevel + " " + zaocanAfterLevel + " "
				+ glucose_hh_p_aft + " " + glucose_th_a_aft + " "
				+ glucose_th_a_aft + " " + glucose_th_a_night + " "
				+ glucose_mn);

		// Times are shown as "H:mm". Each non-empty one is expanded with the title date and a zero
		// seconds field, so "7:05" becomes the title text followed by " 7:05:00". Empty times stay
		// empty.
		String hh_p_mor_time = tvZaocanBeforeTime.getText().toString().trim();
		String th_a_mor_time = tvZaocanAfterTime.getText().toString().trim();
		String hh_p_aft_time = tvWucanBeforeTime.getText().toString().trim();
		String th_a_aft_time = tvWucanAfterTime.getText().toString().trim();
		String hh_p_night_time = tvWancanBeforeTime.getText().toString().trim();
		String th_a_night_time = tvWancanAfterTime.getText().toString().trim();
		String mn_time = tvLingchenTime.getText().toString().trim();
		if (!hh_p_mor_time.equals("")) {
			hh_p_mor_time = tvTitle.getText().toString() + " " + hh_p_mor_time
					+ ":00";
		}
		if (!th_a_mor_time.equals("")) {
			th_a_mor_time = tvTitle.getText().toString() + " " + th_a_mor_time
					+ ":00";
		}
		if (!hh_p_aft_time.equals("")) {
			hh_p_aft_time = tvTitle.getText().toString() + " " + hh_p_aft_time
					+ ":00";
		}
		if (!th_a_aft_time.equals("")) {
			th_a_aft_time = tvTitle.getText().toString() + " " + th_a_aft_time
					+ ":00";
		}
		if (!hh_p_night_time.equals("")) {
			hh_p_night_time = tvTitle.getText().toString() + " "
					+ hh_p_night_time + ":00";
		}
		if (!th_a_night_time.equals("")) {
			th_a_night_time = tvTitle.getText().toString() + " "
					+ th_a_night_time + ":00";
		}
		if (!mn_time.equals("")) {
			mn_time = tvTitle.getText().toString() + " " + mn_time + ":00";
		}

		// Times are not part of this check. A record is posted only if at least one glucose or
		// food value is present.
		if (zaocanBeforeLevel.equals("") && zaocanFood.equals("")
				&& zaocanAfterLevel.equals("") && zaocanjiaFood.equals("")
				&& glucose_hh_p_aft.equals("") && food_aft.equals("")
				&& glucose_th_a_aft.equals("") && food_a_aft.equals("")
				&& glucose_hh_p_night.equals("") && food_night.equals("")
				&& glucose_th_a_night.equals("") && food_a_night.equals("")
				&& glucose_mn.equals("")) {
			Toast.makeText(context, "信息不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// Base parameters come from RequestUtil. Every row is sent even when it is empty, so
			// unset rows go to the server as empty strings.
			AjaxParams params = RequestUtil.getRequestAjaxParams(context);

			// createTime is the selected day as yyyy-MM-dd and names which day's record is
			// written.
			params.put("createTime", createTime);
			params.put("glucose_hh_p_mor", zaocanBeforeLevel);
			params.put("food_mor", zaocanFood);
			params.put("glucose_th_a_mor", zaocanAfterLevel);
			params.put("food_a_mor", zaocanjiaFood);

			params.put("glucose_hh_p_aft", glucose_hh_p_aft);
			params.put("food_aft", food_aft);
			params.put("glucose_th_a_aft", glucose_th_a_aft);
			params.put("food_a_aft", food_a_aft);

			params.put("glucose_hh_p_night", glucose_hh_p_night);
			params.put("food_night", food_night);
			params.put("glucose_th_a_night", glucose_th_a_night);
			params.put("food_a_night", food_a_night);

			params.put("glucose_mn", glucose_mn);

			// 时间
			params.put("hh_p_mor_time", hh_p_mor_time);
			params.put("th_a_mor_time", th_a_mor_time);
			params.put("hh_p_aft_time", hh_p_aft_time);
			params.put("th_a_aft_time", th_a_aft_time);
			params.put("hh_p_night_time", hh_p_night_time);
			params.put("th_a_night_time", th_a_night_time);
			params.put("mn_time", mn_time);

			YzLog.e("aa1 ", hh_p_mor_time + " " + th_a_mor_time + " "
					+ hh_p_aft_time + " " + th_a_aft_time + " "
					+ hh_p_night_time + " " + th_a_night_time + " " + mn_time);
			// The reply arrives later in the callback. The callers reset isChange, and may finish
			// or change day, right after this call without waiting for it.
			FinalHttp finalHttp = new FinalHttp();
			finalHttp.post("https://app.sugar-diary.example/sugarmama/addrecord", params,
					new AjaxCallBack<Object>() {

						@Override
						public void onSuccess(Object t) {
							try {
								// The dialog is dismissed before parsing, so it is closed even
								// when a missing ret or message key throws JSONException. The
								// later dismiss calls repeat this.
								dialog.dismiss();
								YzLog.e("aa 糖妈妈结果", t.toString());
								JSONObject jsonObject = new JSONObject(
										t.toString());
								String ret = jsonObject.getString("ret");
								String message = jsonObject.getString("message");
								// ret "0" means the record was saved. Like the other codes it only
								// shows the server message, and isChange is not touched here.
								if ("0".equals(ret)) {
									dialog.dismiss();

									Toast.makeText(context, message,
											Toast.LENGTH_SHORT).show();
								} else if ("4".equals(ret)) {
									// ret "4" shows the server message and then opens
									// LoginActivity with exit "Y". Any other code only shows the
									// message.
									dialog.dismiss();
									Toast.makeText(context, message,
											Toast.LENGTH_SHORT).show();
									Intent in = new Intent(context,
											LoginActivity.class);
									in.putExtra("exit", "Y");
									startActivity(in);
								} else {
									dialog.dismiss();
									Toast.makeText(context, message,
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							// On a network failure only the dialog is closed. No message is shown
							// and the rows keep their edits.
							dialog.dismiss();
						}
					});
		}
	}

	/**
	 * Writes date into the title as yyyy-MM-dd. Only onCreate calls it, while date is still the
	 * current moment.
	 */
	@SuppressLint("SimpleDateFormat")
	private void getCurrentDate() {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String time = sdf.format(date);
		tvTitle.setText(time);
	}

	/**
	 * Checks a one-day step, where s1 is today and s2 the candidate day, both yyyy-MM-dd. If the
	 * step is accepted, title and date become s2 and that day is fetched. If it is refused, a
	 * toast appears, the arrow gets its "_s" image and a "false" flag, and title and date go back
	 * to the day still on screen. A parse failure only prints the stack trace.
	 */
	private void dateCompare(String s1, String s2, String type) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		DateFormat.getDateInstance();
		try {
			Date d1 = sdf.parse(s1);
			Date d2 = sdf.parse(s2);
			// Forward step: any candidate later than today is refused. For example, stepping from
			// today to tomorrow gives a positive diff, so the title returns to today. Today itself
			// gives diff 0 and is accepted.
			if (type.equals("after")) {
				long diff = d2.getTime() - d1.getTime();
				if (diff > 0) {
					Toast.makeText(context, "日期不能超过今天", Toast.LENGTH_SHORT)
							.show();
					ivNext.setImageResource(R.drawable.iv_next_s);
					isFinishNext = "false";

					tvTitle.setText(s1);
					date = d1;
				} else {
					ivNext.setImageResource(R.drawable.iv_next);
					isFinishNext = "true";
					tvTitle.setText(s2);
					date = d2;
					requestSugarList(s2);
				}
			} else {
				// Backward step: counts whole days between today and the candidate as milliseconds
				// divided by 86,400,000 (24*60*60*1000), truncated. Up to 3 days back is accepted;
				// 4 days back gives 4 > 3 and is refused.
				long diff = Math.abs((d1.getTime() - d2.getTime())
						/ (24 * 60 * 60 * 1000));
				if (diff > 3) {
					Toast.makeText(context, "日期不能超过四天", Toast.LENGTH_SHORT)
							.show();
					ivPrevious.setImageResource(R.drawable.iv_previous_s);
					isFinishPrevious = "false";

					// Undoes the refused step by adding one day back, so today minus 4 becomes
					// today minus 3, the day still shown. requestSugarList is not called on this
					// path.
					Calendar now = Calendar.getInstance();
					now.setTime(d2);
					int day = now.get(Calendar.DATE);
					now.set(Calendar.DATE, day + 1);
					String time = sdf.format(now.getTime());
					tvTitle.setText(time);
					date = now.getTime();
				} else {
					ivPrevious.setImageResource(R.drawable.iv_previous);
					isFinishPrevious = "true";

					tvTitle.setText(s2);
					date = d2;
					requestSugarList(s2);
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Moves date back one day and lets dateCompare accept or refuse it. The next arrow is
	 * re-enabled first, because a step back leaves room to move forward again.
	 */
	@SuppressLint("SimpleDateFormat")
	private Date getDateBefore() {
		ivNext.setImageResource(R.drawable.iv_next);
		isFinishNext = "true";

		Calendar now = Calendar.getInstance();
		DateFormat.getDateInstance();
		now.setTime(date);
		int i = now.get(Calendar.DATE);
		// Calendar is lenient by default, so day-of-month 1 minus 1 gives day 0, which rolls back
		// to the last day of the previous month.
		now.set(Calendar.DATE, i - 1);
		YzLog.e("now.getTime() getDateBefore ", now.getTime() + " ");

		// date is moved before dateCompare runs. dateCompare then sets it to the same day if the
		// step is accepted, or to the following day if it is refused.
		date = now.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String s1 = sdf.format(new Date());
		String s2 = sdf.format(now.getTime());

		dateCompare(s1, s2, "before");

		// Returns the day computed here even when dateCompare refused it and reset date.
		return now.getTime();
	}

	/**
	 * Forward counterpart of getDateBefore. It re-enables the previous arrow and computes the next
	 * day from date without assigning it, so dateCompare decides and updates date and the title.
	 */
	private String getDateAfter() {
		ivPrevious.setImageResource(R.drawable.iv_previous);
		isFinishPrevious = "true";

		Calendar now = Calendar.getInstance();
		DateFormat df = DateFormat.getDateInstance();
		now.setTime(date);
		int i = now.get(Calendar.DATE);
		now.set(Calendar.DATE, i + 1);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String s1 = sdf.format(new Date());
		String s2 = sdf.format(now.getTime());
		dateCompare(s1, s2, "after");

		// Returns the candidate in the device locale's default date style, not as yyyy-MM-dd.
		return df.format(now.getTime());
	}

	/**
	 * Loads the record for createTime (yyyy-MM-dd) and overwrites the rows with it. Glucose values
	 * get the "mmol/L" suffix that postData later strips, and empty values clear their row.
	 */
	@SuppressLint("SimpleDateFormat")
	private void requestSugarList(String createTime) {
		dialog.show();
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		params.put("createTime", createTime);
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://app.sugar-diary.example/sugarmama/getinfo", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						try {
							dialog.dismiss();
							YzLog.e("aa 糖妈妈结果", t.toString());
							JSONObject jsonObject = new JSONObject(t.toString());
							String ret = jsonObject.getString("ret");
							String message = jsonObject.getString("message");
							// Only ret "0" fills the rows. Every info key is read before any view
							// is set, so one missing key makes getString throw and leaves all rows
							// as they were.
							if ("0".equals(ret)) {
								JSONObject info = jsonObject
										.getJSONObject("info");
								String zaocanBeforeLevel = info
										.getString("glucose_hh_p_mor");
								String zaocanFood = info.getString("food_mor");
								String zaocanAfterLevel = info
										.getString("glucose_th_a_mor");
								String zaocanjiaFood = info
										.getString("food_a_mor");

								String glucose_hh_p_aft = info
										.getString("glucose_hh_p_aft");
								String food_aft = info.getString("food_aft");
								String glucose_th_a_aft = info
										.getString("glucose_th_a_aft");
								String food_a_aft = info.getString("food_a_aft");

								String glucose_hh_p_night = info
										.getString("glucose_hh_p_night");
								String food_night = info
										.getString("food_night");
								String glucose_th_a_night = info
										.getString("glucose_th_a_night");
								String food_a_night = info
										.getString("food_a_night");

								String glucose_mn = info.getString("glucose_mn");

								// 时间
								String hh_p_mor_time = info
										.getString("hh_p_mor_time");
								String th_a_mor_time = info
										.getString("th_a_mor_time");
								String hh_p_aft_time = info
										.getString("hh_p_aft_time");
								String th_a_aft_time = info
										.getString("th_a_aft_time");
								String hh_p_night_time = info
										.getString("hh_p_night_time");
								String th_a_night_time = info
										.getString("th_a_night_time");
								String mn_time = info.getString("mn_time");

								// Adding the unit only to non-empty values keeps the rule postData
								// relies on: a glucose text is either empty or ends in "mmol/L".
								if (!zaocanBeforeLevel.equals("")) {
									tvZaocanBeforeLevel
											.setText(zaocanBeforeLevel
													+ "mmol/L");
								} else {
									tvZaocanBeforeLevel.setText("");
								}

								// Food values are shown as sent, with no unit.
								tvZaocanFood.setText(zaocanFood);
								if (!zaocanAfterLevel.equals("")) {
									tvZaocanAfterLevel.setText(zaocanAfterLevel
											+ "mmol/L");
								} else {
									tvZaocanAfterLevel.setText("");
								}

								tvZaocanjiaFood.setText(zaocanjiaFood);

								if (!glucose_hh_p_aft.equals("")) {
									tvWucanBeforeLevel.setText(glucose_hh_p_aft
											+ "mmol/L");
								} else {
									tvWucanBeforeLevel.setText("");
								}

								tvWucanFood.setText(food_aft);
								if (!glucose_th_a_aft.equals("")) {
									tvWucanAfterLevel.setText(glucose_th_a_aft
											+ "mmol/L");
								} else {
									tvWucanAfterLevel.setText("");
								}

								tvWucanjiaFood.setText(food_a_aft);

								if (!glucose_hh_p_night.equals("")) {
									tvWancanBeforeLevel
											.setText(glucose_hh_p_night
													+ "mmol/L");
								} else {
									tvWancanBeforeLevel.setText("");
								}

								tvWancanFood.setText(food_night);

								if (!glucose_th_a_night.equals("")) {
									tvWancanAfterLevel
											.setText(glucose_th_a_night
													+ "mmol/L");
								} else {
									tvWancanAfterLevel.setText("");
								}

								tvWancanjiaFood.setText(food_a_night);

								if (!glucose_mn.equals("")) {
									tvLingchenLevel.setText(glucose_mn
											+ "mmol/L");
								} else {
									tvLingchenLevel.setText("");
								}

								// The server sends "0000-00-00 00:00:00" for a time never
								// recorded, and it is shown as empty. Other values must have the
								// form "date HH:mm:ss". The minute keeps two digits, so
								// "07:05:00" shows as "7:05".
								if (hh_p_mor_time.equals("0000-00-00 00:00:00")) {
									hh_p_mor_time = "";
								}
								if (!hh_p_mor_time.equals("")) {
									// The first space-separated part is ignored; the hour and
									// minute come from the second part. A value that splits into
									// fewer parts, or has non-numeric hour or minute, throws an
									// exception that is not a JSONException and so is not caught
									// by this handler.
									String[] timeStr = hh_p_mor_time.split(" ");
									String timeStr1 = timeStr[1];
									String[] timeStr2 = timeStr1.split(":");
									int hour = Integer.valueOf(timeStr2[0]);
									int minute = Integer.valueOf(timeStr2[1]);
									hh_p_mor_time = hour + ":" + String.format("%02d", minute);
								}

								if (th_a_mor_time.equals("0000-00-00 00:00:00")) {
									th_a_mor_time = "";
								}
								if (!th_a_mor_time.equals("")) {
									String[] timeStr = th_a_mor_time.split(" ");
									String timeStr1 = timeStr[1];
									String[] timeStr2 = timeStr1.split(":");
									int hour = Integer.valueOf(timeStr2[0]);
									int minute = Integer.valueOf(timeStr2[1]);
									th_a_mor_time = hour + ":" + String.format("%02d", minute);
								}

								if (hh_p_aft_time.equals("0000-00-00 00:00:00")) {
									hh_p_aft_time = "";
								}
								if (!hh_p_aft_time.equals("")) {
									String[] timeStr = hh_p_aft_time.split(" ");
									String timeStr1 = timeStr[1];
									String[] timeStr2 = timeStr1.split(":");
									int hour = Integer.valueOf(timeStr2[0]);
									int minute = Integer.valueOf(timeStr2[1]);
									hh_p_aft_time = hour + ":" + String.format("%02d", minute);
								}

								if (th_a_aft_time.equals("0000-00-00 00:00:00")) {
									th_a_aft_time = "";
								}
								if (!th_a_aft_time.equals("")) {
									String[] timeStr = th_a_aft_time.split(" ");
									String timeStr1 = timeStr[1];
									String[] timeStr2 = timeStr1.split(":");
									int hour = Integer.valueOf(timeStr2[0]);
									int minute = Integer.valueOf(timeStr2[1]);
									th_a_aft_time = hour + ":" + String.format("%02d", minute);
								}

								if (hh_p_night_time
										.equals("0000-00-00 00:00:00")) {
									hh_p_night_time = "";
								}
								if (!hh_p_night_time.equals("")) {
									String[] timeStr = hh_p_night_time
											.split(" ");
									String timeStr1 = timeStr[1];
									String[] timeStr2 = timeStr1.split(":");
									int hour = Integer.valueOf(timeStr2[0]);
									int minute = Integer.valueOf(timeStr2[1]);
									hh_p_night_time = hour + ":" + String.format("%02d", minute);
								}

								if (th_a_night_time
										.equals("0000-00-00 00:00:00")) {
									th_a_night_time = "";
								}
								if (!th_a_night_time.equals("")) {
									String[] timeStr = th_a_night_time
											.split(" ");
									String timeStr1 = timeStr[1];
									String[] timeStr2 = timeStr1.split(":");
									int hour = Integer.valueOf(timeStr2[0]);
									int minute = Integer.valueOf(timeStr2[1]);
									th_a_night_time = hour + ":" + String.format("%02d", minute);
								}

								if (mn_time.equals("0000-00-00 00:00:00")) {
									mn_time = "";
								}
								if (!mn_time.equals("")) {
									String[] timeStr = mn_time.split(" ");
									String timeStr1 = timeStr[1];
									String[] timeStr2 = timeStr1.split(":");
									int hour = Integer.valueOf(timeStr2[0]);
									int minute = Integer.valueOf(timeStr2[1]);
									mn_time = hour + ":" + String.format("%02d", minute);
								}

								// The time views are written only after all seven times are
								// converted. A time that fails to parse therefore leaves every
								// time view unchanged, although the glucose and food rows above
								// were already updated.
								tvZaocanBeforeTime.setText(hh_p_mor_time);
								tvZaocanAfterTime.setText(th_a_mor_time);
								tvWucanBeforeTime.setText(hh_p_aft_time);
								tvWucanAfterTime.setText(th_a_aft_time);
								tvWancanBeforeTime.setText(hh_p_night_time);
								tvWancanAfterTime.setText(th_a_night_time);
								tvLingchenTime.setText(mn_time);

							} else if ("4".equals(ret)) {
								// Same handling as in postData: the server message is shown, then
								// LoginActivity opens with exit "Y".
								dialog.dismiss();
								Toast.makeText(context, message,
										Toast.LENGTH_SHORT).show();
								Intent in = new Intent(context,
										LoginActivity.class);
								in.putExtra("exit", "Y");
								startActivity(in);
							} else {
								dialog.dismiss();
								Toast.makeText(context, message,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// On failure only the dialog is closed.
						dialog.dismiss();
					}
				});
	}

	/**
	 * Receives value and time from the editor and writes them into the row remembered by
	 * onClickListener. Any result other than RESULT_OK changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			String value = data.getStringExtra("value");
			String time = data.getStringExtra("time");
			// An empty time leaves the current time text in place.
			if (!time.equals("")) {
				tvTime.setText(time);
			}
			// Types 1, 3 and 5 are the glucose rows. A value of "5.6" is shown as "5.6mmol/L",
			// which postData later strips back to "5.6".
			if (type.equals("1") || type.equals("3") || type.equals("5")) {
				// 设置血糖值时加单位
				textView.setText(value + "mmol/L");
			} else {
				textView.setText(value);
			}

			// Marks unsaved edits, so back, close and both arrows ask before leaving. Only saving
			// or discarding in those dialogs, or the save button, clears it.
			isChange = true;
		}
	}

	/**
	 * Back is always consumed. With unsaved edits a dialog offers to save (post, then finish) or
	 * discard; otherwise the activity just finishes. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isChange) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("提示");
				builder.setMessage("您当前有未保存的修改，是否保存？");
				builder.setPositiveButton("保存",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface,
									int which) {
								// Posts under the title date, then finishes at once without
								// waiting for the response.
								postData(tvTitle.getText().toString());
								isChange = false;
								finish();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface,
									int which) {
								isChange = false;
								finish();
							}
						});
				builder.show();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Title bar actions. The arrows and the close button share the same unsaved-edits dialog.
	 * Saving posts the current day before the day changes or the activity finishes, because
	 * postData reads tvTitle and the day-change methods rewrite it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_titlebar_previous:
			if (isChange) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("提示");
				builder.setMessage("您当前有未保存的修改，是否保存？");
				builder.setPositiveButton("保存",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface,
									int which) {
								postData(tvTitle.getText().toString());
								isChange = false;

								// The arrow flag is checked only after the dialog closes. A
								// disabled arrow still shows the dialog and, on save, posts the
								// current day without moving.
								if (isFinishPrevious.equals("true")) {
									getDateBefore();
								}
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface,
									int which) {
								isChange = false;

								if (isFinishPrevious.equals("true")) {
									getDateBefore();
								}
							}
						});
				builder.show();
			} else {
				// Without unsaved edits the step happens at once, if the arrow is enabled.
				if (isFinishPrevious.equals("true")) {
					getDateBefore();
				}

			}

			break;
		case R.id.iv_titlebar_next:
			if (isChange) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("提示");
				builder.setMessage("您当前有未保存的修改，是否保存？");
				builder.setPositiveButton("保存",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface,
									int which) {
								postData(tvTitle.getText().toString());
								isChange = false;
								if (isFinishNext.equals("true")) {
									getDateAfter();
								}
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface,
									int which) {
								isChange = false;

								if (isFinishNext.equals("true")) {
									getDateAfter();
								}
							}
						});
				builder.show();
			} else {
				// Forward step, allowed only while isFinishNext is "true".
				if (isFinishNext.equals("true")) {
					getDateAfter();
				}
			}

			break;
		// The close button behaves like the hardware back key in onKeyDown.
		case R.id.iBtn_titlebar_left:
			if (isChange) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("提示");
				builder.setMessage("您当前有未保存的修改，是否保存？");
				builder.setPositiveButton("保存",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface,
									int which) {
								postData(tvTitle.getText().toString());
								isChange = false;
								finish();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface,
									int which) {
								isChange = false;
								finish();
							}
						});
				builder.show();
			} else {
				finish();
			}

			break;
		// Save posts without a confirmation dialog and clears isChange at once, even when postData
		// sent nothing because every row was empty.
		case R.id.tv_titlebar_right:
			postData(tvTitle.getText().toString());
			isChange = false;

			break;
		}
	}
}
