/*
 * Shows a dialog-width picker of three wheels for year, month and day, limited to dates from today
 * up to 280 days ahead, and returns the chosen date as a yyyy-MM-dd string. onCreate reads the
 * launch type and the default year, month and day labels from the intent, then initView fills the
 * wheels, selects the defaults and wires the listeners. The year and month listeners rebuild the
 * shared dayList to 31, 30, 29 or 28 entries, so the day wheel matches the selected month and
 * year. The OK button checks the range and puts the date into the result intent under the key
 * value before closing. Cancel and the outer layout close without setting a result.
 */
package com.pelvevia.baby.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ab.util.AbDateUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.StateBeiyunActivity;
import com.pelvevia.baby.activity.StateShengWanActivity;
import com.pelvevia.baby.activity.StateYunZhongActivity;
import com.pelvevia.baby.activity.datainput.fragment.DataInputBeiyunFragment;
import com.pelvevia.baby.activity.datainput.fragment.DataInputShengwanFragment;
import com.pelvevia.baby.activity.discover.WenJuanActvity;
import com.pelvevia.baby.activity.record.YunzhongCompleteInfoActivity;
import com.pelvevia.baby.adapter.person.SexChooseAdapter;
import com.pelvevia.baby.util.ViewUtil;
import com.pelvevia.baby.util.YzLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * 预产期选择Activity
 * 
 * 
 */
public class YcqChooseActivity extends Activity implements OnClickListener {
	/** 上下文 */
	private Context context;
	/** 年滚动界面 */
	private WheelView mWheelViewY;
	/** 月滚动界面 */
	private WheelView mWheelViewM;
	/** 日滚动界面 */
	private WheelView mWheelViewD;
	/** 年数组 */
	private ArrayList<String> yearList;
	/** 月数组 */
	private ArrayList<String> monthList;
	/** 日数组 */
	private ArrayList<String> dayList;
	/** 当前日期 */
	private int currentYear, currentMonth, currentDay, startYear;
	/**
	 * Selects the result branch in the OK handler; it must be non-null there, since equals is
	 * called on it.
	 */
	private String type;
	/**
	 * These are default labels in the wheel format, such as a year followed by 年, or 3月. They are
	 * matched by string equality against the lists, and defaultMonth has its last character
	 * stripped, so all three must be non-null.
	 */
	private String defaultYear;
	private String defaultMonth;
	private String defaultDay;
	/**
	 * Holds today plus 280 days, keeping the current time of day; it is the upper bound checked
	 * when OK is pressed.
	 */
	private Date endtimevalue;
	int index1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtil.setActivityDialogWidth(this);
		setContentView(R.layout.choose_birth);
		context = this;
		type = getIntent().getStringExtra("type");
		defaultYear = getIntent().getStringExtra("defaultYear");
		defaultMonth = getIntent().getStringExtra("defaultMonth");
		defaultDay = getIntent().getStringExtra("defaultDay");
		YzLog.e("defaultValue", defaultYear + "--" + defaultMonth	+ "--" + defaultDay);
		// initView reads the default fields, so they must be assigned before this call.
		initView();
	}

	/**
	 * 初始化其操作
	 */
	private void initView() {
		Button okBtn = (Button) this.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) this.findViewById(R.id.cancelBtn);
		mWheelViewY = (WheelView) this.findViewById(R.id.wheelView1);
		mWheelViewM = (WheelView) this.findViewById(R.id.wheelView2);
		mWheelViewD = (WheelView) this.findViewById(R.id.wheelView3);

		// 设置波轮个数
		mWheelViewY.setVisibleItems(5);
		// 设置滚轮背景图
		mWheelViewY.setWheelBackground(R.drawable.wheel_bg_holo);
		// 设置选中珠穿背景图
		mWheelViewY.setWheelForeground(R.drawable.wheel_val_holo);

		// 设置波轮个数
		mWheelViewM.setVisibleItems(5);
		// 设置滚轮背景图
		mWheelViewM.setWheelBackground(R.drawable.wheel_bg_holo);
		// 设置选中珠穿背景图
		mWheelViewM.setWheelForeground(R.drawable.wheel_val_holo);

		// 设置波轮个数
		mWheelViewD.setVisibleItems(5);
		// 设置滚轮背景图
		mWheelViewD.setWheelBackground(R.drawable.wheel_bg_holo);
		// 设置选中珠穿背景图
		mWheelViewD.setWheelForeground(R.drawable.wheel_val_holo);
		
		// Tapping this layout closes the picker without calling setResult, so the caller receives
		// RESULT_CANCELED.
		LinearLayout linearLayout=(LinearLayout) findViewById(R.id.linear_one);
		linearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});


		Calendar calendar = Calendar.getInstance();

		currentYear = calendar.get(Calendar.YEAR);
		// 月需要加1，因为月份从0开始
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		YzLog.e("calendar ", currentYear + "-" + currentMonth + "-"
				+ currentDay);
		
		// Calendar is lenient by default, so a day-of-month past the end of the month rolls
		// forward into later months and possibly the next year; for example, day 15 plus 280
		// becomes day 295 and is normalised.
		Calendar now = Calendar.getInstance();
		now.set(Calendar.DAY_OF_MONTH,now.get(Calendar.DAY_OF_MONTH) + 280);//日期加280天
		YzLog.e("now.getTime() getDateBefore ", now.getTime()+" ");
		
		
		startYear = currentYear;
		// The year wheel runs from startYear to endYear, which is one or two years, because 280
		// days crosses at most one new year.
		int endYear = now.get(Calendar.YEAR);
		endtimevalue = now.getTime();
		// 加入日数组
		String[] months_big = new String[] { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = new String[] { "4", "6", "9", "11" };
		yearList  = new ArrayList<String>();
		monthList = new ArrayList<String>();
		dayList   = new ArrayList<String>();
		
		// 年循环
		for (int i = startYear; i <= endYear; i++) {
			yearList.add(i + "年");
		}
		// 月循环
		for (int i = 1; i <= 12; i++) {
			monthList.add(i + "月");
		}
		// 日特殊处理
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		SexChooseAdapter adapterY = new SexChooseAdapter(context, yearList);
		mWheelViewY.setViewAdapter(adapterY);

		SexChooseAdapter adapterM = new SexChooseAdapter(context, monthList);
		mWheelViewM.setViewAdapter(adapterM);

		// Strips the trailing 月, so 11月 becomes 11, for comparison with the big-month and
		// little-month tables.
		String month = defaultMonth.substring(0, defaultMonth.length() - 1);
		
		// Only the default month decides the initial day count; the listeners below recompute it
		// after any scroll.
		if (list_big.contains(String.valueOf(month))) {
			dayList.clear();
			for (int i = 1; i <= 31; i++) {
				dayList.add(i + "日");
			}
			SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
			mWheelViewD.setViewAdapter(adapterD);
		} else if (list_little.contains(String.valueOf(month))) {
			dayList.clear();
			for (int i = 1; i <= 30; i++) {
				dayList.add(i + "日");
			}
			SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
			mWheelViewD.setViewAdapter(adapterD);
		} else {
			// For February, the year comes from the position of defaultYear in yearList. When it
			// is absent, indexOf returns -1 and the code falls back to startYear; index 1 gives
			// startYear + 1.
			if (AbDateUtil.isLeapYear(startYear + Math.max(yearList.indexOf(defaultYear), 0))) {
				dayList.clear();
				for (int i = 1; i <= 29; i++) {
					dayList.add(i + "日");
				}
				SexChooseAdapter adapterD = new SexChooseAdapter(context,
						dayList);
				mWheelViewD.setViewAdapter(adapterD);
			} else {
				dayList.clear();
				for (int i = 1; i <= 28; i++) {
					dayList.add(i + "日");
				}
				SexChooseAdapter adapterD = new SexChooseAdapter(context,
						dayList);
				mWheelViewD.setViewAdapter(adapterD);
			}
		}

		// Each wheel is selected by label match; if a default is not in its list, no
		// setCurrentItem call is made for that wheel.
		for (int j = 0; j < yearList.size(); j++) {
			if (defaultYear.equals(yearList.get(j))) {
				mWheelViewY.setCurrentItem(j);
			}
		}

		for (int k = 0; k < monthList.size(); k++) {
			if (defaultMonth.equals(monthList.get(k))) {
				mWheelViewM.setCurrentItem(k);
			}
		}
		for (int l = 0; l < dayList.size(); l++) {
			if (defaultDay.equals(dayList.get(l))) {
				mWheelViewD.setCurrentItem(l);
			}
		}

		// A year change only affects February, but the day list is rebuilt for every month, so the
		// day adapter always matches dayList.
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				// Position newValue maps to year startYear + newValue, matching how yearList was
				// built.
				int year_num = newValue + startYear;

				// 判断大小月及是否闰年，用来确定"日"的数据
				int mDIndex = mWheelViewM.getCurrentItem();
				// The month wheel's index plus one is the month number; for example, index 1 means
				// February.
				if (list_big
						.contains(String.valueOf(mWheelViewM.getCurrentItem() + 1))) {
					dayList.clear();
					for (int i = 1; i <= 31; i++) {
						dayList.add(i + "日");
					}
					SexChooseAdapter adapterD = new SexChooseAdapter(context,
							dayList);
					mWheelViewD.setViewAdapter(adapterD);
				} else if (list_little.contains(String
						.valueOf(mWheelViewM.getCurrentItem() + 1))) {
					dayList.clear();
					for (int i = 1; i <= 30; i++) {
						dayList.add(i + "日");
					}
					SexChooseAdapter adapterD = new SexChooseAdapter(context,
							dayList);
					mWheelViewD.setViewAdapter(adapterD);
				} else {
					// 闰年
					if (AbDateUtil.isLeapYear(year_num)) {
						dayList.clear();
						for (int i = 1; i <= 29; i++) {
							dayList.add(i + "日");
						}
						SexChooseAdapter adapterD = new SexChooseAdapter(
								context, dayList);
						mWheelViewD.setViewAdapter(adapterD);
					} else {
						dayList.clear();
						for (int i = 1; i <= 28; i++) {
							dayList.add(i + "日");
						}
						SexChooseAdapter adapterD = new SexChooseAdapter(
								context, dayList);
						mWheelViewD.setViewAdapter(adapterD);
					}
				}

				// 恢复月份的选中位置
				mWheelViewM.setCurrentItem(mDIndex);
				// Keeps the chosen day where possible but clamps it to the new length; for
				// example, day 31 (index 30) becomes index 27 when February has 28 days.
				mWheelViewD.setCurrentItem(Math.min(mWheelViewD.getCurrentItem(), dayList.size() - 1));
			}

		};

		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Month positions are zero-based, so newValue 0 is January.
				int month_num = newValue + 1;

				// 判断大小月及是否闰年，用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					dayList.clear();
					for (int i = 1; i <= 31; i++) {
						dayList.add(i + "日");
					}
					SexChooseAdapter adapterD = new SexChooseAdapter(context,
							dayList);
					mWheelViewD.setViewAdapter(adapterD);
				} else if (list_little.contains(String.valueOf(month_num))) {
					dayList.clear();
					for (int i = 1; i <= 30; i++) {
						dayList.add(i + "日");
					}
					SexChooseAdapter adapterD = new SexChooseAdapter(context,
							dayList);
					mWheelViewD.setViewAdapter(adapterD);
				} else {
					int year_num = mWheelViewY.getCurrentItem() + startYear;
					// 闰年
					if (AbDateUtil.isLeapYear(year_num)) {
						dayList.clear();
						for (int i = 1; i <= 29; i++) {
							dayList.add(i + "日");
						}
						SexChooseAdapter adapterD = new SexChooseAdapter(
								context, dayList);
						mWheelViewD.setViewAdapter(adapterD);
					} else {
						dayList.clear();
						for (int i = 1; i <= 28; i++) {
							dayList.add(i + "日");
						}
						SexChooseAdapter adapterD = new SexChooseAdapter(
								context, dayList);
						mWheelViewD.setViewAdapter(adapterD);
					}
				}
				// A month change always resets the day wheel to the 1st, while a year change keeps
				// the day where it fits.
				mWheelViewD.setCurrentItem(0);
			}
		};

		// 添加change事件
		mWheelViewY.addChangingListener(wheelListener_year);
		// 添加change事件
		mWheelViewM.addChangingListener(wheelListener_month);

		// 按钮控制


		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// These indexes map straight into the lists, since each wheel's adapter was built
				// from the matching list.
				int index1 = mWheelViewY.getCurrentItem();
				int index2 = mWheelViewM.getCurrentItem();
				int index3 = mWheelViewD.getCurrentItem();

				String year = yearList.get(index1);
				String month = monthList.get(index2);
				String day = dayList.get(index3);
 
				// Takes the first four characters as the year digits and drops the one-character
				// suffix from month and day, so 3月 and 9日 give 3 and 9.
				String year1 = year.substring(0, 4);
				String month1 = month.substring(0, month.length() - 1);
				String day1 = day.substring(0, day.length() - 1);
				
				String dateStr=year1 + "-" + month1 + "-" + day1;
				
		        // SimpleDateFormat parsing accepts a single-digit month and day, so 3 and 9 parse
		        // without padding.
		        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");  
		        DateFormat.getDateInstance();
		        Date mydate=null;  
		        Date nowdate=null;
				try {
					mydate = sdf.parse(dateStr);
					// Today is parsed from its formatted string, so it lands on midnight, and any
					// day from today onward passes the first check.
					nowdate=sdf.parse(AbDateUtil.getCurrentDate("yyyy-MM-dd"));
				} catch (ParseException e) {
					e.printStackTrace();
			    }  
				
		        // endtimevalue keeps the time of day it was created with, so the day exactly 280
		        // days out, parsed at midnight, still passes the upper check.
		        if(mydate.getTime()- nowdate.getTime()<0){     
		        	Toast.makeText(YcqChooseActivity.this, "日期不能小于今天", Toast.LENGTH_SHORT).show();
		        }else if(mydate.getTime() - endtimevalue.getTime()>0){
		        	Toast.makeText(YcqChooseActivity.this, "日期不能大于280天", Toast.LENGTH_SHORT).show();
		        }else{
		        	
		        	// Pads month and day to two digits for the result, so 3 and 9 become 03 and
		        	// 09.
		        	if(Integer.parseInt(month1)<10){
		        		month1 = "0" + month1;
		        	}
		        	if(Integer.parseInt(day1)<10){
		        		day1 = "0" + day1;
		        	}
		        	String val = year1 + "-" + month1 + "-" + day1;
					// Each branch puts the same padded date under the key value and returns
					// RESULT_OK; the named class only sets the intent's component.
					if (type.equals("haoyunlv")) {
						Intent intent = new Intent(context,
								DataInputBeiyunFragment.class);
						intent.putExtra("value", val);
						YzLog.e("aa---value", " " + val);
						setResult(Activity.RESULT_OK, intent);
					} else if (type.equals("statusBeiyun")) {
						Intent intent = new Intent(context,
								StateBeiyunActivity.class);
						intent.putExtra("value", val);
						YzLog.e("aa---value", " " + val);
						setResult(Activity.RESULT_OK, intent);
					}else if (type.equals("stateShengwan")) {
						Intent intent = new Intent(context,
								StateShengWanActivity.class);
						intent.putExtra("value", val);
						YzLog.e("aa---value", " " + val);
						setResult(Activity.RESULT_OK, intent);
					} else if (type.equals("stateYunzhong")) {
						Intent intent = new Intent(context,
								StateYunZhongActivity.class);
						intent.putExtra("value", val);
						YzLog.e("aa---value", " " + val);
						setResult(Activity.RESULT_OK, intent);
					} else if (type.equals("completeInfo")) {
						Intent intent = new Intent(context,
								YunzhongCompleteInfoActivity.class);
						intent.putExtra("value", val);
						YzLog.e("aa---value", " " + val);
						setResult(Activity.RESULT_OK, intent);
					}
					// This chain runs separately from the one above. Its final else matches any
					// type not listed here, including types matched above, and in that case this
					// later setResult call decides what the caller receives.
					if (type.equals("beiyun")) {
						Intent intent = new Intent(context,
								DataInputBeiyunFragment.class);
						intent.putExtra("value", val);
						setResult(Activity.RESULT_OK, intent);
					} else if (type.equals("shengwan")) {
						Intent intent = new Intent(context,
								DataInputShengwanFragment.class);
						intent.putExtra("value", val);
						setResult(Activity.RESULT_OK, intent);
					} else if (type.equals("wenjuan")) {
						Intent intent = new Intent(context,
								WenJuanActvity.class);
						intent.putExtra("value", val);
						YzLog.e("aa---value", " " + val);
						setResult(Activity.RESULT_OK, intent);
					} else {
						Intent intent = new Intent(context,
								MyInfoActivity.class);
						intent.putExtra("value", val);
						YzLog.e("aa---value", " " + val);
						setResult(Activity.RESULT_OK, intent);
					}
					finish();
		        }
			}
		});

		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

}
