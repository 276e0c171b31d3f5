/*
 * Lets a new user pick one of three states with image buttons; each button records a
 * firstRecordSugarMother value, clears the first-use flag and opens that state's setup screen.
 * updateStatus posts the saved status with blank date fields. On success it marks the status as
 * saved, copies the returned user into UserInfo, stores the returned status code, registers the
 * Baidu push IDs through registerbdpush and opens MainActivity. The issuccess_status flag it
 * writes is one that LoadingActivity checks to skip this screen on later launches.
 */
package com.pelvevia.baby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.model.UserInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.request.ResponseParserUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择母婴状态：备孕、孕中、生完
 * 
 * 
 */
public class SelectStateActivity extends BaseActivity implements
		InitActivityInterFace, View.OnClickListener {

	private ImageButton stateBeiyun;
	private ImageButton stateYunzhong;
	private ImageButton stateShengwan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_selectstate);
		titleText.setText(R.string.selectstate_title);
		// Back is hidden since this screen is reached only from the splash routing.
		backLeft.setVisibility(View.GONE);
		initView();
	}

	@Override
	public void initView() {
		stateBeiyun = (ImageButton) findViewById(R.id.btn_state_beiyun);
		stateYunzhong = (ImageButton) findViewById(R.id.btn_state_yunzhong);
		stateShengwan = (ImageButton) findViewById(R.id.btn_state_shengwan);
		stateBeiyun.setOnClickListener(this);
		stateYunzhong.setOnClickListener(this);
		stateShengwan.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Of the three buttons, only this one also saves a status, "1001"; the middle button
		// stores firstRecordSugarMother "0", the other two "1".
		case R.id.btn_state_beiyun:
			AbSharedUtil.putString(getApplicationContext(),
					"firstRecordSugarMother", "1");
			Intent in = new Intent(SelectStateActivity.this,
					StateBeiyunActivity.class);
			startActivity(in);
			PelveviaSharedUtil.saveFirstUseState(SelectStateActivity.this,
					"isFirstUse", false); // 标记用过这个软件了
			PelveviaSharedUtil.saveStatus(this, "status", "1001");
			break;
		case R.id.btn_state_yunzhong:
			// Read only for the log line, before the flag is cleared below, so it logs the earlier
			// value.
			Boolean flag = PelveviaSharedUtil
					.getFirstUseState(SelectStateActivity.this,
							"isFirstUse");
			YzLog.e("fff", flag + "==============");
			AbSharedUtil.putString(getApplicationContext(),
					"firstRecordSugarMother", "0");
			PelveviaSharedUtil.saveFirstUseState(SelectStateActivity.this,
					"isFirstUse", false); // 标记用过这个软件了
			Intent in1 = new Intent(SelectStateActivity.this,
					StateYunZhongActivity.class);
			startActivity(in1);
			break;
		case R.id.btn_state_shengwan:
			AbSharedUtil.putString(getApplicationContext(),
					"firstRecordSugarMother", "1");
			Intent in2 = new Intent(SelectStateActivity.this,
					StateShengWanActivity.class);
			startActivity(in2);
			PelveviaSharedUtil.saveFirstUseState(SelectStateActivity.this,
					"isFirstUse", false); // 标记用过这个软件了
			break;
		default:
			break;
		}
	}
	
	/**
	 * 修改备孕、怀孕、生完状态
	 * */
	public void updateStatus() {
		// Sends whatever status was last saved in preferences; the date and gender fields go
		// blank.
		AbRequestParams params = RequestUtil.getRequestParams(this);

		params.put("status", PelveviaSharedUtil.getStatus(this, "status"));
		params.put("yjBeginTime", "");
		params.put("yjEndTime", "");
		params.put("yjCycle", "");
		params.put("ycqTime", "");
		params.put("birthday", "");
		params.put("gender", "");

		AbHttpUtil.getInstance(SelectStateActivity.this).post(
				"https://app.host.example/account/updatestatus", params,
				new PelveviaRequestListener(this) {
					@Override
					protected void onMailvFailure(String msg) {
						AbToastUtil.showToast(SelectStateActivity.this, msg);
					}

					@Override
					protected void onMailvSuccess(JSONObject rootJsonObject) {
						// 用户信息
						PelveviaSharedUtil.saveIsSuccessStuats(
								SelectStateActivity.this,
								"issuccess_status", true);
						UserInfo userInfo = new UserInfo();
						JSONObject tempobj;
						try {
							tempobj = rootJsonObject
									.getJSONObject("return_data");
							userInfo.setUserID(tempobj.getString("userID"));
							userInfo.setStatus(tempobj.getString("status"));
							if (tempobj.getString("userSex") != null) {
								// "0" maps to 男 and "1" to 女; any other value leaves the sex
								// unset.
								if (tempobj.getString("userSex").equals("0")) {
									userInfo.setUserSex("男");
								} else if (tempobj.getString("userSex")
										.equals("1")) {
									userInfo.setUserSex("女");

								}
							}
							userInfo.setUserIco(tempobj.getString("userIco"));
							userInfo.setUserName(tempobj.getString("nickName"));
							// userPhone is optional; the other keys read here are required.
							if (ResponseParserUtil.isKeyHave(tempobj,
									"userPhone")) {
								userInfo.setUserPhone(tempobj
										.getString("userPhone"));
							}
							String stautsvalue = tempobj.getJSONObject("statusvalue").getString("status");
							// 1001, 1002 and 1003 are stored as they are; any other value is
							// stored as 1001, while UserInfo keeps the raw value.
							if(stautsvalue.equals("1001")){
								PelveviaSharedUtil.saveStatus(SelectStateActivity.this,
										"status", "1001");
							}else if(stautsvalue.equals("1002")){
								PelveviaSharedUtil.saveStatus(SelectStateActivity.this,
										"status", "1002");
							}else if(stautsvalue.equals("1003")){
								PelveviaSharedUtil.saveStatus(SelectStateActivity.this,
										"status", "1003");
							}else{
								PelveviaSharedUtil.saveStatus(SelectStateActivity.this,
										"status", "1001");
							}
							
							userInfo.setStatus(stautsvalue);
								Log.e("userID", tempobj.getString("userID"));// 用户ID
							PelveviaSharedUtil.saveUserInfo(userInfo,
									SelectStateActivity.this,
									"userInfo");
							PelveviaSharedUtil.saveUserID(
									SelectStateActivity.this,
									"userId",
									tempobj.getString("userID"));
							
							//注册百度推送
							registerbdpush();

							//进入主页面
							Intent in = new Intent(SelectStateActivity.this, MainActivity.class);
							startActivity(in);
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
							PelveviaSharedUtil.saveIsSuccessStuats(
									SelectStateActivity.this,
									"issuccess_status", false);
							AbToastUtil.showToast(SelectStateActivity.this,
									e.getMessage());
						}
					}
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("选择状态"); // 统计页面
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("选择状态");
		MobclickAgent.onPause(this);
	}
	
	//百度云推注册
	public void registerbdpush(){
		AbRequestParams params = RequestUtil.getRequestParams(this);
		
		// Sends the Baidu channel and user IDs saved in preferences under their own keys.
		params.put("bdcid",
				PelveviaSharedUtil.getChannelId(this, "channelId"));
		params.put("bduid",
				PelveviaSharedUtil.getBaiduUserId(this, "baidu_userId"));
		Log.e("百度云推VV", params.getParamString());

		AbHttpUtil.getInstance(this).post(
				"https://app.host.example/user/registerbdpush", params,
				new PelveviaRequestListener(this) {
					@Override
					protected void onMailvFailure(String msg) {
					}

					@Override
					protected void onMailvSuccess(JSONObject rootJsonObject) {

					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
					}
				});
	}
	
}
