/*
 * Shows a dialog-style picker with five wheels for year, month, day, hour and minute, and returns
 * the chosen moment to the caller as a formatted string. onCreate reads the starting values and a
 * "type" extra from the intent, then initView builds the label lists, sizes the day list from the
 * default month and year, and selects the defaults. The year and month wheel listeners rebuild the
 * shared dayList and its adapter whenever either wheel turns. The OK button rejects any moment
 * later than now; otherwise it formats the value for the given type, sets it as the result and
 * finishes. A tap outside the dialog or on Cancel finishes without setting a result.
 */
package com.pelvevia.baby.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ab.util.AbDateUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.datainput.WeightActivity;
import com.pelvevia.baby.activity.datainput.fragment.DataInputBeiyunFragment;
import com.pelvevia.baby.activity.datainput.fragment.DataInputShengwanFragment;
import com.pelvevia.baby.activity.datainput.fragment.DataInputYunZhongFragment;
import com.pelvevia.baby.adapter.person.SexChooseAdapter;
import com.pelvevia.baby.util.ViewUtil;
import com.pelvevia.baby.util.YzLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * 日期选择Activity
 * @defaultYear  默认年                               
 * @defaultMonth  默认月                   
 * @defaultDay  默认日                              
 */
public class DateWheelChooseActivity extends Activity {

	private WheelView mWheelViewY;
	private WheelView mWheelViewM;
	private WheelView mWheelViewD;
	private WheelView mWheelViewH;
	private WheelView mWheelViewS;

	int index1;
	/**
	 * Year shown at index 0 of the year wheel, so year-wheel index i stands for startYear + i.
	 */
	private int startYear;
	/**
	 * The current* fields are a snapshot taken once in initView and are compared against the
	 * user's choice when OK is pressed.
	 */
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	private int currentHour;
	private int currentMniute;
	private ArrayList<String> yearList;
	private ArrayList<String> monthList;
	/**
	 * Shared day labels: the listeners clear and refill this same list, and the OK handler reads
	 * it by the day wheel's index, so it always matches the day wheel's current adapter.
	 */
	private ArrayList<String> dayList;
	private ArrayList<String> hourList;
	private ArrayList<String> fenList;
	/**
	 * These defaults are replaced by intent extras in onCreate and must match list labels exactly,
	 * such as "2020" or "03月".
	 */
	private String defaultYear="";
	private String defaultMonth="";
	private String defaultDay="";
	private String defaultHour="";
	private String defaultMinute="";
	
	/**
	 * Chooses the result format and the target class in the OK handler; it must be non-null there
	 * because equals is called on it.
	 */
	private String type="";
	
	private Context context;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtil.setActivityDialogWidth(this);
		setContentView(R.layout.choose_status_date);
		context=this;
		// The extras must be read before initView, which parses defaultMonth and defaultYear while
		// building the day list.
		type=getIntent().getStringExtra("type");
		defaultYear=getIntent().getStringExtra("defaultYear");
		defaultMonth=getIntent().getStringExtra("defaultMonth");
		defaultDay=getIntent().getStringExtra("defaultDay");
		defaultHour=getIntent().getStringExtra("defaultHour");
		defaultMinute=getIntent().getStringExtra("defaultMinute");
		YzLog.e("defaultValue",defaultYear+"--"+defaultMonth+"--"+defaultDay);
		initView();
	}
	
	
	private void initView() {
		Button okBtn = (Button) findViewById(R.id.okBtn);
		Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
		mWheelViewY = (WheelView) findViewById(R.id.wheelView1);
		mWheelViewM = (WheelView) findViewById(R.id.wheelView2);
		mWheelViewD = (WheelView) findViewById(R.id.wheelView3);
		mWheelViewH = (WheelView) findViewById(R.id.wheelView4);
		mWheelViewS = (WheelView) findViewById(R.id.wheelView5);
		
		mWheelViewY.setWheelBackground(R.drawable.wheel_bg_holo);
		mWheelViewY.setWheelForeground(R.drawable.wheel_val_holo);
		mWheelViewM.setWheelBackground(R.drawable.wheel_bg_holo);
		mWheelViewM.setWheelForeground(R.drawable.wheel_val_holo);
		mWheelViewD.setWheelBackground(R.drawable.wheel_bg_holo);
		mWheelViewD.setWheelForeground(R.drawable.wheel_val_holo);
		mWheelViewH.setWheelBackground(R.drawable.wheel_bg_holo);
		mWheelViewH.setWheelForeground(R.drawable.wheel_val_holo);
		mWheelViewS.setWheelBackground(R.drawable.wheel_bg_holo);
		mWheelViewS.setWheelForeground(R.drawable.wheel_val_holo);
		
		//弹出框以外的区域关掉弹出框
		LinearLayout linearLayout=(LinearLayout)findViewById(R.id.linear_one);
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// Calendar.MONTH is zero-based, hence the +1 below; hour and minute use the 24-hour
		// fields.
		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		currentHour=calendar.get(Calendar.HOUR_OF_DAY);
		currentMniute=calendar.get(Calendar.MINUTE);
		
		YzLog.e("calendar ",currentYear+"-"+currentMonth+"-"+currentDay);
		
		// The year wheel covers currentYear-100 through currentYear inclusive, which is 101
		// entries, so index 100 is the current year.
		startYear = currentYear - 100;
		int endYear = currentYear;
		
		// Month numbers have no leading zero because they are matched against String.valueOf(int),
		// such as "3", not "03".
		final String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		final String[] months_little = { "4", "6", "9", "11" };

		yearList = new ArrayList<String>();
		monthList = new ArrayList<String>();
		dayList = new ArrayList<String>();
		hourList = new ArrayList<String>();
		fenList = new ArrayList<String>();

		for (int i = startYear; i <= endYear; i++) {
			yearList.add(String.valueOf(i));
		}
		// Labels "01月" to "12月", so month-wheel index k is month k+1.
		for (int j = 1; j <= 12; j++) {
			if (j <= 9) {
				monthList.add("0" + String.valueOf(j) + "月");
			} else {
				monthList.add(String.valueOf(j) + "月");
			}
		}

		// Hours 00 to 23 and minutes 00 to 59, each zero-padded to two digits so the OK handler
		// can take the first two characters.
		for (int j = 0; j <24; j++) {
			if (j <= 9) {
				hourList.add("0" + String.valueOf(j) + "时");
			} else {
				hourList.add(String.valueOf(j) + "时");
			}
		}
		
		for (int j = 0; j <60; j++) {
			if (j <= 9) {
				fenList.add("0" + String.valueOf(j) + "分");
			} else {
				fenList.add(String.valueOf(j) + "分");
			}
		}

		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		SexChooseAdapter adapterY=new SexChooseAdapter(context,yearList);
		mWheelViewY.setViewAdapter(adapterY);
		SexChooseAdapter adapterM=new SexChooseAdapter(context,monthList);
		mWheelViewM.setViewAdapter(adapterM);
		
		
		// 根据当前的年、月，动态更新日期，同时判断闰年情况
		final String month=String.valueOf(Integer.parseInt(defaultMonth.substring(0, (defaultMonth.length()-1))));
		if (list_big.contains(String.valueOf(month))) {
			dayList.clear();
			for (int i = 1; i <= 31; i++) {
				if (i <= 9) {
					dayList.add("0" + String.valueOf(i) + "日");
				} else {
					dayList.add(String.valueOf(i) + "日");
				}
			}
			SexChooseAdapter adapterD=new SexChooseAdapter(context,dayList);
			mWheelViewD.setViewAdapter(adapterD);
		} else if (list_little.contains(String.valueOf(month))) {
			dayList.clear();
			for (int i = 1; i <= 30; i++) {
				if (i <= 9) {
					dayList.add("0" + String.valueOf(i) + "日");
				} else {
					dayList.add(String.valueOf(i) + "日");
				}
			}
			SexChooseAdapter adapterD=new SexChooseAdapter(context,dayList);
			mWheelViewD.setViewAdapter(adapterD);
		} else {
			// February only: defaultYear must parse as an integer here to pick 29 or 28 days.
			if (AbDateUtil.isLeapYear(Integer.parseInt(defaultYear))) {
				dayList.clear();
				for (int i = 1; i <= 29; i++) {
					if (i <= 9) {
						dayList.add("0" + String.valueOf(i) + "日");
					} else {
						dayList.add(String.valueOf(i) + "日");
					}
				}
				SexChooseAdapter adapterD=new SexChooseAdapter(context,dayList);
				mWheelViewD.setViewAdapter(adapterD);
			} else {
				dayList.clear();
				for (int i = 1; i <= 28; i++) {
					if (i <= 9) {
						dayList.add("0" + String.valueOf(i) + "日");
					} else {
						dayList.add(String.valueOf(i) + "日");
					}
				}
				SexChooseAdapter adapterD=new SexChooseAdapter(context,dayList);
				mWheelViewD.setViewAdapter(adapterD);
			}
		}
		
		SexChooseAdapter adapterH=new SexChooseAdapter(context,hourList);
		mWheelViewH.setViewAdapter(adapterH);
		SexChooseAdapter adapterS=new SexChooseAdapter(context,fenList);
		mWheelViewS.setViewAdapter(adapterS);
		
		//设定默认值
		for (int i = 0; i < yearList.size(); i++) {
			if(defaultYear.equals(yearList.get(i))){
				mWheelViewY.setCurrentItem(i);
			}
		}
		for (int i = 0; i < monthList.size(); i++) {
			if(defaultMonth.equals(monthList.get(i))){
				mWheelViewM.setCurrentItem(i);;
			}
		}
		for (int i = 0; i < dayList.size(); i++) {
			if(defaultDay.equals(dayList.get(i))){
				mWheelViewD.setCurrentItem(i);;
			}
		}
		for (int i = 0; i < hourList.size(); i++) {
			if(defaultHour.equals(hourList.get(i))){
				mWheelViewH.setCurrentItem(i);;
			}
		}
		for (int i = 0; i < fenList.size(); i++) {
			if(defaultMinute.equals(fenList.get(i))){
				mWheelViewS.setCurrentItem(i);
			}
		}
		
		
		// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Converts the wheel index back to a year, such as index 100 giving startYear +
				// 100, the current year.
				int year_num = newValue + startYear;
				// 当前选中的月
				int mDIndex=mWheelViewM.getCurrentItem();
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(mWheelViewM.getCurrentItem()+1))) {
					dayList.clear();
					for (int i = 1; i <= 31; i++) {
						if (i <= 9) {
							dayList.add("0" + String.valueOf(i) + "日");
						} else {
							dayList.add(String.valueOf(i) + "日");
						}
					}
					SexChooseAdapter adapterD=new SexChooseAdapter(context, dayList);
					mWheelViewD.setViewAdapter(adapterD);
				} else if (list_little.contains(String.valueOf(mWheelViewM.getCurrentItem()+1))) {
					dayList.clear();
					for (int i = 1; i <= 30; i++) {
						if (i <= 9) {
							dayList.add("0" + String.valueOf(i) + "日");
						} else {
							dayList.add(String.valueOf(i) + "日");
						}
					}
					SexChooseAdapter adapterD=new SexChooseAdapter(context, dayList);
					mWheelViewD.setViewAdapter(adapterD);
				} else {
					if (AbDateUtil.isLeapYear(year_num)) // 闰年
					{
						dayList.clear();
						for (int i = 1; i <= 29; i++) {
							if (i <= 9) {
								dayList.add("0" + String.valueOf(i) + "日");
							} else {
								dayList.add(String.valueOf(i) + "日");
							}
						}
						SexChooseAdapter adapterD=new SexChooseAdapter(context, dayList);
						mWheelViewD.setViewAdapter(adapterD);
					} else {
						dayList.clear();
						for (int i = 1; i <= 28; i++) {
							if (i <= 9) {
								dayList.add("0" + String.valueOf(i) + "日");
							} else {
								dayList.add(String.valueOf(i) + "日");
							}
						}
						SexChooseAdapter adapterD=new SexChooseAdapter(context, dayList);
						mWheelViewD.setViewAdapter(adapterD);
					}
				}
				// This reapplies the month index that was read before the day adapter was
				// replaced, and keeps the day index inside the new day list.
				mWheelViewM.setCurrentItem(mDIndex);
				// For example, with 29日 selected (index 28) and a change to a non-leap year, the
				// new list has 28 entries and the index becomes min(28, 27) = 27.
				mWheelViewD.setCurrentItem(Math.min(mWheelViewD.getCurrentItem(), dayList.size() - 1));
			}
		};
		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Here the new month comes from the event's newValue, while the year, used only
				// for February, is read from the year wheel.
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					dayList.clear();
					for (int i = 1; i <= 31; i++) {
						if (i <= 9) {
							dayList.add("0" + String.valueOf(i) + "日");
						} else {
							dayList.add(String.valueOf(i) + "日");
						}
					}
					SexChooseAdapter adapterD=new SexChooseAdapter(context, dayList);
					mWheelViewD.setViewAdapter(adapterD);
				} else if (list_little.contains(String.valueOf(month_num))) {
					dayList.clear();
					for (int i = 1; i <= 30; i++) {
						if (i <= 9) {
							dayList.add("0" + String.valueOf(i) + "日");
						} else {
							dayList.add(String.valueOf(i) + "日");
						}
					}
					SexChooseAdapter adapterD=new SexChooseAdapter(context, dayList);
					mWheelViewD.setViewAdapter(adapterD);
				} else {
					int year_num = mWheelViewY.getCurrentItem() + startYear;
					if (AbDateUtil.isLeapYear(year_num)) // 闰年
					{
						dayList.clear();
						for (int i = 1; i <= 29; i++) {
							if (i <= 9) {
								dayList.add("0" + String.valueOf(i) + "日");
							} else {
								dayList.add(String.valueOf(i) + "日");
							}
						}
						SexChooseAdapter adapterD=new SexChooseAdapter(context, dayList);
						mWheelViewD.setViewAdapter(adapterD);
					} else {
						dayList.clear();
						for (int i = 1; i <= 28; i++) {
							if (i <= 9) {
								dayList.add("0" + String.valueOf(i) + "日");
							} else {
								dayList.add(String.valueOf(i) + "日");
							}
						}
						SexChooseAdapter adapterD=new SexChooseAdapter(context, dayList);
						mWheelViewD.setViewAdapter(adapterD);
					}
				}
				// Unlike a year change, a month change always moves the day back to the first
				// entry.
				mWheelViewD.setCurrentItem(0);
			}
		};

		mWheelViewY.addChangingListener(wheelListener_year);
		mWheelViewM.addChangingListener(wheelListener_month);
		
		
		//添加确定按钮监听
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The indexes come from the wheels at click time; dayList reflects the last
				// rebuild, so index3 stays within it.
				int index1 = mWheelViewY.getCurrentItem();
				int index2 = mWheelViewM.getCurrentItem();
				int index3 = mWheelViewD.getCurrentItem();
				int index4 = mWheelViewH.getCurrentItem();
				int index5 = mWheelViewS.getCurrentItem();

				String year = yearList.get(index1);
				String month = monthList.get(index2);
				String day = dayList.get(index3);
				String hour = hourList.get(index4);
				String minute = fenList.get(index5);
				
				// The first characters of each label are the zero-padded number, so "03月" gives
				// "03" and "2020" gives "2020".
				String year1 = year.substring(0, 4);
				String month1 = month.substring(0, 2);
				String day1 = day.substring(0, 2);
				String hour1 = hour.substring(0, 2);
				String minute1 = minute.substring(0, 2);
				
				// The hour and minute limits come from the clock at click time, while the date
				// limits come from the snapshot taken in initView.
				String time=AbDateUtil.getCurrentDate("HH:mm");
				String[] split = time.split(":");
				int hh=Integer.valueOf(split[0].toString());
				int mm=Integer.valueOf(split[1].toString());
				
				// Each branch compares one more component once the higher ones are equal. For
				// example, the current year and month with a later day hits the second branch.
				// Integer.valueOf(...) == int compares by value after unboxing.
				if (Integer.valueOf(year1)==currentYear
						&&Integer.valueOf(month1)>currentMonth) {
					//大于今天
					Toast.makeText(context, "日期不能大于今天", Toast.LENGTH_SHORT).show();
				}else if (Integer.valueOf(year1)==currentYear
						&&Integer.valueOf(month1)==currentMonth
						&&Integer.valueOf(day1)>currentDay) {
					//大于今天
					Toast.makeText(context, "日期不能大于今天", Toast.LENGTH_SHORT).show();
				}else if (Integer.valueOf(year1)==currentYear
						&&Integer.valueOf(month1)==currentMonth
						&&Integer.valueOf(day1)==currentDay
						&&Integer.valueOf(hour1)>hh) {
					//大于今天
					Toast.makeText(context, "日期不能大于今天", Toast.LENGTH_SHORT).show();
				}else if (Integer.valueOf(year1)==currentYear
						&&Integer.valueOf(month1)==currentMonth
						&&Integer.valueOf(day1)==currentDay
						&&Integer.valueOf(hour1)==hh
						&&Integer.valueOf(minute1)>mm) {
					//大于今天
					Toast.makeText(context, "日期不能大于今天", Toast.LENGTH_SHORT).show();
				}else if (Integer.valueOf(year1)>currentYear) {
					Toast.makeText(context, "日期不能大于今天", Toast.LENGTH_SHORT).show();
				}else {
					// "beiyun" and "shengwan" return "yyyy-MM-dd " with a trailing space;
					// "yunzhong" and "weight" append "HH:mm". The intent's target class is only
					// carried along; the caller reads the "value" extra from the result.
					if (type.equals("beiyun")) {
						String val=year1+"-"+month1+"-"+day1+" ";
						Intent intent=new Intent(context,DataInputBeiyunFragment.class);
						intent.putExtra("value", val);
						setResult(Activity.RESULT_OK,intent);
					}else if (type.equals("shengwan")) {
						String val=year1+"-"+month1+"-"+day1+" ";
						Intent intent=new Intent(context,DataInputShengwanFragment.class);
						intent.putExtra("value", val);
						setResult(Activity.RESULT_OK,intent);
					}else if (type.equals("yunzhong")) {
						String val=year1+"-"+month1+"-"+day1+" "+hour1+":"+minute1;
						Intent intent=new Intent(context,DataInputYunZhongFragment.class);
						intent.putExtra("value", val);
						// Only the "yunzhong" result carries this extra tag alongside the value.
						intent.putExtra("xttype", "riqi");
						setResult(Activity.RESULT_OK,intent);
					}else if(type.equals("weight")){
						String val=year1+"-"+month1+"-"+day1+" "+hour1+":"+minute1;
						Intent intent=new Intent(context,WeightActivity.class);
						intent.putExtra("value", val);
						setResult(Activity.RESULT_OK, intent);
					}
					// Finishes even when type matches no branch, in which case no result was set.
					finish();
				}
			}
		});
		
		//取消按钮的监听事件
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes without calling setResult, so the caller gets no value.
				finish();
			}
		});
		
	}
}
