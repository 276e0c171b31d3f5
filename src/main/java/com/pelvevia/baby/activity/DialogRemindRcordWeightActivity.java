/*
 * Prompts the user to record weight and routes a tap on the weight image by login state and
 * profile completeness. initData fetches measure-type info, stores its iscomplete flag and only
 * then attaches the image's click handler. A failed request runs the same success path with an
 * empty object, so the handler is still attached. Logged-out users go to login, and users with an
 * incomplete profile go to the completion screen for result 101. Everyone else opens weight entry
 * directly. Tapping either side layout acts like Back.
 */
package com.pelvevia.baby.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.datainput.WeightActivity;
import com.pelvevia.baby.activity.record.CompleteInfoActivity;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.request.ResponseParserUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.YzLog;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogRemindRcordWeightActivity extends Activity {
	private ImageView iv_record_weight;
	private LinearLayout ll_1,ll_2;
	/**
	 * Defaulting to 1 treats the profile as complete when the reply lacks the flag or the request
	 * fails.
	 */
	private String iscomplete="1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_remind_record_weight);
		initView();
		initData();
	}

	@SuppressLint("NewApi")
	private void initView() {
		iv_record_weight = (ImageView) findViewById(R.id.iv_record_weight);
		ll_1 = (LinearLayout) findViewById(R.id.ll_1);
		ll_2 = (LinearLayout) findViewById(R.id.ll_2);
		ll_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The default Back ends in the overridden finish, so the dialog slides out.
				onBackPressed();
				
			}
		});
		ll_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 100 closes the dialog whatever its result.
		if (requestCode == 100) {
			finish();
		} else if (requestCode == 101) {
			// Weight entry opens only when the profile screen returns OK with data; this dialog
			// stays open in this branch.
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					Intent inWeight = new Intent(getApplicationContext(), WeightActivity.class);
					inWeight.putExtra("typeid", "1");
				 	inWeight.putExtra("typename", "体重");
					startActivity(inWeight);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * super.finish skips the overridden finish, so leaving this way has no slide-out animation.
	 */
	private void exit() {
		super.finish();
	}
	
	/**
	 * 网络请求进行初始化
	 */
	public void initData() {
		AbRequestParams params = RequestUtil
				.getRequestParams(DialogRemindRcordWeightActivity.this);

		AbHttpUtil
				.getInstance(DialogRemindRcordWeightActivity.this)
				.post("https://app.example/measuredata/measuretype",
						params, new PelveviaRequestListener(
								DialogRemindRcordWeightActivity.this) {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							protected void onMailvSuccess(JSONObject obj) {

								// iscomplete is read only when the key is present; a JSONException
								// keeps the previous value.
								if (ResponseParserUtil.isKeyHave(obj,
										"iscomplete")) {
									try {
										iscomplete = obj.getString("iscomplete");
										
										YzLog.e("eeeee", iscomplete+"==============");
										
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								// The tap handler is attached once the response arrives.
								// Until then, tapping the image does nothing.
								iv_record_weight
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										boolean isLogin = PelveviaSharedUtil.getLoginState(
												DialogRemindRcordWeightActivity.this
														.getApplicationContext(),
														"isLogin");
										// Logged-out users are sent to login with the sugarmama
										// extra, and this dialog closes immediately.
										if(!isLogin){
											Intent intent=new Intent(DialogRemindRcordWeightActivity.this.getApplicationContext(),LoginActivity.class);
											intent.putExtra("sugarmama", "sugarmama");
											DialogRemindRcordWeightActivity.this.startActivity(intent);
											exit();
										}else{
										// Only the string 0 means incomplete; 1, or a value left
										// at its default, goes straight to weight entry.
										if ("0".equals(iscomplete)) {
											Intent intent=new Intent(DialogRemindRcordWeightActivity.this,CompleteInfoActivity.class);
											intent.putExtra("typeid", "1");
											intent.putExtra("typename", "体重");
											// Started for result 101 so onActivityResult can
											// continue to weight entry; the dialog stays open
											// meanwhile.
											startActivityForResult(intent, 101);
										} else {
											Intent inWeight = new Intent(DialogRemindRcordWeightActivity.this.getApplicationContext(), WeightActivity.class);
											inWeight.putExtra("typeid", "1");
										 	inWeight.putExtra("typename", "体重");
											startActivity(inWeight);
											exit();
										}
										}
									}
								});

							}

							@Override
							protected void onMailvFailure(String reason) {
								// Reusing the success path with an empty JSONObject still attaches
								// the click handler after a failure. With no keys to read,
								// iscomplete keeps its current value.
								onMailvSuccess(new JSONObject());
								

								
							}

							

							@Override
							public void onFinish() {
								super.onFinish();
								
							}
						});
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_bottom_out, 0);
	}
	
}
