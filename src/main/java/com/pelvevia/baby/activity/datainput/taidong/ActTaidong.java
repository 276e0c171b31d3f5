/*
 * Counts fetal movements over a one-hour session whose counts and start time are kept by the
 * server. On creation getfetalmove asks for an open session and, if it has a start time, resumes
 * the countdown from the elapsed time; otherwise the first tap on the start button starts a fresh
 * 59-minute display. Each tap posts uploadrecord, whose reply updates the valid and real counts,
 * plays one of two sounds and stores fmid, which cancelrecord later sends to drop the session. The
 * countdown runs as TimeCount pieces of up to 60 seconds, chained through _handler message 0, with
 * the minutes kept only in the tv_minute text.
 */
package com.pelvevia.baby.activity.datainput.taidong;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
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
import com.pelvevia.baby.activity.datainput.TypeDataDetailActivity;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.DataInputInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录胎动
 * 
 */
@SuppressLint("HandlerLeak")
public class ActTaidong extends BaseActivity implements View.OnClickListener {
	private TextView tv_hour, tv_minute, tv_seconds, valid_count, actual_count, title_right;
	private Button btn_start, btn_stop;
	private ImageButton btn_back;
	/**
	 * Static, so the value lasts as long as the process; onClick reads 0, 1 or more to choose
	 * between starting the timer, saving the first time and comparing times.
	 */
	private static int count = 0; // 按钮点击次数，也可以理解为实际胎动次数
	private static int validcount = 2; // 有效胎动次数
	private String userID;
	/**
	 * Set to the valid count shown on screen when the countdown reaches zero.
	 */
	private int num;
	private SoundPool soundPool;
	/**
	 * Sound ids returned by SoundPool.load; uploadrecord plays one of them depending on the
	 * server's isvalid value.
	 */
	private int td_youxiao, td_wuxiao;
	Animation anim;
	/**
	 * Replaced with a new TimeCount at each minute end and on resume, so code must reach the
	 * running timer through this field.
	 */
	private TimeCount time;
	Handler _handler;
	private Handler mHandler;

	/**
	 * Holds one key, historyTime, which is the remaining seconds saved at an earlier tap.
	 */
	private SharedPreferences sp = null; // 用来存储时间
	/**
	 * timer is the remaining time in seconds, e.g. a display of 45:30 gives 2730.
	 */
	int minute, seconds, timer; // 分钟：minute，秒钟：seconds，总时间：timer
	private String satrt_time = ""; // 开始时间
	private String validCount = ""; // 有效次数
	private String real_cont = ""; // 真实次数
	/**
	 * Sent by cancelrecord; stays empty until a server reply sets it.
	 */
	private String fmid = ""; // 主键

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only starts the request; its reply writes to the views that initView looks up right
		// after.
		getfetalmove();

		setView();
		initView();
		setListener();
	}

	private void setView() {
		setContentView(R.layout.act_taidong);

        // Up to 10 sounds can play at once on the system audio stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        td_youxiao = soundPool.load(ActTaidong.this, R.raw.taidong_youxiao, 1);
        td_wuxiao = soundPool.load(ActTaidong.this, R.raw.taidong_wuxiao, 1);
		// 对按钮点击动画
		anim = AnimationUtils.loadAnimation(ActTaidong.this, R.anim.taidong);

		// These strings are set only by server replies, so on a first creation they are normally
		// empty and the defaults apply.
		if (real_cont.length() > 0) { // 初始实际胎动次数为0
			count = Integer.parseInt(real_cont);
		} else {
			count = 0;
		}
		
		if (validCount.length() > 0) { // 初始有效胎动次数为2
			count = Integer.parseInt(validCount);
		} else {
			validcount = 2;
		}
		
		// First piece: 60 seconds with a tick each second.
		time = new TimeCount(60000, 1000);
		sp = getSharedPreferences("count", 0);
		// Message 0 restarts the timer and lowers the shown minute by one. It is sent from
		// TimeCount.onFinish and runs on the thread that created this handler.
		_handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					time.start();
					// The minute is parsed back from the label and lowered by one, keeping two
					// digits, e.g. "10" becomes "09".
					if ((Integer.parseInt(tv_minute.getText().toString()) - 1) < 10) {
						tv_minute.setText("0"
								+ (Integer.parseInt(tv_minute.getText()
										.toString()) - 1));
					} else {
						tv_minute.setText(""
								+ (Integer.parseInt(tv_minute.getText()
										.toString()) - 1));
					}
					break;
				}

			};
		};
		
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case -1:
						Toast.makeText(ActTaidong.this,	"网络不给力，麻烦重试~o(>_<)o", Toast.LENGTH_SHORT).show();
						break;
	
				}
			}
		};
	}

	private void initView() {
		tv_hour = (TextView) findViewById(R.id.tv_hour);
		tv_minute = (TextView) findViewById(R.id.tv_minute);
		tv_seconds = (TextView) findViewById(R.id.tv_seconds);
		btn_start = (Button) findViewById(R.id.btn_start);
		btn_stop = (Button) findViewById(R.id.btn_stop);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		valid_count = (TextView) findViewById(R.id.valid_count);
		actual_count = (TextView) findViewById(R.id.actual_count);
		title_right = (TextView) findViewById(R.id.title_right);
		// Opens the detail list for type 6.
		title_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent dataDetail = new Intent(ActTaidong.this, TypeDataDetailActivity.class);
				dataDetail.putExtra("typeid", 6);
				dataDetail.putExtra("typename", "胎动");
				startActivity(dataDetail);
			}
		});
	}

	private void setListener() {
		btn_start.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_stop.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_start: // "完成"和"开始"时调用，
			// Every tap, including the one on "完成", posts an upload before the local checks.
			uploadrecord(); // 上传一次胎动记录
			if (btn_start.getText().equals("完成")) { // 由于在计数完成时，"开始"按钮会变成"完成"按钮
				finish();
			} else {
				// No tap yet: the label shows 59 and the 60-second piece supplies the seconds, so
				// the display runs 59:59 down to 59:00 before message 0 lowers it to 58.
				if (count == 0) {
					tv_hour.setText("00:");
					tv_minute.setText("59");
					tv_seconds.setText("00");
					time.start();
					btn_start.setText("+1");
				} else {
					btn_start.startAnimation(anim);
				}

				// Second tap: saves the remaining seconds, e.g. 52:10 gives 3130.
				if (count == 1) {
					valid_count.setText("1");
					minute = Integer.parseInt(tv_minute.getText().toString()); // 将提示时间的分钟赋值给minute
					seconds = Integer.parseInt(tv_seconds.getText().toString()); // 将提示时间的秒钟赋值给seconds
					timer = minute * 60 + seconds; // timer等于minute乘以60加上seconds
					SharedPreferences.Editor editor = sp.edit();
					// Clearing first leaves historyTime as the only key in the file.
					editor.clear();
					editor.commit();
					editor.putInt("historyTime", timer);
					editor.commit();
				} else if (count > 1) {
					minute = Integer.parseInt(tv_minute.getText().toString());
					seconds = Integer.parseInt(tv_seconds.getText().toString());
					timer = minute * 60 + seconds;
					SharedPreferences temp = getSharedPreferences("count", 0);
					int oldtime = (temp.getInt("historyTime", 00));
					// The countdown falls, so the difference is seconds since the saved tap, e.g.
					// saved 3130 and now 2800 gives 330, at least 300, so 2800 is saved; a missing
					// key reads 0 and gives a negative difference, so nothing is saved.
					if (((oldtime - timer) >= 300)) { // 与上次保存的时间相差5分钟及以上时，重新保存当前时间
						SharedPreferences.Editor editor = sp.edit();
						editor.clear();
						editor.commit();
						editor.putInt("historyTime", timer);
						editor.commit();
					}

				}
				// Raised after the branches, so every test above sees the count before this tap.
				count++;

			}
			break;
		case R.id.btn_stop: // 记录胎动退出时调用
			// Only the positive button cancels on the server; the negative one just closes the
			// dialog.
			new AlertDialog.Builder(this)
					.setTitle("温馨提示")
					.setMessage("是否退出本次记录？")
					.setPositiveButton("太久啦等不了",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									cancelrecord(); // 取消此次记录
								}
							})
					.setNegativeButton("再坚持一下", null).create().show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page timing, paired with the calls in onPause.
		MobclickAgent.onPageStart("记录胎动");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("记录胎动");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the timer and drops any queued message 0 so nothing restarts the timer after
		// destruction, then frees the sounds.
		time.cancel();
		_handler.removeMessages(0);
		soundPool.release();
		super.onDestroy();
	}

	/**
	 * 保存数据
	 * 
	 */
	private void postDataInputInfo(String num) {
		// Sends num as the fetal value; the listener shows a loading dialog from onStart to
		// onFinish, and on success opens MainActivity and closes this screen.
		DataInputInfo commitDataInputInfo = new DataInputInfo();
		commitDataInputInfo.setpFetal(num);
		AbRequestParams params = RequestUtil.getDataInputParams(this,
				commitDataInputInfo);
		AbHttpUtil.getInstance(this).post("https://api.service.example/measuredata/adddata", params,
				new PelveviaRequestListener(this) {
					Dialog loadingDialog = new LoadingDialog(ActTaidong.this,
							"正在保存数据。。。");

					public void onStart() {
						super.onStart();
						loadingDialog.show();
					};

					@Override
					protected void onMailvSuccess(
							org.json.JSONObject obj) {
						AbToastUtil.showToast(ActTaidong.this, "保存成功");
						Intent in = new Intent(ActTaidong.this,
								MainActivity.class);
						startActivity(in);
						finish();
					}

					@Override
					protected void onMailvFailure(String reason) {
						AbToastUtil.showToast(ActTaidong.this, reason);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						loadingDialog.dismiss();
					};
				});
	}

	/**
	 * 开始计时
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tv_seconds.setText("00");
			// A fresh 60-second piece replaces the finished one, so message 0 always starts a full
			// minute even after a shorter resumed piece.
			time.cancel();
			time = new TimeCount(60000, 1000);
			// While minutes remain, the next minute starts at once through message 0. At zero the
			// button turns into "完成", the timer stops and the activity closes.
			if (Integer.parseInt(tv_minute.getText().toString()) > 0) {

				// Posted rather than started here, so the restart and the minute change run in
				// _handler.
				_handler.sendEmptyMessage(0);

			} else {
				// Minute label at zero: the session is over, so the button turns into "完成" and the
				// screen closes.
				btn_start.setText("完成");
				time.cancel();
				num = Integer.parseInt(valid_count.getText().toString()); // 接受倒计时时有效值
				try {
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Whole seconds left, e.g. 9500 ms gives 9 and shows "09".
			if (millisUntilFinished / 1000 < 10) { // 小于10秒时前面补0
				tv_seconds.setText("0" + millisUntilFinished / 1000);
			} else {
				tv_seconds.setText(millisUntilFinished / 1000 + "");
			}
		}
	}
	
	/**
	 * 记录1次胎动
	 * 
	 */
	private void uploadrecord() {
		// Only the common request parameters are sent; the server decides whether the tap is
		// valid.
		AbRequestParams params = RequestUtil.getRequestParams(this);
		AbHttpUtil.getInstance(this).post("https://api.service.example/fetalmove/uploadrecord", params,
				new PelveviaRequestListener(this) {

					@Override
					protected void onMailvSuccess(org.json.JSONObject response) {
						try {
							JSONObject obj = response.getJSONObject("return_data");
							String isvalid=obj.getString("isvalid");
							// "0" plays the invalid sound, "1" the valid one, and any other value
							// plays nothing.
							if(isvalid.equals("0")){
								soundPool.play(td_wuxiao, 1, 1, 0, 0, 1);
							}else if(isvalid.equals("1")){
								soundPool.play(td_youxiao, 1, 1, 0, 0, 1);
							}
							// getString throws JSONException on a missing key, so the fields after
							// a missing one keep their old values.
							satrt_time = obj.getString("start_time");
							validCount = obj.getString("valid_count");
							real_cont = obj.getString("real_count");
							if(null != validCount && validCount.length() > 0){
								valid_count.setText(validCount);
							}
							if(null != real_cont && real_cont.length() > 0){
								actual_count.setText(real_cont);
							}
							fmid = obj.getString("fmid");

						}catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void onMailvFailure(String reason) {
						Toast.makeText(ActTaidong.this, reason, Toast.LENGTH_SHORT).show();
					};
				});		
	}

	/**
	 * 取消此次胎动
	 * 
	 */
	private void cancelrecord() {
		AbRequestParams params = RequestUtil.getRequestParams(this);
		// fmid names the server session to drop; it is empty if no reply has set it.
		params.put("fmid", fmid);
		AbHttpUtil.getInstance(this).post("https://api.service.example/fetalmove/cancelrecord", params,
				new PelveviaRequestListener(this) {

					@Override
					protected void onMailvSuccess(org.json.JSONObject obj) {
						// On success the display goes back to 01:00:00 with the button reading
						// "开始", both counts go to zero and the timer stops.
						tv_hour.setText("01:");
						tv_minute.setText("00");
						tv_seconds.setText("00");
						btn_start.setText("开始");
						validcount = 0;
						valid_count.setText("0");
						count = 0;
						actual_count.setText("0");
						time.cancel();
					}

					@Override
					protected void onMailvFailure(String msg) {
						Toast.makeText(ActTaidong.this, msg, Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	/**
	 * 获取已经记录胎动的信息
	 * 
	 */
	private void getfetalmove() {
		AbRequestParams params = RequestUtil.getRequestParams(this);
		AbHttpUtil.getInstance(this).post("https://api.service.example/fetalmove/getfetalmove", params,
				new PelveviaRequestListener(this) {
					@Override
					protected void onMailvSuccess(org.json.JSONObject response) {
						try {
							JSONObject obj = response.getJSONObject("return_data");
							satrt_time = obj.getString("start_time");
							validCount =obj.getString("valid_count");
							if(validCount!=null&&validCount.length()>0){
								valid_count.setText(validCount);
							}
							real_cont=obj.getString("real_count");
							if(real_cont!=null&&real_cont.length()>0){
								actual_count.setText(real_cont);
							}
							fmid=obj.getString("fmid");
							
							// A value that is not a number raises NumberFormatException, which the
							// JSONException handler does not catch.
							if (real_cont.length() > 0) { // 初始实际胎动次数为0
								count = Integer.parseInt(real_cont);
							} else {
								count = 0;
							}

							if (validCount.length() > 0) { // 初始有效胎动次数为2
								validcount = Integer.parseInt(validCount);
							} else {
								validcount = 2;
							}

							// A non-empty start time means a session is open, so taps go straight
							// to counting.
							if (satrt_time.length() > 0) {
								btn_start.setText("+1");

								try {
									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss");
									YzLog.e("start_time", satrt_time);
									// 开始时间与当前时间相减计算时间的分秒
									Date date1 = sdf.parse(satrt_time);
									Date date2 = new Date();
									// Elapsed milliseconds since the session start.
									long diff = date2.getTime() - date1.getTime();// 返回的是毫秒数
									// The day, hour, minute and second split only feeds the log
									// lines; minutes and seconds are set again from the remaining
									// time below.
									long days = diff / (1000 * 60 * 60 * 24);// 获取天
									long hours = (diff / (1000 * 60 * 60) - days
											* 24); // 获取小时
									long minutes = ((diff / (1000 * 60)) - days * 24
											* 60 - hours * 60);
									long seconds = ((diff / (1000)) - days * 24
											* 60 * 60 - hours * 60 * 60 - minutes * 60);
									YzLog.e("min", minutes + "");
									YzLog.e("s", seconds + "");

									// 用设定的60分钟减去已用的时间作为此次提示并计时时间
									tv_hour.setText("00:");
									// Remaining time is 60 minutes minus the whole elapsed time.
									// Example: started 12 min 20 s ago gives 47 and a 40 s
									// countdown so the next rollover falls on the minute boundary.
									// An hour or more elapsed gives 00 and no countdown.
									long remaining = 60 * 60 - diff / 1000;
									// Sessions older than an hour are clamped to zero remaining.
									if (remaining < 0) {
										remaining = 0;
									}
									minutes = remaining / 60;
									seconds = remaining % 60;
									// A whole number of minutes left becomes one fewer minute plus
									// a full 60-second piece, e.g. 2820 s gives minute 46 and
									// seconds 60, matching the first-tap layout where the label
									// shows the minutes left after the running piece.
									if (seconds == 0 && minutes > 0) {
										minutes = minutes - 1;
										seconds = 60;
									}
									if (minutes < 10) {
										tv_minute.setText("0" + minutes);
									} else if (minutes == 60) {
										tv_minute.setText(String.valueOf(minutes - 1));
									} else {
										tv_minute.setText(String.valueOf(minutes));
									}
									// Seconds 60 shows as "00" through the modulo.
									if (seconds < 10 || seconds == 60) {
										tv_seconds.setText("0" + seconds % 60);
									} else {
										tv_seconds.setText(String.valueOf(seconds));
									}
									// 重新设定计时参数
									time = new TimeCount(1000 * seconds, 1000);
									time.start();

								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void onMailvFailure(String reason) {
						Toast.makeText(ActTaidong.this, reason, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}
}
