/*
 * Shows the measurement records, grouped by type, for one chosen day. The user can step that day
 * back or forward, pick it from a chooser, or tap a type to record data for it. The day lives in
 * two fields kept in step: date, which the arrows step from, and mesaureTime, the yyyy-MM-dd
 * string sent as sumdate. The arrows and the chooser both hand the new day to setDate, which
 * relabels the header, updates both fields and calls initData to reload the list from the server.
 */
package com.pelvevia.baby.activity.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDateUtil;
import com.ab.util.AbToastUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.activity.WebViewUtilActivity;
import com.pelvevia.baby.activity.datainput.HaoYunLvDataInputActivity;
import com.pelvevia.baby.activity.datainput.SignsOfDataInputActivity;
import com.pelvevia.baby.activity.record.DietRecordActivity;
import com.pelvevia.baby.activity.record.SportActivity;
import com.pelvevia.baby.adapter.person.MyMonitorDataAdapter;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.RecordMonitorData;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.DateUtil;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的监控数据界面
 */
@SuppressLint("NewApi")
public class MyMonitorDataActivity extends BaseActivity implements
		InitActivityInterFace,View.OnClickListener {

	private Context context;
	private ListView mListView = null;
	/**
	 * Rows currently shown. The adapter is built on this same list and item clicks index into it
	 * by position, so it is refilled in place with clear then addAll.
	 */
	List<RecordMonitorData> mList = new ArrayList<RecordMonitorData>();
	private MyMonitorDataAdapter myListViewAdapter = null;
	private int page = 1;
	/**
	 * The day currently shown; getDateBefore and getDateAfter step from it, and dateCompare and
	 * setDate reassign it.
	 */
	private Date date;
	private TextView tvDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_mymonitordata);
		context = this;
		titleText.setText("健康档案");
		titleRight.setText("健康报告");
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setBackground(getResources().getDrawable(R.drawable.selector_btn_bg));
		titleRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The report always gets today's date as sumdate, whatever day the list is
				// showing.
				String url = RequestUtil.getRequestUrl(context, "measuredata/report");
				String sumdate = AbDateUtil.getCurrentDate("yyyy-MM-dd");
				String requesturl = url + "&sumdate=" + sumdate;
				Intent in = new Intent(context, WebViewUtilActivity.class);
				in.putExtra("strurl", requesturl);
				in.putExtra("title", "健康报告");
				startActivity(in);
			}
		});
		
		// initView must run first because it sets mesaureTime to today, which initData sends as
		// sumdate.
		initView();
		initData();
	}


	@Override
	public void initView() {
		ImageView ivPre = (ImageView) findViewById(R.id.iv_diet_record_pre);
		ImageView ivNext = (ImageView) findViewById(R.id.iv_diet_record_next);
		ivPre.setOnClickListener(this);
		ivNext.setOnClickListener(this);
		tvDate = (TextView) findViewById(R.id.tv_diet_record_date);
		tvDate.setOnClickListener(this);
		tvDate.setText("今天");
		date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		mesaureTime = sdf.format(date);

		mListView = (ListView) findViewById(R.id.mListView);
		nodatalayout = (RelativeLayout) findViewById(R.id.nodatalayout);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				RecordMonitorData data = mList.get(position);
				// typeid arrives from the server as a string; a non-numeric value throws here and
				// the click opens nothing.
				int typeid = Integer.parseInt(data.getTypeid());
				// Each case logs an analytics event, and only types 4, 10 and 11 open a screen
				// inside the switch.
				switch (typeid) {
				case 1:
					MobclickAgent.onEvent(context, "mydata_weight");
					break;
				case 2:
					MobclickAgent.onEvent(context, "mydata_babyWeight");
					break;
				case 3:
					MobclickAgent.onEvent(context, "mydata_tiwen");
					break;
				case 4:
					MobclickAgent.onEvent(context, "mydata_haoyun");
					Intent haoyunlv = new Intent(context,
							HaoYunLvDataInputActivity.class);
					haoyunlv.putExtra("typeid", typeid);
					haoyunlv.putExtra("typename", data.getTypename());
					startActivity(haoyunlv);
					break;
				case 5:
					MobclickAgent.onEvent(context, "mydata_xuetang");
					break;
				case 6:
					MobclickAgent.onEvent(context, "mydata_taidong");

					break;
				case 7:
					MobclickAgent.onEvent(context, "mydata_babyHeight");
					break;
				case 8:
					MobclickAgent.onEvent(context, "mydata_babyTouwei");
					break;
				case 9:
					MobclickAgent.onEvent(context, "mydata_xueya");
					break;
				case 10:
					MobclickAgent.onEvent(context, "mydata_diet");
					Intent record = new Intent(context,
							DietRecordActivity.class);
					startActivity(record);
					break;
				case 11:
					Intent recordSport = new Intent(context,SportActivity.class);
					recordSport.putExtra("typeid", typeid);
					startActivity(recordSport);
					break;
				default:
					break;
				}
				// Every other id, including ones the switch does not list, opens the generic signs
				// input, which gets the id and name so one screen serves several measurement
				// types.
				if (typeid != 4 && typeid != 10 && typeid != 11) {
					Intent in = new Intent(context,
							SignsOfDataInputActivity.class);
					in.putExtra("typeid", typeid);
					in.putExtra("typename", data.getTypename());
					startActivity(in);
				}
			}
		});

	}
	/** dp转px */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	@Override
	public void initData() {

		AbRequestParams params = RequestUtil.getRequestParams(context);
		new SimpleDateFormat("yyyy-MM-dd");
		params.put("sumdate", mesaureTime);
		YzLog.e("aaxmesaureTime", mesaureTime);
		YzLog.e("aa我的数据",params.getParamString().toString());
		
		AbHttpUtil.getInstance(context).post(
				"https://app.example/measuredata/recordgroupby", params,
				new PelveviaRequestListener(context) {
					// One dialog per request, shown in onStart and dismissed in onFinish.
					LoadingDialog dialog = new LoadingDialog(context, "正在加载...");
					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}
					@Override
					protected void onMailvSuccess(JSONObject obj) {
						YzLog.e("监控数据", obj.toString());
						List<RecordMonitorData> nList = new ArrayList<RecordMonitorData>();
						try {
							// Each item must carry count, ico, typeid and typename. A missing key
							// throws JSONException before mList.clear(), so the previous rows stay
							// on screen.
							JSONArray array = obj.getJSONArray("list");
							for (int i = 0; i < array.length(); i++) {
								RecordMonitorData data = new RecordMonitorData();
								JSONObject itemObj = array.getJSONObject(i);
								data.setCount(itemObj.getString("count"));
								data.setIco(itemObj.getString("ico"));
								data.setTypeid(itemObj.getString("typeid"));
								data.setTypename(itemObj.getString("typename"));
								nList.add(data);
							}
							mList.clear();
							if (nList != null && nList.size() > 0) {
								mListView.setVisibility(View.VISIBLE);
								nodatalayout.setVisibility(View.GONE);
								mList.addAll(nList);
								// A new adapter bound to mList itself is set on each successful
								// load that has rows.
								myListViewAdapter = new MyMonitorDataAdapter(
										context, mList);
								mListView.setAdapter(myListViewAdapter);
								myListViewAdapter.notifyDataSetChanged();
								nList.clear();
							} else {
								// An empty list swaps the ListView for the no-data layout.
								mListView.setVisibility(View.GONE);
								nodatalayout.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// 请求失败的处理
					@Override
					protected void onMailvFailure(String reason) {
						// On failure the reason is shown as a toast and the current rows are left
						// as they are.
						AbToastUtil.showToast(context, reason);
					}
					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}

				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are paired under the same name in onResume and onPause.
		MobclickAgent.onPageStart("我的数据"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的数据"); // 统计页面
		MobclickAgent.onPause(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv_diet_record_pre:
			getDateBefore();
			break;
		case R.id.tv_diet_record_date:
			// The chooser's default day is derived from the header label, whose form depends on
			// which branch of setDate wrote it.
			int year = 0;
			int month = 0;
			int day = 0;
			String strDate = tvDate.getText().toString();
			if (strDate.equals("今天")) {
				year = Calendar.getInstance().get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, so 1 is added to match the day and year, which are
				// not.
				month = Calendar.getInstance().get(Calendar.MONTH) + 1;
				day = Calendar.getInstance().get(Calendar.DATE);
			} else if (strDate.equals("昨天")) {
				// The 昨天 label carries no digits, so the day comes from mesaureTime, which setDate
				// set to that day's yyyy-MM-dd.
				String[] array = mesaureTime.split("-");
				year = Integer.valueOf(array[0]);
				month = Integer.valueOf(array[1]);
				day = Integer.valueOf(array[2]);
			} else {
				// Other labels are built by setDate as 星期X,yyyy年MM月dd日, so the part after the
				// comma is the date. If parsing fails, the chooser is sent 0年, 0月 and 0日.
				String date = strDate.split(",")[1];
				YzLog.e("aaa  date", date);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
				SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date d = sdf.parse(date);
					String format = simple.format(d);
					String[] array = format.split("-");
					year = Integer.valueOf(array[0]);
					month = Integer.valueOf(array[1]);
					day = Integer.valueOf(array[2]);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			intent = new Intent(context, MyInfoBrithChooseActivity.class);
			intent.putExtra("defaultYear", year + "年");
			intent.putExtra("defaultMonth", month + "月");
			intent.putExtra("defaultDay", day + "日");
			intent.putExtra("type", "dietreord");
			// The chosen day comes back in onActivityResult under request code 102.
			startActivityForResult(intent, 102);
			
			break;
		case R.id.iv_diet_record_next:
			getDateAfter();
			break;
		default:
			break;
		}
		
	}
	private Date getDateBefore() {
		Calendar now = Calendar.getInstance();
		DateFormat d1 = DateFormat.getDateInstance();
		now.setTime(date);
		// Calendar is lenient, so setting the day of month to 0 rolls back to the last day of the
		// previous month; the 1st of a month becomes the last day of the month before.
		now.set(Calendar.DATE, now.get(Calendar.DATE) - 1);
		YzLog.e("now.getTime() getDateBefore ", now.getTime() + " ");
		date = now.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String time = sdf.format(new Date());
		String time2 = sdf.format(now.getTime());
		// Stepping back has no lower limit, because dateCompare with "before" simply applies
		// time2.
		dateCompare(time, time2, "before");
		return now.getTime();
	}

	private String getDateAfter() {
		Calendar now = Calendar.getInstance();
		DateFormat d1 = DateFormat.getDateInstance();
		now.setTime(date);
		// Going past the month's last day rolls over to the 1st of the next month, by the same
		// leniency.
		now.set(Calendar.DATE, now.get(Calendar.DATE) + 1);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String time = sdf.format(new Date());
		String time2 = sdf.format(now.getTime());
		dateCompare(time, time2, "after");
		return d1.format(now.getTime());
	}
	/**
	 * Both strings are yyyy-MM-dd: s1 is today and s2 is the candidate day. With "after", a
	 * candidate later than today is refused, a toast is shown and the view snaps back to today.
	 * For example, if today is the 5th and the 5th is shown, the next arrow gives the 6th, which
	 * is later, so s1 is applied instead.
	 */
	private void dateCompare(String s1, String s2, String type) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		DateFormat d1 = DateFormat.getDateInstance();
		Date dt1;
		try {
			dt1 = sdf.parse(s1);
			Date dt2 = sdf.parse(s2);
			if (type.equals("after")) {
				if (dt2.getTime() - dt1.getTime() > 0) {
					Toast.makeText(context, "日期不能超过今天", Toast.LENGTH_SHORT)
							.show();
					setDate(s1);
					date = dt1;
				}else {
					setDate(s2);
					date = dt2;
				}
			} else{
				setDate(s2);
				date = dt2;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 选择日期
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String value;
		switch (requestCode) {
		case 102:
			if (data != null) {
				// The chooser returns the chosen day as yyyy-MM-dd under "value". A result with no
				// Intent leaves the day unchanged.
				value = data.getExtras().getString("value");
				YzLog.e("aa 103", value);
				setDate(value);
			}
			break;
		default:
			break;
		}
	}
	private String mesaureTime;
	private RelativeLayout nodatalayout;
	/**
	 * The header reads 今天 or 昨天 when value matches today or yesterday. Otherwise it reads 星期 plus
	 * the weekday from DateUtil and the date in 年月日 form, the same shape onClick parses back.
	 */
	private void setDate(String value) {
		String today = AbDateUtil.getCurrentDate("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -1);
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
		if (today.equals(value)) {
			tvDate.setText("今天");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// For today, mesaureTime is rebuilt from the clock, which gives the same yyyy-MM-dd
			// string as value.
			mesaureTime = sdf.format(new Date());
		} else if (yesterday.equals(value)) {
			tvDate.setText("昨天");
			mesaureTime = value;
		} else {
			String weekDay;
			try {
				weekDay = DateUtil.dayForWeek(value);
				YzLog.e("aa weekDay", weekDay + "");
				String[] array = value.split("-");
				String time = array[0] + "年" + array[1] + "月"
						+ array[2] + "日";
				tvDate.setText("星期" + weekDay + "," + time);
				mesaureTime = value;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// date is reparsed from value so the arrows step from the day now shown, and then the
			// list reloads for it. A value that does not parse skips the reload.
			date = sdf.parse(value);
			initData();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
