/*
 * Shows a confirmation dialog for a scanned code and lets the user act on it. onCreate reads the
 * code from the "sn" extra and the caller from the "type" extra, then getScancode posts the code
 * to the server. From the returned device_type, getScancode fills one of three panels: no data,
 * doctor or device. The confirm button reads the same shared fields (device_type, type, sn,
 * userNo) to rescan through ErcodeScanActivity, bind a doctor or bind a device. A rescan comes
 * back through onActivityResult with request code 101, which calls getScancode again with the new
 * code.
 */
package com.pelvevia.baby.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.discover.device.ActMyDevice;
import com.pelvevia.baby.activity.discover.device.ErcodeScanActivity;
import com.pelvevia.baby.activity.person.MyDoctorActivity;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.YzLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogScanActivity extends Activity {
	private Context context;
	// 二维码
	private LinearLayout linearScan, linearNodata, linearDoctor, linearDevice,
			linearDeviceXueya;
	// 二维码
	private TextView tvDescNodata, tvName, tvDesc, tvDeviceName, tvDeviceSN, tvUserLeft, tvUserRight;
	// 二维码
	private ImageView ivDoctor, ivDevice, ivHospitalIcon;
	// 按钮
	private Button btnConfirm;
	// 二维码
	private String device_type = "", sn, type, userNo = "1";
	
	/**
	 * Used for the doctor and device images only; the hospital icon loads with the loader's
	 * default options.
	 */
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shown when getScancode starts a request and dismissed in both its success and failure
	 * callbacks.
	 */
	private LoadingDialog dialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm_ercodescan);
		// 获取上个界面传过来的扫描二维码编号值
		context = this;
		sn = getIntent().getStringExtra("sn");
		// A value of "doctor" marks the ask-doctor flow: a device result is then treated as an
		// unknown doctor, and a bound doctor returns RESULT_OK instead of opening the doctor list.
		type = getIntent().getStringExtra("type");
		System.out.println("----------onCreate--> sn------" + sn);

		// The loader must be initialised before getScancode's callback calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// A corner radius of 0 leaves the corners square; sharelogo stands in while loading, for
		// an empty URI and on failure.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.sharelogo) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.sharelogo)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.sharelogo) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)// 设置下载的图片是否缓存在内存中
				.displayer(new RoundedBitmapDisplayer(0))
				.build(); // 构建完成
		
		dialog = new LoadingDialog(context, "正在加载...");

		// initView must run before getScancode, because the reply callback writes into the views
		// found there.
		initView();
		// 通过网络获取二维码数据
		getScancode(sn);
	}

	@SuppressLint("NewApi")
	private void initView() {
		linearScan = (LinearLayout) findViewById(R.id.linear_scan);

		linearNodata = (LinearLayout) findViewById(R.id.linear_confirm_nodata);
		tvDescNodata = (TextView) findViewById(R.id.tv_desc_nodata);

		linearDoctor = (LinearLayout) findViewById(R.id.linear_confirm_doctor);
		ivDoctor = (ImageView) findViewById(R.id.iv_img_doctor);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvDesc = (TextView) findViewById(R.id.tv_desc);

		linearDevice = (LinearLayout) findViewById(R.id.linear_confirm_device);
		ivDevice = (ImageView) findViewById(R.id.iv_img_device);
		tvDeviceName = (TextView) findViewById(R.id.tv_name_device);
		tvDeviceSN = (TextView) findViewById(R.id.tv_sn);

		linearDeviceXueya = (LinearLayout) findViewById(R.id.linear_dialog_xueya);
		tvUserLeft = (TextView) findViewById(R.id.tv_user_left);
		tvUserRight = (TextView) findViewById(R.id.tv_user_right);
		
		ivHospitalIcon = (ImageView) findViewById(R.id.iv_img_hospital);

		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		Button btnCancel = (Button) findViewById(R.id.btn_cancel);

		// The two toggles are mutually exclusive: tapping one sets userNo and gives it white text
		// on pink, and gives the other pink text on white.
		tvUserLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				userNo = "1";
				tvUserLeft.setTextColor(getResources().getColor(R.color.white));
				tvUserLeft.setBackground(getResources().getDrawable(R.drawable.shape_answer_pink_left));
				tvUserRight.setTextColor(getResources().getColor(R.color.pink));
				tvUserRight.setBackground(getResources().getDrawable(R.drawable.shape_answer_white_right));
			}
		});
		tvUserRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				userNo = "2";
				tvUserLeft.setTextColor(getResources().getColor(R.color.pink));
				tvUserLeft.setBackground(getResources().getDrawable(R.drawable.shape_answer_white_left));
				tvUserRight.setTextColor(getResources().getColor(R.color.white));
				tvUserRight.setBackground(getResources().getDrawable(R.drawable.shape_answer_pink_right));
			}
		});
		
		// The checks run in order, so a doctor result ("1000") binds even in the doctor flow. A
		// device result in the doctor flow rescans, which matches the "该医生不存在" panel shown by
		// getScancode.
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (device_type.equals("0")) {
					// 0：没查到信息
					// -- 1. 重新扫描
					Intent intent = new Intent(context, ErcodeScanActivity.class);
					intent.putExtra("type", "dialogscan");
					intent.putExtra("userID", "");
					intent.putExtra("deviceType", "");
					// Request code 101 is the only one onActivityResult handles.
					startActivityForResult(intent, 101);
				} else if (device_type.equals("1000")) {
					// 1000:医生
					bindDoctor(sn);
				} else if (type.equals("doctor")) {
					// 重新扫描医生
					Intent intent = new Intent(context, ErcodeScanActivity.class);
					intent.putExtra("type", "dialogscan");
					intent.putExtra("userID", "");
					intent.putExtra("deviceType", "");
					startActivityForResult(intent, 101);
				} else {
					// 绑定设备
					bindDevice(sn, device_type, userNo);
				}
			}
		});

		// Closes without binding anything.
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/*
	 * 
	 * 通过网络获取扫描二维码信息
	 */
	private void getScancode(String code) {
		// 设置加载对话框
		dialog.show();
		
		// 获取AjaxParams
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		// 输入参数区domain
		params.put("code", code);
		// The request carries the common parameters from RequestUtil plus the scanned code.
		YzLog.e("aa获取扫码后的信息code", code);
		System.out.println("-----------code------" + code);
		// 访问网络
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://app.example/homepage/scancode", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						dialog.dismiss();
						// The scan container is made visible only once a reply arrives; on a
						// network failure only the loading dialog is dismissed.
						linearScan.setVisibility(View.VISIBLE);
						YzLog.e("aa- 获取扫码信息", t.toString());
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							// getString throws JSONException when a key is missing, and the catch
							// below then leaves the panels as they were.
							String ret = jsonObject.getString("ret");
							String message = jsonObject.getString("message");
							if ("0".equals(ret)) {
								// Stored in the field so that a later confirm press acts on this
								// reply.
								device_type = jsonObject.getString("device_type");
								if (device_type.equals("0")) {
									// 0：没查到信息
									String warning = jsonObject.getString("warning");

									linearDoctor.setVisibility((View.GONE));
									linearDevice.setVisibility((View.GONE));
									linearNodata.setVisibility(View.VISIBLE);

									tvDescNodata.setText(warning);

									btnConfirm.setText("重新扫描");
								} else if (device_type.equals("1000")) {
									// 1000:医生
									JSONObject doctor_data = jsonObject.getJSONObject("doctor_data");

									// All five doctor keys must be present; if one is missing the
									// panel update stops part way and device_type is already
									// "1000".
									String docIco = doctor_data.getString("docIco");
									String docName = doctor_data.getString("docName");
									String docTitle = doctor_data.getString("docTitle");
									String hospital = doctor_data.getString("hospital");
									String hospitalIco = doctor_data.getString("hospital_ico");
									
									linearDoctor.setVisibility((View.VISIBLE));
									linearDevice.setVisibility((View.GONE));
									linearNodata.setVisibility(View.GONE);

									// An empty hospital_ico hides the hospital icon instead of
									// loading it.
									if (hospitalIco.equals("")) {
										ivHospitalIcon.setVisibility((View.GONE));
									} else {
										ivHospitalIcon.setVisibility((View.VISIBLE));
										// 显示图片
										imageLoader.displayImage(hospitalIco, ivHospitalIcon);
									}
									
									// An empty docIco shows the built-in default doctor picture.
									if (docIco.equals("")) {
										ivDoctor.setImageResource(R.drawable.iv_default_doctor);
									} else {
										// 显示图片
										imageLoader.displayImage(docIco, ivDoctor, options);
									}
									tvName.setText(docName);
									tvDesc.setText(hospital + " " + docTitle);

									// sn now holds the docCode, so confirm calls bindDoctor with
									// the doctor's code rather than with the raw scanned code.
									sn = doctor_data.getString("docCode");

									btnConfirm.setText("确定");
								} else if (type.equals("doctor")) {
									// 重新扫描医生
									linearDoctor.setVisibility((View.GONE));
									linearDevice.setVisibility((View.GONE));
									linearNodata.setVisibility(View.VISIBLE);
									
									tvDescNodata.setText("该医生不存在");
									
									btnConfirm.setText("重新扫描");
								} else {
									// 扫描设备
									JSONObject device_data = jsonObject.getJSONObject("device_data");

									// sn is replaced with the device's own sn; this value is shown
									// on screen and later sent by bindDevice.
									sn = device_data.getString("sn");
									String ico = device_data.getString("ico");
									String name = device_data.getString("name");

									linearNodata.setVisibility(View.GONE);
									linearDoctor.setVisibility((View.GONE));
									linearDevice.setVisibility((View.VISIBLE));

									// Only device type "1" shows the user toggle, which matches
									// bindDevice sending userNO only for that type.
									if (device_type.equals("1")) {
										linearDeviceXueya.setVisibility((View.VISIBLE));
									} else {
										linearDeviceXueya.setVisibility((View.GONE));
									}

									imageLoader.displayImage(ico, ivDevice, options);// 显示图片
									tvDeviceName.setText(name);
									tvDeviceSN.setText("SN：" + sn);

									btnConfirm.setText("确定");
								}
							} else if("4".equals(ret)) {
								// A ret of "4" opens LoginActivity with exit "Y"; this dialog is
								// not finished.
								Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
								// 重新登录
								Intent in = new Intent(context, LoginActivity.class);
								in.putExtra("exit", "Y");
								startActivity(in);
							} else {
								// 失败
								linearScan.setVisibility(View.VISIBLE);
								Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						// On a network failure the panels stay as laid out, with no message shown.
						dialog.dismiss();
					}
				});
	}

	/*
	 * 
	 * 绑定医生
	 */
	private void bindDoctor(String docCode) {
		// 获取AjaxParams
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		// 输入参数区domain
		params.put("type", "1");
		// type "1" together with the docCode taken from the scan reply.
		params.put("docCode", docCode);
		// 访问网络
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://app.example/qanda/binddoc", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						YzLog.e("aa- 绑定医生", t.toString());
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							String ret = jsonObject.getString("ret");
							String message = jsonObject.getString("message");
							if ("0".equals(ret)) {
								Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

								// In the doctor flow the caller gets RESULT_OK with an empty
								// intent; otherwise MyDoctorActivity is opened. Both paths finish
								// this dialog.
								if (type.equals("doctor")) {
									// 问医生出现的
									Intent intentDoctorAnswer = new Intent();
									setResult(RESULT_OK, intentDoctorAnswer);
									finish();
								} else {
									// 我的医生出现的
									Intent intentDoctorAnswer = new Intent(context, MyDoctorActivity.class);
									intentDoctorAnswer.putExtra("userID", "");
									startActivity(intentDoctorAnswer);
									finish();
								}

							} else if ("4".equals(ret)) {
								Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
								// 重新登录
								Intent in = new Intent(context, LoginActivity.class);
								in.putExtra("exit", "Y");
								startActivity(in);
							} else {
								Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Network failures are ignored, so the dialog stays open with no feedback.
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {

					}
				});
	}

	/*
	 * 
	 * 绑定设备 flag 1新绑定
	 */
	private void bindDevice(String sn, String deviceType, String userNo) {

		// 获取AjaxParams
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		// 输入参数区domain
		params.put("flag", "1");
		params.put("deviceSN", sn);
		params.put("deviceType", deviceType);
		// userNO is sent only for device type "1". For example, type "1" with the right toggle
		// tapped sends userNO "2"; any other type omits it.
		if (deviceType.equals("1")) {
			params.put("userNO", userNo);
		}
		// 访问网络
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://app.example/device/edit", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						YzLog.e("aa- 绑定设备", t.toString());
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							String ret = jsonObject.getString("ret");
							String message = jsonObject.getString("message");
							if ("0".equals(ret)) {
								Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

								// After a successful bind the device list opens and this dialog
								// closes.
								Intent intentDoctorAnswer = new Intent(context, ActMyDevice.class);
								intentDoctorAnswer.putExtra("userID", "");
								startActivity(intentDoctorAnswer);
								finish();
							} else if ("4".equals(ret)) {
								Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
								// 重新登录
								Intent in = new Intent(context, LoginActivity.class);
								in.putExtra("exit", "Y");
								startActivity(in);
							} else {
								Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Network failures are ignored, so the dialog stays open with no feedback.
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {

					}
				});
	}

	/**
	 * 调用startActivityForResult颁发的请求后的回调方法
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		YzLog.e("onActivityResult", "onActivityResult11");
		// Only the rescan started by confirm (request 101) is handled.
		switch (requestCode) {
		case 101:
			// If the scanner returns no intent, nothing is requested and the current panel stays.
			if (data != null) {
				Bundle extras = data.getExtras();
				// The new code arrives in the "mMessage" extra, and getScancode then replaces the
				// shown panel with its result.
				final String SN = extras.getString("mMessage");
				System.out.println("----------onActivityResult 101 --> sn------" + SN);
				YzLog.e("aa--onActivityResult SN", SN);
				// 通过网络获取二维码数据
				getScancode(SN);
			}
			break;
		}
	}
}
