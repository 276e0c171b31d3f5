/*
 * Records one weight value, read from a Bluetooth LE body scale or set by dragging a tune view,
 * and posts it with a date and time to the server. onCreate builds the views, and when BLE is
 * present checkBluetoothStatus calls initMailvLanyaData, which registers the SDK callbacks and
 * queues handler message 1; that message keeps scanning until a device turns up and then connects.
 * Scale readings fill the Bluetooth panel (linearLanya) and make the submit button flash once
 * stable, and handler message 4 handles disconnects. A background thread (run) pushes the current
 * date and time to the handler every second until a time is picked. postDataInputInfo checks the
 * visible weight and sends it; success opens a reminder screen, and an OK result from that screen
 * opens an assessment screen.
 */
package com.pelvevia.baby.activity.datainput;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.senssun.ble.sdk.BleDevice;
import cn.senssun.ble.sdk.BleScan;
import cn.senssun.ble.sdk.BodyMeasure;
import cn.senssun.ble.sdk.body.BleBodySDK;
import cn.senssun.ble.sdk.broadcast.BroadCastSDK;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDateUtil;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.discover.shop.WebViewShopUtilActivity;
import com.pelvevia.baby.activity.person.DateWheelChooseActivity;
import com.pelvevia.baby.activity.record.DialogRemindActivity;
import com.pelvevia.baby.activity.record.WeightAssesActivity;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.customview.WeightTuneView;
import com.pelvevia.baby.model.DataInputInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.YzLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 称重页面
 **/

public class WeightActivity extends BaseActivity implements View.OnClickListener, Runnable {

	private Context context;
	private TextView tvDate, tvTime, tvWeightShoudong, tvWeightLanya, tvLanyaSet, tvToConnect;
	private WeightTuneView tuneView;
	private ImageView ivLanya, ivConnect, ivBuy;
	private LinearLayout linearSetIntro, linearTime, linearLanya;
	private Button btnSubmit;
	// 用于传递到详情页面的数据
	private int typeid = 0;
	private String typename;
	/**
	 * Raw scale reading from getWeightKg, shown divided by 10 (653 shows as "65.3"). Non-zero
	 * means a reading has arrived, which makes back and history ask to save and decides which path
	 * message 4 takes.
	 */
	private int weight = 0;// 称重结果

	/**
	 * 蓝牙连接秤所定义的变量
	 */
	private BluetoothAdapter mAdapter;
	private int number = -1;
	/**
	 * Incremented on every reading and reset to 0 by handler message 4.
	 */
	private int count = 0;
	/**
	 * Set by the scan listener and polled by handler message 1, which connects as soon as it is
	 * non-null. The connect and reconnect calls dereference it, so they must only run after a
	 * device was found.
	 */
	private BleDevice mDevice = null;// 蓝牙设备
	private BleScan bleScan;
	private BleBodySDK bleSDK;
	private BroadCastSDK broadCastSDK;
	private int number2 = -1;
	private BluetoothStateListener listener;// 注册蓝牙状态变化监听
	private Timer timer;
	private TimerTask timerTask;
	private DataInputInfo commitDataInputInfo;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * String mirror of whether btnSubmit is flashing: "true" is set by startFlick and "false" by
	 * stopFlick.
	 */
	private String animation = "false";// 判断是否开启了闪动
	/**
	 * Set when the time row is tapped, so that the onResume after the picker keeps the Bluetooth
	 * panel instead of resetting it.
	 */
	private String isTimeClick = "false";// 判断是否点击了时间选择，true表示点击了
	/**
	 * Becomes "true" when SDK init starts. This stops the STATE_ON receiver from initialising
	 * twice and tells onDestroy whether there is anything to tear down.
	 */
	private String isInitBroadCast = "false";// 判断是否初始化了广播包或者Scan

	/**
	 * Milliseconds passed to each scan started by handler message 1.
	 */
	private static final int SCAN_PERIOD = 5000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_weight);
		context = this;
		// The starting intent must carry extras with typeid and typename; getExtras() returning
		// null would throw here.
		typeid = getIntent().getExtras().getInt("typeid");
		typename = getIntent().getExtras().getString("typename");
		initView();

		// BLE needs API 18 or later and the LE hardware feature; without both, the Bluetooth
		// controls are greyed out or hidden and only manual input remains.
		if (Build.VERSION.SDK_INT >= 18
				&& getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			bleScan = new BleScan();
			bleSDK = new BleBodySDK();

			mAdapter = BluetoothAdapter.getDefaultAdapter();
			// The scanner is created only while Bluetooth is on. Otherwise the receiver creates it
			// when the adapter reports STATE_ON.
			if (mAdapter.isEnabled()) {
				bleScan.Create(this);
			}
			// Keeps only the latest device the scan reports; handler message 1 picks it up and
			// connects.
			bleScan.setOnScanListening(new BleScan.OnScanListening() {
				@Override
				public void OnListening(BleDevice bleDevice) {
					mDevice = bleDevice;
				}
			});

			// When the adapter is enabled this also runs initMailvLanyaData, which starts the scan
			// and connect loop.
			checkBluetoothStatus();
		} else {
			// 如果系统版本低于18，不支持蓝牙功能
			tvToConnect.setTextColor(getResources().getColor(R.color.jz_text_gray));
			tvToConnect.setText("您当前设备暂不支持蓝牙秤");
			tvToConnect.setEnabled(false);
			ivLanya.setVisibility(View.INVISIBLE);
			tvLanyaSet.setVisibility(View.INVISIBLE);
		}
		// Starts the clock loop in run; it keeps going until onDestroy clears clockRunning.
		new Thread(this).start();

	}

	/**
	 * 蓝牙连接初始化
	 */
	private void initMailvLanyaData() {
		// Set before init so that a STATE_ON broadcast arriving during init does not call this
		// method again.
		isInitBroadCast = "true";
		bleSDK.InitSDK(this);
		// Both this callback and the check at the end of the method can queue message 1. Once a
		// device is found the handler removes pending message 1, so the duplicate loops stop
		// there.
		bleSDK.setOnInitService(new BleBodySDK.OnInitService() {
			@Override
			public void OnInitService() {
				if (mDevice == null) {
					handler.sendEmptyMessageDelayed(1, 1000);
				}

			}
		});
		// 连接调用结果监听
		bleSDK.setOnConnectState(new BleBodySDK.OnConnectState() {
			@Override
			public void OnConnectState(boolean State) {
				Log.e("bbbOnConnectState", State + " OnConnectState");
				if (!State) {
					handler.sendEmptyMessage(4);
					YzLog.e("hh 断开animation", animation);
					bleSDK.Connect(mDevice.getBluetoothDevice().getAddress());
				}
			}
		});
		bleSDK.setOnMeasure(new BleBodySDK.OnMeasure() {
			@Override
			public void OnMeasure(BodyMeasure bodyMeasure) {
				if (bodyMeasure != null) {
					YzLog.e("hh", "bodyMeasure=" + bodyMeasure.getWeightKg() + " animation=" + animation);
					count++;// 显示连接
					isNeedCloseLanyaView = "false";
					weight = bodyMeasure.getWeightKg();
					// Example: getWeightKg 653 gives 653/10f, which displays as "65.3".
					tvWeightLanya.setText(String.valueOf(bodyMeasure.getWeightKg() / (float) 10));
					weightOne = String.valueOf(bodyMeasure.getWeightKg() / (float) 10);
					ivConnect.setImageResource(R.drawable.iv_weight_connect_on);
					tvToConnect.setText("蓝牙秤已连接");
					tvToConnect.setTextColor(getResources().getColor(R.color.weight_blue));
					tvToConnect.setEnabled(false);
					// The slide-in runs only on the first reading that finds the panel hidden;
					// later readings update the text in place.
					if (linearLanya.getVisibility() == View.INVISIBLE) {// 如果linearLanya不可见
						linearLanya.setVisibility(View.VISIBLE);
						// This local Animation shadows the string field only inside this if block,
						// so the later animation.equals check reads the field.
						Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
						linearLanya.setAnimation(animation);
					}
					lanyaWeightText = String.valueOf(bodyMeasure.getWeightKg() / (float) 10);
					// A stable reading that matches what was already submitted stops the flashing.
					// Any other stable reading starts the flashing if it is not already running.
					// Unstable readings always stop it.
					if (bodyMeasure.isIfStable()) {
						// btnSubmit的动画
						if (one.equals("trueSubmit") && weightOne.equals(weightTwo)) {
							// 如果点击了保存按钮后，并且两次取得的值一样，那么就停止动画
							stopFlick(btnSubmit);
						} else {
							// 初始化进来没点击保存按钮
							if (animation.equals("false")) {
								startFlick(btnSubmit);
							}
						}
					} else {
						stopFlick(btnSubmit);
					}
					// Resets the picked-time flag, so after a new reading the clock thread
					// overwrites any date and time the user chose.
					isChooseTime = "false";
				}

			}
		});
		if (mDevice == null) {
			handler.sendEmptyMessageDelayed(1, 1000);
		}
	}

	/**
	 * Broadcast-mode reading: it needs mDevice already set for the address and scans in 500 ms
	 * windows. Readings are handed to the handler as message 3 with the BodyMeasure in obj, so all
	 * view updates happen in handleMessage.
	 */
	private void initLanyaData() {
		isInitBroadCast = "true";
		broadCastSDK = new BroadCastSDK();
		broadCastSDK.initSDK(context, mDevice.getBluetoothDevice().getAddress());
		broadCastSDK.ScanLeStartDevice(500);
		timer = new Timer();

		broadCastSDK.setOnMeasure(new BroadCastSDK.OnMeasure() {
			@Override
			public void OnMeasure(BodyMeasure bodyMeasure) {
				if (bodyMeasure != null) {
					YzLog.e("hh", "定时器bodyMeasure=" + bodyMeasure.getWeightKg());
					Message message = new Message();
					message.what = 3;
					message.obj = bodyMeasure;
					handler.sendMessage(message);
					isChooseTime = "false";
				}
			}
		});
	}

	private void initView() {

		titleText.setText(typename);
		titleRight.setText("历史记录");
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setOnClickListener(this);
		backLeft.setOnClickListener(this);
		commitDataInputInfo = new DataInputInfo();
		ivLanya = (ImageView) findViewById(R.id.iv_weight_lanya);
		tvLanyaSet = (TextView) findViewById(R.id.tv_weight_set);
		ivConnect = (ImageView) findViewById(R.id.iv_weight_connect);
		tvToConnect = (TextView) findViewById(R.id.tv_weight_connect);
		tvDate = (TextView) findViewById(R.id.tv_weight_date);
		tvTime = (TextView) findViewById(R.id.tv_weight_time);
		tvWeightShoudong = (TextView) findViewById(R.id.tv_weight_shoudong);
		tvWeightLanya = (TextView) findViewById(R.id.tv_weight_lanya);
		linearSetIntro = (LinearLayout) findViewById(R.id.linear_setintro);
		linearTime = (LinearLayout) findViewById(R.id.linear_time);
		linearLanya = (LinearLayout) findViewById(R.id.linear_lanya);
		tuneView = (WeightTuneView) findViewById(R.id.tuneView);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
		tvLanyaSet.setOnClickListener(this);
		tvToConnect.setOnClickListener(this);
		linearTime.setOnClickListener(this);
		tvDate.setText(AbDateUtil.getCurrentDate("yyyy.MM.dd"));
		tvTime.setText(AbDateUtil.getCurrentDate("HH:mm"));
		ivBuy = (ImageView) findViewById(R.id.iv_weightbuy_pic);
		ivBuy.setOnClickListener(this);

		// The tune view works in tenths (a value of 50 shows as text 5.0). Its listener writes the
		// received float into tvWeightShoudong, which postDataInputInfo reads when the panel is
		// hidden. These ranges match the limits checked in postDataInputInfo.
		if (typeid == 2) {
			tuneView.setmMinValue(0);
			tuneView.setmMaxValue(500);
			tuneView.setmValue(50);
			tvWeightShoudong.setText(String.valueOf(5.0));
		} else {
			tuneView.setmMinValue(300);
			tuneView.setmMaxValue(1500);
			tuneView.setmValue(450);
			tvWeightShoudong.setText(String.valueOf(45.0));
		}

		tuneView.setValueChangeListener(new WeightTuneView.OnValueChangeListener() {

			@Override
			public void onValueChange(float value) {
				tvWeightShoudong.setText(String.valueOf(value));
			}
		});

		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.iv_buy_chen)
				.showImageForEmptyUri(R.drawable.iv_buy_chen)
				.showImageOnFail(R.drawable.iv_buy_chen).cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true).build();
		// The buy image is shown only when the saved "weight_url" preference is non-empty; null or
		// empty hides it.
		if (AbSharedUtil.getString(this, "weight_url") != null && AbSharedUtil.getString(this, "weight_url").length() > 0) {
			ivBuy.setVisibility(View.VISIBLE);
			imageLoader.displayImage(AbSharedUtil.getString(this, "weight_url"), ivBuy, options);
		} else {
			ivBuy.setVisibility(View.GONE);
		}

	}

	/**
	 * Three outcomes: adapter on gives the "on" look and starts SDK init; adapter off or no
	 * adapter gives the "off" look with both links enabled. Only the "on" branch starts
	 * connecting.
	 */
	private void checkBluetoothStatus() {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// If the adapter is null, then Bluetooth is not supported
		if (mBluetoothAdapter != null) {
			if (mBluetoothAdapter.isEnabled()) {
				// 若蓝牙开启
				ivLanya.setImageResource(R.drawable.iv_weight_lanya_on);
				tvLanyaSet.setText("蓝牙已打开");
				tvLanyaSet.setTextColor(getResources().getColor(R.color.weight_blue));
				tvLanyaSet.setEnabled(false);
				ivConnect.setImageResource(R.drawable.iv_weight_connect_off);
				tvToConnect.setTextColor(getResources().getColor(R.color.jz_text_gray));
				SpannableString txtConnect2 = new SpannableString("蓝牙秤未连接，如何使用");
				// Colours characters 7 to 10 of the 11-character prompt, the part after the comma,
				// so it reads as a link.
				txtConnect2.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")), 7, 11,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvToConnect.setText(txtConnect2);
				tvToConnect.setEnabled(true);
				// 初始化连接部分数据
				initMailvLanyaData();

			} else {
				// 若蓝牙关闭
				ivLanya.setImageResource(R.drawable.iv_weight_lanya_off);
				ivConnect.setImageResource(R.drawable.iv_weight_connect_off);
				tvLanyaSet.setTextColor(getResources().getColor(R.color.jz_text_gray));
				tvToConnect.setTextColor(getResources().getColor(R.color.jz_text_gray));
				SpannableString txtSet2 = new SpannableString("蓝牙未打开，去设置");
				// Colours characters 6 to 8 of the 9-character prompt, the part after the comma.
				txtSet2.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")), 6, 9,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvLanyaSet.setText(txtSet2);
				SpannableString txtConnect2 = new SpannableString("蓝牙秤未连接，如何使用");
				txtConnect2.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")), 7, 11,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvToConnect.setText(txtConnect2);
				tvLanyaSet.setEnabled(true);
				tvToConnect.setEnabled(true);
			}

		} else {
			// 设备无蓝牙模块（如平板）
			ivLanya.setImageResource(R.drawable.iv_weight_lanya_off);
			ivConnect.setImageResource(R.drawable.iv_weight_connect_off);
			tvLanyaSet.setTextColor(getResources().getColor(R.color.jz_text_gray));
			tvToConnect.setTextColor(getResources().getColor(R.color.jz_text_gray));
			SpannableString txtSet2 = new SpannableString("蓝牙未打开，去设置");
			txtSet2.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")), 6, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvLanyaSet.setText(txtSet2);
			SpannableString txtConnect2 = new SpannableString("蓝牙秤未连接，如何使用");
			txtConnect2.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvToConnect.setText(txtConnect2);
			tvLanyaSet.setEnabled(true);
			tvToConnect.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Stops the flashing before posting; postDataInputInfo's flags then decide whether
			// later readings flash again.
			stopFlick(btnSubmit);// 去掉动画
			postDataInputInfo();
			break;
		case R.id.iv_weightbuy_pic:
			Intent intentMailvMall = new Intent(context, WebViewShopUtilActivity.class);
			intentMailvMall.putExtra("userID", "");
			intentMailvMall.putExtra("isBodyScale", "true");
			intentMailvMall.putExtra("bodyScale", "1");
			startActivity(intentMailvMall);
			break;
		case R.id.iBtn_titlebar_left:
			// With a scale reading on screen, leaving asks to save first; otherwise the screen
			// just closes.
			if (linearLanya.getVisibility() == View.VISIBLE && weight != 0) {
				showSaveDialog("");
			} else {
				finish();
			}
			break;
		case R.id.tv_titlebar_right:
			// Same rule as back: history opens at once unless an unsaved scale reading is showing,
			// in which case the save dialog passes "history" so that Cancel opens history.
			if (linearLanya.getVisibility() == View.VISIBLE && weight != 0) {
				showSaveDialog("history");
			} else {
				Intent dataDetail = new Intent(context, DataDetailActivity.class);
				dataDetail.putExtra("typeid", typeid);
				dataDetail.putExtra("typename", typename);
				startActivity(dataDetail);
			}

			break;
		case R.id.tv_weight_set:// 蓝牙设置
			Intent intent1 = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
			startActivity(intent1);
			break;
		case R.id.tv_weight_connect:// 蓝牙连接使用说明
			final Dialog dialog = new Dialog(context, R.style.MyDialogStyleBottomNoFloat);
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_lanyaconnect, null);
			dialog.setContentView(view);
			Button btnKnow = (Button) view.findViewById(R.id.btn_dialog_know);
			btnKnow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		// Turns the displayed "yyyy.MM.dd" and "HH:mm" texts into picker defaults. An empty text
		// gives zeros, and "0000-00-00" gives today's day and month of the previous year. The
		// result comes back as request 101.
		case R.id.linear_time:
			isTimeClick = "true";
			String date = tvDate.getText().toString();
			String time = tvTime.getText().toString();
			int year = 0;
			int month = 0;
			int day = 0;
			if (date.equals("")) {
				year = 0;
				month = 0;
				day = 0;
			} else if (date.equals("0000-00-00")) {
				year = Calendar.getInstance().get(Calendar.YEAR) - 1;
				month = Calendar.getInstance().get(Calendar.MONTH) + 1;
				day = Calendar.getInstance().get(Calendar.DATE);
			} else {
				String[] split1 = date.split("\\.");
				year = Integer.valueOf(split1[0]);
				month = Integer.valueOf(split1[1]);
				day = Integer.valueOf(split1[2]);
			}
			int hour = 0;
			int minute = 0;
			if (time.equals("")) {
				hour = 0;
				minute = 0;
			} else if (time.equals("00:00")) {
				hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
				minute = Calendar.getInstance().get(Calendar.MINUTE);
			} else {
				String[] split2 = time.split(":");
				hour = Integer.valueOf(split2[0]);
				minute = Integer.valueOf(split2[1]);
			}

			Intent intentTime = new Intent(context, DateWheelChooseActivity.class);
			intentTime.putExtra("defaultYear", year + "");
			// Single digits get a leading zero and each part gets its unit suffix; for example,
			// month 3 becomes "03月" and minute 5 becomes "05分".
			if (month <= 9) {
				intentTime.putExtra("defaultMonth", "0" + month + "月");
			} else {
				intentTime.putExtra("defaultMonth", month + "月");
			}

			if (day <= 9) {
				intentTime.putExtra("defaultDay", "0" + day + "日");
			} else {
				intentTime.putExtra("defaultDay", day + "日");
			}

			if (hour <= 9) {
				intentTime.putExtra("defaultHour", "0" + hour + "时");
			} else {
				intentTime.putExtra("defaultHour", hour + "时");
			}

			if (minute <= 9) {
				intentTime.putExtra("defaultMinute", "0" + minute + "分");
			} else {
				intentTime.putExtra("defaultMinute", minute + "分");
			}

			intentTime.putExtra("type", "weight");
			startActivityForResult(intentTime, 101);
			break;
		default:
			break;
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void postDataInputInfo() {
		// These flags are set before validation. Later stable readings and message 4 compare
		// weightOne with weightTwo only after a submit.
		isNeedCloseLanyaView = "trueSubmit";
		one = "trueSubmit";

		String creatTime = tvDate.getText().toString() + " " + tvTime.getText().toString();

		// Converts "yyyy.MM.dd HH:mm" into "yyyy-MM-dd HH:mm" for the request.
		if (creatTime.contains(".")) {
			creatTime = creatTime.replace(".", "-");
		}

		commitDataInputInfo.setCreateTime(creatTime);

		String weight;

		String inputType;
		// A visible panel means the scale text is sent (inputType 1); otherwise the tune text is
		// sent (inputType 0).
		if (linearLanya.getVisibility() == View.VISIBLE) {
			weight = tvWeightLanya.getText().toString();
			inputType = "1";
		} else {
			weight = tvWeightShoudong.getText().toString();
			inputType = "0";
		}
		// Only the exact text "0.0" is caught here; other zero forms fall through to the range
		// checks below.
		if (weight.equals("0.0")) {
			Toast.makeText(context, "体重不能为0", Toast.LENGTH_SHORT).show();
		} else {
			// Each failed check shows a toast, hides the panel if it is not flashing, and returns
			// without sending. For example, typeid 2 with "65.3" fails the >50 check.
			if (typeid == 2) {
				if (Double.parseDouble(weight) > 50) {
					AbToastUtil.showToast(context, "宝宝体重不能大于50kg");
					if (linearLanya.getVisibility() == View.VISIBLE && animation.equals("false")) {
						linearLanya.setVisibility(View.INVISIBLE);
					}
					return;
				}
				if (Double.parseDouble(weight) <= 0) {
					AbToastUtil.showToast(context, "宝宝体重不能小于等于0kg");
					if (linearLanya.getVisibility() == View.VISIBLE && animation.equals("false")) {
						linearLanya.setVisibility(View.INVISIBLE);
					}
					return;
				}
			} else {
				if (Double.parseDouble(weight) > 150) {
					AbToastUtil.showToast(context, "体重不能大于150kg");
					if (linearLanya.getVisibility() == View.VISIBLE && animation.equals("false")) {
						linearLanya.setVisibility(View.INVISIBLE);
					}
					return;
				}
				if (Double.parseDouble(weight) < 30) {
					AbToastUtil.showToast(context, "体重不能小于30kg");
					if (linearLanya.getVisibility() == View.VISIBLE && animation.equals("false")) {
						linearLanya.setVisibility(View.INVISIBLE);
					}
					return;
				}
			}
			// Stores the submitted text. A later reading equal to it lets message 4 close the
			// panel and stops the flashing.
			weightTwo = weight;
			// The stored status code decides which DataInputInfo field gets the weight; any other
			// code sets none of them.
			String stauts = PelveviaSharedUtil.getStatus(context, "status");
			if (stauts.equals("1001")) {
				commitDataInputInfo.setPpWeigth(weight);
			} else if (stauts.equals("1002")) {
				commitDataInputInfo.setpWeight(weight);
			} else if (stauts.equals("1003")) {
				if (typeid == 2) {
					commitDataInputInfo.setGbBabyWeight(weight);
				} else {
					commitDataInputInfo.setGbMothWeight(weight);
				}
			}
			AbRequestParams params = RequestUtil.getDataInputParams(this, commitDataInputInfo);
			// 0表示手动输入，1表示蓝牙连接
			params.put("inputType", inputType);
			YzLog.e("aa提交体征数据参数", params.getParamsList().toString());

			AbHttpUtil
					.getInstance(this)
					.post("https://api.example/measuredata/adddata", params, new PelveviaRequestListener(this) {
						// One loading dialog per request, shown in onStart and dismissed in
						// onFinish whether the request succeeds or fails.
						Dialog loadingDialog = new LoadingDialog(WeightActivity.this, "正在保存...");

						@Override
						public void onStart() {
							super.onStart();
							loadingDialog.show();
						}

						@Override
						protected void onMailvSuccess(JSONObject obj) {
							YzLog.e("aaobj", obj.toString());
							try {
								String ret = obj.getString("ret");
								// getString throws when "message" is missing, so such a response
								// skips the reminder just like a malformed return_data.
								obj.getString("message");
								// Only ret "0" counts as success. The home screen is flagged to
								// refresh and the reminder opens as request 102, whose OK result
								// leads to the assessment screen.
								if ("0".equals(ret)) {
									savedWeightText = tvWeightLanya.getText().toString();
									PelveviaSharedUtil.saveHomeIsRefresh(WeightActivity.this, "homeIsRefresh", true);// 判断首页是否需要刷新
									JSONObject remind_data = obj.getJSONObject("return_data");
									String type_ico = remind_data.getString("type_ico");
									String title = remind_data.getString("title");
									String content = remind_data.getString("content");
									String is_warning = remind_data.getString("is_warning");
									Intent intent = new Intent(WeightActivity.this, DialogRemindActivity.class);
									intent.putExtra("icon", type_ico);
									intent.putExtra("title", title);
									intent.putExtra("message", content);
									intent.putExtra("flag", is_warning);
									startActivityForResult(intent, 102);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						protected void onMailvFailure(String reason) {
							AbToastUtil.showToast(WeightActivity.this, reason);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							loadingDialog.dismiss();
						}
					});
		}
	}

	/**
	 * 从其它页面返回时，重置蓝牙秤显示状态并注册蓝牙状态监听
	 */

	@Override
	protected void onResume() {
		super.onResume();
		YzLog.e("hh onresume animation=", animation);
		if (Build.VERSION.SDK_INT >= 18
				&& getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			// Coming back from any screen other than the time picker resets the panel to the
			// disconnected look. After the picker, only the flag is cleared and the reading stays.
			if (linearLanya.getVisibility() == View.VISIBLE) {
				if (isTimeClick.equals("true")) {
					isTimeClick = "false";
				} else {
					linearLanya.setVisibility(View.INVISIBLE);
					ivConnect.setImageResource(R.drawable.iv_weight_connect_off);
					tvToConnect.setTextColor(getResources().getColor(R.color.jz_text_gray));
					SpannableString txtConnect2 = new SpannableString("蓝牙秤未连接，如何使用");
					txtConnect2.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")), 7, 11,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tvToConnect.setText(txtConnect2);
					tvToConnect.setEnabled(true);
				}
			}
			if (animation.equals("true")) {
				stopFlick(btnSubmit);
			}
		} else {
			// 如果系统版本低于18，不支持蓝牙功能
			tvToConnect.setTextColor(getResources().getColor(R.color.jz_text_gray));
			tvToConnect.setText("您当前设备暂不支持蓝牙秤");
			tvToConnect.setEnabled(false);
			ivLanya.setVisibility(View.INVISIBLE);
			tvLanyaSet.setVisibility(View.INVISIBLE);
		}

		// 注册蓝牙状态监听，只注册一次，在onDestroy中注销
		if (listener == null) {
			listener = new BluetoothStateListener();
			IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
			registerReceiver(listener, filter);
		}

		YzLog.e("hh2", "--onResume---isChooseTime " + isChooseTime);

	}

	@Override
	protected void onPause() {
		super.onPause();
		YzLog.e("hh2", "--onPause---isNeedCloseLanyaView " + isNeedCloseLanyaView + "　animation=" + animation);

	}

	/**
	 * Created with no looper argument during activity construction, so it runs on the main thread.
	 * Messages: 1 scan and poll, 2 connect, 3 broadcast reading, 4 disconnect, 5 and 6 set the
	 * date and time texts from run.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Each pass starts a 5000 ms scan and requeues itself one second later until
				// mDevice is set. The scan is therefore restarted every second while nothing is
				// found.
				bleScan.ScanLeStartDevice(SCAN_PERIOD);
				if (mDevice == null) {
					handler.sendEmptyMessageDelayed(1, 1000);
				} else {
					handler.removeMessages(1);
					bleSDK.Connect(mDevice.getBluetoothDevice().getAddress());
				}
				break;
			case 2:
				bleSDK.Connect(mDevice.getBluetoothDevice().getAddress());
				break;
			case 3:// 用于广播蓝牙连接成功时
				stopFlick(btnSubmit);// 去掉动画
				count++;// 显示连接
				isNeedCloseLanyaView = "false";
				BodyMeasure bodyMeasure = (BodyMeasure) msg.obj;
				weight = bodyMeasure.getWeightKg();
				tvWeightLanya.setText(String.valueOf(bodyMeasure.getWeightKg() / (float) 10));
				weightOne = String.valueOf(bodyMeasure.getWeightKg() / (float) 10);
				// Unlike the SDK callback, the weight text updates on every reading here, but the
				// panel and the connected look appear only for stable readings.
				if (bodyMeasure.isIfStable()) {
					ivConnect.setImageResource(R.drawable.iv_weight_connect_on);
					tvToConnect.setText("蓝牙秤已连接");
					tvToConnect.setTextColor(getResources().getColor(R.color.weight_blue));
					tvToConnect.setEnabled(false);
					if (linearLanya.getVisibility() == View.INVISIBLE) {
						linearLanya.setVisibility(View.VISIBLE);
						Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
						linearLanya.setAnimation(animation);
					}
				}
				break;
			case 4:// 用于连接中和连接断开的提示与连接不上的处理
				// No reading since the last reset: the UI returns to the disconnected look and the
				// panel slides out.
				if (weight == 0) {// 连接太久或连接中断（weight=0）
					ivConnect.setImageResource(R.drawable.iv_weight_connect_off);
					tvToConnect.setTextColor(getResources().getColor(R.color.jz_text_gray));
					SpannableString txtConnect2 = new SpannableString("蓝牙秤未连接，如何使用");
					txtConnect2.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")), 7, 11,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tvToConnect.setText(txtConnect2);
					tvToConnect.setEnabled(true);
					if (linearLanya.getVisibility() == View.VISIBLE) {
						linearLanya.setVisibility(View.INVISIBLE);
						Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_right_out);
						linearLanya.setAnimation(animation);
					}
					if (animation.equals("true")) {
						stopFlick(btnSubmit);// 去掉动画
					}
					YzLog.e("hh2", "----weight---==0" + number);
				} else {
					YzLog.e("hh2", "----weight---不等于0= " + number);
					YzLog.e("hh2", "----isNeedCloseLanyaView 秤页面00" + isNeedCloseLanyaView + "  one=" + one + " weightOne="
							+ weightOne + " weightTwo=" + weightTwo);
					// The panel closes only when a submit happened and the last reading equals the
					// submitted text. Clearing one and weightTwo keeps a later disconnect from
					// closing it again.
					if (one.equals("trueSubmit") && weightOne.equals(weightTwo)) {// 判断点击保存按钮之后，
						// 关闭秤页面
						if (linearLanya.getVisibility() == View.VISIBLE) {
							ivConnect.setImageResource(R.drawable.iv_weight_connect_off);
							tvToConnect.setTextColor(getResources().getColor(R.color.jz_text_gray));
							SpannableString txtConnect2 = new SpannableString("蓝牙秤未连接，如何使用");
							txtConnect2.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")), 7, 11,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							tvToConnect.setText(txtConnect2);
							tvToConnect.setEnabled(true);
							linearLanya.setVisibility(View.INVISIBLE);
							Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_right_out);
							linearLanya.setAnimation(animation);
							isNeedCloseLanyaView = "false";
							one = "";
							weightTwo = "";
						}
						YzLog.e("hh2",
								"----isNeedCloseLanyaView 关闭秤页面"
										+ isNeedCloseLanyaView + "  animation=" + animation);
					} else {
						YzLog.e("hh2",
								"----isNeedCloseLanyaView 打开秤页面22" + isNeedCloseLanyaView);
					}
				}
				count = 0;
				break;
			case 5:
				// Messages 5 and 6 come from run, carrying the formatted date and time strings in
				// obj.
				tvDate.setText((String) msg.obj);
				break;
			case 6:
				tvTime.setText((String) msg.obj);
				break;
			}
		}
	};

	/**
	 * Keeps the Bluetooth row in step with adapter state changes. Only STATE_ON starts SDK init,
	 * and only if it has not started yet and bleSDK exists; bleSDK is null on devices without BLE.
	 */
	private class BluetoothStateListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// This check reads the adapter's current state, not the intent extra, and recreates
			// the scanner when it is on.
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)
					&& mAdapter != null && BluetoothAdapter.STATE_ON == mAdapter.getState()) {
				// 蓝牙开启
				bleScan.Create(WeightActivity.this);
			}
			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
			String msg = null;
			switch (state) {
			case BluetoothAdapter.STATE_OFF:
				msg = "off";
				ivLanya.setImageResource(R.drawable.iv_weight_lanya_off);
				ivConnect.setImageResource(R.drawable.iv_weight_connect_off);
				tvLanyaSet.setTextColor(getResources().getColor(R.color.jz_text_gray));
				tvToConnect.setTextColor(getResources().getColor(R.color.jz_text_gray));
				SpannableString txtSet2 = new SpannableString("蓝牙未打开，去设置");
				txtSet2.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")), 6, 9,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvLanyaSet.setText(txtSet2);
				SpannableString txtConnect4 = new SpannableString("蓝牙秤未连接，如何使用");
				txtConnect4.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")), 7, 11,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvToConnect.setText(txtConnect4);
				tvLanyaSet.setEnabled(true);
				tvToConnect.setEnabled(true);
				break;
			case BluetoothAdapter.STATE_TURNING_OFF:
				msg = "turning off";
				ivLanya.setImageResource(R.drawable.iv_weight_lanya_off);
				ivConnect.setImageResource(R.drawable.iv_weight_connect_off);
				tvLanyaSet.setTextColor(getResources().getColor(R.color.jz_text_gray));
				tvToConnect.setTextColor(getResources().getColor(R.color.jz_text_gray));
				SpannableString txtSet = new SpannableString("蓝牙未打开，去设置");
				txtSet.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")), 6, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvLanyaSet.setText(txtSet);
				SpannableString txtConnect3 = new SpannableString("蓝牙秤未连接，如何使用");
				txtConnect3.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")), 7, 11,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvToConnect.setText(txtConnect3);
				tvLanyaSet.setEnabled(true);
				tvToConnect.setEnabled(true);
				break;
			case BluetoothAdapter.STATE_TURNING_ON:
				msg = "turning on";
				ivLanya.setImageResource(R.drawable.iv_weight_lanya_on);
				tvLanyaSet.setText("蓝牙已打开");
				tvLanyaSet.setTextColor(getResources().getColor(R.color.weight_blue));
				tvLanyaSet.setEnabled(false);
				ivConnect.setImageResource(R.drawable.iv_weight_connect_off);
				tvToConnect.setTextColor(getResources().getColor(R.color.jz_text_gray));
				SpannableString txtConnect = new SpannableString("蓝牙秤未连接，如何使用");
				txtConnect.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")), 7, 11,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvToConnect.setText(txtConnect);
				tvToConnect.setEnabled(true);
				break;
			case BluetoothAdapter.STATE_ON:
				msg = "on";
				// Covers Bluetooth being switched on after the screen opened with it off, when
				// checkBluetoothStatus skipped init.
				if (isInitBroadCast.equals("false") && bleSDK != null) {// 如果没有初始化广播包或者Scan
					initMailvLanyaData();
				}
				ivLanya.setImageResource(R.drawable.iv_weight_lanya_on);
				tvLanyaSet.setText("蓝牙已打开");
				tvLanyaSet.setTextColor(getResources().getColor(R.color.weight_blue));
				tvLanyaSet.setEnabled(false);
				ivConnect.setImageResource(R.drawable.iv_weight_connect_off);
				tvToConnect.setTextColor(getResources().getColor(R.color.jz_text_gray));
				SpannableString txtConnect2 = new SpannableString("蓝牙秤未连接，如何使用");
				txtConnect2.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")), 7, 11,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvToConnect.setText(txtConnect2);
				tvToConnect.setEnabled(true);
				break;
			}
			YzLog.e("aa蓝牙开启状态", msg);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// RESULT_OK recreates the scanner; any other result closes the screen.
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				bleScan.Create(this);
			} else {
				finish();
			}
			break;
		case 101:
			if (data != null) {
				Bundle bundle = data.getExtras();
				String time = bundle.getString("value");
				// The picker value must hold the date and time separated by a space. Dashes become
				// dots to match the format the clock thread writes.
				String[] split = time.split(" ");
				String date1 = split[0];
				String time2 = split[1];
				if (date1.contains("-")) {
					date1 = date1.replace("-", ".");
				}
				tvDate.setText(date1);
				tvTime.setText(time2);
				// Stops run from overwriting the chosen time until the next scale reading resets
				// the flag.
				isChooseTime = "true";
				YzLog.e("hh2", "--onActivityResult---isChooseTime " + isChooseTime);
			}
			break;
		case 102:
			if (resultCode == Activity.RESULT_OK) {
				Intent dataDetail = new Intent(context, WeightAssesActivity.class);
				dataDetail.putExtra("typeid", typeid);
				dataDetail.putExtra("typename", typename);
				dataDetail.putExtra("weightAssess", "weightAssess");
				startActivity(dataDetail);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (Build.VERSION.SDK_INT >= 18
				&& getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			// Scanning and the connection are stopped only if SDK init ever started; otherwise
			// these objects were never set up.
			if (isInitBroadCast.equals("true")) {
				bleScan.scanLeStopDevice();
				bleSDK.Disconnect();
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
			}
		}
		unregisterReceiver(listener);
		// Ends the clock loop within about one second. Removing all handler messages drops the
		// pending scan polls and clock updates, so none of them touch views after destroy.
		clockRunning = false;
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 开始闪烁
	 * 
	 */
	private void startFlick(View view) {
		YzLog.e("hh startFlick", animation);
		if (null == view) {
			return;
		}
		// Fades from opaque to clear in 300 ms and back again, forever, so each blink cycle lasts
		// 600 ms until stopFlick clears it.
		Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(300);
		alphaAnimation.setInterpolator(new LinearInterpolator());
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(alphaAnimation);
		animation = "true";
	}

	/**
	 * 停止闪烁
	 */
	private void stopFlick(View view) {
		if (null == view) {
			return;
		}
		view.clearAnimation();
		animation = "false";
	}

	/**
	 * 监听手机返回键
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key follows the same rule as the title-bar back button: it asks to
		// save when an unsaved scale reading is showing.
		if (keyCode == KeyEvent.KEYCODE_BACK && linearLanya.getVisibility() == View.VISIBLE && weight != 0) {
			showSaveDialog("");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 用于调用保存提示
	 */

	private void showSaveDialog(final String history) {
		// Save posts the data and keeps the screen open. Cancel opens history when the dialog came
		// from the history button, and otherwise closes the screen.
		new AlertDialog.Builder(context).setTitle("温馨提示").setMessage("是否保存蓝牙秤记录")
				.setPositiveButton("保存", new DialogInterface.OnClickListener() {
					// 是
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						stopFlick(btnSubmit);// 去掉动画
						postDataInputInfo();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if (history.equals("history")) {
							Intent dataDetail = new Intent(context, DataDetailActivity.class);
							dataDetail.putExtra("typeid", typeid);
							dataDetail.putExtra("typename", typename);
							startActivity(dataDetail);
						} else {
							finish();
						}
					}
				}).create().show();
	}

	/**
	 * While "false", run keeps overwriting the date and time texts every second. A picked time
	 * sets it to "true", and a new scale reading sets it back to "false".
	 */
	private String isChooseTime = "false";// 用于判断用户是否选择了实时时间，true表示选择了
	private String isNeedCloseLanyaView = "false";// 用于判断用户是否选择了确认按钮，trueSubmit表示选择了
	private String one = "";
	private String weightOne = "";// 用于记录确认点击保存按钮之后两次体重值
	private String weightTwo = "";// 用于记录确认点击保存按钮之后两次体重值
	/**
	 * volatile because run reads it on the background thread while onDestroy clears it on the main
	 * thread.
	 */
	private volatile boolean clockRunning = true;

	@Override
	public void run() {
		// Both formatters are created per pass and used only on this thread.
		while (clockRunning) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
			SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
			String str = sdf.format(new Date());
			String str2 = sdf2.format(new Date());
			// The date and time go to the views through handler messages, because this loop does
			// not run on the main thread.
			if (isChooseTime.equals("false")) {// 用户没有选择体重实时时间
				handler.sendMessage(handler.obtainMessage(5, str));
				handler.sendMessage(handler.obtainMessage(6, str2));
			}
			try {
				Thread.sleep(1* 1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private String lanyaWeightText = "";
	private String savedWeightText = "";

}
