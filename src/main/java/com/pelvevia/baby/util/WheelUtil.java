/*
 * Static helpers that wire picker layouts: each takes a view holding wheel widgets and OK/Cancel
 * buttons, found by fixed ids, and a TextView that receives the chosen value. Each method fills
 * its wheels from string lists. The same lists are captured by the OK handler, so a wheel's
 * current index maps straight back to the text it shows. Both buttons close the dialog through
 * AbDialogUtil, and only OK writes to the TextView. In the date pickers, month and year changes
 * rebuild a shared day list of 31, 30, 29 or 28 entries and move the day wheel back to its first
 * item.
 */
package com.pelvevia.baby.util;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.util.AbDateUtil;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.wheel.AbStringWheelAdapter;
import com.ab.view.wheel.AbWheelView;
import com.pelvevia.baby.R;
import com.pelvevia.baby.adapter.person.SexChooseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * 
 * 描述:滚轮辅助工具类
 */
public class WheelUtil {

	
	/**
	 * Year/month/day picker built on kankan WheelViews with SexChooseAdapter. The year wheel lists
	 * start up to end minus one, so a wheel index plus start gives the year. The first day list
	 * follows today's month and year, even when today's year lies outside the start/end range.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void initWheelStringDate(final Context context, final View mDateView,final TextView mText,  int start,  int end, int offset) {
		// 获得当前时间
		final Calendar calendar = Calendar.getInstance();
		final int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding 1 gives 1–12, matching the month strings below;
		// for March, MONTH is 2 and month becomes 3.
		final int month = calendar.get(Calendar.MONTH) + 1;
		final int day = calendar.get(Calendar.DAY_OF_MONTH);

		YzLog.e("calendar ", year + "-" + month + "-" + day);
		/* 设置时间选择框选项 */
		final WheelView mWheelViewY = (WheelView) mDateView
				.findViewById(R.id.wheelView1);
		final WheelView mWheelViewM = (WheelView) mDateView
				.findViewById(R.id.wheelView2);
		final WheelView mWheelViewD = (WheelView) mDateView
				.findViewById(R.id.wheelView3);
		Button okBtn = (Button) mDateView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mDateView.findViewById(R.id.cancelBtn);

		// All three wheels get the same look: five visible rows and the holo background and
		// foreground drawables.
		mWheelViewY.setVisibleItems(5);
		mWheelViewY.setWheelBackground(R.drawable.wheel_bg_holo);
		mWheelViewY.setWheelForeground(R.drawable.wheel_val_holo);

		mWheelViewM.setVisibleItems(5);
		mWheelViewM.setWheelBackground(R.drawable.wheel_bg_holo);
		mWheelViewM.setWheelForeground(R.drawable.wheel_val_holo);

		mWheelViewD.setVisibleItems(5);
		mWheelViewD.setWheelBackground(R.drawable.wheel_bg_holo);
		mWheelViewD.setWheelForeground(R.drawable.wheel_val_holo);

		final int startYear = start;
		final int endYear = end;
		
		// Months with 31 and 30 days are kept as strings because every lookup compares against
		// String.valueOf(monthNumber); February is in neither table, so it reaches the leap-year
		// branch.
		final String[] months_big = new String[] { "1", "3", "5", "7", "8",
				"10", "12" };
		final String[] months_little = new String[] { "4", "6", "9", "11" };

		final List<String> yearList = new ArrayList<String>();
		final List<String> monthList = new ArrayList<String>();
		final List<String> dayList = new ArrayList<String>();
		// 年
		for (int i = startYear; i < endYear; i++) {
			yearList.add(i + "年");
		}
		// 月
		for (int i = 1; i <= 12; i++) {
			monthList.add(i + "月");
		}

		// Arrays.asList gives raw Lists here, which is what the rawtypes/unchecked suppression on
		// the method covers.
		final List list_big = Arrays.asList(months_big);
		final List list_little = Arrays.asList(months_little);

		/* 初始化当前月的日期 */
		final SexChooseAdapter adapterY = new SexChooseAdapter(context, yearList);
		mWheelViewY.setViewAdapter(adapterY);
		final SexChooseAdapter adapterM = new SexChooseAdapter(context, monthList);
		mWheelViewM.setViewAdapter(adapterM);

		// Sizes the first day list from today's month; for February in a leap year such as 2024,
		// the list holds 29 items.
		if (list_big.contains(String.valueOf(month))) {
			dayList.clear();
			for (int j = 1; j <= 31; j++) {
				dayList.add(j + "日");
			}
			SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
			mWheelViewD.setViewAdapter(adapterD);
		} else if (list_little.contains(String.valueOf(month))) {
			dayList.clear();
			for (int j = 1; j <= 30; j++) {
				dayList.add(j + "日");
			}
			SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
			mWheelViewD.setViewAdapter(adapterD);
		} else {
			// 闰年
			if (AbDateUtil.isLeapYear(year)) {
				dayList.clear();
				for (int j = 1; j <= 29; j++) {
					dayList.add(j + "日");
				}
				SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
				mWheelViewD.setViewAdapter(adapterD);
			} else {
				dayList.clear();
				for (int j = 1; j <= 28; j++) {
					dayList.add(j + "日");
				}
				SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
				mWheelViewD.setViewAdapter(adapterD);
			}
		}

		// The year wheel matters only when February is selected. Index 2 with start 1990 gives
		// 1992, a leap year, so there are 29 days. For other months the day list is rebuilt with
		// the same length as before.
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year_num = newValue + startYear;
				int mDIndex = mWheelViewM.getCurrentItem();

				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(mWheelViewM
						.getCurrentItem() + 1))) {
					dayList.clear();
					for (int j = 1; j <= 31; j++) {
						dayList.add(j + "日");
					}
					SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
					mWheelViewD.setViewAdapter(adapterD);
				} else if (list_little.contains(String.valueOf(mWheelViewM
						.getCurrentItem() + 1))) {
					dayList.clear();
					for (int j = 1; j <= 30; j++) {
						dayList.add(j + "日");
					}
					SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
					mWheelViewD.setViewAdapter(adapterD);
				} else {
					if (AbDateUtil.isLeapYear(year_num)) {
						dayList.clear();
						for (int j = 1; j <= 29; j++) {
							dayList.add(j + "日");
						}
						SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
						mWheelViewD.setViewAdapter(adapterD);
					} else {
						dayList.clear();
						for (int j = 1; j <= 28; j++) {
							dayList.add(j + "日");
						}
						SexChooseAdapter adapterD = new SexChooseAdapter(context, dayList);
						mWheelViewD.setViewAdapter(adapterD);
					}
				}
				// Moves the day wheel back to its first item after every rebuild, so its index
				// cannot point past the end of a shorter list, for example day 31 after switching
				// to a 30-day month.
				mWheelViewD.setCurrentItem(0);
			}
		};

		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The month wheel's index is zero-based, so index 0 is month 1, matching the order
				// of monthList.
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					dayList.clear();
					for (int j = 1; j <= 31; j++) {
						dayList.add(j + "日");
					}
					SexChooseAdapter adapterD = new SexChooseAdapter(context,dayList);
					mWheelViewD.setViewAdapter(adapterD);
				} else if (list_little.contains(String.valueOf(month_num))) {
					dayList.clear();
					for (int j = 1; j <= 30; j++) {
						dayList.add(j + "日");
					}
					SexChooseAdapter adapterD = new SexChooseAdapter(context,dayList);
					mWheelViewD.setViewAdapter(adapterD);
				} else {
					// February's length comes from whichever year the year wheel shows now, not
					// from today's year.
					int year_num = mWheelViewY.getCurrentItem() + startYear;
					if (AbDateUtil.isLeapYear(year_num)) {
						dayList.clear();
						for (int j = 1; j <= 29; j++) {
							dayList.add(j + "日");
						}
						SexChooseAdapter adapterD = new SexChooseAdapter(context,dayList);
						mWheelViewD.setViewAdapter(adapterD);
					} else {
						dayList.clear();
						for (int j = 1; j <= 28; j++) {
							dayList.add(j + "日");
						}
						SexChooseAdapter adapterD = new SexChooseAdapter(context,dayList);
						mWheelViewD.setViewAdapter(adapterD);
					}
				}
				mWheelViewD.setCurrentItem(0);
			}
		};

		// Only the year and month wheels drive the day list; picking a day changes nothing else,
		// so the day wheel gets no listener.
		mWheelViewY.addChangingListener(wheelListener_year);
		mWheelViewM.addChangingListener(wheelListener_month);

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());
				int index1 = mWheelViewY.getCurrentItem();
				int index2 = mWheelViewM.getCurrentItem();
				int index3 = mWheelViewD.getCurrentItem();
				// dayList is the list the listeners last rebuilt, which is the one the day adapter
				// currently shows, so index3 lines up with it.
				String year = yearList.get(index1);
				String month =  monthList.get(index2);
				String day =  dayList.get(index3);
				// Year items look like "1992年", so the first four characters are the digits; month
				// and day drop their one trailing unit character. "1992年", "3月", "7日" become
				// "1992-3-7", with no zero padding.
				String	year1 = year.substring(0, 4);
				String	month1 = month.substring(0, month.length() - 1);
				String	day1 = day.substring(0, day.length() - 1);
				String val = year1 +"-" + month1 + "-" + day1;
				mText.setText(val);
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());
			}
		});
	}

	
	/**
	 * Month/day/hour/minute picker on AbWheelViews with no year wheel. The year is fixed to
	 * today's year for the February length and the output text, and the TextView first shows the
	 * current date and time.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void initWheelStringDateAndHour(final Context context, final View mDateView,final TextView mText) {
		// 获得当前时间
		final Calendar calendar = Calendar.getInstance();
		final int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH) + 1;
		final int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.HOUR_OF_DAY is the 24-hour field, 0–23. It sets the start position of the 24-item hour
		// wheel.
		final int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// MINUTE is 0–59, and the minute list below has 60 items in that order, so the value is
		// used directly as the wheel index.
		final int fen = calendar.get(Calendar.MINUTE);
		/* 设置时间选择框选项 */
		final AbWheelView mWheelViewM = (AbWheelView) mDateView.findViewById(R.id.wheelView1);
		final AbWheelView mWheelViewD = (AbWheelView) mDateView.findViewById(R.id.wheelView2);
		final AbWheelView mWheelViewH = (AbWheelView) mDateView.findViewById(R.id.wheelView3);
		final AbWheelView mWheelViewF = (AbWheelView) mDateView.findViewById(R.id.wheelView4);
		Button okBtn = (Button) mDateView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mDateView.findViewById(R.id.cancelBtn);

		// All four wheels share the same centre selection drawable.
		mWheelViewM.setCenterSelectDrawable(context.getResources().getDrawable(R.drawable.wheel_select));
		mWheelViewD.setCenterSelectDrawable(context.getResources().getDrawable(R.drawable.wheel_select));
		mWheelViewH.setCenterSelectDrawable(context.getResources().getDrawable(R.drawable.wheel_select));
		mWheelViewF.setCenterSelectDrawable(context.getResources().getDrawable(R.drawable.wheel_select));

		// Today's date is copied into defaults for the first wheel positions and the first text.
		final int defaultYear = year;
		final int defaultMonth = month;
		final int defaultDay = day;

		String[] months_big = new String[] { "1", "3", "5", "7", "8",
				"10", "12" };
		String[] months_little = new String[] { "4", "6", "9", "11" };

		final List<String> monthList = new ArrayList<String>();
		final List<String> dayList = new ArrayList<String>();
		final List<String> hourList = new ArrayList<String>();
		final List<String> fenList = new ArrayList<String>();
		// 时
		for (int i = 0; i < 24; i++) {
			if(i <= 9){
				hourList.add("0"+String.valueOf(i));
			}else{
				hourList.add(String.valueOf(i));
			}
		}
		// 分
		for (int i = 0; i < 60; i++) {
			if(i <= 9){
				fenList.add("0"+String.valueOf(i));
			}else{
				fenList.add(String.valueOf(i));
			}
		}
		// 月
		for (int i = 1; i <= 12; i++) {
			monthList.add(i + "月");
		}

		// The extra "+" before defaultMonth is a unary plus on an int and does not change the
		// value. Hour and minute are not padded here, so 9:05 shows as "9:5", unlike the padded
		// list items the OK handler uses.
		mText.setText(defaultYear  + "年"+ 
				+ defaultMonth + "月"
				+ defaultDay +"日"+
				hour+":"+fen);

		final List list_big = Arrays.asList(months_big);
		final List list_little = Arrays.asList(months_little);
		/* 初始化月、时、分滚轮 */
		mWheelViewM.setAdapter(new AbStringWheelAdapter(monthList, new String("12月").length()));
		mWheelViewM.setCyclic(true);
		mWheelViewM.setLabel(null);
		// Index 0 holds "1月", so today's month minus one selects it.
		mWheelViewM.setCurrentItem(defaultMonth - 1);
		mWheelViewM.setValueTextSize(35);
		mWheelViewM.setLabelTextSize(35);
		mWheelViewM.setLabelTextColor(0x80000000);


		mWheelViewH.setAdapter(new AbStringWheelAdapter(hourList, new String("12点").length()));
		mWheelViewH.setCyclic(true);
		mWheelViewH.setLabel(null);
		// hour is 0–23 and hourList has 24 items in the same order, so the value is the index.
		mWheelViewH.setCurrentItem(hour);
		mWheelViewH.setValueTextSize(35);
		mWheelViewH.setLabelTextSize(35);
		mWheelViewH.setLabelTextColor(0x80000000);

		mWheelViewF.setAdapter(new AbStringWheelAdapter(fenList, new String("12分").length()));
		mWheelViewF.setCyclic(true);
		mWheelViewF.setLabel(null);
		mWheelViewF.setCurrentItem(fen);
		mWheelViewF.setValueTextSize(35);
		mWheelViewF.setLabelTextSize(35);
		mWheelViewF.setLabelTextColor(0x80000000);


		/* 初始化当前月的日期 */
		if (list_big.contains(String.valueOf(month))) {
			dayList.clear();
			for (int j = 1; j <= 31; j++) {
				dayList.add(j + "日");
			}
			mWheelViewD.setAdapter(new AbStringWheelAdapter(dayList, new String("30日").length()));
		} else if (list_little.contains(String.valueOf(month))) {
			dayList.clear();
			for (int j = 1; j <= 30; j++) {
				dayList.add(j + "日");
			}
			mWheelViewD.setAdapter(new AbStringWheelAdapter(dayList, new String("30日").length()));
		} else {
			// 闰年
			if (AbDateUtil.isLeapYear(year)) {
				dayList.clear();
				for (int j = 1; j <= 29; j++) {
					dayList.add(j + "日");
				}
				mWheelViewD.setAdapter(new AbStringWheelAdapter(dayList, new String("30日").length()));
			} else {
				dayList.clear();
				for (int j = 1; j <= 28; j++) {
					dayList.add(j + "日");
				}
				mWheelViewD.setAdapter(new AbStringWheelAdapter(dayList, new String("30日").length()));
			}
		}

		mWheelViewD.setCyclic(true);
		mWheelViewD.setLabel(null);
		mWheelViewD.setCurrentItem(defaultDay - 1);
		mWheelViewD.setValueTextSize(35);
		mWheelViewD.setLabelTextSize(35);
		mWheelViewD.setLabelTextColor(0x80000000);

		// The leap-year check uses the captured current year, because this picker has no year
		// wheel to read.
		AbWheelView.AbOnWheelChangedListener wheelListener_month = new AbWheelView.AbOnWheelChangedListener() {

			@Override
			public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;

				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					dayList.clear();
					for (int j = 1; j <= 31; j++) {
						dayList.add(j + "日");
					}
					mWheelViewD.setAdapter(new AbStringWheelAdapter(dayList, new String("30日").length()));
				} else if (list_little.contains(String.valueOf(month_num))) {
					dayList.clear();
					for (int j = 1; j <= 30; j++) {
						dayList.add(j + "日");
					}

					mWheelViewD.setAdapter(new AbStringWheelAdapter(dayList, new String("30日").length()));
				} else {
					if (AbDateUtil.isLeapYear(year)) {
						dayList.clear();
						for (int j = 1; j <= 29; j++) {
							dayList.add(j + "日");
						}
						mWheelViewD.setAdapter(new AbStringWheelAdapter(dayList, new String("30日").length()));
					} else {
						dayList.clear();
						for (int j = 1; j <= 28; j++) {
							dayList.add(j + "日");
						}
						mWheelViewD.setAdapter(new AbStringWheelAdapter(dayList, new String("30日").length()));
					}
				}

				// Resets the day to the first item, so a day index from a longer month does not
				// run past the rebuilt list.
				mWheelViewD.setCurrentItem(0);
			}
		};

		mWheelViewM.addChangingListener(wheelListener_month);

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());
				int index1 = mWheelViewM.getCurrentItem();
				int index2 = mWheelViewD.getCurrentItem();
				int index3 = mWheelViewH.getCurrentItem();
				int index4 = mWheelViewF.getCurrentItem();
				String month =  monthList.get(index1);
				String day =  dayList.get(index2);
				String h =  hourList.get(index3);
				String f =  fenList.get(index4);
				// Produces text such as "2024年3月7日09:05": the year is the captured int, and hour
				// and minute come from the padded lists.
				String val =  year +"年" + 
						month + 
						day + h+ ":"+ f ;
				mText.setText(val);

			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());

			}
		});
	}
	
	
	/**
	 * Single-wheel picker over the integers from start up to end minus one, each followed by the
	 * danwei suffix. defaulti only sets the first text shown; the wheel's starting position is not
	 * derived from it.
	 */
	public static void initWheelString(final Context context, final View mDateView,final TextView mText,  int start,  int end, int defaulti, String danwei) {
		
		/* 设置选择框选项 */
		final WheelView mWheelView = (WheelView) mDateView.findViewById(R.id.wheelView1);
		Button okBtn = (Button) mDateView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mDateView.findViewById(R.id.cancelBtn);

		mWheelView.setVisibleItems(5);
		mWheelView.setWheelBackground(R.drawable.wheel_bg_holo);
		mWheelView.setWheelForeground(R.drawable.wheel_val_holo);

		final int startYear = start;
		final int endYear = end;
		final List<String> strList = new ArrayList<String>();
		// start 30, end 33 and danwei "cm" give "30cm", "31cm" and "32cm". When start is not below
		// end the list is empty, and the OK handler has no item to read.
		for (int i = startYear; i < endYear; i++) {
			strList.add(i + danwei);
		}
		// The adapter is built over strList itself, so the OK handler's index lookup reads the
		// same item the wheel shows.
		mWheelView.setViewAdapter(new SexChooseAdapter(context, strList));
		mText.setText(defaulti + danwei);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());
				int index1 = mWheelView.getCurrentItem();
				// The chosen item already carries the suffix, so it is written to the TextView as
				// it is.
				String val = strList.get(index1);
				mText.setText(val);
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());

			}
		});
	}
	
	
	/**
	 * Two-item picker whose items sit at indexes 0 and 1. defaultSex only sets the first text and
	 * does not position the wheel.
	 */
	public static void initWheelSex(final Context context, final View mDateView,final TextView mText, String defaultSex) {
		
		/* 设置选择框选项 */
		final WheelView mWheelView = (WheelView) mDateView.findViewById(R.id.wheelView1);
		Button okBtn = (Button) mDateView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mDateView.findViewById(R.id.cancelBtn);

		mWheelView.setVisibleItems(5);
		mWheelView.setWheelBackground(R.drawable.wheel_bg_holo);
		mWheelView.setWheelForeground(R.drawable.wheel_val_holo);

		final List<String> strList = new ArrayList<String>();
		strList.add("男");
		strList.add("女");
		mWheelView.setViewAdapter(new SexChooseAdapter(context, strList));
		mText.setText(defaultSex);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());
				int index1 = mWheelView.getCurrentItem();
				// Index 0 or 1 picks one of the two fixed items, and its text is copied into
				// mText.
				String val = strList.get(index1);
				mText.setText(val);
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());

			}
		});
	}
	
	/**
	 * 经期周期
	 * @param mDateView
	 * @param mText
	 */
	public static void initWheelJqZqString(final View mDateView,final TextView mText) {


		/* 设置选择框选项 */
		final AbWheelView mWheelViewjq = (AbWheelView) mDateView.findViewById(R.id.wheelView1);
		// Two AbWheelViews: the first picks the period length, the second the cycle length.
		final AbWheelView mWheelViewzq = (AbWheelView) mDateView.findViewById(R.id.wheelView2);
		Button okBtn = (Button) mDateView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button)  mDateView.findViewById(R.id.cancelBtn);



		/* 默认经期和周期 */
		int defaultJq = 5;
		// The defaults are 5 days for the period and 28 for the cycle; both lie within the 0–30
		// range the lists cover.
		int defaultZq = 28;


		// The first text uses the same "经期N天,周期M天" form the OK handler builds, so it reads the
		// same before and after a pick.
		String val = "经期"+ defaultJq + "天,"+ "周期"+ defaultZq + "天";

		mText.setText(val);

		final List<String> jqList = new ArrayList<String>();
		final List<String> zqList = new ArrayList<String>();
		// Both lists hold 31 items, for 0 through 30 days, so item i sits at index i.
		for (int i = 0; i <= 30; i++) {
			jqList.add("经期"+i+"天");
			zqList.add("周期"+i+"天");
		}


		String jqDay = "经期"+defaultJq+"天";
		// indexOf finds "经期5天" at index 5. A default outside 0–30 would give -1.
		int jqDayIndex = jqList.indexOf(jqDay);

		// The width hint is the AbStrUtil length of the sample "经期30天", and the cycle wheel reuses
		// the same sample because its items have the same shape.
		mWheelViewjq.setAdapter(new AbStringWheelAdapter(jqList, AbStrUtil.strLength("经期30天")));
		mWheelViewjq.setCyclic(true);
		mWheelViewjq.setCurrentItem(jqDayIndex);
		mWheelViewjq.setLabel("");
		mWheelViewjq.setValueTextSize(35);
		mWheelViewjq.setLabelTextSize(35);
		mWheelViewjq.setLabelTextColor(0x80000000);

		String zqDay = "周期"+defaultZq+"天";
		// With a default of 28, indexOf returns 28, which positions the cycle wheel.
		int zqDayIndex = zqList.indexOf(zqDay);

		mWheelViewzq.setAdapter(new AbStringWheelAdapter(zqList, AbStrUtil.strLength("经期30天")));
		mWheelViewzq.setCyclic(true);
		mWheelViewzq.setLabel("");
		mWheelViewzq.setCurrentItem(zqDayIndex);
		mWheelViewzq.setValueTextSize(35);
		mWheelViewzq.setLabelTextSize(35);
		mWheelViewzq.setLabelTextColor(0x80000000);

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());
				int index1 = mWheelViewjq.getCurrentItem();
				int index2 = mWheelViewzq.getCurrentItem();

				String jq =  jqList.get(index1);
				String zq =  zqList.get(index2);

				// Joins the two chosen items with a comma, for example "经期5天,周期28天".
				String val = jq +","+zq;
				mText.setText(val);

			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());

			}
		});
	}
}
