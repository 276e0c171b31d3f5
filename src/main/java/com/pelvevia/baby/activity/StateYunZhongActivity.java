/*
 * Collects a pregnant user's expected due date, saves it locally and posts it to the server as
 * status "1002". Tapping the date row opens YcqChooseActivity with request code 101, seeded from
 * the date currently shown, and the picked date returns through onActivityResult into the same
 * text view. Tapping the title-bar button stores the date and calls updateStatus. On success,
 * updateStatus caches the returned user data, calls registerbdpush, then either finishes or opens
 * MainActivity.
 */
package com.pelvevia.baby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDateUtil;
import com.ab.util.AbToastUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.person.YcqChooseActivity;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.UserInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.request.ResponseParserUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 孕中
 * 
 * **/

public class StateYunZhongActivity extends BaseActivity implements
		InitActivityInterFace, View.OnClickListener {
	private RelativeLayout yzRelayout1;
	private LayoutInflater inflater;
	private View dateChooseView;
	private TextView expectedDatevalue, wheeltitle;
	/**
	 * Filled in onClick just before updateStatus runs, and read there as the ycqTime parameter, so
	 * that order must hold.
	 */
	String yuchanqi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_stateyunzhong);
		titleText.setText("完善信息");
		// Kept for onClick, which inflates the choose_three layout on each tap of the date row.
		this.inflater = LayoutInflater.from(this);
		titleRight.setText("下一步");
		titleRight.setVisibility(View.VISIBLE);
		initView();
	}

	@Override
	public void initView() {
		titleRight.setOnClickListener(this);
		expectedDatevalue = (TextView) this.findViewById(R.id.expectedDatevalue);

		// A null or empty stored value falls back to today's date in yyyy-MM-dd form, so the field
		// is never blank after this method.
		if (PelveviaSharedUtil.getYuChanQi(StateYunZhongActivity.this, "yuchanqi") == null) {
			expectedDatevalue.setText(AbDateUtil.getCurrentDate("yyyy-MM-dd"));
		} else {
			if (PelveviaSharedUtil.getYuChanQi(StateYunZhongActivity.this,"yuchanqi").length() > 0) {
				expectedDatevalue.setText(PelveviaSharedUtil.getYuChanQi(StateYunZhongActivity.this,"yuchanqi"));
			} else {
				expectedDatevalue.setText(AbDateUtil.getCurrentDate("yyyy-MM-dd"));
			}
		}
		yzRelayout1 = (RelativeLayout) this.findViewById(R.id.yzrelayout1);
		yzRelayout1.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yzrelayout1:
			int year, month, day;
			dateChooseView = inflater.inflate(R.layout.choose_three, null);
			wheeltitle = (TextView) dateChooseView.findViewById(R.id.wheeltitle);
			// The "未填写" placeholder seeds the picker with zeros, so it receives "0年", "0月" and
			// "0日".
			if (expectedDatevalue.getText().toString().equals("未填写")) {
				year = month = day = 0;
			} else {
				String brithday = expectedDatevalue.getText().toString();
				// An all-zero date seeds the picker twenty years back. Calendar.MONTH is
				// zero-based, hence +1: in March of year Y this gives Y-20, 3 and today's day.
				if (brithday.equals("0000-00-00")) {
					year = Calendar.getInstance().get(Calendar.YEAR) - 20;
					month = Calendar.getInstance().get(Calendar.MONTH) + 1;
					day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
				} else {
					// Expects yyyy-MM-dd, for example "2024-05-09" gives 2024, 5, 9, passed on as
					// "2024年", "5月", "9日". Text with fewer than two dashes or non-numeric parts
					// throws here.
					String[] dates = brithday.split("-");
					year = Integer.valueOf(dates[0]);
					month = Integer.valueOf(dates[1]);
					day = Integer.valueOf(dates[2]);
				}
			}
			Intent intent = new Intent(this, YcqChooseActivity.class);
			intent.putExtra("defaultYear", year + "年");
			intent.putExtra("defaultMonth", month + "月");
			intent.putExtra("defaultDay", day + "日");
			intent.putExtra("type", "stateYunzhong");
			// Request code 101 is the one onActivityResult matches to read the picked date.
			this.startActivityForResult(intent, 101);
			break;
		case R.id.tv_titlebar_right:
			// The date is saved locally before the request is sent, so it stays stored even if the
			// server call fails.
			yuchanqi = expectedDatevalue.getText().toString().trim();
			if (yuchanqi.length() == 0) {
				AbToastUtil.showToast(StateYunZhongActivity.this, "请选择预产期");
			} else {
				PelveviaSharedUtil.saveYuChanQi(StateYunZhongActivity.this,"yuchanqi", yuchanqi);
				updateStatus();
			}
			break;
		default:
			break;
		}
	}

	public void updateStatus() {
		AbRequestParams params = RequestUtil
				.getRequestParams(StateYunZhongActivity.this);
		// Only status and ycqTime carry values. The fields for other stages are sent empty.
		params.put("status", "1002");
		params.put("yjLastTime", "");
		params.put("yjMcycle", "");
		params.put("yjCycle", "");
		params.put("ycqTime", yuchanqi);
		params.put("birthday", "");
		params.put("gender", "");
		YzLog.e("params", params.getParamsList().toString());
		AbHttpUtil
				.getInstance(StateYunZhongActivity.this)
				.post("https://app.pregnancy-app.example/account/updatestatus", params,
						new PelveviaRequestListener(StateYunZhongActivity.this) {
							// Created with the listener, shown in onStart and dismissed in
							// onFinish, so it covers the whole request.
							LoadingDialog dialog = new LoadingDialog(StateYunZhongActivity.this, "正在保存...");

							@Override
							public void onStart() {
								super.onStart();
								dialog.show();
							}

							@Override
							protected void onMailvSuccess(JSONObject obj) {
								AbToastUtil.showToast(
										StateYunZhongActivity.this, "保存成功");
								// These two values are saved before any parsing, so a
								// JSONException further down leaves them set but skips caching the
								// user and leaving the screen.
								PelveviaSharedUtil.saveStatus(
										StateYunZhongActivity.this, "status",
										"1002");
								PelveviaSharedUtil.saveIsSuccessStuats(
										StateYunZhongActivity.this,
										"issuccess_status", true);
								UserInfo userInfo = new UserInfo();
								try {
									JSONObject tempobj = obj
											.getJSONObject("return_data");
									userInfo.setUserID(tempobj
											.getString("userID"));
									userInfo.setStatus(tempobj
											.getString("status"));
									// JSONObject.getString throws when the key is missing rather
									// than returning null. Codes "0" and "1" map to a sex, and any
									// other value leaves it unset.
									if (tempobj.getString("userSex") != null) {
										if (tempobj.getString("userSex")
												.equals("0")) {
											userInfo.setUserSex("男");
										} else if (tempobj
												.getString("userSex").equals(
														"1")) {
											userInfo.setUserSex("女");
										}
									}
									userInfo.setUserIco(tempobj
											.getString("userIco"));
									userInfo.setUserName(tempobj
											.getString("nickName"));
									// This second call replaces the nickName value, so the cached
									// user keeps userName.
									userInfo.setUserName(tempobj
											.getString("userName"));
									// userPhone is the only optional key here. Each other key read
									// in this block must be present or the whole block stops at
									// the exception.
									if (ResponseParserUtil.isKeyHave(tempobj,
											"userPhone")) {
										userInfo.setUserPhone(tempobj
												.getString("userPhone"));
									}

									// The nested statusvalue.status replaces the top-level status
									// set a few lines above.
									String stautsvalue = tempobj
											.getJSONObject("statusvalue")
											.getString("status");
									userInfo.setStatus(stautsvalue);
									PelveviaSharedUtil.saveUserInfo(userInfo,
											StateYunZhongActivity.this,
											"userInfo");
									PelveviaSharedUtil.saveUserID(
											StateYunZhongActivity.this,
											"userId",
											tempobj.getString("userID"));

									PelveviaSharedUtil.saveHomeIsRefresh(
											StateYunZhongActivity.this,
											"homeIsRefresh", true);

									registerbdpush();

									// A non-null "stauts" extra means the caller wants this screen
									// simply closed. Otherwise MainActivity is started before
									// finishing.
									if (getIntent().getExtras() != null&& getIntent().getExtras().getString("stauts") != null) {
										StateYunZhongActivity.this.finish();
									} else {
										Intent in = new Intent(StateYunZhongActivity.this,MainActivity.class);
										startActivity(in);
										StateYunZhongActivity.this.finish();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							protected void onMailvFailure(String reason) {
								AbToastUtil
										.showToast(StateYunZhongActivity.this,reason);
							}

							@Override
							public void onFinish() {
								super.onFinish();
								dialog.dismiss();
							}
						});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("孕中状态录入页");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("孕中状态录入页");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 101:
			if (data != null) {
				// data is null when the picker closes without sending a result. Otherwise its
				// "value" extra replaces the shown date.
				String value = data.getExtras().getString("value");
				expectedDatevalue.setText(value);
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Sends the stored push channel id and user id. Every callback is empty, so no dialog is shown
	 * and the response is ignored.
	 */
	public void registerbdpush() {
		AbRequestParams params = RequestUtil
				.getRequestParams(StateYunZhongActivity.this);
		params.put("bdcid", PelveviaSharedUtil.getChannelId(this,"channelId"));
		params.put("bduid", PelveviaSharedUtil.getBaiduUserId(this,"baidu_userId"));
		Log.e("百度云推VV", params.getParamString());
		AbHttpUtil.getInstance(this).post("https://app.pregnancy-app.example/user/registerbdpush", params,new PelveviaRequestListener(this) {
							@Override
							public void onStart() {
							}

							@Override
							protected void onMailvSuccess(JSONObject obj) {
							}

							@Override
							protected void onMailvFailure(String reason) {
							}

							@Override
							public void onFinish() {
							}
						});
	}
}
