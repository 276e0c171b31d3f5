/*
 * Shows a spline chart of a mother's weight, a baby's weight or fetal movement counts for one
 * user, chosen by the "userType" intent extra. setView reads the extras, builds a main-thread
 * Handler and starts UserWeightTask. Its onPostExecute stores the response in mData and posts
 * message 0, which makes the handler plot the daily series through getWeightdata. The three tab
 * views re-plot from the stored mData with flag 1, 2 or 3, and each plot replaces the chart inside
 * linechart1. The loading dialog is created in onPreExecute and dismissed by the handler, by a
 * server error, or in onPause.
 */
package com.pelvevia.baby.activity;

import android.os.Bundle;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.SplineChart.SplineChart03View;
import com.pelvevia.baby.R;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.global.ParamSign;
import com.model.FetalDetailArray;
import com.model.FetalInfo;
import com.model.UserWeightParam;
import com.model.WeightDetailArray;
import com.model.WeightInfo;
import com.service.WeightService;
import com.fendavo.SppaConstant;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.xclcharts.chart.PointD;

/**
 * Suppresses the lint warning for the anonymous Handler subclass in setView, which keeps a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class ActWeightDetail extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "ActWeightDetail";
	private Button btn_back, btn_historyData;
	private TextView tv_title, tv_jinri, tv_zhoujun, tv_yuejun, danwei, desc;
	private WeightService _service;
	private RelativeLayout linechart1;
	private Handler _handler;
	private WeightDetailArray mData;
	/**
	 * Static, so its value is shared by every instance of this screen; only FetalDetailTask writes
	 * it.
	 */
	private static FetalDetailArray mFetalData;
	private String userType = "0";
	/**
	 * From the "d" intent extra, default 0: zero or less plots only the actual values, a positive
	 * value also plots the min and max series.
	 */
	private int d;
	private String userID;
	SplineChart03View Spline01 = null;

	private List<PointD> dayData = new ArrayList<PointD>();// 真实
	private List<PointD> dayDataMin = new ArrayList<PointD>();// 最小
	private List<PointD> dayDataMax = new ArrayList<PointD>();// 最大数据集

	private double ymax;// y轴最大数据坐标
	private double ymin;// y轴最小数据坐标
	String ss = "时刻关注体重变化，有利于宝宝的身体健康！";
	String kilogg = "（单位：Kg）";
	String gg = "（单位：g）";
	String ci = "（单位：次）";
	String taidong = "时刻关注胎动变化，有利于宝宝的身体健康！";
	private int height;
	private static int width;
	private LoadingDialog dialog;
	// 旧基类在 onCreate 里依次调用 setView、initView、setListener（窗口不带标题由主题给出）
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setView must come first because initView branches on userType, which setView reads from
		// the intent; the request started here reports back through the main-thread queue, so it
		// is handled after initView has found the views.
		setView();
		initView();
		setListener();
	}

	public void setView() {
		setContentView(R.layout.act_weight_detail);
		//获得当前屏幕的尺寸
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		
		_service = new WeightService(this);

		// 获取类型，1：母亲体重 2：宝宝体重 其他：胎动
		Intent intent = getIntent();
		userType = intent.getStringExtra("userType");
		userID = intent.getStringExtra("userID");

		// An absent extra gives 0, which means only the actual series is drawn.
		d = intent.getIntExtra("d", 0);

		_handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Message codes posted by the tasks: 0 for a successful response already stored in
				// mData, 1 for a null response.
				switch (msg.what) {
				case 0:// 获取成功
					if (userType.equalsIgnoreCase("1")) {// 妈妈体重
						 getWeightdata(mData.dayData, 1,mData,ss,kilogg);
				} else if (userType.equalsIgnoreCase("2")) {
						 getWeightdata(mData.dayData, 1,mData,ss,gg);
				} else {
						 getWeightdata(mData.dayData, 1,mData,taidong,ci);
					}
					break;
				case 1:// 获取失败
					Toast.makeText(ActWeightDetail.this, "网络不给力，麻烦重试~o(>_<)o", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				// Reached for every message code, so the loading dialog closes whether the request
				// succeeded or not.
				dialog.dismiss();
			}
		};

		// 请求网络
		getWeightDetail();
	}

	public void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_historyData = (Button) findViewById(R.id.btn_historyData);
		tv_jinri = (TextView) findViewById(R.id.tv_jinri);		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_zhoujun = (TextView) findViewById(R.id.tv_zhoujun);
		tv_yuejun = (TextView) findViewById(R.id.tv_yuejun);
		danwei = (TextView) findViewById(R.id.danwei);
		desc = (TextView) findViewById(R.id.desc);
		linechart1 = (RelativeLayout) findViewById(R.id.linechart1);
		// The chart stays hidden until getWeightdata makes it visible with data.
		allGone();
		if (userType.equalsIgnoreCase("1")) {// 妈妈体重
			tv_title.setText("妈妈体重详情");
			danwei.setText("单位：Kg");
			desc.setText("温馨提示：时刻关注体重变化，有利于宝宝的身体健康");
		} else if (userType.equalsIgnoreCase("2")) {
			tv_title.setText("宝宝体重详情");
			danwei.setText("单位：g");
			desc.setText("温馨提示：时刻关注体重变化，有利于宝宝的身体健康");
		} else {
			tv_title.setText("胎动详情");
			danwei.setText("单位：次");
			desc.setText("温馨提示：时刻关注胎动变化，有利于宝宝的身体健康");
		}
	}

	public void setListener() {
		tv_jinri.setOnClickListener(this);
		tv_zhoujun.setOnClickListener(this);
		tv_yuejun.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_historyData.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each tab gives itself the button_88_2x background with white text and gives the other
		// two button_9_2x with black text, then re-plots from the cached response without a new
		// request: today uses dayData with flag 1, week uses weekAvg with flag 2, month uses
		// yearAvg with flag 3.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_jinri:
			tv_jinri.setBackgroundResource(R.drawable.button_88_2x);
			tv_zhoujun.setBackgroundResource(R.drawable.button_9_2x);
			tv_yuejun.setBackgroundResource(R.drawable.button_9_2x);
			tv_jinri.setTextColor(0xFFFFFFFF);
			tv_zhoujun.setTextColor(0xFF000000);
			tv_yuejun.setTextColor(0xFF000000);
			allGone();
			// When neither response has been stored yet, the chart stays hidden after the tab
			// switch.
			if (mData == null & mFetalData == null) {
				break;
			}
			if (userType.equalsIgnoreCase("1")) {
					 getWeightdata(mData.dayData, 1,mData,ss,kilogg);
				} else if (userType.equalsIgnoreCase("2")) {
					 getWeightdata(mData.dayData, 1,mData,ss,gg);
				} else {
					 getWeightdata(mData.dayData, 1,mData,taidong,ci);
				}
			break;
		case R.id.tv_zhoujun:
			tv_jinri.setBackgroundResource(R.drawable.button_9_2x);
			tv_zhoujun.setBackgroundResource(R.drawable.button_88_2x);
			tv_yuejun.setBackgroundResource(R.drawable.button_9_2x);
			tv_jinri.setTextColor(0xFF000000);
			tv_zhoujun.setTextColor(0xFFFFFFFF);
			tv_yuejun.setTextColor(0xFF000000);
			allGone();
			if (mData == null & mFetalData == null) {
				break;
			}

			if (userType.equalsIgnoreCase("1")) {// 妈妈体重
			
					getWeightdata(mData.weekAvg, 2,mData,ss,kilogg);
				} else if (userType.equalsIgnoreCase("2")) {
					getWeightdata(mData.weekAvg, 2,mData,ss,gg);
				} else {
					getWeightdata(mData.weekAvg, 2,mData,taidong,ci);
				}

			break;
		case R.id.tv_yuejun:
			tv_jinri.setBackgroundResource(R.drawable.button_9_2x);
			tv_zhoujun.setBackgroundResource(R.drawable.button_9_2x);
			tv_yuejun.setBackgroundResource(R.drawable.button_88_2x);
			tv_jinri.setTextColor(0xFF000000);
			tv_zhoujun.setTextColor(0xFF000000);
			tv_yuejun.setTextColor(0xFFFFFFFF);
			allGone();
			if (mData == null & mFetalData == null) {
				break;
			}
			
				if (userType.equalsIgnoreCase("1")) {// 妈妈体重
					getWeightdata(mData.yearAvg, 3,mData,ss,kilogg);
				} else if (userType.equalsIgnoreCase("2")) {
					getWeightdata(mData.yearAvg, 3,mData,ss,gg);
				} else {
					getWeightdata(mData.yearAvg, 3,mData,taidong,ci);
				}
			break;
		case R.id.btn_historyData:
			// 体重历史数据
			Intent intent = new Intent(ActWeightDetail.this,ActWeightHistoryData.class);
			intent.putExtra("userID", userID);
			intent.putExtra("userType", userType);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * 网络请求（母亲体重，新生儿体重，胎动）
	 */
	private void getWeightDetail () {
		int version = 1;
		String userid = userID;
		String deviceType = "2";
		String usertype = userType;
		int platformid = 2;
		String deviceID = SppaConstant.getDeviceInfo(this);
		String appSecret = "YOUR_APP_SECRET";
		// TreeMap keeps keys sorted by name; only userID goes in, so the signature built by
		// ParamSign from this map and the secret covers just that value before it is URL-encoded.
		TreeMap<String, String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("userID", userid);
		String sign = URLEncoder.encode(ParamSign.value(paramsMap, appSecret));

		// 请求参数
		UserWeightParam pp = new UserWeightParam();
		pp.signature = sign;
		// Numeric fields are sent as strings, e.g. version 1 becomes "1".
		pp.version = version + "";
		pp.userID = userid;
		pp.deviceType = deviceType;
		pp.userType = usertype;
		pp.platformID = platformid + "";
		pp.udid = deviceID;
		// execute runs onPreExecute on this thread first, which shows the loading dialog before
		// the request starts.
		new UserWeightTask().execute(pp);
	}

	/**
	 * 网络请求（胎动）
	 */
	void getFetalDetail() {
		int version = 1;
		String userid = userID;
		int platformid = 2;
		String deviceID = SppaConstant.getDeviceInfo(this);
		String appSecret = "YOUR_APP_SECRET";
		TreeMap<String, String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("userID", userid);
		String sign = URLEncoder.encode(ParamSign.value(paramsMap, appSecret));

		// 请求参数
		FetalInfo pp = new FetalInfo();
		pp.signature = sign;
		pp.version = version + "";
		pp.userID = userid;
		pp.platformID = platformid + "";
		pp.udid = deviceID;
		new FetalDetailTask().execute(pp);
	}

    /**
     * 获取体重（胎动），flag 1：今日 2：周均 3：月均
     */
    public void getWeightdata(ArrayList<WeightInfo> uw, int flag,
            WeightDetailArray mData, String ss, String kilogg) {

    	// Clears the three point lists, picks the y range from mData by flag, turns each entry of
    	// uw into points with its index as x, then builds a new SplineChart03View sized to the
    	// screen as the only child of linechart1. For example, weights 50.1, 50.3, 50.2 with d = 0
    	// give dayData (0,50.1), (1,50.3), (2,50.2) and leave the min and max lists empty.
    	Log.d("getWeightdata", "getWeightdata");
    		
        // The method does not return here; it goes on and draws a chart whose series are empty.
        if (uw == null) {
            allGone();
           
        }
        // Removing the old chart first makes each call replace the plot instead of stacking a
        // second one.
        linechart1.removeAllViews();
        if (dayData != null) {
            dayData.clear();
        }
       
        
        if (dayDataMin != null) {
            dayDataMin.clear();
        }
        if (dayDataMax != null) {
            dayDataMax.clear();
        }
        
        // Flag 1 uses the day bounds, 2 the dayAvg bounds, 3 the weekAvg bounds; any other flag
        // keeps the ymin and ymax from the previous call.
        if (flag == 1) { // 今日
            ymin = mData.dayYmin; 
            ymax = mData.dayYmax;
          
        } else if (flag == 2) {// 周均
            ymin = mData.dayAvgYmin; 
            ymax = mData.dayAvgYmax;
       
        } else if (flag == 3) {// 月均
            ymin = mData.weekAvgYmin;
            ymax = mData.weekAvgYmax;
           
        }
        if (uw != null) {
            for (int i = 0; i < uw.size(); i++) {
                float actual = uw.get(i).weight;
                float min = uw.get(i).min;
                float max = uw.get(i).max;

                if (d <= 0) {

                    dayData.add(new PointD(i, actual));

                } else {

                    dayData.add(new PointD(i, actual));
                    dayDataMin.add(new PointD(i, min));
                    dayDataMax.add(new PointD(i, max));
                }
            }

        }

        linechart1.setVisibility(View.VISIBLE);
        // 获得当前屏幕的尺寸
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		//得到宽高
		width = dm.widthPixels;
		height = dm.heightPixels;
        Spline01 = new SplineChart03View(this, null, dayData, dayDataMin,
                dayDataMax, ymin, ymax, ss, kilogg,width, height);
        // FILL_PARENT in both directions makes the chart take all of linechart1.
        ViewGroup.LayoutParams frameParm = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        Spline01.setLayoutParams(frameParm);
        linechart1.addView(Spline01);
    }

	private void allGone() {
		linechart1.setVisibility(View.GONE);
	}

	/**
	 * 体重（母亲体重，新生儿体重，胎动）异步
	 */
	class UserWeightTask extends
			AsyncTask<UserWeightParam, Void, WeightDetailArray> {
		@Override
		protected void onPreExecute() {
			dialog = new LoadingDialog(ActWeightDetail.this,"正在加载...");
			dialog.show();
			
		}
		@Override
		protected WeightDetailArray doInBackground(UserWeightParam... params) {
			// 母亲体重，新生儿体重，胎动
			WeightDetailArray ret;
			// Runs on a background thread; userType "1" requests mother/chart, "2" baby/chart,
			// anything else fetalmove/chart.
			if (params[0].userType.equals("1")) {
				ret = _service.getWeightData(params[0], "mother/chart");
			} else if (params[0].userType.equals("2")) {
				ret = _service.getWeightData(params[0], "baby/chart");
			} else {
				ret = _service.getWeightData(params[0], "fetalmove/chart");
			}
			return ret;
		}
		@Override
		protected void onPostExecute(WeightDetailArray result) {
			if (result == null) {
				_handler.sendEmptyMessage(1);
			} else {
				// A ref of "0" marks success; any other value shows the server's msg and closes
				// the dialog here, because no handler message is sent on that path.
				if (result.ref.equalsIgnoreCase("0")) {

						// Posting before assigning mData still works: the handler runs on the main
						// thread only after this method returns, by which time mData holds the
						// result.
						_handler.sendEmptyMessage(0);
					if (mData != null) {
						mData = null;
					}
					mData = result;

				} else {
					Toast.makeText(ActWeightDetail.this, result.msg,
							Toast.LENGTH_LONG).show();
					dialog.dismiss();
				}
			}

		}
	}

	/**
	 * 胎动（记录）异步
	 */
	class FetalDetailTask extends AsyncTask<FetalInfo, Void, FetalDetailArray> {
		@Override
		protected FetalDetailArray doInBackground(FetalInfo... params) {
			return _service.getFetalData(params[0], null);// 调接口

		}
		@Override
		protected void onPostExecute(FetalDetailArray result) {
			if (result == null) {
				_handler.sendEmptyMessage(1);
			} else {
				if (result.ref.equalsIgnoreCase("0")) {
					// Message 0 makes the handler plot from mData, not from this fetal result.
					_handler.sendEmptyMessage(0);
					mFetalData = result;
				} else {
					Toast
							.makeText(ActWeightDetail.this, result.msg,
									Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	protected void onRestart() {
		// Returning to the screen fetches fresh data, redraws the cached daily series at once, and
		// resets the tab highlight to today.
		Log.i(TAG, "onRestart");
		// 请求网络
		getWeightDetail();
		if (mData != null && mData.dayData != null) {
			allGone();
			
			if (userType.equalsIgnoreCase("1")) {
				 getWeightdata(mData.dayData,
	                        1,mData,ss,kilogg);
		} else if (userType.equalsIgnoreCase("2")) {
			 getWeightdata(mData.dayData,
	                        1,mData,ss,gg);
		} else {
			 getWeightdata(mData.dayData,
	                        1,mData,taidong,ci);
			}

		}
		tv_jinri.setBackgroundResource(R.drawable.button_88_2x);
		tv_zhoujun.setBackgroundResource(R.drawable.button_9_2x);
		tv_yuejun.setBackgroundResource(R.drawable.button_9_2x);
		tv_jinri.setTextColor(0xFFFFFFFF);
		tv_zhoujun.setTextColor(0xFF000000);
		tv_yuejun.setTextColor(0xFF000000);
		super.onRestart();
	}
	@Override
	protected void onPause() {
		// 关闭加载对话框
		if(dialog.isShowing()){
			dialog.dismiss();
		}
		super.onPause();
	}
		
}
