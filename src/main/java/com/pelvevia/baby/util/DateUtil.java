package com.pelvevia.baby.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期工具
 */
public class DateUtil {

	private static final String[] WEEK_DAYS = { "日", "一", "二", "三", "四", "五", "六" };

	/**
	 * 判断 "yyyy-MM-dd" 是星期几, 返回 "一" ... "六", 星期天为 "日" (调用处前面拼 "星期")
	 */
	public static String dayForWeek(String date) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setLenient(false);
		Calendar c = Calendar.getInstance();
		c.setTime(format.parse(date));
		return WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
	}
}
