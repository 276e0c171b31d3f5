/*
 * Shows an AlertDialog wrapping a DatePicker without its calendar view, and writes the chosen day
 * into a TextView. The constructor parses the "yyyy-MM-dd" bounds and the initial date once. An
 * empty or unparsable bound is simply not applied, and an empty or unparsable initial date falls
 * back to today. Each dateTimePicKDialog call builds a new picker and dialog and shows the dialog
 * before returning it.
 */
package com.pelvevia.baby.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期选择对话框。日期都是 "yyyy-MM-dd"：可选范围 startDate..endDate，
 * 打开时选中 initDate；点“设置”把选中的日期按同样格式写进 TextView。
 */
public class DateTimePickDialogUtil {

	private final Activity activity;
	/**
	 * The same formatter parses the inputs and formats the result, so the text written back has
	 * the same pattern as the inputs.
	 */
	private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private final Date startDate, endDate, initDate;

	public DateTimePickDialogUtil(Activity activity, String startDate, String endDate, String initDate) {
		this.activity = activity;
		this.startDate = parse(startDate);
		this.endDate = parse(endDate);
		Date init = parse(initDate);
		this.initDate = init != null ? init : new Date();
	}

	private Date parse(String s) {
		try {
			// Parsing is lenient by default, so "2020-13-05" is accepted as 2021-01-05 rather than
			// returning null.
			return s == null || s.length() == 0 ? null : sdf.parse(s);
		} catch (ParseException e) {
			return null;
		}
	}

	/** 弹出对话框，title 是标题，选好的日期写进 inputDate */
	public AlertDialog dateTimePicKDialog(final TextView inputDate, String title) {
		final DatePicker datePicker = new DatePicker(activity);
		datePicker.setCalendarViewShown(false);
		if (startDate != null) {
			// A parsed bound is midnight of that day in the default time zone.
			datePicker.setMinDate(startDate.getTime());
		}
		if (endDate != null) {
			datePicker.setMaxDate(endDate.getTime());
		}
		Calendar c = Calendar.getInstance();
		c.setTime(initDate);
		// Calendar.MONTH is 0-based, as updateDate expects, so no adjustment is made.
		datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(datePicker)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// clearFocus commits a value still being typed into the picker's fields
						// before it is read.
						datePicker.clearFocus();
						Calendar picked = Calendar.getInstance();
						// clear() zeroes the time-of-day fields, so only the picked year, month
						// and day remain.
						picked.clear();
						picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
						inputDate.setText(sdf.format(picked.getTime()));
					}
				}).setNegativeButton("取消", null).show();
		return dialog;
	}
}
