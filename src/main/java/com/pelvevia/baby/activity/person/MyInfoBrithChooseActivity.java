/*
 * Shows a dialog-styled date picker with year, month and day wheels, covering currentYear minus
 * 100 through today, and returns the chosen date as a yyyy-MM-dd string. onCreate reads the
 * caller's type and default labels from the intent, then initView builds the lists, selects the
 * defaults and wires the listeners. The year and month wheels share dayList with the day wheel:
 * each change rebuilds it to the length of the selected month. The OK button rejects dates after
 * today; otherwise it puts the formatted date in a result intent chosen by type and finishes.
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
import com.pelvevia.baby.activity.discover.SugarmamaNewActivity;
import com.pelvevia.baby.activity.discover.WenJuanActvity;
import com.pelvevia.baby.activity.record.BloodPressureEditAcivity;
import com.pelvevia.baby.activity.record.CompleteInfoActivity;
import com.pelvevia.baby.activity.record.DietRecordActivity;
import com.pelvevia.baby.activity.record.SportEditActivity;
import com.pelvevia.baby.adapter.person.SexChooseAdapter;
import com.pelvevia.baby.util.ViewUtil;
import com.pelvevia.baby.util.YzLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class MyInfoBrithChooseActivity extends Activity implements
		OnClickListener {

	/**
	 * Year, month and day wheels; each wheel's position index maps into yearList, monthList and
	 * dayList respectively.
	 */
	private WheelView mWheelViewY;
	private WheelView mWheelViewM;
	private WheelView mWheelViewD;

	/**
	 * Wheel labels carry a one-character unit suffix (年, 月, 日), so parsing strips the last
	 * character; yearList holds 101 entries from startYear to currentYear.
	 */
	private ArrayList<String> yearList;
	private ArrayList<String> monthList;
	private ArrayList<String> dayList;
	/**
	 * Year of yearList index 0, so a year wheel index i stands for startYear + i.
	 */
	private int startYear;
	/**
	 * Today's date, with the month made 1-based to match the month labels; the OK check compares
	 * against these.
	 */
	private int currentYear;
	private int currentMonth;
	private int currentDay;

	private Context context;

	/**
	 * Caller tag from the intent extra "type" that decides which result intent OK builds.
	 */
	private String type;

	/**
	 * Default labels from the intent, matched by exact string equality against list entries such
	 * as "3月" or "7日".
	 */
	private String defaultYear;
	private String defaultMonth;
	private String defaultDay;

	int index1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置屏幕宽度（整屏）
		ViewUtil.setActivityDialogWidth(this);
		setContentView(R.layout.choose_birth);

		this.context = this;
		this.type = getIntent().getStringExtra("type");
		this.defaultYear = getIntent().getStringExtra("defaultYear");
		this.defaultMonth = getIntent().getStringExtra("defaultMonth");
		this.defaultDay = getIntent().getStringExtra("defaultDay");
		YzLog.e("defaultValue", defaultYear + "--" + defaultMonth + "--"
				+ defaultDay);

		// initView uses the defaults read above, so it must run after them.
		initView();
	}

	private void initView() {
		Button okBtn = (Button) this.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) this.findViewById(R.id.cancelBtn);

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

		// dialog任意位置都可退出
		LinearLayout linearLayout = (LinearLayout) MyInfoBrithChooseActivity.this
				.findViewById(R.id.linear_one);
		linearLayout.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing without setResult leaves the caller with RESULT_CANCELED, the same as
				// Cancel.
				finish();
			}
		});

		// Today is read once here, so a picker left open across midnight keeps the earlier date
		// for both the year range and the future check.
		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		YzLog.e("calendar ", currentYear + "-" + currentMonth + "-"
				+ currentDay);
		// The range runs from currentYear minus 100 through currentYear inclusive, giving 101
		// entries.
		startYear = currentYear - 100;

		int endYear = currentYear;
		// Month numbers as plain strings with no suffix, compared against the stripped default
		// month and against wheel index + 1 converted to text.
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };

		yearList = new ArrayList<String>();
		monthList = new ArrayList<String>();
		dayList = new ArrayList<String>();

		for (int i = startYear; i <= endYear; i++) {
			yearList.add(i + "年");
		}

		for (int i = 1; i <= 12; i++) {
			monthList.add(i + "月");
		}

		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);
		// 根据当前的年、月，动态显示天数
		SexChooseAdapter adapterY = new SexChooseAdapter(context, yearList);
		mWheelViewY.setViewAdapter(adapterY);

		SexChooseAdapter adapterM = new SexChooseAdapter(context, monthList);
		mWheelViewM.setViewAdapter(adapterM);
		
		// Strip the trailing 月 from the default label, e.g. "3月" becomes "3"; text in neither list
		// below, such as a zero-padded "03", falls through to the 28/29-day branch.
		String month = defaultMonth.substring(0, defaultMonth.length() - 1);
		// 初始化天数，按照默认月份的天数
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
			// When the default month is February, its length follows the leap status of the
			// year the year wheel starts on, which is defaultYear when it matches a list entry.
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

		// Select the default entries; a label that matches nothing leaves that wheel's selection
		// untouched. The day default is matched against the list just built, so "31日" with a
		// 30-day month is not selected.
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

		// Only February depends on the year, but the day list is rebuilt for every year change.
		// The day wheel keeps its selected index, moved back into the rebuilt list if it is shorter.
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// 选择年份就更新天数
				int year_num = newValue + startYear;
				// Read the day index before the adapter is replaced, so the same day can be
				// restored afterwards.
				int mDIndex = mWheelViewD.getCurrentItem();
				if (list_big.contains(String.valueOf(mWheelViewM
						.getCurrentItem() + 1))) {
					dayList.clear();
					for (int i = 1; i <= 31; i++) {
						dayList.add(i + "日");
					}
					SexChooseAdapter adapterD = new SexChooseAdapter(context,
							dayList);
					mWheelViewD.setViewAdapter(adapterD);
				} else if (list_little.contains(String.valueOf(mWheelViewM
						.getCurrentItem() + 1))) {
					dayList.clear();
					for (int i = 1; i <= 30; i++) {
						dayList.add(i + "日");
					}
					SexChooseAdapter adapterD = new SexChooseAdapter(context,
							dayList);
					mWheelViewD.setViewAdapter(adapterD);
				} else {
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
				// Clamp to the new last index: 29 Feb (index 28) moved to a non-leap year gives
				// min(28, 27) = 27, which is 28 Feb.
				mWheelViewD.setCurrentItem(Math.min(mDIndex, dayList.size() - 1));
			}
		};

		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// 选择是月份就更新天数
				int month_num = newValue + 1;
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
					// February's length depends on the year currently shown on the year wheel.
					int year_num = mWheelViewY.getCurrentItem() + startYear;
					// 判断大小月及是否闰年,用来确定"日"的数据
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
				// Unlike the year listener, a month change always resets the day to the first
				// entry.
				mWheelViewD.setCurrentItem(0);
			}

		};

		// The listeners are added only after the default selections above, so those setCurrentItem
		// calls do not rebuild dayList.
		mWheelViewY.addChangingListener(wheelListener_year);
		mWheelViewM.addChangingListener(wheelListener_month);

		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// These indexes stay within their lists, because the day index is clamped or reset
				// whenever dayList is rebuilt.
				int index1 = mWheelViewY.getCurrentItem();
				int index2 = mWheelViewM.getCurrentItem();
				int index3 = mWheelViewD.getCurrentItem();

				String year = yearList.get(index1);
				String month = monthList.get(index2);
				String day = dayList.get(index3);

				// Year labels are four digits plus 年, so the first four characters are the year;
				// month and day drop their one-character suffix.
				String year1 = year.substring(0, 4);
				String month1 = month.substring(0, month.length() - 1);
				String day1 = day.substring(0, day.length() - 1);
				// Only currentYear can hold a future date, because later years are not in the
				// list. For example, with today in month 5, choosing month 6 of currentYear shows
				// the toast and leaves the dialog open.
				if ((Integer.valueOf(year1) == currentYear)
						&& (Integer.valueOf(month1) > currentMonth)) {
					Toast.makeText(MyInfoBrithChooseActivity.this, "日期不能大于今天",
							Toast.LENGTH_SHORT).show();
				} else if ((Integer.valueOf(year1) == currentYear)
						&& (Integer.valueOf(month1) == currentMonth)
						&& (Integer.valueOf(day1) > currentDay)) {
					Toast.makeText(MyInfoBrithChooseActivity.this, "日期不能大于今天",
							Toast.LENGTH_SHORT).show();
				} else {
					// Zero-pad to two digits so val is always yyyy-MM-dd; for example, year 1990,
					// month 3 and day 7 give "1990-03-07".
					if (Integer.parseInt(month1) < 10) {
						month1 = "0" + month1;
					}
					if (Integer.parseInt(day1) < 10) {
						day1 = "0" + day1;
					}
					String val = year1 + "-" + month1 + "-" + day1;
					// The class given to each Intent only labels it; setResult hands the intent
					// back to whichever activity started this one, which reads "value".
					if (type.equals("haoyunlv")) {
						Intent intent = new Intent(context, DataInputBeiyunFragment.class);
						intent.putExtra("value", val);
						YzLog.e("aa---value", " " + val);
						setResult(RESULT_OK, intent);
					} else if (type.equals("statusBeiyun")) {
						Intent intent = new Intent(context,
								StateBeiyunActivity.class);
						intent.putExtra("value", val);
						YzLog.e("aa---value", " " + val);
						setResult(RESULT_OK, intent);
					} else if (type.equals("stateShengwan")) {
						Intent intent = new Intent(context,
								StateShengWanActivity.class);
						intent.putExtra("value", val);
						YzLog.e("aa---value", " " + val);
						setResult(RESULT_OK, intent);
					} else if (type.equals("stateYunzhong")) {
						Intent intent = new Intent(context,
								StateYunZhongActivity.class);
						intent.putExtra("value", val);
						YzLog.e("aa---value", " " + val);
						setResult(RESULT_OK, intent);
					}

					// This chain runs after the one above. Its final else catches every type not
					// listed here, including the four handled above. Because a later setResult
					// replaces an earlier one, those four callers receive the intent built in that
					// else.
					if (type.equals("beiyun")) {// 备孕
						Intent intent = new Intent(context, DataInputBeiyunFragment.class);
						intent.putExtra("value", val);
						setResult(RESULT_OK, intent);
					} else if (type.equals("shengwan")) {
						Intent intent = new Intent(context,
								DataInputShengwanFragment.class);
						intent.putExtra("value", val);
						setResult(RESULT_OK, intent);
					} else if (type.equals("sugarmama")) {
						Intent intent = new Intent(context,
								SugarmamaNewActivity.class);
						intent.putExtra("value", val);
						setResult(RESULT_OK, intent);
					} else if (type.equals("wenjuan")) {
						Intent intent = new Intent(context, WenJuanActvity.class);
						intent.putExtra("value", val);
						YzLog.e("aa---value", " " + val);
						setResult(RESULT_OK, intent);
					} else if (type.equals("dietreord")) {
						Intent intent = new Intent(context,
								DietRecordActivity.class);
						intent.putExtra("value", val);
						setResult(RESULT_OK, intent);
					} else if (type.equals("completeinfo")) {
						Intent intent = new Intent(context,
								CompleteInfoActivity.class);
						intent.putExtra("value", val);
						YzLog.e("aa---value", " " + val);
						setResult(RESULT_OK, intent);
					} else if (type.equals("sport")) {
						Intent intent = new Intent(context,
								SportEditActivity.class);
						intent.putExtra("value", val);
						YzLog.e("aa---value", " " + val);
						setResult(RESULT_OK, intent);
					} else if (type.equals("blood")) {
						Intent intent = new Intent(context,
								BloodPressureEditAcivity.class);
						intent.putExtra("value", val);
						YzLog.e("aa---value", " " + val);
						setResult(RESULT_OK, intent);
					} else {
						// The fallback returns type alongside value.
						Intent intent = new Intent(context, MyInfoActivity.class);
						intent.putExtra("value", val);
						intent.putExtra("type", type);
						YzLog.e("aa---value", " " + val);
						setResult(RESULT_OK, intent);
					}
					// Finishing here delivers the last result set above to the caller with
					// RESULT_OK.
					finish();
				}
			}
		});

		// Cancel finishes without setResult, so the caller gets RESULT_CANCELED and no value.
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
		case R.id.cancelBtn:

			break;

		default:
			break;
		}
	}
}
