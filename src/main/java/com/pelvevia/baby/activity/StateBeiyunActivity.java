/*
 * Collects the last period start date and the period and cycle lengths for the trying-to-conceive
 * status, then posts them to the server. initView fills two labels from shared preferences or
 * defaults; tapping a row parses that label's text into default values and starts a picker
 * activity for a result, and onActivityResult writes the returned string back into the label. The
 * title-bar button saves both labels to preferences and calls updateStatus, which parses the cycle
 * label again into numbers. On success it stores the returned user profile, registers push ids,
 * and either finishes or opens the main screen.
 */
package com.pelvevia.baby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDateUtil;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.wheel.AbStringWheelAdapter;
import com.ab.view.wheel.AbWheelView;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.person.JingZhouqiChooseActivity;
import com.pelvevia.baby.activity.person.McyjChooseActivity;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.UserInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.request.ResponseParserUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 状态为备孕的录入
 */
public class StateBeiyunActivity extends BaseActivity implements
		InitActivityInterFace, View.OnClickListener {
	private RelativeLayout byRelayout1, byRelayout2;
	private TextView mocijingqiDatevalue, jingqizhouqiDatevalue, wheeltitle;
	private View dateChooseView;
	/**
	 * Trimmed label texts captured when the title button is pressed; updateStatus reads both, so
	 * they must be set before it runs.
	 */
	String mcjqDate, jqzqValue;
	private LayoutInflater inflater = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_statebeiyun);
		titleText.setText("完善信息");
		inflater = LayoutInflater.from(this);
		titleRight.setText("下一步");
		titleRight.setVisibility(View.VISIBLE);
		initView();
	}

	@Override
	public void initView() {
		titleRight.setOnClickListener(this);
		mocijingqiDatevalue = (TextView) findViewById(R.id.mocijingqiDatevalue);
		// A null or an empty stored date both fall back to today's date in yyyy-MM-dd, the same
		// shape the split on '-' in onClick expects.
		if (PelveviaSharedUtil.getMocijingqi(this, "mocijingqi") == null) {
			mocijingqiDatevalue.setText(AbDateUtil
					.getCurrentDate("yyyy-MM-dd"));
		} else {
			if (PelveviaSharedUtil.getMocijingqi(this, "mocijingqi").length() > 0) {
				mocijingqiDatevalue.setText(PelveviaSharedUtil.getMocijingqi(
						this, "mocijingqi"));
			} else {
				mocijingqiDatevalue.setText(AbDateUtil
						.getCurrentDate("yyyy-MM-dd"));
			}
		}

		jingqizhouqiDatevalue = (TextView) findViewById(R.id.setjingqivalue);
		// Same fallback rule: a missing or empty stored value shows the default text, whose
		// 经期N天,周期M天 shape is what onClick and updateStatus parse.
		if (PelveviaSharedUtil.getJingqiZhouqi(this, "jingqizhouqi") == null) {
			jingqizhouqiDatevalue.setText("经期7天,周期28天");
		} else {
			if (PelveviaSharedUtil.getJingqiZhouqi(this, "jingqizhouqi")
					.length() > 0) {
				jingqizhouqiDatevalue.setText(PelveviaSharedUtil
						.getJingqiZhouqi(this, "jingqizhouqi"));
			} else {
				jingqizhouqiDatevalue.setText("经期7天,周期28天");
			}
		}
		byRelayout1 = (RelativeLayout) findViewById(R.id.byrelayout1);
		byRelayout2 = (RelativeLayout) findViewById(R.id.byrelayout2);
		byRelayout1.setOnClickListener(this);
		byRelayout2.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.byrelayout1:
			// The inflated view and its title are not attached to any window here; the picker is
			// the activity started below.
			dateChooseView = inflater.inflate(R.layout.choose_three, null);
			wheeltitle = (TextView) dateChooseView
					.findViewById(R.id.wheeltitle);
			int year;
			int month;
			int day;

			if (mocijingqiDatevalue.getText().toString().equals("")) {
				year = 0;
				month = 0;
				day = 0;
			} else {

				String brithday = mocijingqiDatevalue.getText().toString();
				// For the all-zero placeholder the default is one year before today;
				// Calendar.MONTH is zero-based, so adding 1 turns March (2) into 3.
				if (brithday.equals("0000-00-00")) {
					year = Calendar.getInstance().get(Calendar.YEAR) - 1;
					month = Calendar.getInstance().get(Calendar.MONTH) + 1;
					day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
				} else {

					// Any other text must be year-month-day split by '-'; a month field of 03
					// becomes 3 because Integer.valueOf drops leading zeros, and a different shape
					// throws here.
					String[] split = brithday.split("-");

					year = Integer.valueOf(split[0]);
					month = Integer.valueOf(split[1]);
					day = Integer.valueOf(split[2]);
				}
			}
			// Each default carries its unit suffix (month 3 becomes "3月"), and request code 101
			// routes the result to the date label in onActivityResult.
			Intent intent1 = new Intent(this, McyjChooseActivity.class);
			intent1.putExtra("defaultYear", year + "年");
			intent1.putExtra("defaultMonth", month + "月");
			intent1.putExtra("defaultDay", day + "日");
			intent1.putExtra("type", "stateBeiyun");
			startActivityForResult(intent1, 101);
			break;
		case R.id.byrelayout2:
			dateChooseView = inflater.inflate(R.layout.choose_two, null);
			wheeltitle = (TextView) dateChooseView
					.findViewById(R.id.wheeltitle);
			int jingqi;
			int zhouqi;
			if (jingqizhouqiDatevalue.getText().toString().equals("")) {
				jingqi = 7;
				zhouqi = 28;
			} else {
				String brithday = jingqizhouqiDatevalue.getText().toString();
				// The all-zero text falls back to 7 and 28, the same as an empty label.
				if (brithday.equals("经期0天,周期0天")) {
					jingqi = 7;
					zhouqi = 28;
				} else {
					// For "经期7天,周期28天", splitting on the comma gives two parts; substring from
					// index 2 skips the two-character prefix and stops at the last 天, giving "7"
					// and "28".
					String[] split = brithday.split(",");
					String jq = split[0];
					String zq = split[1];
					String jq1 = jq.substring(2, jq.lastIndexOf("天"));
					String zq1 = zq.substring(2, zq.lastIndexOf("天"));
					jingqi = Integer.valueOf(jq1);
					zhouqi = Integer.valueOf(zq1);
				}
			}
			// Request code 102 routes the picked value to the cycle label in onActivityResult.
			Intent intent = new Intent(this, JingZhouqiChooseActivity.class);
			intent.putExtra("defaultJQ", "经期" + jingqi + "天");
			intent.putExtra("defaultZQ", "周期" + zhouqi + "天");
			intent.putExtra("type", "stateBeiyun");
			startActivityForResult(intent, 102);
			break;
		case R.id.tv_titlebar_right:
			mcjqDate = mocijingqiDatevalue.getText().toString().trim();
			jqzqValue = jingqizhouqiDatevalue.getText().toString().trim();
			// Both labels are saved to preferences before the request is sent, so the local values
			// persist whether or not the server call succeeds.
			if (mcjqDate.length() >= 0 && !mcjqDate.equals("请选择日期")) {
				if (jqzqValue.length() >= 0 && !jqzqValue.equals("请选择日期")) {
					PelveviaSharedUtil.saveMocijingqi(this, "mocijingqi",
							mcjqDate);
					PelveviaSharedUtil.saveJingqiZhouqi(this, "jingqizhouqi",
							jqzqValue);
					updateStatus();
				} else {
					AbToastUtil.showToast(this, "请设置经期周期");
				}
			} else {
				AbToastUtil.showToast(this, "请选择末次经期时间");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds two cyclic wheels listing 0 to 30 days for period and cycle; because each list index
	 * equals its number, indexOf returns 5 and 28 for the defaults. The label is set to the
	 * default text at once, and OK replaces it with the two selected strings joined by a comma,
	 * the format updateStatus parses; both buttons close the dialog through the clicked view's
	 * context.
	 */
	public void initWheelString(View mDateView, final TextView mText) {
		final AbWheelView mWheelViewjq = (AbWheelView) mDateView
				.findViewById(R.id.wheelView1);
		final AbWheelView mWheelViewzq = (AbWheelView) mDateView
				.findViewById(R.id.wheelView2);
		Button okBtn = (Button) mDateView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mDateView.findViewById(R.id.cancelBtn);

		int defaultJq = 5;
		int defaultZq = 28;

		String val = "经期" + defaultJq + "天,周期" + defaultZq + "天";
		mText.setText(val);
		final List<String> jqList = new ArrayList<String>();
		final List<String> zqList = new ArrayList<String>();
		for (int i = 0; i <= 30; i++) {
			jqList.add("经期" + i + "天");
			zqList.add("周期" + i + "天");

		}

		String jqDay = "经期" + defaultJq + "天";
		int jqDayIndex = jqList.indexOf(jqDay);
		// The column width is taken from the longest label, "经期30天".
		mWheelViewjq.setAdapter(new AbStringWheelAdapter(jqList, AbStrUtil
				.strLength("经期30天")));
		mWheelViewjq.setCyclic(true);
		mWheelViewjq.setCurrentItem(jqDayIndex);
		mWheelViewjq.setLabel("");
		mWheelViewjq.setValueTextSize(35);
		mWheelViewjq.setLabelTextSize(35);
		mWheelViewjq.setLabelTextColor(0x80000000);

		String zqDay = "周期" + defaultZq + "天";
		int zqDayIndex = zqList.indexOf(zqDay);
		mWheelViewzq.setAdapter(new AbStringWheelAdapter(zqList, AbStrUtil
				.strLength("经期30天")));
		mWheelViewzq.setCyclic(true);
		mWheelViewzq.setLabel("");
		mWheelViewzq.setCurrentItem(zqDayIndex);
		mWheelViewzq.setValueTextSize(35);
		mWheelViewzq.setLabelTextSize(35);
		mWheelViewzq.setLabelTextColor(0x80000000);

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());
				int index1 = mWheelViewjq.getCurrentItem();
				int index2 = mWheelViewzq.getCurrentItem();
				String jq = jqList.get(index1);
				String zq = zqList.get(index2);
				String val = jq + "," + zq;
				mText.setText(val);
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());
			}
		});
	}

	public void updateStatus() {
		// The cycle label is parsed the same way as in onClick, so "经期7天,周期28天" sends yjMcycle 7
		// and yjCycle 28; status 1001 is also what gets saved locally on success.
		AbRequestParams params = RequestUtil.getRequestParams(this);
		params.put("status", "1001");// 状态
		params.put("yjLastTime", mcjqDate);// 末次经期时间
		String jq = jqzqValue.split(",")[0];
		String zq = jqzqValue.split(",")[1];
		params.put("yjMcycle",
				jq.substring(2, jq.lastIndexOf("天")));// 经期
		params.put("yjCycle",
				zq.substring(2, zq.lastIndexOf("天")));// 周期
		Log.e("beiyun", params.getParamsList().toString());
		// Due date, birthday and gender are sent as empty strings for this status.
		params.put("ycqTime", "");// 预产期时间
		params.put("birthday", "");
		params.put("gender", "");
		YzLog.e("params", params.getParamsList().toString());

		AbHttpUtil.getInstance(this).post("https://app.example/account/updatestatus", params,
				new PelveviaRequestListener(this) {
					// One loading dialog per request, shown in onStart and dismissed in onFinish.
					LoadingDialog dialog = new LoadingDialog(
							StateBeiyunActivity.this, "正在保存...");

					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}

					@Override
					protected void onMailvSuccess(JSONObject obj) {
						AbToastUtil.showToast(StateBeiyunActivity.this, "保存成功");
						// Status and the success flag are stored before return_data is read, so
						// they stay saved even if parsing below fails.
						PelveviaSharedUtil.saveStatus(StateBeiyunActivity.this,
								"status", "1001");
						PelveviaSharedUtil.saveIsSuccessStuats(
								StateBeiyunActivity.this,
								"issuccess_status", true);
						UserInfo userInfo = new UserInfo();
						// A missing key in return_data throws JSONException, which is only
						// printed, leaving the user on this screen.
						try {
							JSONObject tempobj = obj
									.getJSONObject("return_data");
							userInfo.setUserID(tempobj.getString("userID"));
							userInfo.setStatus(tempobj.getString("status"));
							if (tempobj.getString("userSex") != null) {
								if (tempobj.getString("userSex").equals("0")) {
									userInfo.setUserSex("男");
								} else if (tempobj.getString("userSex").equals(
										"1")) {
									userInfo.setUserSex("女");
								}
							}
							userInfo.setUserIco(tempobj.getString("userIco"));
							userInfo.setUserName(tempobj.getString("nickName"));
							userInfo.setUserName(tempobj.getString("userName"));
							// userPhone is optional, so it is checked first; getString throws on a
							// missing key.
							if (ResponseParserUtil.isKeyHave(tempobj,
									"userPhone")) {
								userInfo.setUserPhone(tempobj
										.getString("userPhone"));
							}
							// The nested statusvalue.status overwrites the status taken from the
							// top-level field.
							JSONObject statusobj = tempobj
									.getJSONObject("statusvalue");
							String stautsvalue = statusobj
									.getString("status");
							userInfo.setStatus(stautsvalue);
							PelveviaSharedUtil.saveUserInfo(userInfo,
									StateBeiyunActivity.this, "userInfo");
							PelveviaSharedUtil
									.saveUserID(StateBeiyunActivity.this,
											"userId", tempobj
													.getString("userID"));
							PelveviaSharedUtil.saveHomeIsRefresh(
									StateBeiyunActivity.this,
									"homeIsRefresh", true);
							registerbdpush();
							// When the launching intent has a "stauts" extra the activity just
							// returns to its caller; otherwise it opens MainActivity and finishes
							// so Back does not come back here.
							if (getIntent().getExtras() != null
									&& getIntent().getExtras().getString("stauts") != null) {
								finish();
							} else {
								Intent in = new Intent(StateBeiyunActivity.this,
										MainActivity.class);
								startActivity(in);
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void onMailvFailure(String reason) {
						AbToastUtil.showToast(StateBeiyunActivity.this, reason);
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
		// The page name must match the one passed to onPageEnd in onPause so the analytics agent
		// pairs the two.
		MobclickAgent.onPageStart("备孕状态录入页"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("备孕状态录入页");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// resultCode is not checked; any non-null data replaces the label with its "value" extra,
		// and later parsing relies on that text keeping the expected shape.
		switch (requestCode) {
		case 101:
			if (data != null) {
				String value = data.getExtras().getString("value");
				YzLog.e("aa 103", value);
				mocijingqiDatevalue.setText(value);
			}
			break;
		case 102:
			if (data != null) {
				String value = data.getExtras().getString("value");
				jingqizhouqiDatevalue.setText(value);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 注册百度推送的用户id和渠道id
	public void registerbdpush() {
		// Sends the stored channel id and user id; every callback is empty, so no dialog is shown
		// and the outcome does not affect this screen.
		AbRequestParams params = RequestUtil.getRequestParams(this);
		params.put("bdcid", PelveviaSharedUtil.getChannelId(this, "channelId"));
		params.put("bduid",
				PelveviaSharedUtil.getBaiduUserId(this, "baidu_userId"));
		Log.e("百度云推VV", params.getParamString());
		AbHttpUtil.getInstance(this).post("https://app.example/user/registerbdpush",
				params, new PelveviaRequestListener(this) {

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
