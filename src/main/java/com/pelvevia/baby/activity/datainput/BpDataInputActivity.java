/*
 * Records one blood pressure reading and posts it to a server. Two tune dials set the systolic and
 * diastolic values, and their listeners copy each value into a text view; the submit handler later
 * reads those text views, so they are the state the screen shares. The date row opens a date
 * picker, and the picked date replaces the shown time. After a successful post, a reminder dialog
 * opens with request 102; an OK result opens the history screen with request 103, and returning
 * from that finishes this screen.
 */
package com.pelvevia.baby.activity.datainput;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbDateUtil;
import com.ab.util.AbSharedUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.activity.discover.shop.WebViewShopUtilActivity;
import com.pelvevia.baby.activity.person.MyInfoBrithChooseActivity;
import com.pelvevia.baby.activity.record.DialogRemindActivity;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.customview.WeightTuneView;
import com.pelvevia.baby.model.DataInputInfo;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.YzLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class BpDataInputActivity extends BaseActivity implements
		InitActivityInterFace, View.OnClickListener {
	
	/**
	 * tuneView feeds data_value (systolic) and tuneView1 feeds data_value1 (diastolic) through the
	 * listeners set in initView.
	 */
	private WeightTuneView tuneView,tuneView1;
	private TextView data_txt, data_txt1, data_unit, data_value, data_unit1,
			data_value1, data_input_time;
	private DataInputInfo dataInputInfo;
	private Context context;
	private LoadingDialog dialog;
	private Button btn_submit;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;// 定义显示图片的加载方式
	private ImageView iv_weightbuy_pic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_bp_data_input);
		context = this;
		titleText.setText("血压");
		titleRight.setText("历史数据");
		titleRight.setOnClickListener(this);
		// Created before any submit; postData shows it, and both request callbacks dismiss it.
		dialog = new LoadingDialog(context, "正在保存...");
		initView();
		initData();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_submit) {
			// The values are read from the text views, not the dials, so their format depends on
			// how they were set: "110" from initData, but "110.0" after any dial move, because the
			// listener writes String.valueOf(float).
			String systolic_pressure = data_value.getText().toString().trim();
			String diastolic_pressure = data_value1.getText().toString().trim();
			postData(systolic_pressure, diastolic_pressure);
		} else if (v.getId() == R.id.tv_titlebar_right) {
			Intent dataDetail = new Intent(context,
					TypeDataDetailActivity.class);
			dataDetail.putExtra("typeid", 9);
			dataDetail.putExtra("typename", "血压");
			// Request 104 has no case in onActivityResult, so returning from history opened here
			// leaves this screen as it was.
			startActivityForResult(dataDetail, 104);
		} else if (v.getId() == R.id.iv_weightbuy_pic) {
			Intent intentMailvMall = new Intent(context,
					WebViewShopUtilActivity.class);
			intentMailvMall.putExtra("userID", "");
			intentMailvMall.putExtra("isBodyScale", "true");
			intentMailvMall.putExtra("bodyScale", "2");
			startActivity(intentMailvMall);
		} else if (v.getId() == R.id.data_input_time) { 
			// Expects the "yyyy-MM-dd HH:mm" text set in initData or onActivityResult: the part
			// before the space is split on "-" into year, month and day; text in any other shape
			// throws here.
			String[] str = data_input_time.getText().toString().split(" ")[0].split("-");
			int  year = Integer.valueOf(str[0]);
			int  month = Integer.valueOf(str[1]);
			// Integer.valueOf drops leading zeros, so a day part "07" is passed to the picker as
			// "7日".
			int  day = Integer.valueOf(str[2]);
			Intent intent = new Intent(context,MyInfoBrithChooseActivity.class);
			intent.putExtra("defaultYear", year+"年");
			intent.putExtra("defaultMonth", month+"月");
			intent.putExtra("defaultDay", day+"日");
			intent.putExtra("type", "blood");
			startActivityForResult(intent,101);
		}
	}

	@Override
	public void initView() {
		tuneView = (WeightTuneView) findViewById(R.id.tuneView);
		data_txt = (TextView) findViewById(R.id.data_txt);
		data_value = (TextView) findViewById(R.id.data_value);
		data_unit = (TextView) findViewById(R.id.data_unit);

		tuneView1 = (WeightTuneView) findViewById(R.id.tuneView1);
		data_txt1 = (TextView) findViewById(R.id.data_txt1);
		data_value1 = (TextView) findViewById(R.id.data_value1);
		data_unit1 = (TextView) findViewById(R.id.data_unit1);
		data_input_time = (TextView) findViewById(R.id.data_input_time);
		data_input_time.setOnClickListener(this);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);

		iv_weightbuy_pic = (ImageView) findViewById(R.id.iv_weightbuy_pic);
		iv_weightbuy_pic.setOnClickListener(this);
		iv_weightbuy_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		// Each dial change overwrites the shown value, so the last dial position is what gets
		// submitted.
		tuneView.setValueChangeListener(new WeightTuneView.OnValueChangeListener() {

			@Override
			public void onValueChange(float value) {
				data_value.setText(String.valueOf(value));
			}
		});
		tuneView1.setValueChangeListener(new WeightTuneView.OnValueChangeListener() {

			@Override
			public void onValueChange(float value) {
				data_value1.setText(String.valueOf(value));
			}
		});
		// Sets up the image loader with defaults before the banner image below is requested.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.iv_buy_xueyaji) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.iv_buy_xueyaji)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.iv_buy_xueyaji) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build();
		// The purchase banner is shown only when a non-empty "bp_url" is stored; otherwise it is
		// GONE, so its click branch cannot fire.
		if(AbSharedUtil.getString(this, "bp_url") != null && AbSharedUtil.getString(this, "bp_url").length() > 0){
			iv_weightbuy_pic.setVisibility(View.VISIBLE);
			imageLoader.displayImage(AbSharedUtil.getString(this, "bp_url"), iv_weightbuy_pic, options);
		}else{
			iv_weightbuy_pic.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void initData() {
		data_txt.setText("收缩压");
		data_unit.setText("mmHg");
		// The first argument matches the 110 written to data_value below, so the text agrees with
		// the dial before any move.
		tuneView.initViewParam(110, 200, 20);
		tuneView.setmMinValue(30);
		data_value.setText(String.valueOf(110));

		data_txt1.setText("舒张压");
		data_unit1.setText("mmHg");
		tuneView1.initViewParam(90, 200, 20);
		tuneView1.setmMinValue(30);
		data_value1.setText(String.valueOf(90));

		// This format must stay in step with the parsing in onClick and the date-plus-time string
		// rebuilt in onActivityResult.
		data_input_time.setText(AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm"));
		dataInputInfo = new DataInputInfo();

	}

	private void postData(String systolic_pressure, String diastolic_pressure) {
		// Shown before the request starts; both onSuccess and onFailure dismiss it, so the screen
		// is never left with it up.
		dialog.show();
		// Starts from the shared request parameters, then adds the two pressures and the time.
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		params.put("systolic_pressure", systolic_pressure);
		params.put("diastolic_pressure", diastolic_pressure);
		// The time is sent exactly as displayed, minute precision.
		params.put("createTime", data_input_time.getText().toString().trim());
		YzLog.e("aa--血压数据提交参数", params.getParamString().toString());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://app.example/measuredata/adddata", params,
				new AjaxCallBack<Object>() {
					@Override
					@SuppressLint("NewApi")
					public void onSuccess(Object result) {
						try {
							dialog.dismiss();
							// Set before the response is parsed, so the home refresh flag is
							// raised even when ret is not "0" or the body is not valid JSON.
							PelveviaSharedUtil.saveHomeIsRefresh(context,
									"homeIsRefresh", true);
							YzLog.e("aa提交血压 result", result.toString());
							JSONObject jsonObject = new JSONObject(result
									.toString());
							String ret = jsonObject.getString("ret");
							String message = jsonObject
									.getString("message");
							// ret "0" needs a return_data object with all four string fields. If
							// any is missing, a JSONException goes to the catch below, and no
							// dialog or toast appears.
							if ("0".equals(ret)) {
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
								// Request 102 is handled in onActivityResult to go on to history.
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
							// JSON errors are only printed; the loading dialog is already
							// dismissed at the top of onSuccess.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {

						// Network failure gives a fixed toast; entered values stay on screen for a
						// retry.
						dialog.dismiss();
						Toast.makeText(context, "保存失败，请检查网络后重试",
								Toast.LENGTH_SHORT).show();

					}
				});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 102:
			// Only an OK result from the reminder dialog goes on to history; any other result
			// keeps this screen open.
			if (resultCode == RESULT_OK) {
				Intent dataDetail = new Intent(context,
						TypeDataDetailActivity.class);
				dataDetail.putExtra("typeid", 9);
				dataDetail.putExtra("typename", "血压");
				startActivityForResult(dataDetail, 103);
			}
			break;
		case 103:
			// Any return from history started with 103 closes this screen, whatever its
			// resultCode.
			finish();
			break;

		case 101:
			// A null result means the picker returned nothing, so the current time text is kept.
			if (data != null) {
				String value = data.getExtras().getString("value");
				// The picker supplies only a date, so the current clock time is appended; any
				// earlier time of day is lost.
				String hm = AbDateUtil.getCurrentDate("HH:mm");
				YzLog.e("aa血压选择后的日期", value);
				data_input_time.setText(value+" "+hm);
			}
			break;
		default:
			break;
		}
	}
}
