/*
 * Counts fetal movements over a 60-minute session and posts the number of valid movements. The
 * first tap on the start button sets the display to 00:59:00 and starts a 60-second
 * CountDownTimer. Each time that timer finishes, a background thread waits one second, then
 * _handler restarts the timer and lowers the minute display, until the minute reaches zero. Each
 * later tap counts as valid only when at least 300 seconds of remaining time have passed since the
 * last valid tap, which is stored in SharedPreferences. When the session ends, the valid count is
 * posted; on success the app returns to MainActivity.
 */
package com.pelvevia.baby.activity.datainput;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.MainActivity;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.DataInputInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

@SuppressLint("HandlerLeak") 
public class taidongDataInputActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton btn_back;
	private Button btn_start;
	private TextView tv_seconds,tv_minute,tv_hour,valid_count,actual_count;
	Animation anim;
	/**
	 * Static, so it is shared across instances, which is why setView resets it. It holds the
	 * number of taps on the start button so far, with 0 meaning the timer has not yet started.
	 */
	private static int count = 0;
	/**
	 * minute and seconds are read back from the display, and timer is their total remaining
	 * seconds, for example 55:30 gives 3330.
	 */
	int minute,seconds,timer;
	/**
	 * The next valid number to show. It starts at 2 because the first "+1" tap sets valid to "1"
	 * directly. It is static and reset in setView.
	 */
	private static int validcount = 2;
	private int num;
	/**
	 * One 60-second run, counting in 1-second ticks. It is restarted once per displayed minute.
	 */
	private TimeCount time;
	Handler _handler,mHandler;
	private SharedPreferences sp=null;
	private String userID;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView();
		initView();
		setListener();
	}
	
	private void setView(){
		setAbContentView(R.layout.activity_taidongdatainput);
		anim = AnimationUtils.loadAnimation(this, R.anim.taidong);
		count = 0;
		validcount = 2;
		time = new TimeCount(60000, 1000);//构造CountDownTimer对象   参数一：总时间（毫秒）|参数二：间隔时间（毫秒）
		sp = getSharedPreferences("count", MODE_PRIVATE);
		// Message 0 is sent after each 60-second run. It restarts the timer and lowers the minute
		// with zero padding, for example 10 becomes "09".
		_handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:time.start();
					   if(Integer.parseInt(tv_minute.getText().toString())-1<10)
						   tv_minute.setText("0"+(Integer.parseInt(tv_minute.getText().toString())-1));
					   else
						   tv_minute.setText((Integer.parseInt(tv_minute.getText().toString())-1)+"");
					break;
				}
			}
		};
		
		// Message -1 shows a network-failure toast.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -1:
					Toast.makeText(taidongDataInputActivity.this, "网络不给力，麻烦重试~o(>_<)o", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	}
	
	private void initView(){
		tv_hour = (TextView)findViewById(R.id.tv_hour);
		tv_minute = (TextView)findViewById(R.id.tv_minute);
		tv_seconds = (TextView)findViewById(R.id.tv_seconds);
		btn_start = (Button)findViewById(R.id.btn_start);
		btn_back = (ImageButton)findViewById(R.id.btn_back);
		valid_count = (TextView)findViewById(R.id.valid_count);
		actual_count = (TextView)findViewById(R.id.actual_count);
	}
	
	private void setListener(){
		btn_start.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}
	
	/* 重写onKeyDown(int keyCode, KeyEvent event)方法，监听返回键事件 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
			.setTitle("温馨提示")
			.setMessage("孕妈小心！医生建议胎动记录需要一小时，提早退出将会导致数据丢失！")
			.setPositiveButton("太久啦等不了", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					finish();
				}
			}).setNegativeButton("再坚持一下", null).create().show();
			// Returning true consumes the back key. Only the dialog's positive button finishes the
			// activity, while the negative button just dismisses the dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:new AlertDialog.Builder(this)
			.setTitle("温馨提示")
			.setMessage("孕妈小心！医生建议胎动记录需要一小时，提早退出将会导致数据丢失！")
			.setPositiveButton("太久啦等不了", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					finish();
				}
			}).setNegativeButton("再坚持一下", null).create().show();
			break;

		// The button reads "完成" only after the countdown has ended, so a tap at that point closes
		// the screen.
		case R.id.btn_start:if(btn_start.getText().equals("完成"))
								finish();
							else{
								// The first tap only starts the session. actual_count shows 0, and
								// count becomes 1.
								if(count == 0){//第一次点击倒计时开始
									tv_hour.setText("00:");
									tv_minute.setText("59");
									tv_seconds.setText("00");
									time.start();
									btn_start.setText("+1");
								}
								else{
									//点击动画
									btn_start.startAnimation(anim); 
								}
								// Shows count before it is incremented, so the first "+1" tap
								// shows 1.
								actual_count.setText(count+"");
								if(count == 1){
									//保存当前时间到打点次数的第一个，有效次数显示“1”，并且存到手机
									valid_count.setText("1");
									// The first "+1" tap is always valid and stores its remaining
									// time as the base.
									minute = Integer.parseInt(tv_minute.getText().toString());
									seconds = Integer.parseInt(tv_seconds.getText().toString());
									timer = (minute*60+seconds);
									SharedPreferences.Editor editor = sp.edit();
									// The whole "count" file is cleared first, so historyTime is
									// the only key left.
									editor.clear();
									editor.commit();
									editor.putInt("historyTime", timer);
									editor.commit();
									}else if(count>1){
									//这里当前时间和之前存储的最后一个时间相减，如果大于5分钟，有效次数+1，并存到手机
									//如果不满5分钟，也是显示完成时间和有效次数，不添加到手机
										minute = Integer.parseInt(tv_minute.getText().toString());
										seconds = Integer.parseInt(tv_seconds.getText().toString());
										timer = (minute*60+seconds);
										int oldtime = getSharedPreferences("count", MODE_PRIVATE)
												 .getInt("historyTime", 0);
										// Remaining time falls as the session runs, so old minus
										// new is the elapsed time. For example, 3330 - 3020 = 310
										// ≥ 300, so the tap is valid and becomes the new base.
										if(oldtime-timer>=300){
											// Shows the current validcount, then increments it.
											valid_count.setText(validcount+++"");
											SharedPreferences.Editor editor = sp.edit();
											editor.clear();
											editor.commit();
											editor.putInt("historyTime", timer);
											editor.commit();
										}
									}
								count++;}
						 break;
		default:
			break;
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("胎动"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("胎动");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		//停止倒计时
		time.cancel();
		// Cancelling the timer before teardown stops callbacks from touching the views afterwards.
		super.onDestroy();
	}
	
	private void postDataInputInfo(String num) {
		DataInputInfo commitDataInputInfo = new DataInputInfo();
		// The valid count is sent as the fetal field of the input record.
		commitDataInputInfo.setpFetal(num);
		AbRequestParams params = RequestUtil.getDataInputParams(this, commitDataInputInfo);
		AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);		
		abHttpUtil.post("https://api.example/measuredata/adddata", 
				params, new PelveviaRequestListener(this){
			// Shown in onStart and dismissed in onFinish, whichever way the request ends.
			Dialog loadingDialog = new LoadingDialog(taidongDataInputActivity.this, "正在保存数据。。。");
			@Override
			public void onStart() {
				super.onStart();
				loadingDialog.show();
			}

			protected void onMailvSuccess(JSONObject obj) {  
				AbToastUtil.showToast(taidongDataInputActivity.this, "保存成功");
				// On success, opens MainActivity and closes this screen.
				Intent in = new Intent(taidongDataInputActivity.this,
						MainActivity.class);
				startActivity(in);
				finish();				  
			}

			@Override
			protected void onMailvFailure(String reason) {
				AbToastUtil.showToast(taidongDataInputActivity.this, reason);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				loadingDialog.dismiss();
			}
		});
	} 

	class TimeCount extends CountDownTimer {        
		public TimeCount(long millisInFuture, long countDownInterval) {
		    super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔        
	    }        
		 
		@Override        
		public void onFinish() {//计时完毕时触发 

			tv_seconds.setText("00");
			// Minutes remain, so the next run starts one second later through _handler. Calling
			// start() there puts it on the main thread.
			if(Integer.parseInt(tv_minute.getText().toString())>0){
				new Thread(){
					public void run() {
						try {
							sleep(1000);
							_handler.sendEmptyMessage(0);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}.start();

			}
			else{
				// At minute 0 the session ends. The displayed valid count is parsed and posted,
				// and the button becomes the close button.
				btn_start.setText("完成");
				time.cancel();
				num = Integer.parseInt(valid_count.getText().toString());
					try {
						postDataInputInfo(String.valueOf(num));
					} catch (Exception e) {
						e.printStackTrace();
					}
					}

			}        
		 
		@Override        
		public void onTick(long millisUntilFinished){//计时过程显示     
			// Shows whole seconds left in this run, padded to two digits, for example 9999ms
			// becomes "09".
			if(millisUntilFinished/1000<10)
				tv_seconds.setText("0"+millisUntilFinished / 1000);  
			else
				tv_seconds.setText((millisUntilFinished / 1000)+"");
			} 
		}
}
