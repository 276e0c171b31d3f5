/*
 * Collects a pregnant user's birthday, height, weight and expected delivery date, prefilling them
 * from a profile request and sending them back as an update. onCreate reads the stored status and
 * an optional "bindDoc" JSON extra. initView then fills the due date from shared storage and shows
 * or hides the doctor card, and initData fetches the profile into userInfo, shared storage and the
 * value labels. Each row opens a picker with request code 101, 102, 103 or 108, and
 * onActivityResult copies its "value" extra back into the matching label. The title-bar action
 * runs updateUserInfo, which validates the labels, strips their units, posts them and leaves the
 * page on success; the labels are the only link between pickers and upload, so their text formats
 * must stay in step.
 */
package com.pelvevia.baby.activity.record;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDateUtil;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.activity.MainActivity;
import com.pelvevia.baby.activity.person.BabyChooseActivity;
import com.pelvevia.baby.activity.person.MyInfoBrithChooseActivity;
import com.pelvevia.baby.activity.person.MyInfoChooseActivity;
import com.pelvevia.baby.activity.person.YcqChooseActivity;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.fragment.RecordDialogActivity;
import com.pelvevia.baby.model.UserInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.request.ResponseParserUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.YzLog;
import com.pelvevia.baby.widget.RoundCornerImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 孕中完善个人信息页面
 * 
 */
public class YunzhongCompleteInfoActivity extends BaseActivity implements InitActivityInterFace,View.OnClickListener{
	private RelativeLayout wslayout1, wslayout2, wslayout3;
	private TextView tv_birthday, tv_height, tv_weight;
	private TextView tv_birthday_value, tv_height_value, tv_weight_value;
	private RelativeLayout yzRelayout1;
	private UserInfo userInfo = null;
	/**
	 * Read once in onCreate; the response handler compares it with "1001" and "1002" to pick the
	 * weight shown, and updateUserInfo compares it again to pick the weight parameter name.
	 */
	private String status;// 现在的状态 关联相应体重
	private TextView expectedDatevalue;// 预产期
	private TextView wheeltitle;

	private View dateChooseView;

	LinearLayout doclayout;
	RoundCornerImageView ivIcon;
	TextView tvName;
	TextView tvDe;
	TextView tvJob;
	TextView tvHos;
	TextView tvTitle;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Defaults to empty so initView's length check hides the doctor card when the intent has no
	 * extras; getStringExtra may also set it to null, which the same check covers.
	 */
	String bindDoc="";
	String yuchanqi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_yz_completeinfo);
		titleText.setText("完善基本信息");
		titleRight.setText("完成");
		titleRight.setVisibility(View.VISIBLE);		
		// Read before initView and initData because both the profile response handler and
		// updateUserInfo call status.equals on it.
		status = PelveviaSharedUtil.getStatus(YunzhongCompleteInfoActivity.this, "status");
		if(getIntent().getExtras()!=null)
		{
			 bindDoc =getIntent().getStringExtra("bindDoc");
		}
		// The loader is initialised before any displayImage call; the options show default_head
		// while loading, for an empty URI and on failure, and RoundedBitmapDisplayer(100) rounds
		// the corners with a 100-pixel radius.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_head)
				.showImageForEmptyUri(R.drawable.default_head)
				.showImageOnFail(R.drawable.default_head).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(100))
				.build();
		// initView must run before initData, since the response callback writes into the labels
		// that initView looks up.
		initView();
		initData();
	}

	@Override
	public void initView() {
		titleRight.setOnClickListener(this);
		wslayout1 = (RelativeLayout) this.findViewById(R.id.wsrelayout1);
		wslayout2 = (RelativeLayout) this.findViewById(R.id.wsrelayout2);
		wslayout3 = (RelativeLayout) this.findViewById(R.id.wsrelayout3);
		wslayout1.setOnClickListener(this);
		wslayout2.setOnClickListener(this);
		wslayout3.setOnClickListener(this);
		tv_birthday = (TextView) this.findViewById(R.id.tv_birthday);
		tv_height = (TextView) this.findViewById(R.id.tv_height);
		tv_weight = (TextView) this.findViewById(R.id.tv_weight);
		tv_birthday_value = (TextView) this
				.findViewById(R.id.tv_birthday_value);
		// This placeholder text is treated as "no value" by the birthday picker and by
		// updateUserInfo, so a profile without a birthday keeps it and blocks saving.
		tv_birthday_value.setText("未设置");
		tv_height_value = (TextView) this.findViewById(R.id.tv_height_value);
		tv_weight_value = (TextView) this.findViewById(R.id.tv_weight_value);
		expectedDatevalue = (TextView) this.findViewById(R.id.expectedDatevalue);
		// Falls back to today's date when the stored due date is null, empty or "0000-00-00"; any
		// other stored string is shown unchanged, e.g. stored "" shows today as yyyy-MM-dd.
		if(PelveviaSharedUtil.getYuChanQi(this, "yuchanqi")==null){
			expectedDatevalue.setText(AbDateUtil.getCurrentDate("yyyy-MM-dd"));
		}else {
			if(PelveviaSharedUtil.getYuChanQi(this, "yuchanqi").length()>0 && !PelveviaSharedUtil.getYuChanQi(this, "yuchanqi").equals("0000-00-00")){
				expectedDatevalue.setText(PelveviaSharedUtil.getYuChanQi(this, "yuchanqi"));
			}
			else {
				expectedDatevalue.setText(AbDateUtil.getCurrentDate("yyyy-MM-dd"));
			}
		}
		
		yzRelayout1 = (RelativeLayout) this.findViewById(R.id.yzrelayout1);
		yzRelayout1.setOnClickListener(this);

		doclayout=(LinearLayout) this.findViewById(R.id.doc_layout);
		ivIcon=(RoundCornerImageView) this.findViewById(R.id.iv_icon);
		tvName=(TextView) this.findViewById(R.id.tv_name);
		tvDe=(TextView) this.findViewById(R.id.tv_de);
		tvJob=(TextView) this.findViewById(R.id.tv_job);
		tvHos=(TextView) this.findViewById(R.id.tv_hos);
		tvTitle=(TextView) this.findViewById(R.id.tv_title);
		// bindDoc is parsed as a JSON object whose "title" becomes the heading and whose doctor
		// fields fill the card; a JSONException is only printed, leaving any fields not yet set as
		// laid out.
		if(bindDoc!=null&&bindDoc.length()>0)
		{
			try {
				JSONObject obj=new JSONObject(bindDoc);
				tvTitle.setText(obj.getString("title"));
				if(! ResponseParserUtil.isKeyHave(obj, "docIco"))
					doclayout.setVisibility(View.GONE);
				imageLoader.displayImage(obj.getString("docIco"), ivIcon,options);
				tvName.setText(obj.getString("docName"));
				tvDe.setText(obj.getString("department"));
				tvJob.setText(obj.getString("docTitle"));
				tvHos.setText(obj.getString("hospital"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			// Without bound-doctor data both the heading and the card are hidden.
			tvTitle.setVisibility(View.GONE);
			doclayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
		// Shared request parameters come from RequestUtil; the listener shows its dialog in
		// onStart and dismisses it in onFinish, so it closes whichever of the success or failure
		// paths runs.
		AbRequestParams params = RequestUtil.getRequestParams(getApplicationContext());
		String path = "https://app.example/user/getinfo18";
		AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(getApplicationContext());
		abHttpUtil.post(path, params, new PelveviaRequestListener(this) {
			// One dialog per initData call, created along with the listener.
			LoadingDialog dialog = new LoadingDialog(
					YunzhongCompleteInfoActivity.this, "正在加载...");

			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
			}

			@Override
			protected void onMailvSuccess(JSONObject obj) {
				try {
					userInfo = new UserInfo();
					// 获取储存的个人信息
					JSONObject tempobj = obj.getJSONObject("return_data");
					YzLog.e("userinfo", obj.toString());
					userInfo.setUserID(tempobj.getString("userID"));
					if (tempobj.getString("userSex") != null) {
						if (tempobj.getString("userSex").equals("0")) {
							userInfo.setUserSex("男");
						} else if (tempobj.getString("userSex").equals("1")) {
							userInfo.setUserSex("女");
						}
					}
					userInfo.setUserIco(tempobj.getString("userIco"));
					
					// Both birthday keys are checked; when both exist "birthday" wins because it
					// is applied second, and each one overwrites the cached "birthday" shared
					// value.
					if(ResponseParserUtil.isKeyHave(tempobj, "userBirthday"))
					{
						userInfo.setUserBirthday(tempobj.getString("userBirthday"));
						AbSharedUtil.putString(
								getApplicationContext(), "birthday", tempobj
										.getString("userBirthday"));
						
					}
					if(ResponseParserUtil.isKeyHave(tempobj, "birthday"))
					{
						userInfo.setUserBirthday(tempobj.getString("birthday"));
						AbSharedUtil.putString(
								getApplicationContext(), "birthday", tempobj
										.getString("birthday"));

					}
					
					userInfo.setUserName( tempobj.getString("userName"));
					userInfo.setHeight(tempobj.getString("height"));
					userInfo.setWeight(tempobj.getString("weight"));
					if(ResponseParserUtil.isKeyHave(tempobj, "cWeight"))
					{
						userInfo.setcWeight(tempobj.getString("cWeight"));
					}
					userInfo.setBabyWeight(tempobj.getString("babyWeight"));
					userInfo.setBabyHeight(tempobj.getString("babyHeight"));
					// Height and weight are cached as the raw strings from the response, without
					// units.
					PelveviaSharedUtil.saveHeight(
							YunzhongCompleteInfoActivity.this, "height", tempobj
									.getString("height"));
					PelveviaSharedUtil.saveWeight(
							YunzhongCompleteInfoActivity.this, "weight", tempobj
									.getString("weight"));
					userInfo.setUserPhone(tempobj.getString("userPhone"));
					// Labels change only for non-empty values; height gets "cm" and weight "kg"
					// appended, and updateUserInfo strips the last two characters again, e.g.
					// "165" becomes "165cm" and goes back as "165".
					if (userInfo.getUserBirthday().length() > 0) {
						tv_birthday_value
								.setText(userInfo.getUserBirthday());
					}
					if (userInfo.getHeight().length() > 0) {
						tv_height_value.setText(userInfo.getHeight() + "cm");
					}
					// Status "1001" shows cWeight and "1002" shows weight; for any other status
					// the weight label keeps its layout text.
					if (status.equals("1001")
							&& userInfo.getcWeight().length() > 0) {
						tv_weight_value.setText(userInfo.getcWeight() + "kg");
					}
					if (status.equals("1002")
							&& userInfo.getWeight().length() > 0) {
						tv_weight_value.setText(userInfo.getWeight() + "kg");
					}

					// 将基本信息保存到本地文件中
					PelveviaSharedUtil.saveUserInfo(userInfo,
							YunzhongCompleteInfoActivity.this, "userInfo");

				} catch (JSONException e) {
					// A parse error shows the exception message, and userInfo stays the partly
					// filled object built so far.
					AbToastUtil.showToast(getApplicationContext(),
							e.getMessage());
					e.printStackTrace();
				}
			}

			@Override
			protected void onMailvFailure(String reason) {
				AbToastUtil.showToast(getApplicationContext(), reason);
				userInfo = new UserInfo();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}
		});

	}

	/* 按下返回键触发的事件 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_OK and finishes the activity; the key event is still passed on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(YunzhongCompleteInfoActivity.this,
					RecordDialogActivity.class);
			YunzhongCompleteInfoActivity.this.setResult(RESULT_OK);
			YunzhongCompleteInfoActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iBtn_titlebar_left:
			new Intent(YunzhongCompleteInfoActivity.this,
					RecordDialogActivity.class);
			YunzhongCompleteInfoActivity.this.setResult(RESULT_OK);
			break;
		case R.id.wsrelayout1:// 生日
			// The birthday picker defaults to 1988-01-01 for the placeholder, empty text or
			// "0000-00-00"; otherwise the label is split on "-", e.g. "1990-05-12" sends "1990年",
			// "5月", "12日", since Integer.valueOf drops the leading zero.
			int year1 = 0, month1 = 0, day1 = 0;
			String brithday = tv_birthday_value.getText().toString();
			if(brithday.equals("0000-00-00") || brithday.equals("") || brithday.equals("未设置")){
				year1 = 1988;
				month1 = 1;
				day1 = 1;
			}else {
				if (brithday.length() > 0) {
					String[] split = brithday.split("-");
					year1 = Integer.valueOf(split[0]);
					month1 = Integer.valueOf(split[1]);
					day1 = Integer.valueOf(split[2]);
				}
			}
			Intent intent1 = new Intent(YunzhongCompleteInfoActivity.this,
					MyInfoBrithChooseActivity.class);
			intent1.putExtra("defaultYear",year1 + "年");
			intent1.putExtra("defaultMonth",month1 + "月");
			intent1.putExtra("defaultDay",day1 + "日");
			intent1.putExtra("type", "completeinfo");
			// Request code 101 routes the picker's result back to the birthday label in
			// onActivityResult.
			startActivityForResult(intent1, 101);
			break;
		case R.id.wsrelayout2:// 身高
			String shengao;
			// The height picker gets "160cm" for the placeholder, empty text or "0cm"; otherwise
			// the current label with its unit is passed as the default.
			if (tv_height_value.getText().toString().equals("未设置") || tv_height_value.getText().toString().equals("") || tv_height_value.getText().toString().equals("0cm")) {
				shengao = "160cm";
			}else {
				shengao = tv_height_value.getText().toString();
			}
			Intent intent2 = new Intent(YunzhongCompleteInfoActivity.this,
					MyInfoChooseActivity.class);
			intent2.putExtra("typeTiaozhuan","completeinfo");
			intent2.putExtra("type", "shengao");
			intent2.putExtra("defaultValue", shengao);
			startActivityForResult(intent2, 102);
			break;
		case R.id.wsrelayout3:// 体重
			String tzInt, tzPoint;
			String tizhong = tv_weight_value.getText().toString().trim();
			ArrayList<String> tzstr1List = new ArrayList<String>();
			// The integer-part list holds 30 to 99 (70 entries) and the decimal list ".0kg" to
			// ".9kg" (10 entries), so the picker covers 30.0 to 99.9 kg.
			for (int i = 30; i <= 99; i++) {
				tzstr1List.add(i + "");
			}
			ArrayList<String> tzstr2List = new ArrayList<String>();
			for (int i = 0; i < 10; i++) {
				tzstr2List.add("." + i + "kg");
			}
			// Default 45 and ".0kg". A label with a dot is split around it, e.g. "58.5kg" gives
			// "58" and ".5kg"; without a dot the two-character unit is cut, e.g. "60kg" gives "60"
			// and ".0kg".
			if (tizhong.equals("未设置") || tizhong.equals("") || tizhong.equals("0.0kg") || tizhong.equals("0kg")) {
				tzInt = "45";
				tzPoint = ".0kg";
			} else {
				if (tizhong.contains(".")) {
					tzInt = tizhong.split("\\.")[0];
					tzPoint = "." + tizhong.split("\\.")[1];
				} else {
					tzInt = tizhong.substring(0, tizhong.length() - 2);
					tzPoint = ".0kg";
				}
			}
			
			Intent tizhongintent = new Intent(YunzhongCompleteInfoActivity.this,
					BabyChooseActivity.class);
			tizhongintent.putExtra("typeTiaoZhuan", "completeinfo");
			tizhongintent.putExtra("defaultStr1", tzInt);
			tizhongintent.putExtra("defaultStr2", tzPoint);
			tizhongintent.putStringArrayListExtra("str1List", tzstr1List);
			tizhongintent.putStringArrayListExtra("str2List", tzstr2List);
			startActivityForResult(tizhongintent, 103);
			break;
		case R.id.yzrelayout1:// 预产期
			dateChooseView = LayoutInflater.from(this).inflate(R.layout.choose_three, null);
			wheeltitle = (TextView) dateChooseView.findViewById(R.id.wheeltitle);
			// The due-date picker gets zeros for "未填写" and a date 20 years before today for
			// "0000-00-00"; otherwise the label is split on "-". Calendar.MONTH is zero-based,
			// hence the +1.
			int year,
			month,
			day;
			if (expectedDatevalue.getText().toString().equals("未填写")) {
				year = 0;
				month = 0;
				day = 0;
			} else {
				String brithday1 = expectedDatevalue.getText().toString();
				if(brithday1.equals("0000-00-00")){
					year = Calendar.getInstance().get(Calendar.YEAR) - 20;
					month = Calendar.getInstance().get(Calendar.MONTH) + 1;
					day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
				}else {
					String[] split1 = brithday1.split("-");
					year = Integer.valueOf(split1[0]);
					month = Integer.valueOf(split1[1]);
					day = Integer.valueOf(split1[2]);
				}
				
			}
			Intent intent = new Intent(YunzhongCompleteInfoActivity.this,YcqChooseActivity.class);
			intent.putExtra("defaultYear",year + "年");
			intent.putExtra("defaultMonth",month + "月");
			intent.putExtra("defaultDay",day + "日");
			intent.putExtra("type", "completeInfo");
			startActivityForResult(intent, 108);
			break;
		case R.id.tv_titlebar_right:
			updateUserInfo();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code copies the returned "value" string into its label; a null data intent
		// leaves the label unchanged, and resultCode is not checked.
		switch (requestCode) {
		case 101:// 生日
			if (data != null) {
				String value = data.getExtras().getString("value");
				YzLog.e("aa 101",value);
				tv_birthday_value.setText(value);
			}
			break;
		case 102:// 身高
			if (data != null) {
				String value = data.getExtras().getString("value");
				tv_height_value.setText(value);
				YzLog.e("aa 102",value);
			}
			break;
		case 103:// 体重
			if (data != null) {
				String value = data.getExtras().getString("value");
				tv_weight_value.setText(value);
				YzLog.e("aa 103",value);
			}
			break;
		case 108:
			if (data != null) {
				String value = data.getExtras().getString("value");
				expectedDatevalue.setText(value);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
    protected void onResume() {
        // Analytics page start and end use the same page name and are paired across onResume and
        // onPause.
        super.onResume();
        //友盟统计
		MobclickAgent.onPageStart("完善信息页");	
         MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
		MobclickAgent.onPageEnd("完善信息页");
        MobclickAgent.onPause(this);
    }
	
	
	/*
	 * 更新用户信息
	 */
	private void updateUserInfo() {
		// The due date is saved to userInfo and shared storage before validation, so it is stored
		// locally even when a later check stops the upload.
		userInfo.setExpectedDate(expectedDatevalue.getText().toString().trim());
		PelveviaSharedUtil.saveYuChanQi(this, "yuchanqi", expectedDatevalue.getText().toString().trim());
		// Checks run in the order birthday, height, weight; the first missing value shows a toast
		// and returns before any request is made.
		if (tv_birthday_value.getText().toString().trim().length() > 0 && !tv_birthday_value.getText().toString().trim().equals("未设置")) {
			userInfo.setUserBirthday(tv_birthday_value.getText().toString()
					.trim());
		} else {
			Toast.makeText(this, "请填写生日", Toast.LENGTH_SHORT).show();
			return;
		}
		String shengao = tv_height_value.getText().toString().trim();
		if (shengao.length() > 0 && !shengao.equals("0cm") && !shengao.equals("0.0cm") && !shengao.equals("未设置")) {
			// Cuts the two-character unit, e.g. "165cm" becomes "165"; weight is treated the same
			// way, so "58.5kg" becomes "58.5".
			shengao = shengao.substring(0, shengao.length() - 2);
			userInfo.setHeight(shengao);
		} else {
			Toast.makeText(this, "请填写身高", Toast.LENGTH_SHORT).show();
			return;
		}
		String tizhong = tv_weight_value.getText().toString().trim();
		if (tizhong.length() > 0 && !tizhong.equals("0kg") && !tizhong.equals("0.0kg") && !tizhong.equals("未设置")) {
			tizhong = tizhong.substring(0, tizhong.length() - 2);
			userInfo.setWeight(tizhong);
		} else {
			Toast.makeText(this, "请填写体重", Toast.LENGTH_SHORT).show();
			return;
		}

		// The request mixes values edited on this page with fields loaded by initData, such as ID,
		// name, icon, phone and baby measurements.
		AjaxParams params = RequestUtil.getRequestAjaxParams(YunzhongCompleteInfoActivity.this);
		params.put("userID", userInfo.getUserID());
		params.put("userName", userInfo.getUserName());
		params.put("userIco", userInfo.getUserIco());
		if (userInfo.getUserSex() == null|| userInfo.getUserSex().equals("男")) {
			params.put("userSex", "0");
		} else if (userInfo.getUserSex().equals("女")) {
			params.put("userSex", "1");
		}
		params.put("userPhone", userInfo.getUserPhone());
		params.put("userBirthday", userInfo.getUserBirthday());
		params.put("edc", expectedDatevalue.getText().toString().trim());
		params.put("height", userInfo.getHeight());
		// Status "1001" and "1003" send the weight as cWeight, "1002" sends it as weight, and any
		// other status sends no weight.
		if (status.equals("1001")) {
			params.put("cWeight", userInfo.getWeight());
		} else if (status.equals("1002")) {
			params.put("weight", userInfo.getWeight());
		} else if (status.equals("1003")) {
			params.put("cWeight", userInfo.getWeight());
		}
		params.put("babyWeight", userInfo.getBabyWeight());
		params.put("babyHeight", userInfo.getBabyHeight());
		params.put("gravideBirthday", userInfo.getGravideBirthday());

		YzLog.e("updateInfo", params.getParamString());
		String path = "https://app.example/user/setinfo18";
		// The upload goes through FinalHttp with an AjaxCallBack, not the AbHttpUtil listener used
		// by initData, and shows no loading dialog.
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(path, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				YzLog.e("aa 上传结果",t.toString());
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					String ret = jsonObject.getString("ret");
					String message = jsonObject.getString("message");
					// Only ret "0" counts as success; the returned profile then refreshes userInfo
					// and shared storage, with the phone taken from "mobilePhone" rather than
					// "userPhone".
					if ("0".equals(ret)) {
						// 获取储存的个人信息
						JSONObject tempobj = jsonObject.getJSONObject("return_data");
						userInfo.setUserID(tempobj.getString("userID"));
						if (tempobj.getString("userSex") != null) {
							if (tempobj.getString("userSex").equals("0")) {
								userInfo.setUserSex("男");
							} else if (tempobj.getString("userSex").equals("1")) {
								userInfo.setUserSex("女");
							}
						}
						userInfo.setUserIco(tempobj.getString("userIco"));
						if(ResponseParserUtil.isKeyHave(tempobj, "userBirthday"))
						{
							userInfo.setUserBirthday(tempobj.getString("userBirthday"));
							AbSharedUtil.putString(
									getApplicationContext(), "birthday", tempobj
											.getString("userBirthday"));
							
						}
						if(ResponseParserUtil.isKeyHave(tempobj, "birthday"))
						{
							userInfo.setUserBirthday(tempobj.getString("birthday"));
							AbSharedUtil.putString(
									getApplicationContext(), "birthday", tempobj
											.getString("birthday"));

						}
						userInfo.setUserName(tempobj.getString("userName"));
						userInfo.setHeight(tempobj.getString("height"));
						userInfo.setWeight(tempobj.getString("weight"));
						PelveviaSharedUtil.saveHeight(
								YunzhongCompleteInfoActivity.this, "height",
								tempobj.getString("height"));
						PelveviaSharedUtil.saveWeight(
								YunzhongCompleteInfoActivity.this, "weight",
								tempobj.getString("weight"));
						userInfo.setUserPhone(tempobj.getString("mobilePhone"));
						Log.e("ic", userInfo.getUserIco());
						// 将基本信息保存到本地文件中
						PelveviaSharedUtil.saveUserInfo(userInfo,
								getApplicationContext(), "userInfo");
						
						AbToastUtil.showToast(getApplicationContext(), "保存成功");
						// When started with a "sugarmama" extra the page finishes and sets the
						// home refresh flag; otherwise it opens MainActivity and then finishes.
						if(getIntent().getExtras()!=null&&getIntent().getExtras().getString("sugarmama")!=null)
						{
							finish();
							PelveviaSharedUtil.saveHomeIsRefresh(YunzhongCompleteInfoActivity.this, "homeIsRefresh", true);
						}
						else{
						Intent in=new Intent(YunzhongCompleteInfoActivity.this,
								MainActivity.class);
						YunzhongCompleteInfoActivity.this.startActivity(in);
						finish();
						}
						
						
					} else {
						// A non-zero ret shows the server's message and keeps the page open for
						// another attempt.
						AbToastUtil.showToast(getApplicationContext(), message);
					}
				} catch (JSONException e) {
					AbToastUtil.showToast(getApplicationContext(), e.getMessage());
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A transport failure shows the error text and leaves the labels and userInfo as
				// edited.
				AbToastUtil.showToast(getApplicationContext(), strMsg);
			}
		});
	}
}
