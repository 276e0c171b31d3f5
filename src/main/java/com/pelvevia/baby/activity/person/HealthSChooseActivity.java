/*
 * Shows a dialog-styled picker of one, two or three wheels, set up from intent extras, and returns
 * the chosen value to the caller. onCreate reads the extras, splits currentValue into default
 * labels for each wheel and splits min/max into numeric bounds kept in fields. initView then
 * builds the label lists from those fields, so it must run after that parsing. In three-wheel date
 * mode, the year and month listeners rebuild the day list for the selected month and leap year.
 * The OK handler joins the selected labels, checks dates against min or max, and returns position,
 * key, clickType, value and unit as the result.
 */
package com.pelvevia.baby.activity.person;

import android.annotation.SuppressLint;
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
import com.pelvevia.baby.adapter.person.SexChooseAdapter;
import com.pelvevia.baby.util.ViewUtil;
import com.pelvevia.baby.util.YzLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class HealthSChooseActivity extends Activity {

	/**日期列表*/
	private ArrayList<String> yearList;
	/**
	 * Together with yearList, these hold the labels of the first, second and third wheel. The OK
	 * handler reads the selected label back from the same list by wheel index, so each list must
	 * match what its wheel's adapter shows.
	 */
	private ArrayList<String> monthList;
	private ArrayList<String> dayList;

	/**wheelview实体*/
	private WheelView mWheelViewY;
	private WheelView mWheelViewM;
	private WheelView mWheelViewD;
	
	private Context context;
	/**
	 * clickType "1", "2" or "3" shows one, two or three wheels and decides how labels and the
	 * result are built; "3" is the date mode.
	 */
	private String clickType;
	/**
	 * The separator found in the previous value ("-", "." or "、") picks how it is split into
	 * defaults here and how labels are formatted in initView.
	 */
	private String currentValue;
	private String unit;
	int startYear;
	int currentYear;
	int currentMonth;
	int currentDay;
	/**
	 * The bound strings take three forms. "a,b[,c]" fills min1..min3 or max1..max3, "yyyy-MM-dd"
	 * fills the year/month/day fields, and anything else is one integer for the first wheel. In
	 * date mode they are parsed again as dates on OK.
	 */
	private String min;
	private String max;
	private String key;
	
	/**
	 * Inclusive label range per wheel; a wheel whose range has both ends 0 gets no labels from its
	 * loop.
	 */
	private int min1 = 0;
	private int min2 = 0;
	private int min3 = 0;
	private int max1 = 0;
	private int max2 = 0;
	private int max3 = 0;
	
	/**
	 * yearMin also turns a year wheel index back into a year number, because the date-mode year
	 * list starts at yearMin.
	 */
	private int yearMin;
	private int monthMin;
	private int dayMin;
	
	private int yearMax;
	private int monthMax;
	private int dayMax;
	
	/**
	 * Returned unchanged in the result so the caller can tell which entry was edited.
	 */
	private int position;
	
	/**
	 * Labels to preselect. They must equal a list entry exactly, suffix included, or that wheel
	 * keeps its initial item.
	 */
	private String defaultYear;
	private String defaultMonth;
	private String defaultDay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtil.setActivityDialogWidth(this);
		setContentView(R.layout.choose_birth);
		context = this;
		position = getIntent().getExtras().getInt("position");
		key=getIntent().getStringExtra("key");
		clickType=getIntent().getStringExtra("clickType");
		currentValue=getIntent().getStringExtra("currentValue");
		unit=getIntent().getStringExtra("unit");
		min=getIntent().getStringExtra("min");
		max=getIntent().getStringExtra("max");
		String text=getIntent().getStringExtra("text");
		yearList = new ArrayList<String>();
		monthList = new ArrayList<String>();
		dayList = new ArrayList<String>();
		// Example: "2015-03-08" gives "2015年", "3月" and "8日". The leading zero is dropped only
		// when the value starts with "0", so the default matches the unpadded month and day
		// labels.
		if(currentValue.contains("-"))
		{
			String[] split=currentValue.split("-");
			defaultYear=split[0].toString()+"年";
			defaultMonth=split[1].toString()+"月";
			if(defaultMonth.indexOf("0")==0)defaultMonth=defaultMonth.replace("0","");
			if(split.length>2)
			{
				defaultDay=split[2].toString()+"日";
				if(defaultDay.indexOf("0")==0)defaultDay=defaultDay.replace("0","");
			}
		}
		else if(currentValue.contains("."))
		{
			YzLog.e("defaultValue------", defaultYear+"--"+defaultMonth+"--"+defaultDay);
			// The dot is escaped because split takes a regex. With unit "kg", "60.5" gives "60"
			// and ".5kg", matching the first and second wheel labels.
			String[] split=currentValue.split("\\.");
			defaultYear=split[0].toString();
			defaultMonth="."+split[1].toString()+unit;
			if(split.length>2)
			{
				defaultDay=split[2].toString();
			}
		}
		else if(currentValue.contains("、"))
		{
			// Parts separated by "、" are kept whole, prefix and suffix text included, and are
			// compared later as complete labels.
			String[] split=currentValue.split("、");
			defaultYear=split[0].toString();
			defaultMonth=split[1].toString();
			if(split.length>2)defaultDay=split[2].toString();
		}
		else
		{
			// With no separator the defaults depend on the mode. Mode "1" appends the unit, kg
			// mode "2" leaves empty defaults, and mode "3" sets the month to "1月" because initView
			// reads defaultMonth to pick the day count.
			if(clickType.equals("1"))
			{
				defaultYear=currentValue+unit;
			}
			else if(clickType.equals("2")&&unit.equals("kg"))
			{
				defaultYear="";
				defaultMonth="";
			}
			else if(clickType.equals("3"))
			{
				defaultYear="";
				defaultMonth="1月";
			}
			else
			{
				defaultYear=currentValue;
			}
		}
		if(min.contains(","))
		{
			// Example: "30,80" gives min1 30 and min2 80; a third part, if present, fills min3.
			String[] split=min.split(",");
			min1=Integer.valueOf(split[0]);
			min2=Integer.valueOf(split[1]);
			if(split.length>2)min3=Integer.valueOf(split[2]);
		}
		else if(min.contains("-"))
		{
			// The date form needs three "-" parts, each an integer.
			String[] split=String.valueOf(min).split("-");
			yearMin=Integer.valueOf(split[0]);
			monthMin=Integer.valueOf(split[1]);
			dayMin=Integer.valueOf(split[2]);
		}
		else
		{
			min1=Integer.valueOf(min);
		}
		if(max.contains(","))
		{
			String[] split=max.split(",");
			max1=Integer.valueOf(split[0]);
			max2=Integer.valueOf(split[1]);
			if(split.length>2)max3=Integer.valueOf(split[2]);
		}
		else if(max.contains("-"))
		{
			String[] split=String.valueOf(max).split("-");
			yearMax=Integer.valueOf(split[0]);
			monthMax=Integer.valueOf(split[1]);
			dayMax=Integer.valueOf(split[2]);
		}
		else
		{
			max1=Integer.valueOf(max);
		}
		// In mode "1", a comma list in text supplies the labels directly. The part after "-" in
		// each item is used, so "a-10,b-20" gives "10" and "20". Every item must contain "-".
		if(clickType.equals("1")&&!text.equals("")&&text.contains(","))
		{
			String[] split=text.split(",");
			for(int i=0;i<split.length;i++)
			{
				YzLog.e("aaasplit.length", split.length+"");
				String[] value = split[i].split("-");
				YzLog.e("aaavalue", value[1].toString());
				yearList.add(value[1].toString());
			}
		}
		YzLog.e("defaultValue", defaultYear+"--"+defaultMonth+"--"+defaultDay);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		Button okBtn = (Button) findViewById(R.id.okBtn);
		Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
		mWheelViewY = (WheelView) findViewById(R.id.wheelView1);
		mWheelViewM = (WheelView) findViewById(R.id.wheelView2);
		mWheelViewD = (WheelView) findViewById(R.id.wheelView3);
		
		mWheelViewY.setVisibleItems(5);
		mWheelViewY.setWheelBackground(R.drawable.wheel_bg_holo);
		mWheelViewY.setWheelForeground(R.drawable.wheel_val_holo);

		mWheelViewM.setVisibleItems(5);
		mWheelViewM.setWheelBackground(R.drawable.wheel_bg_holo);
		mWheelViewM.setWheelForeground(R.drawable.wheel_val_holo);

		mWheelViewD.setVisibleItems(5);
		mWheelViewD.setWheelBackground(R.drawable.wheel_bg_holo);
		mWheelViewD.setWheelForeground(R.drawable.wheel_val_holo);
		
		if (clickType.equals("1")) {
			mWheelViewY.setVisibility(View.VISIBLE);
			mWheelViewM.setVisibility(View.GONE);
			mWheelViewD.setVisibility(View.GONE);
		} else if (clickType.equals("2")) {
			mWheelViewY.setVisibility(View.VISIBLE);
			mWheelViewM.setVisibility(View.VISIBLE);
			mWheelViewD.setVisibility(View.GONE);
		} else if (clickType.equals("3")) {
			mWheelViewY.setVisibility(View.VISIBLE);
			mWheelViewM.setVisibility(View.VISIBLE);
			mWheelViewD.setVisibility(View.VISIBLE);
		}

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear_one);
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 添加选择器change事件
		// --------------------------------------------------------------------------------------------
		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		// Calendar months start at 0, so 1 is added.
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		YzLog.e("calendar ", currentYear+"-"+currentMonth+"-"+currentDay);
		// 初始化日期列表
		startYear = currentYear - 100;
		int i;
		// Months with 31 days and months with 30; any other month value is treated as February,
		// with 28 or 29 days.
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };
		// 弹出窗口初始化时间
		if(clickType.equals("3"))
		{
			// Years yearMin..yearMax inclusive, so index 0 is yearMin; the leap-year checks below
			// rely on this.
			for(i=yearMin;i<=yearMax;i++)
			{
				yearList.add(i+"年");
			}
			for(i=1;i<=12;i++)
			{
				monthList.add(i+"月");
			}
		}
		YzLog.e("aaa min1=", min1+"  max1="+max1+"  min2="+min2);
		// The numeric first-wheel loop is skipped when mode "1" already has labels from text, in
		// date mode, or when min1 and max1 are both 0.
		if((clickType.equals("1")&&yearList.size()>0)||clickType.equals("3")){}
		else if(min1==0&&max1==0){}else
		for (i = min1; i <= max1; i++) {
			// With no previous value, the label format follows unit and key. For example min1 20,
			// max1 22 in cm mode gives "20cm", "21cm" and "22cm".
			if (currentValue.equals("")) {
				if (clickType.equals("1") && unit.equals("cm")) {
					yearList.add(i + unit);
				} else if (clickType.equals("2") && unit.equals("kg")) {
					yearList.add(i + "");
				} 
				else if (clickType.equals("2") && key.equals("period_cycle")){
					yearList.add("经期" + i + "天");
				}
				else
				{
					yearList.add(i + unit);
				}
			} else {
				if (currentValue.contains(".")) {
					yearList.add(i + "");
				} else if (currentValue.contains("、")) {
					String[] split1 = currentValue.split("、");
					String str=split1[0].toString();
					if(isNumeric(str))
					{
						// "[0-9]+?" matches a single digit, so split[0] is the text before the
						// first digit. The label is that prefix, the number, then the last
						// character of str: "abc5d" with i 7 gives "abc7d". A part with no digit
						// adds nothing.
						String[] split = str.split("[0-9]+?");
						yearList.add(split[0].toString() + i
								+ str.substring(str.length()-1,str.length()));
					}
				} else {
					if (clickType.equals("2") && key.equals("period_cycle"))
						yearList.add(i + unit);
					else
						yearList.add(i + unit);
				}
			}
		}
		// Only mode "2" fills the second wheel, using min2..max2.
		if (clickType.equals("2")) 
		{
			if(min2==0&&max2==0){}else
			for (i = min2; i <= max2; i++) 
			{
				if (currentValue.equals("")) {
					if (clickType.equals("2") && unit.equals("kg")) {
						// Labels such as ".5kg" let the OK handler join "60" and ".5kg" into
						// "60.5kg".
						monthList.add("." + i + unit);
					} 
					else if (clickType.equals("2")
							&& key.equals("period_cycle")) {
						monthList.add("周期" + i + "天");
					}
				} 
				else 
				{
					if (currentValue.contains(".")) {
						monthList.add("." + i + unit);
					} else if (currentValue.contains("、")) {
						// The second "、" part serves as the template, formatted the same way as
						// the first.
						String str=currentValue.split("、")[1].toString();
						YzLog.e("aa 周期", str);
						if (isNumeric(str)) {
							String[] split = str.split("[0-9]+?");
							monthList.add(split[0].toString()+i+str.substring(str.length()-1,str.length()));
						}
					} 
					else 
					{
						monthList.add(i + "");
					}
				}
			}
		} 
		if (clickType.equals("3")) {
			// In date mode this list is always replaced below, because each branch of the month
			// check clears and refills it.
			if(min3==0&&max3==0){}else
			for (i = min3; i <= max3; i++) {				
				dayList.add(i + "日");
			}
		}
		List<String> list_big = Arrays.asList(months_big);
		List<String> list_little = Arrays.asList(months_little);

		// 初始化年
		SexChooseAdapter adapterY = new SexChooseAdapter(context, yearList);
		mWheelViewY.setViewAdapter(adapterY);

		// 初始化月
		SexChooseAdapter adapterM = new SexChooseAdapter(context, monthList);
		mWheelViewM.setViewAdapter(adapterM);

		// 初始化日期
		if(clickType.equals("3"))
		{
			// The last character is removed to get the month number: "3月" becomes "3", which is in
			// months_big, so 31 days are listed.
			String value=defaultMonth.substring(0,defaultMonth.length()-1);
			if (list_big.contains(String.valueOf(value))) {
				dayList.clear();
				for (i = 1; i <= 31; i++) {
					dayList.add(i + "日");
				}
				SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
				mWheelViewD.setViewAdapter(adapterD);
			} else if (list_little.contains(String.valueOf(value))) {
				dayList.clear();
				for (i = 1; i <= 30; i++) {
					dayList.add(i + "日");
				}
				SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
				mWheelViewD.setViewAdapter(adapterD);
			} else {
				// 闰年
				if (AbDateUtil.isLeapYear(Math.max(yearList.indexOf(defaultYear), 0) + yearMin)) {
					dayList.clear();
					for (i = 1; i <= 29; i++) {
						dayList.add(i + "日");
					}
					SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
					mWheelViewD.setViewAdapter(adapterD);
				} else {
					dayList.clear();
					for (i = 1; i <= 28; i++) {
						dayList.add(i + "日");
					}
					SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
					mWheelViewD.setViewAdapter(adapterD);
				}
			}
		}

		// Preselects the matching label; if several match, the last one wins.
		for(i=0;i<yearList.size();i++)
		{
			if(defaultYear.equals(yearList.get(i)))
			{
				mWheelViewY.setCurrentItem(i);
			}
		}
		for(i=0;i<monthList.size();i++)
		{
			if(defaultMonth==null)continue;
			if(defaultMonth.equals(monthList.get(i)))
			{				
				mWheelViewM.setCurrentItem(i);
			}
		}
		for(i=0;i<dayList.size();i++)
		{
			if(defaultDay==null)continue;
			if(defaultDay.equals(dayList.get(i)))
			{				
				mWheelViewD.setCurrentItem(i);
			}
		}
		// 年选择器
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Converts the wheel index to a year, since the year list starts at yearMin.
				int year_num = newValue + yearMin;
				// 判断大小月及是否闰年,用来确定"日"的数据
				int mDIndex = mWheelViewM.getCurrentItem();
				// The month number is the index plus 1, because the month list runs "1月" to "12月".
				if (list_big.contains(String.valueOf(mWheelViewM.getCurrentItem() + 1))) {
					dayList.clear();
					for (int i = 1; i <= 31; i++) {
						dayList.add(i + "日");
					}
					SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
					mWheelViewD.setViewAdapter(adapterD);
				} else if (list_little.contains(String.valueOf(mWheelViewM.getCurrentItem() + 1))) {
					dayList.clear();
					for (int i = 1; i <= 30; i++) {
						dayList.add(i + "日");
					}
					SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
					mWheelViewD.setViewAdapter(adapterD);
				} else {
					// 闰年
					if (AbDateUtil.isLeapYear(year_num)) {
						dayList.clear();
						for (int i = 1; i <= 29; i++) {
							dayList.add(i + "日");
						}
						SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
						mWheelViewD.setViewAdapter(adapterD);
					} else {
						dayList.clear();
						for (int i = 1; i <= 28; i++) {
							dayList.add(i + "日");
						}
						SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
						mWheelViewD.setViewAdapter(adapterD);
					}
				}
				// Keeps the day index inside the new list. For example, index 30 ("31日") becomes
				// 27 when February of a non-leap year leaves 28 labels. The month item is then set
				// back to the value read before the adapter swap.
				mWheelViewD.setCurrentItem(Math.min(mWheelViewD.getCurrentItem(), dayList.size() - 1));
				mWheelViewM.setCurrentItem(mDIndex);
			}
		};

		// 月选择器
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					dayList.clear();
					for (int i = 1; i <= 31; i++) {
						dayList.add(i + "日");
					}
					SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
					mWheelViewD.setViewAdapter(adapterD);
				} else if (list_little.contains(String.valueOf(month_num))) {
					dayList.clear();
					for (int i = 1; i <= 30; i++) {
						dayList.add(i + "日");
					}
					SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
					mWheelViewD.setViewAdapter(adapterD);
				} else {
					// February's length depends on the year currently selected on the year wheel.
					int year_num = mWheelViewY.getCurrentItem() + yearMin;
					// 闰年
					if (AbDateUtil.isLeapYear(year_num)) {
						dayList.clear();
						for (int i = 1; i <= 29; i++) {
							dayList.add(i + "日");
						}
						SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
						mWheelViewD.setViewAdapter(adapterD);
					} else {
						dayList.clear();
						for (int i = 1; i <= 28; i++) {
							dayList.add(i + "日");
						}
						SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
						mWheelViewD.setViewAdapter(adapterD);
					}
				}
				// A month change always resets the day wheel to its first item.
				mWheelViewD.setCurrentItem(0);
			}
		};
		// The listeners are attached only in date mode, the only mode that shows the day wheel.
		if(clickType.equals("3"))
		{
			mWheelViewY.addChangingListener(wheelListener_year);
			mWheelViewM.addChangingListener(wheelListener_month);
		}
		// --------------------------------------------------------------------------------------------

		// 确定
		okBtn.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {
				int yearPosi = mWheelViewY.getCurrentItem();
				int monthPosi = mWheelViewM.getCurrentItem();
				int dayPosi = mWheelViewD.getCurrentItem();
				// The year label is always read; mode "1" returns it unchanged as the value.
				String year = yearList.get(yearPosi);
				String value="";
				if(clickType.equals("1"))
				{
					value=year;
					YzLog.e("aa---value", " "+value);
					Intent intent = new Intent(context, HealthRecordsActivity.class);
					intent.putExtra("position", position);
					intent.putExtra("key", key);
					intent.putExtra("clickType", clickType);
					intent.putExtra("value", value);
					intent.putExtra("unit", unit);
					setResult(RESULT_OK, intent);
					finish();
				}
				else if(clickType.equals("2"))
				{
					String month = monthList.get(monthPosi);
					// Mode "2" rejoins with "、" if the previous value used it; otherwise it
					// concatenates, e.g. "60" + ".5kg".
					if(currentValue.contains("、"))
					{
						value=year+"、"+month;
					}
					else
					{
						value=year+month;
					}
					YzLog.e("aa---value", " "+value);
					Intent intent = new Intent(context, HealthRecordsActivity.class);
					intent.putExtra("position", position);
					intent.putExtra("key", key);
					intent.putExtra("clickType", clickType);
					intent.putExtra("value", value);
					intent.putExtra("unit", unit);
					setResult(RESULT_OK, intent);
					finish();
				}
				else if(clickType.equals("3"))
				{
					String month = monthList.get(monthPosi);
					String day = dayList.get(dayPosi);
					// Suffixes are stripped and the parts zero-padded. "2015年", "3月" and "8日"
					// become "2015-03-08", the same yyyy-MM-dd form as min and max, so the dates
					// can be compared.
					year=year.substring(0,4);
					month=month.substring(0,month.length()-1);
					day=day.substring(0,day.length()-1);
					if(Integer.parseInt(month)<10)month="0"+month;
					if(Integer.parseInt(day)<10)day="0"+day;
					value=year+"-"+month+"-"+day;
					SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
					Date d1 = null;
					Date d2 = null;
					Date d3 = null;
					try {
						d1 = sdf.parse(value);
						d2 = sdf.parse(min);
						d3 = sdf.parse(max);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					YzLog.e("aaaaa", value);
					YzLog.e("aaaaamin", min);
					YzLog.e("aaaamax", max);
					// For key "edc" only the lower bound min is checked; other keys check only the
					// upper bound max. When the check fails, a toast is shown and the dialog stays
					// open.
					if(key.equals("edc"))
					{
						if(d1.getTime()-d2.getTime()<0)
						{
							Toast.makeText(context, "日期不能小于今天", Toast.LENGTH_SHORT).show();
						}
						else
						{
							Intent intent = new Intent(context, HealthRecordsActivity.class);
							intent.putExtra("position", position);
							intent.putExtra("key", key);
							intent.putExtra("clickType", clickType);
							intent.putExtra("value", value);
							intent.putExtra("unit", unit);
							setResult(RESULT_OK, intent);
							finish();
						}
					}
					else
					{
						if(d1.getTime()-d3.getTime()>0)
						{
							Toast.makeText(context, "日期不能大于今天", Toast.LENGTH_SHORT).show();
						}
						else
						{
							Intent intent = new Intent(context, HealthRecordsActivity.class);
							intent.putExtra("position", position);
							intent.putExtra("key", key);
							intent.putExtra("clickType", clickType);
							intent.putExtra("value", value);
							intent.putExtra("unit", unit);
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				}
				
			}
		});

		// 取消
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing without setResult leaves the result as RESULT_CANCELED for the caller;
				// the same holds for the outer layout tap.
				finish();
			}
		});
	}
	/**
	 * 判断字符串是否包含数字
	 * @param str 要判断的字符串
	 * @return 是否包含数字
	 */
	private boolean isNumeric(String str) { 
	    // Returns true when str contains at least one digit anywhere, since ".*" surrounds "\d+"
	    // and matches() must cover the whole string.
	    boolean flag = false; 
	    Pattern p = Pattern.compile(".*\\d+.*");
	    Matcher m = p.matcher(str); 
	    if(m.matches()){ 
	        flag = true; 
	    } 
	    return flag; 
	}
}
