/*
 * Binds a VIP card number for the doctor passed in as the "doctorInfo" extra by posting docID and
 * cardNumber with FinalHttp. The reply's "ret" decides the outcome: "0" flags the doctor home page
 * for refresh and shows a success dialog filled from the same DoctorInfo, "4" shows the message
 * and opens login with exit "Y", and any other value shows a centered toast with an error image.
 * Closing the dialog, by its button or the back key, finishes this activity.
 */
package com.pelvevia.baby.activity.person;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.model.DoctorInfo;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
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

/**
 * VIP卡（绑定、续费）界面
 */
public class VipCardActivity extends BaseActivity implements OnClickListener {
	private EditText etVipNumber;
	private DoctorInfo doctorInfo;
	/**
	 * A shared loader instance; it is initialised in onCreate before showDialog uses it with
	 * options.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_vip);
		context = this;
		// Required: post and showDialog both read doctorInfo without a null check.
		doctorInfo = (DoctorInfo) getIntent().getSerializableExtra("doctorInfo");

		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// The sharelogo placeholder covers the loading, empty and failed cases; a corner radius of
		// 0 leaves square corners; images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.sharelogo)
				.showImageForEmptyUri(R.drawable.sharelogo)
				.showImageOnFail(R.drawable.sharelogo).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();

		initView();
	}

	private void initView() {
		titleText.setText("绑定VIP卡");
		etVipNumber = (EditText) findViewById(R.id.tv_vip_number);
		Button btnSubmit = (Button) findViewById(R.id.btn_vip_submit);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_vip_submit:// 提交vip卡号
			post();
			break;

		default:
			break;
		}
	}

	/**
	 * 提交vip卡号
	 */
	private void post() {
		String vipNumber = etVipNumber.getText().toString().trim();
		// Input is trimmed, so a number made only of spaces counts as empty.
		if (vipNumber.equals("")) {
			Toast.makeText(context, "vip卡号不能为空", Toast.LENGTH_SHORT).show();
		} else {
			String docID = doctorInfo.getDocID();
			AjaxParams params = RequestUtil.getRequestAjaxParams(context);
			params.put("docID", docID);
			params.put("cardNumber", vipNumber);
			// A new client is made per submit; only onSuccess is overridden, so a failed request
			// gets AjaxCallBack's default handling.
			FinalHttp finalHttp = new FinalHttp();
			finalHttp.post("https://api.service.example/vip/bindcard", params,
					new AjaxCallBack<Object>() {
						@Override
						public void onSuccess(Object result) {
							super.onSuccess(result);
							YzLog.e("aa- 会员卡提交结果", result.toString());
							try {
								JSONObject jsonObject = new JSONObject(result
										.toString());
								// If "ret" or "message" is missing, getString throws, the catch
								// prints it, and the user sees nothing.
								String ret = jsonObject.getString("ret");
								String message = jsonObject
										.getString("message");
								if ("0".equals(ret)) {// VIP卡绑定成功，跳出弹框
									// 刷新我的首页信息
									PelveviaSharedUtil.saveHomeIsRefresh(
											context,
											"doctorIsRefresh", true);
									showDialog();
								} else if ("4".equals(ret)) {// 需要重新登录，跳转到登录界面
									Toast.makeText(context, message,
											Toast.LENGTH_SHORT).show();
									Intent loginIntent = new Intent(context,
											LoginActivity.class);
									// Opens login with exit "Y" while this screen stays in the
									// back stack.
									loginIntent.putExtra("exit", "Y");
									startActivity(loginIntent);
								} else {
									showToast(message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * 显示绑定成功（is_own为0）或续费成功的对话框
	 */
	private void showDialog() {
		final Dialog dialog = new Dialog(context, R.style.MyDialogStyleBottomNoFloat);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_vip_buysuccess, null);
		dialog.setContentView(view);

		ImageView ivTitleBg = (ImageView) view.findViewById(R.id.iv_buysuccess_title_bg);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_buysuccess_title);
		ImageView ivDocIcon = (ImageView) view.findViewById(R.id.iv_buysuccess_docimg);
		TextView tvDocName = (TextView) view.findViewById(R.id.tv_buysuccess_docname);
		TextView tvDocJob = (TextView) view.findViewById(R.id.tv_buysuccess_docjob);
		TextView tvHospital = (TextView) view.findViewById(R.id.tv_buysuccess_dochospital);
		Button btnKnow = (Button) view.findViewById(R.id.btn_buysuccess_know);

		// An is_own of "0" picks the bind image and title; any other value picks the renewal ones.
		// getIs_own must not be null.
		if (doctorInfo.getIs_own().equals("0")) {
			ivTitleBg.setImageResource(R.drawable.wo_mydoctor_bg_buysuccess);
			tvTitle.setText("恭喜您成功绑定");
		} else {
			ivTitleBg.setImageResource(R.drawable.wo_mydoctor_bg_xusuccess);
			tvTitle.setText("恭喜您成功续费");
		}
		
		String docIcon = doctorInfo.getImg();
		String docName = doctorInfo.getName();
		String docJob = doctorInfo.getJobs();
		String department = doctorInfo.getDepartment();
		String hospital = doctorInfo.getHospitalName();
		
		imageLoader.displayImage(docIcon, ivDocIcon, options);
		tvDocName.setText(docName);
		// Department and job are joined by two spaces, for example "Obstetrics  Chief".
		tvDocJob.setText(department + "  " + docJob);
		tvHospital.setText(hospital);

		// Both closing paths dismiss the dialog and finish the activity, returning to the screen
		// that opened it.
		btnKnow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});

		dialog.show();
		// 按下返回键关闭对话框并结束界面
		dialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					finish();
				}
				// Returning false lets the back event continue to default handling after the
				// dialog and activity are already closing.
				return false;
			}
		});

	}

	@SuppressLint("ShowToast")
	private void showToast(String message) {
		// A long-duration toast, centered; the error image goes in at index 0 of the toast's
		// default view, which this code casts to LinearLayout.
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);// 参数3：显示时长长
		toast.setGravity(Gravity.CENTER, 0, 0);
		LinearLayout toastView = (LinearLayout) toast.getView();
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.wo_mydoctor_img_error);
		toastView.addView(imageView, 0);
		toast.show();

	}
}
