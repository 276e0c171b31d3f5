/*
 * Lets the user enter a last period date and a period/cycle length, then shows a progress ring and
 * message fetched from the server. Both inputs are restored from shared preferences on start and
 * are picked in separate chooser screens; each result returns through onActivityResult, which
 * saves it, fills dataInputInfo and posts it. Each onResume fetches the latest record again,
 * stores its value in progressValue and restarts a background thread that animates
 * roundProgressBar up to that value. The mcjqDate, jqStr and zqStr fields carry the current inputs
 * between the chooser callbacks and the click handlers.
 */
package com.pelvevia.baby.activity.datainput;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDateUtil;
import com.ab.util.AbToastUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.person.JingZhouqiChooseActivity;
import com.pelvevia.baby.activity.person.McyjChooseActivity;
import com.pelvevia.baby.customview.ARoundProgress;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.fragment.RecordDialogActivity;
import com.pelvevia.baby.model.DataInputInfo;
import com.pelvevia.baby.model.MonitorData;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.request.ResponseParserUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class HaoYunLvDataInputActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	/**
	 * Target percentage for the ring animation, set from the first fetched record and read by
	 * ProgressRunables.
	 */
	int progressValue = 0;
	TextView tvTitle, hylvalue;
	TextView tv_haoyunlv_date;
	private TextView jqzq_addtext, lastyuejing_addtext;
	private DataInputInfo dataInputInfo = null;
	private TextView smallTitle;
	/**
	 * Stays at this placeholder until a stored or chosen date replaces it; the date click handler
	 * checks for it before parsing year, month and day.
	 */
	private String mcjqDate = "0000-00-00";
	/**
	 * Defaults used when no period/cycle pair has been stored, so a date-only submission still
	 * sends 5 and 28.
	 */
	private String jqStr = "5";
	private String zqStr = "28";
	/**
	 * Kept so a running animation can be interrupted before a new one starts or when the screen
	 * pauses.
	 */
	private Thread progressThread;

	private ARoundProgress roundProgressBar;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_haoyunlvdatainput);
		dataInputInfo = new DataInputInfo();
		context = this;
		initView();
	}
	
 
	@SuppressLint("SimpleDateFormat") 
	private void initView()
	{   tvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
        ImageButton iBtnTitleBarLeft = (ImageButton) findViewById(R.id.iBtn_titlebar_left);
		tvTitle.setText("好孕率");
		iBtnTitleBarLeft.setOnClickListener(this);
		 hylvalue=(TextView) findViewById(R.id.hylvalue);
		 
		 lastyuejing_addtext=(TextView) findViewById(R.id.lastyuejing_addtext);
		lastyuejing_addtext.setOnClickListener(this);
		 jqzq_addtext=(TextView) findViewById(R.id.jqzq_addtext);
		jqzq_addtext.setOnClickListener(this);
		// 展示
		smallTitle = (TextView) findViewById(R.id.smallTitle);
		smallTitle.setText("好孕率预测");
		smallTitle.setVisibility(View.VISIBLE);
		// 日期
		tv_haoyunlv_date = (TextView) findViewById(R.id.tv_haoyunlv_date);
		tv_haoyunlv_date.setText(
				AbDateUtil.getCurrentDate("yyyy年MM月dd日"));
		setTextJqzqAndMcjq();
		  roundProgressBar=(ARoundProgress) findViewById(R.id.roundProgressBar);
		  
	}
	/**
	 * Stored strings are expected as "yyyy-MM-dd" and as "经期N天,周期M天"; a value with fewer parts
	 * would throw on the array index.
	 */
	private void setTextJqzqAndMcjq(){
		String mcjq = PelveviaSharedUtil.getMocijingqi(context,
				"mocijingqi");// 末次经期
		String jqzq = PelveviaSharedUtil.getJingqiZhouqi(context,
				"jingqizhouqi");// 经期/周期
		if (mcjq != null && mcjq.length() > 0) {
			mcjqDate = mcjq;
			String[] mcjqSplit = mcjq.split("-");
			String mcjqYear = mcjqSplit[0];
			String mcjqMonth = mcjqSplit[1];
			String mcjqDay = mcjqSplit[2];
			// Shows only month and day, e.g. "2023-04-09" becomes "04/09".
			lastyuejing_addtext.setText(
					new StringBuilder().append(mcjqMonth).append("/")
							.append(mcjqDay).toString());
			lastyuejing_addtext.setBackgroundResource(R.drawable.start_red);
		}
		if (jqzq != null && jqzq.length() > 0) {
			String[] jqzqSplit = jqzq.toString().trim().split(",");
			String jq = jqzqSplit[0];
			String zq = jqzqSplit[1];
			// Skips the two-character prefix and cuts at the last "天", so "经期5天" gives "5" and
			// "周期28天" gives "28".
			jqStr = jq.substring(2, jq.lastIndexOf("天"));
			zqStr = zq.substring(2, zq.lastIndexOf("天"));
			jqzq_addtext.setText(new StringBuilder().append(jqStr)
					.append("/").append(zqStr).toString());
			jqzq_addtext.setBackgroundResource(R.drawable.start_red);
		}
	}
	
   
    
	/**
	 * The stored values are read before the switch, so for request 103 jqzq holds the pair saved
	 * earlier, not anything chosen in this call; resultCode is not checked, only whether data is
	 * null.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String mcjq = PelveviaSharedUtil.getMocijingqi(context,
				"mocijingqi");// 末次经期
		String jqzq = PelveviaSharedUtil.getJingqiZhouqi(context,
				"jingqizhouqi");// 经期/周期
		switch (requestCode) {
		// Period/cycle chooser result, in the same "经期N天,周期M天" form as the stored value.
		case 102:
			if (data != null) {
				String value = data.getExtras().getString("value");
				String[] split = value.split(",");
				String jq = split[0];
				String zq = split[1];
				// 前边判断末次经期是否存在
				if (mcjq != null && mcjq.length() > 0) {
					// The date is reread from preferences so the post carries the saved date
					// rather than the placeholder when one exists.
					mcjqDate = mcjq;
				}

				jqStr = jq.substring(2, jq.lastIndexOf("天"));
				zqStr = zq.substring(2, zq.lastIndexOf("天"));
				jqzq_addtext.setText(new StringBuilder().append(jqStr)
						.append("/").append(zqStr).toString());
				jqzq_addtext.setBackgroundResource(R.drawable.start_red);

				// activity页面kill之后，保存经期周期
				PelveviaSharedUtil.saveJingqiZhouqi(context, "jingqizhouqi",
						"经期" + jqStr + "天," + "周期" + zqStr + "天");

				dataInputInfo.setPpLastMDate(mcjqDate);
				dataInputInfo.setPpMPeriod(jqStr);
				dataInputInfo.setPpCircle(zqStr);
				SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				dataInputInfo.setCreateTime(mSimpleDateFormat
						.format(new Date()));
				postDataInputInfo();
			}
			break;
			// Last period date chooser result, expected as "yyyy-MM-dd".
			case 103:
			// 末次经期
			if (data != null) {
				String value = data.getExtras().getString("value");
				YzLog.e("aa 103",value);
				String[] sy = value.split("-");
				String sy1 = sy[0];
				String sy2 = sy[1];
				String sy3 = sy[2];
				lastyuejing_addtext.setText(
						new StringBuilder().append(sy2).append("/")
								.append(sy3).toString());
				lastyuejing_addtext.setBackgroundResource(R.drawable.start_red);

				// activity页面kill之后，保存时间
				PelveviaSharedUtil.saveMocijingqi(context, "mocijingqi", value);

				dataInputInfo.setPpLastMDate(value);
				mcjqDate = value;

				// 前边判断经期周期是否存在
				if (jqzq != null && jqzq.length() > 0) {
					String[] jqzqSplit = jqzq.toString().trim().split(",");
					String jq = jqzqSplit[0];
					String zq = jqzqSplit[1];
					jqStr = jq.substring(2, jq.lastIndexOf("天"));
					zqStr = zq.substring(2, zq.lastIndexOf("天"));
				}
				dataInputInfo.setPpMPeriod(jqStr);
				dataInputInfo.setPpCircle(zqStr);
				SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				dataInputInfo.setCreateTime(mSimpleDateFormat
						.format(new Date()));
				postDataInputInfo();
			}
			break;

		

		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
   
    
	/**
	 * Builds request parameters from dataInputInfo, so the setters in onActivityResult must run
	 * first; a loading dialog is shown on start and dismissed in onFinish, and the outcome is
	 * reported as a toast.
	 */
	private void postDataInputInfo() {
		AbRequestParams params = RequestUtil.getDataInputParams(context,
				dataInputInfo);
		
		YzLog.e("数据", params.getParamsList().toString());
		
		AbHttpUtil.getInstance(context).post("https://app.example/measuredata/adddata",
				params, new PelveviaRequestListener(context) {
					// Created with the listener, so each post gets its own dialog.
					Dialog loadingDialog = new LoadingDialog(HaoYunLvDataInputActivity.this.context,
							"正在保存...");

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog.show();
					}

					@Override
					protected void onMailvSuccess(JSONObject obj) {
						AbToastUtil.showToast(HaoYunLvDataInputActivity.this.context, "保存成功");
					}

					@Override
					protected void onMailvFailure(String reason) {
						AbToastUtil.showToast(HaoYunLvDataInputActivity.this.context,
								reason);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						loadingDialog.dismiss();
					}
				});
	}

	 /**
	  * Called from every onResume, so the ring and message refresh after returning from a chooser.
	  */
	 private void initData(){
		 AbRequestParams params = RequestUtil.getRequestParams(this);
		   // Page 1 of type 4 records; only the first list entry is used.
		   params.put("type", "4");//数据类型  4：好孕率
			params.put("page", "1");
		   AbHttpUtil.getInstance(this).post("https://app.example/measuredata/getdata",
				 params, new PelveviaRequestListener(this){
				 LoadingDialog dialog = new LoadingDialog(HaoYunLvDataInputActivity.this, "正在加载...");
			@Override
			public void onStart() 
			{
				super.onStart();
				dialog.show();
			}
			
			@Override
			protected void onMailvSuccess(JSONObject obj) 
			{ YzLog.e("好孕率", obj.toString());
				try {
               obj.getString("title");
               JSONArray array=obj.getJSONArray("list");
			     List<MonitorData> nList=ResponseParserUtil.getDataInfoList(array);
					if(nList.size()>0){
						// The value must be an integer string; anything else throws
						// NumberFormatException, which the JSONException catch does not handle.
						progressValue = Integer.parseInt(nList.get(0)
								.getValue());
						hylvalue.setText(nList.get(0).getMessage());
					}
					// 进度动画线程
					if (progressThread != null) {
						progressThread.interrupt();
					}
					progressThread = new Thread(new ProgressRunables());
					progressThread.start();
				} catch (JSONException e) {
					AbToastUtil.showToast(HaoYunLvDataInputActivity.this, e.getMessage());
					e.printStackTrace();
				}
			}
			
			
			@Override
			protected void onMailvFailure(String reason) 
			{  
				AbToastUtil.showToast(HaoYunLvDataInputActivity.this, reason);
					
			}
			@Override
			public void onFinish() 
			{
				super.onFinish();
				dialog.dismiss();
			}
			
		});
	}
	 
	  /**
	   * Steps the ring from 0 to progressValue inclusive, one unit every 20 ms; for 75 that is 76
	   * steps, about 1.5 seconds.
	   */
	  class ProgressRunables implements Runnable {
	    	
			@Override
			public void run() {
				int progress = 0;
				while (progress <=progressValue) {
					roundProgressBar.setProgress(progress);
					progress++;
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						// An interrupt from onPause or a new fetch ends the animation at its
						// current progress.
						return;
					}
				}
			}
	    	
	    }
	  
	  
	    /**
	     * Back sets RESULT_OK before finishing so the calling screen gets the same result as from
	     * the title bar button.
	     */
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	/*退出*/
	    	if (keyCode ==KeyEvent.KEYCODE_BACK) {
	    		Intent intent = new Intent(HaoYunLvDataInputActivity.this,RecordDialogActivity.class);
	    		setResult(Activity.RESULT_OK);
				finish();
			}
		   return super.onKeyDown(keyCode, event);
	    }
	    protected void onResume() {
			super.onResume();
			MobclickAgent.onPageStart("好孕率");
			MobclickAgent.onResume(this);
			initData();
		}
		
	    @Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd("好孕率");
			MobclickAgent.onPause(this);
			// Stops the animation while the screen is not visible; onResume starts a new one
			// through initData.
			if (progressThread != null) {
				progressThread.interrupt();
			}
		}

	    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iBtn_titlebar_left: {
			Intent intent = new Intent(HaoYunLvDataInputActivity.this,RecordDialogActivity.class);
    		setResult(Activity.RESULT_OK);
			this.finish();
		}
			break;
		case R.id.lastyuejing_addtext:
			// Default year, month and day for the date chooser, sent as "N年", "N月" and "N日".
			int sy1 = 0, sy2 = 0, sy3 = 0;
			if (lastyuejing_addtext.getText().toString().equals("")) {
				// With no date shown, the chooser opens one year before today; Calendar months
				// start at 0, so one is added, e.g. 9 June 2024 gives 2023, 6, 9.
				sy1 = Calendar.getInstance().get(Calendar.YEAR) - 1;
				sy2 = Calendar.getInstance().get(Calendar.MONTH) + 1;
				sy3 = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			} else {
				String brithday = mcjqDate;
				// A shown label with mcjqDate still at its placeholder also falls back to one year
				// ago.
				if (brithday != null && !brithday.equals("0000-00-00")) {
					String[] sy = brithday.split("-");
					sy1 = Integer.valueOf(sy[0]);
					sy2 = Integer.valueOf(sy[1]);
					sy3 = Integer.valueOf(sy[2]);
				} else {
					sy1 = Calendar.getInstance().get(Calendar.YEAR) - 1;
					sy2 = Calendar.getInstance().get(Calendar.MONTH) + 1;
					sy3 = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
				}
			}

			Intent intent3 = new Intent(context, McyjChooseActivity.class);
			intent3.putExtra("defaultYear", sy1 + "年");
			intent3.putExtra("defaultMonth", sy2 + "月");
			intent3.putExtra("defaultDay", sy3 + "日");
			intent3.putExtra("type", "haoyunlv"); 
			// The chosen date returns through onActivityResult under request code 103.
			startActivityForResult(intent3, 103);
			break;

		

		case R.id.jqzq_addtext:
			int jq12 = 0, zq12 = 0;
			// An empty label means no pair was chosen or restored, so the chooser opens at 5 and
			// 28; otherwise jqStr and zqStr must hold integer strings.
			if (jqzq_addtext.getText().toString().equals("")) {
				jq12 = 5;
				zq12 = 28;
			} else {
				jq12 = Integer.valueOf(jqStr);
				zq12 = Integer.valueOf(zqStr);
			}
			Intent intent1 = new Intent(context, JingZhouqiChooseActivity.class);
			intent1.putExtra("defaultJQ", "经期" + jq12 + "天");
			intent1.putExtra("defaultZQ", "周期" + zq12 + "天");
			intent1.putExtra("type", "beiyun"); 
			// The chosen pair returns through onActivityResult under request code 102.
			startActivityForResult(intent1, 102);
			break;
		
		}
	}

}
