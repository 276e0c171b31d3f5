/*
 * Runs a fetal-movement counting session. The first tap on the start button starts a clock at
 * 59:00, and each later tap counts a movement. A movement is valid only when at least 300 clock
 * seconds have passed since the last valid one; the time of that last valid movement is kept in
 * the "count" preferences file. TimeCount counts down one minute at a time, and after each minute
 * _handler restarts it and lowers the minute display. When the minute display is already 00 at a
 * minute's end, MyTask uploads the valid count through UserInfoService. setView must run before
 * initView and setListener because it sets the layout and creates the timer and handlers.
 */
package com.pelvevia.baby.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.global.ParamSign;
import com.model.FetalInfo;
import com.service.UserInfoService;
import com.fendavo.SppaConstant;

import java.net.URLEncoder;
import java.util.TreeMap;

/**
 * 胎动计数主界面
 */
@SuppressLint("HandlerLeak")
public class ActTaidong extends BaseActivity implements OnClickListener {

	private Button btn_back, btn_start;
	private TextView actual_count, valid_count;
	private TextView tv_hour, tv_minute, tv_seconds;

	private String userID;

	private TimeCount time;

	/**
	 * Static, so the value outlives a single instance; setView resets both counters each time the
	 * screen is built.
	 */
	private static int count = 0;
	// 默认有效计数从2开始
	private static int validcount = 2;
	/**
	 * Shows the network-failure toast for the upload result; -1 is its only message.
	 */
	private Handler mHandler;
	private SharedPreferences sp = null;
	int minute;
	int seconds;
	Handler _handler;
	Animation anim;
	/**
	 * Time left on the displayed clock in seconds, computed as minute * 60 + seconds.
	 */
	int timer;
	private int num;
	/**
	 * Set in onDestroy so a restart message that arrives after the screen has closed does not
	 * start the timer again.
	 */
	private boolean destroyed;
	//声明一个用户信息服务类
	private UserInfoService _service;

	@Override
	public void setView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏

		setContentView(R.layout.act_taidong);

		// 初始化信息服务类
		_service = new UserInfoService(this);
		// 获取userID
		userID = getIntent().getStringExtra("userID");
		anim = AnimationUtils.loadAnimation(ActTaidong.this, R.anim.taidong);
		count = 0;
		validcount = 2;
		time = new TimeCount(60000, 1000);// 每分钟倒计时,每秒回调
		sp = getSharedPreferences("count", 0);

		_handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0: {
					if (destroyed) {
						break;
					}
					time.start();
					// 0-9的时候未位补零
					if (Integer.parseInt(tv_minute.getText().toString()) - 1 < 10) {
						// Example: a display of "10" gives 9, which is below 10, so it becomes
						// "09"; "12" becomes "11".
						tv_minute.setText("0"
								+ (Integer.parseInt(tv_minute.getText()
										.toString()) - 1));
					} else {
						tv_minute
								.setText(""
										+ (Integer.parseInt(tv_minute.getText()
												.toString()) - 1));
					}
					break;
				}
				}
			}
		};

		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -1:
					Toast.makeText(ActTaidong.this,
							"网络不给力，麻烦重试~o(>_<)o", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};

	}

	@Override
	public void initView() {
		tv_hour = (TextView) findViewById(R.id.tv_hour);
		tv_minute = (TextView) findViewById(R.id.tv_minute);
		tv_seconds = (TextView) findViewById(R.id.tv_seconds);
		btn_start = (Button) findViewById(R.id.btn_start);
		btn_back = (Button) findViewById(R.id.btn_back);
		valid_count = (TextView) findViewById(R.id.valid_count);
		actual_count = (TextView) findViewById(R.id.actual_count);
	}

	@Override
	public void setListener() {
		btn_start.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_start:
			// After the session ends the button reads 完成, and tapping it only closes the screen.
			if (btn_start.getText().equals("完成")) {
				finish();
			} else {

				if (count == 0) {
					// 第一次点击开始的时候，计时时间开始
					tv_hour.setText("00:");
					tv_minute.setText("59");
					tv_seconds.setText("00");

					time.start();
					btn_start.setText("+1");
				} else {
					// 设置动画
					btn_start.startAnimation(anim);
				}

				// Shows count before it is incremented, so the first tap, which only starts the
				// clock, shows 0 and the second tap shows 1.
				actual_count.setText(count + "");

				// The second tap is the first counted movement. It is always valid, and its time
				// becomes the reference for the 300-second gap.
				if (count == 1) {
					// 设定有效计数
					valid_count.setText("1");
					minute = Integer.parseInt(tv_minute.getText().toString());
					seconds = Integer.parseInt(tv_seconds.getText().toString());

					// Example: at 57:30, timer is 57 * 60 + 30 = 3450.
					timer = minute * 60 + seconds;
					// 编辑器
					Editor editor = sp.edit();
					// 第一次进入清空之前存储信息
					editor.clear();
					editor.commit();
					// 存储当前时间t1
					editor.putInt("historyTime", timer);
					editor.commit();

				} else if (count > 1) {
					// 设定有效计数
					// 时间t2
					minute = Integer.parseInt(tv_minute.getText().toString());
					seconds = Integer.parseInt(tv_seconds.getText().toString());
					timer = minute * 60 + seconds;
					// 获取t1
					SharedPreferences sp1 = getSharedPreferences("count", 0);
					// Opens the same "count" file as sp and reads the reference time.
					int oldtime = sp1.getInt("historyTime", 0);
					// t1与t2相隔至少5分钟才算一次有效计数
					if (oldtime - timer >= 300) {
						// Example: with reference 3450 (57:30), a tap at 52:40 gives 3160, a
						// difference of 290, so it is not valid. A tap at 52:30 gives 3150 and a
						// difference of 300, so it is valid. The display shows 2 for the first
						// such tap and 3 for the next, and the reference moves to this tap.
						valid_count.setText(validcount++ + "");
						// 编辑器
						Editor editor = sp.edit();
						// 清空之前存储信息
						editor.clear();
						editor.commit();
						// 存储当前时间t2
						editor.putInt("historyTime", timer);
						editor.commit();
					}

				}

				count++;
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		// Stops the ticks so no timer callback touches the views after the screen is gone.
		time.cancel();
		super.onDestroy();
	}

	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tv_seconds.setText("00");
			// Minutes remain: wait one second on a separate thread, then let _handler restart the
			// timer and lower the minute on the main thread. Starting from 59, the minute display
			// reaches 00 after 59 restarts, so a session lasts about 60 minutes plus the
			// one-second pauses.
			if (Integer.parseInt(tv_minute.getText().toString()) > 0) {
				new Thread() {
					@Override
					public void run() {
						try {
							sleep(1000);
							_handler.sendEmptyMessage(0);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}.start();

			} else {
				btn_start.setText("完成");
				// 定时器结束
				time.cancel();
				// The number to upload is read back from the valid-count TextView.
				num = Integer.parseInt(valid_count.getText().toString());
				try {
					uploadFetal();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Zero-pads the seconds: 9000 ms left gives 9, shown as "09".
			if (millisUntilFinished / 1000 < 10) {
				tv_seconds.setText("0" + millisUntilFinished / 1000);
			} else {
				tv_seconds.setText(millisUntilFinished / 1000 + "");
			}
		}
	}

	void uploadFetal() {

		String appSecret = "YOUR_APP_SECRET";

		TreeMap<String, String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("userID", userID);

		// The signature is computed over a sorted map that holds only userID.
		String signature = ParamSign.value(paramsMap, appSecret);

		signature = URLEncoder.encode(signature);
		// 向服务器传递参数
		FetalInfo fetalInfo = new FetalInfo();
		fetalInfo.num = num;

		fetalInfo.signature = signature;
		fetalInfo.version = "1";
		fetalInfo.userID = userID;
		fetalInfo.platformID = "2";
		fetalInfo.udid = SppaConstant.getDeviceInfo(this);

		new MyTask().execute(fetalInfo);
	}

	// 开一条异步线程，上传数据到服务器
	class MyTask extends AsyncTask<FetalInfo, Void, FetalInfo> {

		@Override
		protected FetalInfo doInBackground(FetalInfo... params) {
			// 在这条线程中开始调用服务器接口，并等待响应数据
			return _service.uploadFetal(params[0]);
		}

		@Override
		protected void onPostExecute(FetalInfo result) {
			// 完成服务器响应后的工作。
			// 根据result结果，判断上传的成功失败和相应的操作。
			if (result == null) {
				mHandler.sendEmptyMessage(-1);
			} else if (!result.ret.equals("0")) {
				Toast.makeText(ActTaidong.this, result.msg,
						Toast.LENGTH_SHORT).show();

			}
		}

	}

}
