/*
 * Loads a single rate value and its message from the server and animates the value on a circular
 * progress view. initData posts a fixed request (type "4", page "1") and shows a loading dialog
 * until onFinish. On success, the first parsed entry's value becomes progressValue and its message
 * goes to the text view. A background thread then steps the ring from 0 up to that value. The
 * title-bar back button closes the screen, and resume and pause report the page to the analytics
 * agent.
 */
package com.pelvevia.baby.activity.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.customview.ARoundProgress;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.MonitorData;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.request.ResponseParserUtil;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//好孕率
public class HaoyunlvActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private ARoundProgress roundProgressBar;
	TextView tvTitle,hylvalue;
    /**
     * Target for the ring animation. It is set in onMailvSuccess before the thread that reads it
     * is started, and it stays 0 if parsing fails.
     */
    int progressValue=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_haoyunlv);
		context = this;
		initView();
		initData();
	}
	@SuppressLint("SimpleDateFormat")
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
		ImageButton iBtnTitleBarLeft = (ImageButton)findViewById(R.id.iBtn_titlebar_left);
		tvTitle.setText("好孕率");
		iBtnTitleBarLeft.setOnClickListener(this);
	    hylvalue=(TextView) findViewById(R.id.hylvalue);
		roundProgressBar=(ARoundProgress) findViewById(R.id.roundProgressBar);
	}
	
	private void initData() {
		AbRequestParams params = RequestUtil.getRequestParams(HaoyunlvActivity.this);
        params.put("type", "4");
        params.put("page", "1");
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(HaoyunlvActivity.this);
        abHttpUtil.post("https://app.mamacare.example/measuredata/getdata", params, new PelveviaRequestListener(HaoyunlvActivity.this){
        	LoadingDialog dialog = new LoadingDialog(HaoyunlvActivity.this, "数据加载中。。。");
        	@Override
        	public void onStart() {
        		super.onStart();
				dialog.show();

        	}
        	@Override
			protected void onMailvSuccess(JSONObject obj) {
        		YzLog.e("好孕率", obj.toString());
				try {
					obj.getString("title");
					JSONArray array = obj.getJSONArray("list");
	    			List<MonitorData> nList  = ResponseParserUtil.getDataInfoList(array);
	    			  // Only the first list entry is used. An empty list throws
	    			  // IndexOutOfBoundsException and a non-integer value throws
	    			  // NumberFormatException. Both are caught below before the text is set or the
	    			  // thread starts, so neither the message nor the ring changes.
	    			  progressValue=Integer.parseInt(nList.get(0).getValue());
	    			  hylvalue.setText(nList.get(0).getMessage());
	    			  new Thread(new ProgressRunables()).start();
				} catch (JSONException e) {
					// Only JSON errors are shown to the user; the other two exceptions are just
					// printed.
					AbToastUtil.showToast(HaoyunlvActivity.this, e.getMessage());
					e.printStackTrace();
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
        	// The server's reason is shown as is, and the dialog is still dismissed in onFinish.
        	@Override
			protected void onMailvFailure(String reason) {
				AbToastUtil.showToast(HaoyunlvActivity.this, reason);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}
        });	

	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iBtn_titlebar_left:
				finish();
				break;
		}
		
	}
	 @Override
    protected void onResume() {
    	super.onResume();
		MobclickAgent.onPageStart("好孕率");
		MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
    	super.onPause();
		MobclickAgent.onPageEnd("好孕率"); 
		MobclickAgent.onPause(this);
    }
    /**
     * Runs on its own thread so the 20 ms pauses do not block the main thread.
     */
    class ProgressRunables implements Runnable {
		@Override
		public void run() {
			// Counts from 0 to progressValue inclusive, sleeping 20 ms between steps. For example,
			// a value of 75 gives 76 updates over roughly 1.5 s. A negative value gives no updates
			// at all.
			int i=0;
			while ( i<= progressValue) {
				roundProgressBar.setProgress(i++);
				try {
					Thread.sleep(20);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
