/*
 * Checks the two schedule lists against a user whose key date is set relative to today. user()
 * stores the signed-in id and a users row, then each list activity is started. Once its adapter is
 * set, the test compares row colours against the pink resource and opens one row's detail. The
 * detail is built from the intent the list started, and its texts are read only after waitFor sees
 * them filled.
 */
package com.pelvevia.baby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ScheduleTest extends ServerTestCase {

	/**
	 * Reads a view's text as a String so it can be compared with assertEquals and tested for
	 * emptiness inside waitFor.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The colour of a row's number is how the lists mark the current week or age, so rows are told
	 * apart by it.
	 */
	private static int color(View row) {
		return ((TextView) row.findViewById(R.id.tv_number)).getCurrentTextColor();
	}

	/** user u1 with a due date (or baby birthday) this many days from today */
	private void user(String key, int days) throws Exception {
		// Stores u1 as the signed-in id; the row added below carries the same userID, so the
		// screens load this user's date.
		AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "userId", "u1");
		Calendar c = Calendar.getInstance();
		// A negative count moves the date into the past, as the birthday test does with -100.
		c.add(Calendar.DAY_OF_MONTH, days);
		server.table("users").add(new JSONObject().put("userID", "u1").put(key, new SimpleDateFormat("yyyy-MM-dd").format(c.getTime())));
	}

	@Test
	public void checkUpsMarkTheUsersWeekAndADetailHasItsOwnTexts() throws Exception {
		user("ycqTime", 123); // 157 days pregnant: week 22
		CheckSheduleActivity list = Robolectric.setupActivity(CheckSheduleActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.mListView);
		waitFor(() -> lv.getAdapter() != null);
		// Position 3 is both the pink row and the one clicked, so the detail checked below belongs
		// to the user's week.
		assertEquals(8, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(3, null, lv);
		int pink = RuntimeEnvironment.getApplication().getResources().getColor(R.color.pink);
		assertEquals(pink, color(row));
		assertNotEquals(pink, color(lv.getAdapter().getView(0, null, lv)));
		lv.performItemClick(row, 3, 3);
		Intent next = shadowOf(list).getNextStartedActivity();

		CheckSheduleDetailActivity detail = Robolectric.buildActivity(CheckSheduleDetailActivity.class, next).setup().get();
		waitFor(() -> text(detail, R.id.tv_week).length() > 0);
		assertEquals("孕20-24周", text(detail, R.id.tv_week));
		assertEquals("大排畸B超查看胎儿的头部、心脏、脊柱和四肢。", text(detail, R.id.tv_check));
		assertEquals("穿宽松的衣服，宝宝位置不好时走动一会儿再查。", text(detail, R.id.tv_tips));
	}

	@Test
	public void vaccinesMarkTheBabysAgeAndEachVaccineOfADayOpensItsOwnDetail() throws Exception {
		user("babyBirthday", -100); // three months old
		BabyVaccineSheduleActivity list = Robolectric.setupActivity(BabyVaccineSheduleActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.mListView);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals("按时接种，保护宝宝健康", text(list, R.id.tv_pregnancy));
		int pink = RuntimeEnvironment.getApplication().getResources().getColor(R.color.pink);
		assertEquals(pink, color(lv.getAdapter().getView(3, null, lv)));
		assertNotEquals(pink, color(lv.getAdapter().getView(2, null, lv)));
		lv.getAdapter().getView(3, null, lv).findViewById(R.id.ll_root1).performClick(); // the day's second vaccine
		BabyVaccineDetailActivity detail = Robolectric.buildActivity(BabyVaccineDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		waitFor(() -> text(detail, R.id.tv_prevent).length() > 0);
		assertEquals("预防：百日咳、白喉和破伤风", text(detail, R.id.tv_prevent));
		assertEquals("硬结在24小时后可以热敷", text(detail, R.id.tv_attention_content));
	}
}
