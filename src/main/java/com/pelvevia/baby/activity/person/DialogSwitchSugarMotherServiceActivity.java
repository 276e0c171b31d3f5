/*
 * Shows a small confirm dialog that switches a per-user service flag kept in shared preferences.
 * initView reads the stored flag, defaulting to "0", and labels the switch button from it. A tap
 * posts that current value to the server. On a "0" ret the listener broadcasts "0" on the
 * EventBus, stores the opposite flag and hands a status text back to the caller. Whatever the
 * outcome, onFinish hides the progress layout and closes the dialog.
 */
package com.pelvevia.baby.activity.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.pelvevia.baby.R;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.TextUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  判断开启/关闭  定制服务
 */
public class DialogSwitchSugarMotherServiceActivity extends Activity {
	private TextView bt_switch, bt_cancel;
	private RelativeLayout tl_progress;
	/**
	 * Flag as read from preferences, normally "0" or "1". It is both the value sent to the server
	 * and the value that decides which way the stored flag flips after a success.
	 */
	private String issugarmama;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_activity_switch_sugar_mother_service);
		initView();
	}

	@SuppressLint("NewApi")
	private void initView() {
		bt_switch = (TextView) findViewById(R.id.bt_switch);
		bt_cancel = (TextView) findViewById(R.id.bt_cancel);
		tl_progress = (RelativeLayout) findViewById(R.id.tl_progress);
		
		bt_switch.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switchSugarMotherService();
			}
		});
		bt_cancel.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		
		issugarmama = PelveviaSharedUtil.getIsSugarMother(getApplicationContext(), "issugarmama");
		// A missing value becomes "0" so the request has a flag to send. A stored value other than
		// "0" or "1" leaves the button with its layout text.
		if(TextUtil.isEmpty(issugarmama)){
			issugarmama = "0";
			bt_switch.setText("关闭糖妈妈定制服务");
		} else {
			if("0".equals(issugarmama)){
				bt_switch.setText("关闭糖妈妈定制服务");
			} else if("1".equals(issugarmama)){
				bt_switch.setText("打开糖妈妈定制服务");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Cancel returns RESULT_OK with no "sugarMotherService" extra, unlike a successful switch.
		Intent data = new Intent();
		this.setResult(Activity.RESULT_OK, data);
		this.finish();
	}
	
	
	@Override
	public  void  finish() {
		super.finish();
	}
	
	

	private void switchSugarMotherService(){
		AbRequestParams params = RequestUtil.getRequestParams(getApplicationContext());
		// The current flag is sent, not the new one; the stored value is flipped locally only
		// after the server answers.
		params.put("issugarmama", issugarmama);
		AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(getApplicationContext());
		abHttpUtil.post("https://app.mamacare.example/sugarmama/changesugarmama", params, new PelveviaRequestListener(getApplicationContext()){
			@Override
			public void onStart() {
				super.onStart();
				tl_progress.setVisibility(View.VISIBLE);
			}
			@Override
			protected void onMailvSuccess(JSONObject obj) {
				try {
					String ret = obj.getString("ret");
					// Only ret "0" changes anything. Another ret or a JSON error leaves the
					// preference untouched and sets no result, and onFinish still closes the
					// dialog.
					if("0".equals(ret)){
						EventBus.getDefault().post("0");
					
						Intent data = new Intent();
						//判断
						if("0".equals(issugarmama)){
							//更改SharedPreferences
							PelveviaSharedUtil.saveIsSugarMother(getApplicationContext(), "issugarmama", "1");
							// A stored "0" becomes "1" and the caller is told the service is now
							// off ("已关闭"). The else branch does the reverse and reports "已开启".
							data.putExtra("sugarMotherService", "已关闭");
							DialogSwitchSugarMotherServiceActivity.this.setResult(Activity.RESULT_OK, data);
							
						 } else {//1
							PelveviaSharedUtil.saveIsSugarMother(getApplicationContext(), "issugarmama", "0");
							data.putExtra("sugarMotherService", "已开启");
							DialogSwitchSugarMotherServiceActivity.this.setResult(Activity.RESULT_OK, data);
						 }
					}	
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			protected void onMailvFailure(String reason) {
				Toast.makeText(getApplicationContext(), "切换失败，请稍后重试", Toast.LENGTH_SHORT).show();
				
			}
			@Override
			public void onFinish() {
				super.onFinish();
				tl_progress.setVisibility(View.INVISIBLE);
				// Closing here ends the dialog after every request, success or failure, so a
				// failure leaves only the toast.
				finish();
			}
		});
	}
	

}
