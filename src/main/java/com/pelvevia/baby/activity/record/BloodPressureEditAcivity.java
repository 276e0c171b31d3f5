/*
 * Lets the user record one blood-pressure reading with a date and time and save it to the server.
 * The date defaults to now, and tapping it opens MyInfoBrithChooseActivity (request 101) to pick
 * another day. Save checks that both values are present, each within 30–200, and that systolic
 * exceeds diastolic, then calls postData. On ret "0" the server's reminder opens in
 * DialogRemindActivity (request 102). A RESULT_OK from that dialog closes this screen.
 */
package com.pelvevia.baby.activity.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbDateUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.activity.person.MyInfoBrithChooseActivity;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.YzLog;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 血压编辑
 * 
 */
public class BloodPressureEditAcivity extends BaseActivity implements
		View.OnClickListener {

	private Context context;
	/**
	 * Holds text in "yyyy-MM-dd HH:mm" form: the date click handler splits it apart, and postData
	 * sends it as createTime.
	 */
	private TextView tvDate;
	private TextView tvShousuoya;
	private TextView tvShuzhangya;
	private TextView tvShousuoyaUnit;
	private TextView tvShuzhangyaUnit;
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bloodpre_edit);
		context = this;
		// Shown in postData and dismissed in both of its callbacks.
		dialog = new LoadingDialog(context, "正在保存...");
		initView();
	}

	/*
	 * 控件初始化事件
	 */
	private void initView() {

		TextView tvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
		ImageButton iBtnTitleBarLeft = (ImageButton) findViewById(R.id.iBtn_titlebar_left);
		TextView titleRight = (TextView) findViewById(R.id.tv_titlebar_right);

		tvTitle.setText("血压");
		titleRight.setText("保存");
		iBtnTitleBarLeft.setOnClickListener(this);
		titleRight.setOnClickListener(this);

		tvDate = (TextView) findViewById(R.id.tv_bloodedit_date);
		tvDate.setOnClickListener(this);

		tvShousuoya = (TextView) findViewById(R.id.tv_bloodedit_shousuoya);
		tvShuzhangya = (TextView) findViewById(R.id.tv_bloodedit_shuzhangya);
		tvShousuoyaUnit = (TextView) findViewById(R.id.tv_bloodedit_shousuoya_unit);
		tvShuzhangyaUnit = (TextView) findViewById(R.id.tv_bloodedit_shuzhangya_unit);

		// Sets the format that the date handler in onClick relies on when it splits on the space
		// and on '-'.
		tvDate.setText(AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm"));

		// 收缩压EditText输入文本变化监听，有内容时右对齐并显示单位
		tvShousuoya.addTextChangedListener(new TextWatcher() {

			// With any text the value is right-aligned and its unit shown; when empty it is
			// left-aligned with the unit hidden.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					tvShousuoya.setGravity(Gravity.RIGHT);
					tvShousuoyaUnit.setVisibility(View.VISIBLE);
				} else {
					tvShousuoya.setGravity(Gravity.LEFT);
					tvShousuoyaUnit.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 舒张压EditText输入文本变化监听，有内容时右对齐并显示单位
		tvShuzhangya.addTextChangedListener(new TextWatcher() {

			// Same alignment and unit rule as the systolic watcher, applied to the diastolic
			// field.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					tvShuzhangya.setGravity(Gravity.RIGHT);
					tvShuzhangyaUnit.setVisibility(View.VISIBLE);
				} else {
					tvShuzhangya.setGravity(Gravity.LEFT);
					tvShuzhangyaUnit.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/*
	 * 具体控件点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iBtn_titlebar_left:
			finish();
			break;
		case R.id.tv_titlebar_right:
			// The keyboard is asked to hide only when the window's soft-input state is exactly
			// VISIBLE.
			if (BloodPressureEditAcivity.this.getWindow()
					.getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
				BloodPressureEditAcivity.this.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			}
			String systolic_pressure = tvShousuoya.getText().toString();
			String diastolic_pressure = tvShuzhangya.getText().toString();
			// Blank fields stop the save with a prompt before any number is parsed.
			if (systolic_pressure.equals("") || diastolic_pressure.equals("")) {
				Toast.makeText(context, "请完善信息", Toast.LENGTH_SHORT).show();
			} else {
				// Both texts must be plain integers, because they go through Integer.valueOf. The
				// checks run in order: systolic range, diastolic range, then systolic must exceed
				// diastolic. So 120/80 is saved, while 80/80 fails on the last check.
				if (Integer.valueOf(systolic_pressure) < 30
						|| Integer.valueOf(systolic_pressure) > 200) {
					Toast.makeText(context, "请输入30-200间的数值",
							Toast.LENGTH_SHORT).show();
				} else if (Integer.valueOf(diastolic_pressure) < 30
						|| Integer.valueOf(diastolic_pressure) > 200) {
					Toast.makeText(context, "请输入30-200间的数值",
							Toast.LENGTH_SHORT).show();
				} else if (Integer.valueOf(systolic_pressure) <= Integer
						.valueOf(diastolic_pressure)) {
					Toast.makeText(context, "注意：收缩压大于舒张压",
							Toast.LENGTH_SHORT).show();
				} else {
					postData(systolic_pressure, diastolic_pressure);
				}
			}
			break;
		case R.id.tv_bloodedit_date:
			String date = tvDate.getText().toString();
			// Takes the part before the space and splits it on '-'. Parsing to int drops leading
			// zeros, so a month of "05" is sent as 5 plus the "月" suffix.
			String startDate = date.split(" ")[0];
			String[] dates = startDate.split("-");

			int year = Integer.valueOf(dates[0]);
			int month = Integer.valueOf(dates[1]);
			int day = Integer.valueOf(dates[2]);

			Intent intent = new Intent(context, MyInfoBrithChooseActivity.class);
			intent.putExtra("defaultYear", year + "年");
			intent.putExtra("defaultMonth", month + "月");
			intent.putExtra("defaultDay", day + "日");
			// Tells the picker it was opened for blood pressure; the chosen day comes back under
			// "value" for request 101.
			intent.putExtra("type", "blood");
			// 跳转后返回requestCode
			startActivityForResult(intent, 101);
			break;
		default:
			break;
		}
	}

	/**
	 * 请求保存血压的接口
	 * 
	 * @param systolic_pressure
	 *            收缩压
	 * @param diastolic_pressure
	 *            舒张压
	 */
	private void postData(String systolic_pressure, String diastolic_pressure) {

		// The date text is read when the request is built, so a later date change does not affect
		// this request.
		dialog.show();
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		params.put("systolic_pressure", systolic_pressure);
		params.put("diastolic_pressure", diastolic_pressure);
		params.put("createTime", tvDate.getText().toString());
		YzLog.e("aa--血压数据提交参数", params.getParamString().toString());

		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://app.example/measuredata/adddata", params,
				new AjaxCallBack<Object>() {
					@SuppressLint("NewApi")
					@Override
					public void onSuccess(Object t) {
						try {
							dialog.dismiss();
							// The home-refresh flag is set before the reply is parsed, so it is
							// set on every successful HTTP reply, whatever ret is.
							PelveviaSharedUtil.saveHomeIsRefresh(context,
									"homeIsRefresh", true);
							YzLog.e("aa提交血压 result", t.toString());

							JSONObject jsonObject = new JSONObject(t.toString());
							String ret = jsonObject.getString("ret");
							String message = jsonObject.getString("message");

							if ("0".equals(ret)) {
								// The reminder fields from return_data are forwarded to
								// DialogRemindActivity. Any missing key throws a JSONException,
								// and that is only logged.
								JSONObject remind_data = jsonObject
										.getJSONObject("return_data");
								String type_ico = remind_data
										.getString("type_ico");
								String title = remind_data.getString("title");
								String content = remind_data
										.getString("content");
								String is_warning = remind_data
										.getString("is_warning");
								Intent intent = new Intent(context,
										DialogRemindActivity.class);
								intent.putExtra("icon", type_ico);
								intent.putExtra("title", title);
								intent.putExtra("message", content);
								intent.putExtra("flag", is_warning);
								startActivityForResult(intent, 102);
							} else if ("4".equals(ret)) {
								Toast.makeText(context, message,
										Toast.LENGTH_SHORT).show();
								Intent in = new Intent(context,
										LoginActivity.class);
								in.putExtra("exit", "Y");
								startActivity(in);
							} else {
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
						// A network failure only closes the dialog: no message is shown and the
						// screen stays open for another try.
						dialog.dismiss();
					}
				});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 101:
			// Only a non-null result is checked, not resultCode. The picked day is joined with the
			// current HH:mm, so any earlier time is replaced.
			if (data != null) {
				String dateDay = data.getExtras().getString("value");
				String time = AbDateUtil.getCurrentDate("HH:mm");
				YzLog.e("aa血压选择后的日期", dateDay);
				tvDate.setText(dateDay + " " + time);

			}
			break;
		case 102:
			// The screen closes only when the reminder dialog returns RESULT_OK; otherwise it
			// stays open.
			if (resultCode == RESULT_OK) {
				finish();
			}
			break;
		default:
			break;
		}
	}

}
