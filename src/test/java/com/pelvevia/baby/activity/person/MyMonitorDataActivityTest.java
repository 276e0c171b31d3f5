/*
 * Drives the monitor-data screen against the test server, with records seeded through MeTestRows
 * for the signed-in user u1 and for a second user u2, on today and on yesterday. The tests check
 * the per-type counts shown for the chosen day, the input screen a row opens, paging back to an
 * empty day, and the health-report page, which must hold only u1's records for today.
 */
package com.pelvevia.baby.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.Steps;
import com.pelvevia.baby.activity.WebViewUtilActivity;
import com.pelvevia.baby.activity.datainput.SignsOfDataInputActivity;
import com.pelvevia.baby.model.RecordMonitorData;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MyMonitorDataActivityTest extends ServerTestCase {

	/**
	 * Formats the local date offset days from now as yyyy-MM-dd in Locale.US, so seeded timestamps
	 * and asserted text use the same day keys; day(-1) is yesterday.
	 */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	@Test
	public void countsTheRecordsOfTheShownDayByType() throws Exception {
		MeTestRows.signIn(server, "u1", "小美", "", "1002");
		// For u1 today this seeds two type-1 records and one type-5 record, and yesterday one
		// type-5 record; u2's record must not be counted anywhere.
		MeTestRows.record(server, "u1", 1, "55.0", day(0) + " 08:00");
		MeTestRows.record(server, "u1", 1, "55.2", day(0) + " 20:00");
		MeTestRows.record(server, "u1", 5, "6.1", day(0) + " 09:00");
		MeTestRows.record(server, "u1", 5, "5.8", day(-1) + " 09:00");
		MeTestRows.record(server, "u2", 3, "36.8", day(0) + " 09:00");
		MyMonitorDataActivity a = Robolectric.setupActivity(MyMonitorDataActivity.class);
		ListView list = (ListView) a.findViewById(R.id.mListView);
		// The load is asynchronous; two rows means only today's two types for u1 are listed,
		// without yesterday's row or u2's.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		RecordMonitorData weight = (RecordMonitorData) list.getAdapter().getItem(0);
		assertEquals("体重", weight.getTypename());
		// Row 0 is the type with two records, so its count view shows the number 2 with a suffix.
		assertEquals("2条", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_mymonitor_count)).getText().toString());
		assertEquals("1", ((RecordMonitorData) list.getAdapter().getItem(1)).getCount());

		// Tapping position 1 opens data input for that row's type, passed by name in the typename
		// extra.
		list.performItemClick(null, 1, 1);
		assertEquals("血糖", MeTestRows.started(a, SignsOfDataInputActivity.class).getStringExtra("typename"));

		// two days back holds nothing: the no-data view
		a.findViewById(R.id.iv_diet_record_pre).performClick();
		// One step back is yesterday, which holds a single type-5 row; waiting for a count of 1
		// makes sure that load is done before the next click.
		waitFor(() -> list.getAdapter().getCount() == 1);
		a.findViewById(R.id.iv_diet_record_pre).performClick();
		View none = a.findViewById(R.id.nodatalayout);
		waitFor(() -> none.getVisibility() == View.VISIBLE);
		// With no rows the list is hidden rather than just emptied.
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void theHealthReportListsTodaysRecordsAndTheVipState() throws Exception {
		MeTestRows.signIn(server, "u1", "小美", "", "1002");
		MeTestRows.record(server, "u1", 1, "55.0", day(0) + " 08:00");
		MeTestRows.record(server, "u1", 5, "5.8", day(-1) + " 09:00");
		MeTestRows.record(server, "u2", 3, "36.8", day(0) + " 09:00");
		MyMonitorDataActivity a = Robolectric.setupActivity(MyMonitorDataActivity.class);
		// The title bar's right-hand text serves as the health-report link.
		TextView report = (TextView) a.findViewById(R.id.tv_titlebar_right);
		assertEquals("健康报告", report.getText().toString());
		report.performClick();
		// Fetches the address handed to the web view; page[0] holds the status and content type,
		// and page[1] the body.
		String[] page = Steps.page(MeTestRows.started(a, WebViewUtilActivity.class).getStringExtra("strurl"));
		assertEquals("200 text/html; charset=utf-8", page[0]);
		assertTrue(page[1], page[1].contains(day(0) + " 08:00 妈妈体重 55.0kg") && page[1].contains("普通会员") && page[1].contains("共1条记录"));
		// The report is limited to u1 and today, so yesterday's 5.8 and u2's 36.8 must be absent.
		assertFalse("yesterday's and another user's", page[1].contains("5.8") || page[1].contains("36.8"));
	}
}
