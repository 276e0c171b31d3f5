/*
 * Asks whether the user is a sugar mother and hands the answer back to the caller. Each icon tap
 * sends the choice through switchSugarMotherService, then finishes at once with RESULT_OK and the
 * extra isSugarMother set to 1 for yes or 0 for no. Back returns 3 and sends no request. finish is
 * overridden so that every close slides out toward the bottom.
 */
package com.pelvevia.baby.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.pelvevia.baby.R;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页糖妈提示页
 */
public class DialogIsSugarMotherActivity extends Activity {
	
	private ImageView iv_yes;
	private ImageView iv_no;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_is_sugar_mother);
		context = this;
		initView();
	}

	@SuppressLint("NewApi")
	private void initView() {
		iv_yes = (ImageView) findViewById(R.id.iv_yes);
		iv_no = (ImageView) findViewById(R.id.iv_no);
		
		iv_yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The result is set and the activity finishes without waiting for the server's
				// reply.
				switchSugarMotherService("1");
				Intent data = new Intent();
				data.putExtra("isSugarMother", "1");
				DialogIsSugarMotherActivity.this.setResult(Activity.RESULT_OK, data);
				DialogIsSugarMotherActivity.this.finish();
			}
		});
		
		iv_no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				switchSugarMotherService("0");
				Intent data = new Intent();
				data.putExtra("isSugarMother", "0");
				DialogIsSugarMotherActivity.this.setResult(Activity.RESULT_OK, data);
				DialogIsSugarMotherActivity.this.finish();
			}
		});
	}
	
	private void switchSugarMotherService(final String issugarmama) {
		AbRequestParams params=RequestUtil.getRequestParams(getApplicationContext());
		params.put("issugarmama", issugarmama);
		AbHttpUtil.getInstance(getApplicationContext()).post("https://app.example/sugarmama/changesugarmama",
				params, new PelveviaRequestListener(getApplicationContext()){

					@Override
					public void onStart() {
						super.onStart();
					}
					
					@Override
					protected void onMailvSuccess(JSONObject obj) {
						try {
							// Only a ret of 0 counts as success; any other value leaves the saved
							// flag untouched.
							String ret = obj.getString("ret");
							if ("0".equals(ret)) {
								if ("0".equals(issugarmama)) {
									PelveviaSharedUtil.saveIsSugarMother(getApplicationContext(), "issugarmama", "1");
								} else {
									PelveviaSharedUtil.saveIsSugarMother(getApplicationContext(), "issugarmama", "0");
								}
							}
						} catch (JSONException e) {
							// A reply without a ret key ends up here, and nothing is saved.
							e.printStackTrace();
						}
					}
					
					@Override
					protected void onMailvFailure(String reason) {
						
						
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}
	
	@Override
	public void onBackPressed() {
		// Back still reports RESULT_OK, so callers tell the cases apart by the extra, where 3
		// means no choice was made.
		Intent data = new Intent();
		data.putExtra("isSugarMother", "3");
		DialogIsSugarMotherActivity.this.setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Both taps and Back reach this finish, so each close uses the push_bottom_out animation.
		overridePendingTransition(R.anim.push_bottom_out, 0);
	}
}
