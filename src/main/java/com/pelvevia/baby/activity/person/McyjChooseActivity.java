/*
 * Shows a dialog-style date picker for a last-menstrual-period date, with year, month and day
 * wheels, and returns the chosen date to the caller as a zero-padded "yyyy-MM-dd" string in the
 * "value" extra. onCreate reads the caller's type and default year, month and day strings, then
 * initView builds the wheel lists, preselects the defaults and wires the listeners. The listeners
 * share dayList and the wheel positions: changing the year or month rebuilds dayList to fit that
 * month. The OK handler accepts only dates from 35 days ago up to today.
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
 * Wheel entries carry a suffix character after the number ("年", "月", "日"), which the code strips
 * off again when it reads or compares them.
 */
public class McyjChooseActivity extends Activity   implements OnClickListener  {
	
	private Context context;

	private WheelView mWheelViewY;
	private WheelView mWheelViewM;
	private WheelView mWheelViewD;

	/**
	 * dayList is rebuilt in place by every listener, and the OK handler reads it by the day
	 * wheel's index, so it must always match the adapter currently on mWheelViewD.
	 */
	private ArrayList<String> yearList;
	private ArrayList<String> monthList;
	private ArrayList<String> dayList;
	
	private int currentYear;  //当前年份
	private int currentMonth; //当前月份
	private int currentDay;  // 当前日期

	/**
	 * startYear is the year of the date 35 days before now, so year wheel index i stands for year
	 * startYear + i.
	 */
	private int startYear;  //开始年份值
	/**
	 * type selects which result intent is set and must be non-null, because the OK handler calls
	 * type.equals.
	 */
	private String type;
    /**
     * The defaults must use the same suffixed format as the wheel entries (for example a month
     * ending in "月"), since they are matched against the lists by exact string equality.
     */
    private String defaultYear;
	private String defaultMonth;
	private String defaultDay;
	int index1;
	/**
	 * starttimevalue is the lower bound for the chosen date and keeps the time of day at which the
	 * dialog was opened.
	 */
	private Date starttimevalue;  //开始时间35天前的时间
	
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
		YzLog.e("defaultValue",
				new StringBuilder(String.valueOf(defaultYear)).append("--").append(defaultMonth).append("--").append(defaultDay).toString());
		initView();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	/**
	 * Builds the three wheels and their data lists, preselects the intent's defaults, then
	 * installs the change listeners and the button handlers. The listeners are added only after
	 * preselection.
	 */
	private void initView() {
		// 获取控件引用
		Button okBtn = (Button) this.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) this.findViewById(R.id.cancelBtn);
		mWheelViewY = (WheelView) this.findViewById(R.id.wheelView1);
		mWheelViewM = (WheelView) this.findViewById(R.id.wheelView2);
		mWheelViewD = (WheelView) this.findViewById(R.id.wheelView3);
		mWheelViewY.setVisibleItems(5);
		mWheelViewY.setWheelBackground(R.drawable.wheel_bg_holo);
		mWheelViewY
				.setWheelForeground(R.drawable.wheel_val_holo);
		mWheelViewM.setVisibleItems(5);
		mWheelViewM.setWheelBackground(R.drawable.wheel_bg_holo);
		mWheelViewM
				.setWheelForeground(R.drawable.wheel_val_holo);
		mWheelViewD.setVisibleItems(5);
		mWheelViewD.setWheelBackground(R.drawable.wheel_bg_holo);
		mWheelViewD
				.setWheelForeground(R.drawable.wheel_val_holo);

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear_one);
		// Clicking this layout closes the dialog without calling setResult, so the caller gets
		// RESULT_CANCELED.
		linearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH)  + 1;
		currentDay = calendar.get(Calendar.DATE);
        YzLog.e("calendar ",currentYear+"-"+currentMonth+"-"+currentDay);
        
		Calendar now = Calendar.getInstance();       
		// The lenient Calendar normalizes a negative day into earlier months. For example, on the
		// 10th of January, day 10 − 35 = −25 becomes the 6th of December of the previous year, so
		// startYear is one less than currentYear and the year wheel has two entries.
		now.set(Calendar.DATE, now.get(Calendar.DATE)-35);  //35天前的日期
		
		YzLog.e("now.getTime() getDateBefore ", now.getTime()+" " );
		
		startYear = now.get(Calendar.YEAR);
		int endYear = currentYear;
	 	 
		starttimevalue = now.getTime();
	    // Months with 31 days and months with 30 days, as strings so they can be compared with the
	    // month number's string form. Any other month is treated as February.
	    String months_big[] = { "1", "3", "5", "7", "8", "10", "12" };  
	    String months_little[] = { "4", "6", "9", "11" }; 
	    
		yearList = new ArrayList<String>();
		monthList = new ArrayList<String>();
		dayList = new ArrayList<String>();
		
		for (int i = startYear; i <= endYear; i++) {
			yearList.add( i+"年");
		}
		
		for (int i = 1; i <= 12; i++) {
			monthList.add( i+"月");
		}
		
		final List<String> list_big = Arrays.asList(months_big);  
        final List<String> list_little = Arrays.asList(months_little); 
		
        SexChooseAdapter adapterY = new SexChooseAdapter(context, yearList);
        mWheelViewY.setViewAdapter(adapterY);
        
        SexChooseAdapter adapterM = new SexChooseAdapter(context, monthList);
        mWheelViewM.setViewAdapter(adapterM);
        
        // Drops the trailing "月" from defaultMonth, so "2月" becomes "2". defaultMonth must be
        // non-null and non-empty here.
        String month = defaultMonth.substring(0, defaultMonth.length() - 1);
     	if (list_big.contains(String.valueOf(month))) {  
        	dayList.clear();
            // i < 32 yields days 1 to 31; the later loops with bounds 31, 30 and 29 yield 30, 29
            // and 28 days.
            for (int i = 1; i < 32; i++) {
    			dayList.add(i+"日");
    		}
            SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
            mWheelViewD.setViewAdapter(adapterD);
        } else if (list_little.contains(String.valueOf(month))) { 
        	dayList.clear();
            for (int i = 1; i < 31; i++) {
    			dayList.add(i+"日");
    		}
            SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
            mWheelViewD.setViewAdapter(adapterD);
        } else {  
            // Uses the year at the default year's position in yearList, or startYear when the
            // default year is not in the list (indexOf gives −1, clamped to 0).
            if (AbDateUtil.isLeapYear(startYear + Math.max(yearList.indexOf(defaultYear), 0))) {  
            	dayList.clear();
                for (int i = 1; i < 30; i++) {
        			dayList.add(i+"日");
        		}
                SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
                mWheelViewD.setViewAdapter(adapterD);
            } else { 
            	dayList.clear();
                for (int i = 1; i < 29; i++) {
        			dayList.add(i+"日");
        		}
                SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
                mWheelViewD.setViewAdapter(adapterD);
            }  
        } 
		// A default that matches no entry leaves that wheel where it was. Because dayList was
		// sized for the default month just above, a default day beyond that month's length is not
		// found either.
		for (int i = 0; i < yearList.size(); i++) {
			if (defaultYear.equals(yearList.get(i))) {
				mWheelViewY.setCurrentItem(i);
			}
		}
		
		for (int i = 0; i < monthList.size(); i++) {
			if (defaultMonth.equals(monthList.get(i))) {
				mWheelViewM.setCurrentItem(i);
			}
		}
		
		for (int i = 0; i < dayList.size(); i++) {
			if (defaultDay.equals(dayList.get(i))) {
				mWheelViewD.setCurrentItem(i);
			}
		}
		
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {  
            public void onChanged(kankan.wheel.widget.WheelView wheel,  
                    int oldValue, int newValue) {  
                // Converts the wheel index to a calendar year, relying on yearList holding
                // consecutive years from startYear.
                int year_num = newValue + startYear; 
                int mDIndex  = mWheelViewM.getCurrentItem();
                
                // The month number is the month wheel's index + 1; only February's length depends
                // on the new year.
                if (list_big.contains(String.valueOf(mWheelViewM.getCurrentItem() + 1))) {  
                	dayList.clear();
                    for (int i = 1; i < 32; i++) {
            			dayList.add(i+"日");
            		}
                    SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
                    mWheelViewD.setViewAdapter(adapterD);
                } else if (list_little.contains(String.valueOf(mWheelViewM.getCurrentItem() + 1))) { 
                	dayList.clear();
                    for (int i = 1; i < 31; i++) {
            			dayList.add(i+"日");
            		}
                    SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
                    mWheelViewD.setViewAdapter(adapterD);
                } else {  
                    if (AbDateUtil.isLeapYear(year_num)) {  
                    	dayList.clear();
                        for (int i = 1; i < 30; i++) {
                			dayList.add(i+"日");
                		}
                        SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
                        mWheelViewD.setViewAdapter(adapterD);
                    } else { 
                    	dayList.clear();
                        for (int i = 1; i < 29; i++) {
                			dayList.add(i+"日");
                		}
                        SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
                        mWheelViewD.setViewAdapter(adapterD);
                    }  
                } 
                // Restores the month wheel to the index read before dayList was rebuilt.
                mWheelViewM.setCurrentItem(mDIndex);
                // Clamps the day index into the rebuilt list. For example, with February selected
                // and the 29th (index 28) chosen, moving to a non-leap year leaves 28 entries, so
                // the index becomes 27.
                mWheelViewD.setCurrentItem(Math.min(mWheelViewD.getCurrentItem(), dayList.size() - 1));
            }  
        };  
          
          
      //選擇月   
        OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {  
            public void onChanged(kankan.wheel.widget.WheelView wheel,  
                    int oldValue, int newValue) {  
                // Month wheel index 0 is January, so newValue + 1 is the month number.
                int month_num = newValue + 1;  
                // 判斷大月份  
                if (list_big.contains(String.valueOf(month_num))) {  
                	dayList.clear();
                    for (int i = 1; i < 32; i++) {
            			dayList.add(i+"日");
            		}
                    SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
                    mWheelViewD.setViewAdapter(adapterD);
                } else if (list_little.contains(String.valueOf(month_num))) {  
                	dayList.clear();
                    for (int i = 1; i < 31; i++) {
            			dayList.add(i+"日");
            		}
                    SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
                    mWheelViewD.setViewAdapter(adapterD);
                } else {  
                    int year_num = mWheelViewY.getCurrentItem() + startYear;  
                    if (AbDateUtil.isLeapYear(year_num)) {  
                    	dayList.clear();
                        for (int i = 1; i < 30; i++) {
                			dayList.add(i+"日");
                		}
                        SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
                        mWheelViewD.setViewAdapter(adapterD);
                    } else {  
                    	dayList.clear();
                        for (int i = 1; i < 29; i++) {
                			dayList.add(i+"日");
                		}
                        SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
                        mWheelViewD.setViewAdapter(adapterD);
                    }  
                } 
                // After any month change the day wheel goes back to the first day, so the old
                // index can never exceed the new list's length.
                mWheelViewD.setCurrentItem(0);
            }  
        } ; 
        
		mWheelViewY.addChangingListener(wheelListener_year);
		mWheelViewM.addChangingListener(wheelListener_month);   
		
		// 确定按钮
		okBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// This local index1 shadows the field of the same name.
				int index1 = mWheelViewY.getCurrentItem();
				int index2 = mWheelViewM.getCurrentItem();
				int index3 = mWheelViewD.getCurrentItem();
				String year = yearList.get(index1);
				String month = monthList.get(index2);
				String day = dayList.get(index3);
				// Takes the first four characters as the year, dropping "年". Month and day drop
				// their last character, which is their suffix.
				year = year.substring(0, 4);
				month = month.substring(0, month.length() - 1);
				day = day.substring(0, day.length() - 1);
				String dateStr = year + "-" + month + "-" + day;
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
		        DateFormat.getDateInstance();  
		        Date d1 = null;  
		        Date d2 = null;  
		        try {  
		            d1 = sdf.parse(dateStr);  
		            // Today's date is formatted and then parsed, so d2 is today at midnight, the
		            // same time of day as d1. Choosing today therefore gives a difference of 0 and
		            // passes the first check.
		            d2 = sdf.parse(AbDateUtil.getCurrentDate("yyyy-MM-dd"));
		        } catch (ParseException e) {  
		            e.printStackTrace();  
		        }  
		          
				if(d1.getTime() - d2.getTime() > 0){
					Toast.makeText(McyjChooseActivity.this, "末次月经时间不能大于今天", Toast.LENGTH_SHORT).show();
				}else if(d1.getTime() - starttimevalue.getTime() < 0){
					Toast.makeText(McyjChooseActivity.this, "末次月经时间不能早于35天前", Toast.LENGTH_SHORT).show();
					 
				}else{
					// Pads single-digit months and days to two digits, so "3" becomes "03" and the
					// result reads "yyyy-MM-dd".
					if(Integer.parseInt(month) <10){
						month = "0" + month;
					}
					if(Integer.parseInt(day) <10){
						day = "0" + day;
					}
					String val = year + "-" + month + "-" + day;
				 
					// Each branch sets an intent whose only data is the "value" extra; the target
					// class is not started, only carried as the result intent's component.
					if (type.equals("haoyunlv")) {
						Intent intent = new Intent(context , DataInputBeiyunFragment.class);
						intent.putExtra("value", val);
						YzLog.e("aa---value", " " + val);
						setResult(RESULT_OK, intent);
					} else if (type.equals("statusBeiyun")) {
						Intent intent = new Intent(context, StateBeiyunActivity.class);
						intent.putExtra("value", val);
						YzLog.e("aa---value", " " + val);
						setResult(RESULT_OK, intent);
					}  else if (type.equals("stateShengwan")) {
						Intent intent = new Intent(context, StateShengWanActivity.class);
						intent.putExtra("value", val);
						YzLog.e("aa---value", " " + val);
						setResult(RESULT_OK, intent);
					} else if (type.equals("stateYunzhong")) {
						Intent intent = new Intent(context, StateYunZhongActivity.class);
						intent.putExtra("value", val);
						YzLog.e("aa---value", " " + val);
						setResult(RESULT_OK, intent);
					} 
					// This chain runs after the one above, whatever type is. For the four types
					// matched there, its else branch also runs and replaces their result with the
					// MyInfoActivity intent, which carries the same "value".
					if (type.equals("beiyun")) {
						Intent intent = new Intent(context, DataInputBeiyunFragment.class);
						intent.putExtra("value", val);
						setResult(RESULT_OK, intent);
					} else if (type.equals("shengwan")) {
						Intent intent = new Intent(context, DataInputShengwanFragment.class);
						intent.putExtra("value", val);
						setResult(RESULT_OK, intent);
					} else {
						Intent intent = new Intent(context, MyInfoActivity.class);
						intent.putExtra("value", val);
						YzLog.e("aa---value", " " + val);
						setResult(RESULT_OK, intent);
					}
					// The dialog closes only on a date that passes both checks; after a toast it
					// stays open for another choice.
					finish();
				}
			}
		});
		// 取消按钮
		cancelBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
