/*
 * Lets the user fill in birthday, height and weight, plus a baby's birth length and weight when
 * the stored status is 1003, and uploads them. initData labels the rows for the status and loads
 * the current profile into userInfo and the value TextViews. Each row click opens a picker primed
 * from that TextView's text, and onActivityResult writes the picked string back into it. The "完成"
 * button runs updateUserInfo, which checks the TextViews in order, strips each unit suffix, copies
 * the values into userInfo and posts the whole record. The TextViews are thus the one edit buffer
 * shared by loading, the pickers and the upload.
 */
package com.pelvevia.baby.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.activity.person.BabyChooseActivity;
import com.pelvevia.baby.activity.person.MyInfoBrithChooseActivity;
import com.pelvevia.baby.activity.person.MyInfoChooseActivity;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.fragment.RecordDialogActivity;
import com.pelvevia.baby.model.UserInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.request.ResponseParserUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CompleteInfoActivity extends BaseActivity implements
		InitActivityInterFace, View.OnClickListener {

	private RelativeLayout wslayout1;
	private RelativeLayout wslayout2;
	private RelativeLayout wslayout3;
	private RelativeLayout wslayout4;
	private RelativeLayout wslayout5;
	private TextView tv_birthday_value;// 生日
	private TextView tv_height_value;// 身高
	private TextView tv_weight_value;// 体重
	private TextView tv_babyheight_value;// 宝宝身高
	private TextView tv_babyweight_value;// 宝宝体重
	/**
	 * Status read from shared preferences in onCreate; "1001", "1002" and "1003" pick the row
	 * labels, which server weight field is shown, and which key the weight is uploaded under.
	 */
	private String status;
	/**
	 * Set by the load callback, to parsed data on success or an empty UserInfo on failure;
	 * updateUserInfo edits and sends this object, so it relies on the load having finished.
	 */
	private UserInfo userInfo = null;// 包含完整个人信息的类
	/**
	 * Passed back to the caller with typename after a successful save, but only when it is not -1.
	 */
	private Integer typeid;
	private String typename;
	private TextView tv_birthday;
	private TextView tv_height;
	private TextView tv_weight;
	private LinearLayout sw_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_completeinfo);
		titleText.setText("完善基本信息");
		titleRight.setText("完成");
		titleRight.setVisibility(View.VISIBLE);
		// Must be read before initData, which compares it with the three known codes; any other
		// value leaves the default labels.
		status = PelveviaSharedUtil.getStatus(this, "status");
		Bundle extras = getIntent().getExtras();
		typeid = extras.getInt("typeid");
		typename = getIntent().getStringExtra("typename");
		// These defaults are what the successful save sends back, so the caller always gets a
		// non-null typename.
		if (typeid == null) {
			typeid = -1;
		}
		if (typename == null) {
			typename = "";
		}
		// initView must run first because initData writes into the TextViews it looks up.
		initView();
		initData();
	}

	@Override
	public void initView() {
		titleRight.setOnClickListener(this);// 设置“完成”监听
		wslayout1 = (RelativeLayout) findViewById(R.id.wsrelayout1);// 生日
		wslayout2 = (RelativeLayout) findViewById(R.id.wsrelayout2);// 身高
		wslayout3 = (RelativeLayout) findViewById(R.id.wsrelayout3);// 体重
		wslayout4 = (RelativeLayout) findViewById(R.id.wsrelayout4);// 宝宝身高
		wslayout5 = (RelativeLayout) findViewById(R.id.wsrelayout5);// 宝宝体重

		wslayout1.setOnClickListener(this);
		wslayout2.setOnClickListener(this);
		wslayout3.setOnClickListener(this);
		wslayout4.setOnClickListener(this);
		wslayout5.setOnClickListener(this);

		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_height = (TextView) findViewById(R.id.tv_height);
		tv_weight = (TextView) findViewById(R.id.tv_weight);
		sw_layout = (LinearLayout) findViewById(R.id.sw_layout);

		tv_birthday_value = (TextView) findViewById(R.id.tv_birthday_value);// 生日的值
		// "未设置" is the unset marker that onClick and updateUserInfo test for, so a birthday left
		// untouched is refused on save.
		tv_birthday_value.setText("未设置");
		tv_height_value = (TextView) findViewById(R.id.tv_height_value);// 身高的值
		tv_weight_value = (TextView) findViewById(R.id.tv_weight_value);// 体重的值

		tv_babyheight_value = (TextView) findViewById(R.id.tv_babyheight_value);// 宝宝身高的值
		tv_babyweight_value = (TextView) findViewById(R.id.tv_babyweight_value);// 宝宝体重的值
	}

	@Override
	public void initData() {
		// Only the labels differ by status; for 1003 the baby rows in sw_layout become visible and
		// the weight row is labelled for the mother.
		if (status.equals("1001")) {
			tv_birthday.setText("生日");
			tv_height.setText("身高");
			tv_weight.setText("体重");
			sw_layout.setVisibility(View.GONE);
		} else if (status.equals("1002")) {
			tv_birthday.setText("生日");
			tv_height.setText("身高");
			tv_weight.setText("孕前体重");
			sw_layout.setVisibility(View.GONE);
		} else if (status.equals("1003")) {
			tv_birthday.setText("妈妈生日");
			tv_height.setText("妈妈身高");
			tv_weight.setText("妈妈体重");
			sw_layout.setVisibility(View.VISIBLE);
		}

		AbRequestParams params = RequestUtil
				.getRequestParams(getApplicationContext());
		// Loads the current profile asynchronously; the values appear only when the callback runs,
		// so a picker opened earlier starts from the defaults.
		AbHttpUtil.getInstance(getApplicationContext()).post("https://app.sample-host.example/user/getinfo18",
				params, new PelveviaRequestListener(this) {
					// One dialog per request: shown in onStart and dismissed in onFinish.
					LoadingDialog dialog = new LoadingDialog(
							CompleteInfoActivity.this, "正在加载...");

					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}

					@Override
					protected void onMailvSuccess(JSONObject obj) {
						try {
							// A fresh object replaces any earlier one, so fields absent from the
							// response keep UserInfo's defaults.
							userInfo = new UserInfo();
							JSONObject tempobj = obj
									.getJSONObject("return_data");
							YzLog.e("userinfo", obj.toString());
							userInfo.setUserID(tempobj.getString("userID"));// 用户id
							// 性别
							if (tempobj.getString("userSex") != null) {
								if (tempobj.getString("userSex").equals("0")) {
									userInfo.setUserSex("男");
								} else if (tempobj.getString("userSex")
										.equals("1")) {
									userInfo.setUserSex("女");
								}
							}
							userInfo.setUserIco(tempobj.getString("userIco"));// 用户头像路径

							// Both birthday keys are read; when both are present the later
							// "birthday" key wins, and each one also overwrites the shared
							// "birthday" preference.
							if (ResponseParserUtil.isKeyHave(tempobj,
									"userBirthday")) {
								userInfo.setUserBirthday(tempobj
										.getString("userBirthday"));// 生日
								// 保存生日
								AbSharedUtil.putString(
										getApplicationContext(), "birthday",
										tempobj.getString("userBirthday"));
							}

							if (ResponseParserUtil.isKeyHave(tempobj,
									"birthday")) {
								userInfo.setUserBirthday(tempobj
										.getString("birthday"));// 生日
								// 保存生日
								AbSharedUtil.putString(
										getApplicationContext(), "birthday",
										tempobj.getString("birthday"));
							}

							userInfo.setUserName(tempobj.getString("userName"));// 用户名
							userInfo.setHeight(tempobj.getString("height"));// 身高
							userInfo.setWeight(tempobj.getString("weight"));// 体重
							// cWeight is optional in the response, while height, weight,
							// babyWeight, babyHeight and userPhone are read with getString and
							// throw when missing, which lands in the catch.
							if (ResponseParserUtil.isKeyHave(tempobj,
									"cWeight")) {
								userInfo.setcWeight(tempobj.getString("cWeight"));
							}
							userInfo.setBabyWeight(tempobj
									.getString("babyWeight"));// 宝宝出生体重
							userInfo.setBabyHeight(tempobj
									.getString("babyHeight"));// 宝宝出生身长
							// Height and weight are also cached on their own, besides the full
							// userInfo record saved at the end.
							PelveviaSharedUtil.saveHeight(CompleteInfoActivity.this, "height", tempobj.getString("height"));
							PelveviaSharedUtil.saveWeight(CompleteInfoActivity.this, "weight", tempobj.getString("weight"));

							userInfo.setUserPhone(tempobj.getString("userPhone"));// 手机号

							// ------显示-----
							if (userInfo.getUserBirthday().length() > 0) {
								tv_birthday_value.setText(userInfo
										.getUserBirthday());// 显示生日
							}

							if (userInfo.getHeight().length() > 0) {
								tv_height_value.setText(userInfo.getHeight()
										+ "cm");// 显示身高
							}

							// The shown weight source mirrors the upload mapping: cWeight for 1001
							// and 1003, weight for 1002; e.g. status 1002 with weight "52" shows
							// "52kg".
							if (status.equals("1001")
									&& userInfo.getcWeight().length() > 0) {
								tv_weight_value.setText(userInfo.getcWeight()
										+ "kg");
							}
							if (status.equals("1002")
									&& userInfo.getWeight().length() > 0) {
								tv_weight_value.setText(userInfo.getWeight()
										+ "kg");
							}
							if (status.equals("1003")) {
								if (userInfo.getcWeight().length() > 0) {
									tv_weight_value.setText(userInfo
											.getcWeight() + "kg");
								}
								if (userInfo.getBabyHeight().length() > 0) {
									tv_babyheight_value.setText(userInfo
											.getBabyHeight() + "cm");// 显示宝宝出生身高
								}
								if (userInfo.getBabyWeight().length() > 0) {
									tv_babyweight_value.setText(userInfo
											.getBabyWeight() + "kg");// 显示宝宝出生体重
								}
							}
							// Reached only when every getString above succeeded; any JSONException
							// skips this save.
							PelveviaSharedUtil
									.saveUserInfo(userInfo,
											CompleteInfoActivity.this,
											"userInfo");

						} catch (JSONException e) {
							// The parse error message is shown as the toast; userInfo stays partly
							// filled.
							AbToastUtil.showToast(getApplicationContext(),
									e.getMessage());
							e.printStackTrace();
						}
					}

					@Override
					protected void onMailvFailure(String reason) {
						AbToastUtil.showToast(getApplicationContext(), reason);
						// An empty object stops updateUserInfo from needing a null check, but it
						// has no userID to send.
						userInfo = new UserInfo();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_OK before finishing, so the caller sees OK even when nothing was saved.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, RecordDialogActivity.class);
			setResult(Activity.RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Only sets RESULT_OK; the activity is not finished here.
		case R.id.iBtn_titlebar_left:
			intent = new Intent(this, RecordDialogActivity.class);
			setResult(Activity.RESULT_OK);
			break;
		case R.id.wsrelayout1:// 生日
			int year = 0, month = 0, day = 0;
			// Reads the label, so a birthday picked earlier is offered again as the default.
			String brithday = tv_birthday_value.getText().toString();
			if (brithday.equals("0000-00-00") || brithday.equals("")
					|| brithday.equals("未设置")) {
				// Unset, empty or all-zero birthdays fall back to 1988-1-1.
				year = 1988;
				month = 1;
				day = 1;
			} else {
				// The text must be three dash-separated numbers; "1990-05-20" gives year 1990,
				// month 5, day 20.
				if (brithday.length() > 0 ) {
					String[] split = brithday.split("-");
					year = Integer.valueOf(split[0]);
					month = Integer.valueOf(split[1]);
					day = Integer.valueOf(split[2]);
				}
			}

			intent = new Intent(this, MyInfoBrithChooseActivity.class);
			// The picker expects the values with their units, e.g. "1990年", "5月", "20日".
			intent.putExtra("defaultYear", year + "年");
			intent.putExtra("defaultMonth", month + "月");
			intent.putExtra("defaultDay", day + "日");
			intent.putExtra("type", "completeinfo");
			startActivityForResult(intent, 101);
			break;
		case R.id.wsrelayout2:// 身高
			String shengao;

			// "160cm" is the default when unset, empty or zero; otherwise the label text such as
			// "165cm" is passed as is.
			if (tv_height_value.getText().toString().equals("未设置")
					|| tv_height_value.getText().toString().equals("")
					|| tv_height_value.getText().toString().equals("0cm")) {
				shengao = "160cm";
			} else {
				shengao = tv_height_value.getText().toString();
			}
			intent = new Intent(this, MyInfoChooseActivity.class);
			intent.putExtra("typeTiaozhuan", "completeinfo");
			intent.putExtra("type", "shengao");
			intent.putExtra("defaultValue", shengao);
			// Request codes 101 to 105 tie each picker's result to its row in onActivityResult.
			startActivityForResult(intent, 102);
			break;
		case R.id.wsrelayout3:// 体重
			String tzInt;//体重123.4，取到int部分123
			String tzPoint;//取到小数部分 .4
			// trim matters because the value is compared and split as text below.
			String tizhong = tv_weight_value.getText().toString().trim();
            // Whole-kilogram choices 30 to 99, shown as bare numbers.
            ArrayList<String> tzstr1List = new ArrayList<String>();
            for(int i=30;i<=99;i++){
                tzstr1List.add(new StringBuilder().append(i).toString());
            }
            // Decimal choices ".0kg" to ".9kg", which carry the unit so the two parts join into a
            // value such as "52.5kg".
            ArrayList<String> tzstr2List = new ArrayList<String>();
            for(int i=0;i<10;i++){
                tzstr2List.add(new StringBuilder(".").append(i).append("kg").toString());
            }
            // Unset, empty or zero weights start the picker at 45 and ".0kg".
            if(tizhong.equals("未设置") || tizhong.equals("") || tizhong.equals("0.0kg") || tizhong.equals("0kg")){
            	tzInt = "45";
            	tzPoint = ".0kg";
            }else{
                // Splitting "52.5kg" on the dot gives "52" and ".5kg"; the dot is escaped because
                // split takes a regex.
                if (tizhong.contains(".")) {
                    tzInt = tizhong.split("\\.")[0];
                    tzPoint = "." + tizhong.split("\\.")[1];
                } else {
                    // Without a dot the two-letter unit is cut off, so "52kg" gives "52" with
                    // ".0kg".
                    tzInt = tizhong.substring(0, tizhong.length()- 2);
                    tzPoint = ".0kg";
                }
            }
			Intent tizhongintent =new Intent(this,BabyChooseActivity.class);
			tizhongintent.putExtra("typeTiaoZhuan", "completeinfo");
            tizhongintent.putExtra("defaultStr1", tzInt);
            tizhongintent.putExtra("defaultStr2",  tzPoint);
            tizhongintent.putStringArrayListExtra("str1List", tzstr1List);
            tizhongintent.putStringArrayListExtra("str2List", tzstr2List);
			startActivityForResult(tizhongintent, 103);
			break;
			
		case R.id.wsrelayout4:// 宝宝身高
			String sgInt;
			String sgPoint;
			String babyshengao = tv_babyheight_value.getText().toString().trim();

            ArrayList<String> str1List = new ArrayList<String>();
            // Baby length choices run from 30 to 65 with ".0cm" to ".9cm" decimals, and default to
            // 50 and ".0cm".
            for(int i=30;i<=65;i++){
                str1List.add(new StringBuilder().append(i).toString());
            }
            ArrayList<String> str2List = new ArrayList<String>();
            for(int i=0;i<10;i++){
                str2List.add(new StringBuilder(".").append(i).append("cm").toString());
            }
            // Parsing follows the weight row: "49.5cm" splits into "49" and ".5cm", and "49cm"
            // becomes "49" with ".0cm".
            if(babyshengao.equals("未设置") || babyshengao.equals("") || babyshengao.equals("0.0cm") || babyshengao.equals("0cm")){
            	sgInt="50";
            	sgPoint=".0cm";
            }else{
                if (babyshengao.contains(".")) {
                    sgInt = babyshengao.split("\\.")[0];
                    sgPoint = "." + babyshengao.split("\\.")[1];
                } else {
                    sgInt = babyshengao.substring(0, babyshengao.length()- 2);
                    sgPoint = ".0cm";
                }
            }
			Intent babyshengaointent =new Intent(this,BabyChooseActivity.class);
			babyshengaointent.putExtra("typeTiaoZhuan", "completeinfo");
			babyshengaointent.putExtra("defaultStr1", sgInt);
            babyshengaointent.putExtra("defaultStr2",  sgPoint);
			babyshengaointent.putStringArrayListExtra("str1List", str1List);
			babyshengaointent.putStringArrayListExtra("str2List", str2List);
			startActivityForResult(babyshengaointent, 104);
			break;
			
		case R.id.wsrelayout5:// 宝宝体重
			String babytzInt;
			String babytzPoint;
			
			String babytizhong = tv_babyweight_value.getText()
					.toString().trim();
            ArrayList<String> babytzstr1List = new ArrayList<String>();
            // Baby weight choices run from 1 to 6 kg; the default is 3 and ".0kg".
            for(int i=1;i<=6;i++){
            	babytzstr1List.add(new StringBuilder().append(i).toString());
            }
            ArrayList<String> babytzstr2List = new ArrayList<String>();
            for(int i=0;i<10;i++){
                babytzstr2List.add(new StringBuilder(".").append(i).append("kg").toString());
            }
            // Same rules as the weight row; "3.2kg" becomes "3" and ".2kg".
            if(babytizhong.equals("未设置") || babytizhong.equals("") || babytizhong.equals("0.0kg") || babytizhong.equals("0kg")){
            	babytzInt = "3";
            	babytzPoint = ".0kg";
            }else{
                if (babytizhong.contains(".")) {
                	babytzInt = babytizhong.split("\\.")[0];
                	babytzPoint = "." + babytizhong.split("\\.")[1];
                } else {
                	babytzInt = babytizhong.substring(0, babytizhong.length()- 2);
                	babytzPoint = ".0kg";
                }
            }
			Intent babytizhongintent =new Intent(this,BabyChooseActivity.class);
			babytizhongintent.putExtra("typeTiaoZhuan", "completeinfo");
			babytizhongintent.putExtra("defaultStr1", babytzInt);
			babytizhongintent.putExtra("defaultStr2",  babytzPoint);
			babytizhongintent.putStringArrayListExtra("str1List", babytzstr1List);
			babytizhongintent.putStringArrayListExtra("str2List", babytzstr2List);
			startActivityForResult(babytizhongintent, 105);
			break;
		case R.id.tv_titlebar_right:
			// The "完成" title button saves through updateUserInfo.
			updateUserInfo();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The resultCode is not checked; any reply that carries an Intent updates its row.
		switch (requestCode) {
		case 101:
			// The returned "value" goes straight into the label with its unit, which is the form
			// updateUserInfo later strips.
			if (data != null) {
				String value = data.getExtras().getString("value");
				YzLog.e("aa 101", value);
				tv_birthday_value.setText(value);
			}
			break;
		case 102:
			if (data != null) {
				String value = data.getExtras().getString("value");
				tv_height_value.setText(value);
				YzLog.e("aa 102", value);
			}
			break;
		case 103:
			if (data != null) {
				String value = data.getExtras().getString("value");
				tv_weight_value.setText(value);
				YzLog.e("aa 103", value);
			}
			break;
		case 104:
			if (data != null) {
				String value = data.getExtras().getString("value");
				tv_babyheight_value.setText(value);
				YzLog.e("aa 104", value);
			}
			break;
		case 105:
			if (data != null) {
				String value = data.getExtras().getString("value");
				YzLog.e("phone", value);
				// Only this row ignores an empty value, keeping the previous text.
				if (value.length() > 0) {
					tv_babyweight_value.setText(value);
				}
			}
			break;
		}

		// Called after the rows are updated, for any request code.
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts and ends page tracking for this screen in step with onResume and onPause.
		MobclickAgent.onPageStart("完善信息页");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("完善信息页");
		MobclickAgent.onPause(this);
	}

	/**
	 * Checks fields in a fixed order, birthday, height, weight, then baby length and baby weight
	 * for status 1003, and stops with a toast naming the first missing one, so nothing is sent
	 * while a required field is empty, zero or "未设置".
	 */
	private void updateUserInfo() {// 用户信息的更新
		if (tv_birthday_value.getText().toString().trim().length() > 0
				&& !tv_birthday_value.getText().toString().trim()
						.equals("未设置")) {// 生日
			userInfo.setUserBirthday(tv_birthday_value.getText().toString()
					.trim());
			String shengao = tv_height_value.getText().toString().trim();
			if (shengao.length() > 0 && !shengao.equals("0cm")
					&& !shengao.equals("0.0cm") && !shengao.equals("未设置")) {// 身高
				// Drops the last two characters, the unit, so "165cm" becomes "165"; the label
				// must end in a two-letter unit.
				shengao = shengao.substring(0, shengao.length() - 2);
				userInfo.setHeight(shengao);
				String tizhong = tv_weight_value.getText().toString().trim();
				if (tizhong.length() > 0 && !tizhong.equals("0kg")
						&& !tizhong.equals("0.0kg") && !tizhong.equals("未设置")) {
					tizhong = tizhong.substring(0, tizhong.length() - 2);
					userInfo.setWeight(tizhong);
					// The baby values are checked and copied only for status 1003; for other
					// statuses the values loaded before are sent unchanged.
					if (status.equals("1003")) {
						String babyshengao = tv_babyheight_value.getText()
								.toString().trim();
						if (babyshengao.length() <= 0
								|| babyshengao.equals("0.0cm")
								|| babyshengao.equals("0cm")
								|| babyshengao.equals("未设置")) {
							Toast.makeText(CompleteInfoActivity.this, "请填写宝宝出生身长",
									Toast.LENGTH_SHORT).show();
							return;
						} else {
							babyshengao = babyshengao.substring(0,
									babyshengao.length() - 2);
							userInfo.setBabyHeight(babyshengao);
						}
						String babytizhong = tv_babyweight_value.getText()
								.toString().trim();
						if (babytizhong.length() <= 0
								|| babytizhong.equals("0.0kg")
								|| babytizhong.equals("0kg")
								|| babytizhong.equals("未设置")) {
							Toast.makeText(CompleteInfoActivity.this, "请填写宝宝出生体重",
									Toast.LENGTH_SHORT).show();
							return;
						} else {
							babytizhong = babytizhong.substring(0,
									babytizhong.length() - 2);
							userInfo.setBabyWeight(babytizhong);
						}
					}

					// Every profile field is sent, including ones this screen does not edit, taken
					// from the loaded userInfo.
					AjaxParams params = RequestUtil
							.getRequestAjaxParams(CompleteInfoActivity.this);
					params.put("userID", userInfo.getUserID());
					params.put("userName", userInfo.getUserName());
					params.put("userIco", userInfo.getUserIco());
					// Maps the display sex back to the server code; a null sex is sent as "0", and
					// a value other than 男 or 女 sends no userSex.
					if (userInfo.getUserSex() == null
							|| userInfo.getUserSex().equals("男")) {
						params.put("userSex", "0");
					} else if (userInfo.getUserSex().equals("女")) {
						params.put("userSex", "1");
					}
					params.put("userPhone", userInfo.getUserPhone());
					params.put("userBirthday", userInfo.getUserBirthday());
					params.put("expectedDate", userInfo.getExpectedDate());
					params.put("height", userInfo.getHeight());
					// The value taken from the weight row is sent as cWeight for 1001 and 1003 and
					// as weight for 1002, matching which field the load displayed.
					if (status.equals("1001")) {
						params.put("cWeight", userInfo.getWeight());
					} else if (status.equals("1002")) {
						params.put("weight", userInfo.getWeight());
					} else if (status.equals("1003")) {
						params.put("cWeight", userInfo.getWeight());// 妈妈的体重走的是cWeight
					}

					params.put("babyWeight", userInfo.getBabyWeight());
					params.put("babyHeight", userInfo.getBabyHeight());
					params.put("gravideBirthday",
							userInfo.getGravideBirthday());
					YzLog.e("updateInfo", params.getParamString());
					// The save goes through FinalHttp with its own callback, not through the
					// AbHttpUtil listener used for loading.
					FinalHttp finalHttp = new FinalHttp();
					finalHttp.post("https://app.sample-host.example/user/setinfo18", params,
							new AjaxCallBack<Object>() {

								@Override
								public void onSuccess(Object t) {
									YzLog.e("aa 上传结果", t.toString());
									try {
										JSONObject jsonObject = new JSONObject(
												t.toString());
										String ret = jsonObject
												.getString("ret");
										String message = jsonObject.getString("message");
										// A "ret" of "0" means success; any other value shows the
										// server's "message" and keeps the screen open.
										if ("0".equals(ret)) {
											AbToastUtil
													.showToast(
															getApplicationContext(),
															"保存成功");
											// The saved profile from the reply replaces the local
											// fields, with the same sex and birthday rules as the
											// load.
											JSONObject tempobj = jsonObject
													.getJSONObject("return_data");
											userInfo.setUserID(tempobj
													.getString("userID"));// 用户id
											// 设置性别
											if (tempobj.getString("userSex") != null) {
												if (tempobj.getString(
														"userSex").equals("0")) {
													userInfo.setUserSex("男");
												} else if (tempobj.getString(
														"userSex")
														.equals("1")) {
													userInfo.setUserSex("女");
												}
											}
											userInfo.setUserIco(tempobj
													.getString("userIco"));// 用户头像路径

											if (ResponseParserUtil.isKeyHave(
													tempobj, "userBirthday")) {
												userInfo.setUserBirthday(tempobj
														.getString("userBirthday"));// 生日
												// 保存生日
												AbSharedUtil
														.putString(
																getApplicationContext(),
																"birthday",
																tempobj.getString("userBirthday"));
											}
											if (ResponseParserUtil.isKeyHave(
													tempobj, "birthday")) {
												userInfo.setUserBirthday(tempobj
														.getString("birthday"));// 生日
												// 保存生日
												AbSharedUtil
														.putString(
																getApplicationContext(),
																"birthday",
																tempobj.getString("birthday"));
											}
											userInfo.setUserName(tempobj
													.getString("userName"));// 用户名
											userInfo.setHeight(tempobj
													.getString("height"));// 身高
											userInfo.setWeight(tempobj
													.getString("weight"));// 体重
											PelveviaSharedUtil.saveHeight(CompleteInfoActivity.this, "height", tempobj.getString("height"));
											PelveviaSharedUtil.saveWeight(CompleteInfoActivity.this, "weight", tempobj.getString("weight"));
											// The phone here is read from "mobilePhone", where the
											// load reads "userPhone".
											userInfo.setUserPhone(tempobj
													.getString("mobilePhone"));// 手机号
											Log.e("ic", userInfo.getUserIco());
											// The updated record is stored locally before the
											// activity closes.
											PelveviaSharedUtil.saveUserInfo(
													userInfo,
													getApplicationContext(),
													"userInfo");
											// With typeid -1 no result Intent is set, so the
											// caller gets whatever result was set earlier.
											if (typeid != -1) {
												Intent intent = new Intent();
												intent.putExtra("typeid",
														typeid);
												intent.putExtra("typename",
														typename);
												setResult(Activity.RESULT_OK, intent);
											}
											finish();
										} else {
											AbToastUtil.showToast(
													getApplicationContext(),
													message);
										}
									} catch (JSONException e) {
										AbToastUtil.showToast(
												getApplicationContext(),
												e.getMessage());
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(Throwable t,
										int errorNo, String strMsg) {
									// Network failures show the library's message and leave the
									// screen open for another try.
									AbToastUtil.showToast(
											getApplicationContext(), strMsg);
								}
							});
				} else {
					// These else branches pair with the checks above, innermost first: weight,
					// then height, then birthday.
					Toast.makeText(CompleteInfoActivity.this, "请填写体重",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(CompleteInfoActivity.this, "请填写身高",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(CompleteInfoActivity.this, "请填写生日",
					Toast.LENGTH_SHORT).show();
		}

	}
}
