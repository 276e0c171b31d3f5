/*
 * Feedback screen that checks a phone number and a message, then posts both to the server. onClick
 * validates in a fixed order: non-empty number, number format, then non-empty content. Each failed
 * check stops with a toast, and a request is sent only when all three pass, with a loading dialog
 * shown from onStart to onFinish. Success toasts and closes the screen, and failure toasts the
 * server's reason. onResume and onPause report page views to the analytics agent.
 */
package com.pelvevia.baby.activity.person;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements InitActivityInterFace ,View.OnClickListener {

	private Button btnSEND = null;
	private EditText etNumber;
	private EditText txtContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_yijian_fankui);
		getTitleBar();
		titleText.setText("意见反馈");
		initView();
		initData();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//提交按钮
		case R.id.btnSEND:
			String number = etNumber.getText().toString().trim();
			if(number.length()<=0){
				AbToastUtil.showToast(FeedbackActivity.this, "请输入您的手机号码！");
			} else{//判断手机号码格式
				// Accepts an optional 0, 86 or 17951 prefix, then 13, 14, 15, 17 or 18, then
				// exactly nine more digits. "13812345678" and "8613812345678" pass, while
				// "16012345678" fails because 16 is not listed.
				String telRegex = "^(0|86|17951)?(13|14|15|17|18)[0-9]{9}$";
				if (!number.matches(telRegex)) {
					Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				} else{
					String content = txtContent.getText().toString().trim();
					if(content.length()<=0){
						AbToastUtil.showToast(FeedbackActivity.this, "请输入您的意见！");
					} else{
						AbRequestParams params = RequestUtil.getRequestParams(FeedbackActivity.this);
						params.put("content", content);
						params.put("userNumber", number);
						AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(FeedbackActivity.this);
						abHttpUtil.post("https://app.mamacare.example/Other/feedback", params, new PelveviaRequestListener(FeedbackActivity.this){
							// Each tap that passes validation builds a new listener, and so a new
							// dialog of its own.
							LoadingDialog dialog = new LoadingDialog(FeedbackActivity.this, "正在提交");
							@Override
							public void onStart() {
								super.onStart();
								dialog.show();
							}
							@Override
							protected void onMailvSuccess(JSONObject obj) {
								AbToastUtil.showToast(FeedbackActivity.this, "提交成功");
								// Only success closes the screen; on failure the typed number and
								// text stay in place for another try.
								finish();
							}
							@Override
							protected void onMailvFailure(String reason) {
								AbToastUtil.showToast(FeedbackActivity.this, reason);
							}
							@Override
							public void onFinish() {
								super.onFinish();
								dialog.dismiss();
							}
						});
					}
				}
			}	
	    	break;
		}
	}

	@Override
	public void initView() {
		etNumber = (EditText) findViewById(R.id.et_usernumber);
		txtContent = (EditText) findViewById(R.id.txtContent);
		btnSEND = (Button) findViewById(R.id.btnSEND);
		btnSEND.setOnClickListener(this);
	}

	@Override
	public void initData() {
		
	}
	
	@Override
    protected void onResume() {
    	super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so the analytics agent
		// pairs start and end.
		MobclickAgent.onPageStart("意见反馈");
		MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
    	super.onPause();
		MobclickAgent.onPageEnd("意见反馈"); 
		MobclickAgent.onPause(this);
    }

}
