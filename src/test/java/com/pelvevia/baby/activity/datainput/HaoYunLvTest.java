/*
 * Checks the fertility tile for stage 1001: picking the last period date and the period and cycle
 * lengths, saving each pick, and showing the day's verdict when the screen is reopened. Each pick
 * is stored as its own typeid 4 record and sent through adddata. openFromTile builds a new
 * records-tab fragment on every call, so the second opening reads its values back from the server.
 */
package com.pelvevia.baby.activity.datainput;

import static com.pelvevia.baby.activity.Pickers.pick;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.activity.person.JingZhouqiChooseActivity;
import com.pelvevia.baby.activity.person.McyjChooseActivity;
import com.pelvevia.baby.fragment.RecordFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

public class HaoYunLvTest extends ServerTestCase {

	private HaoYunLvDataInputActivity openFromTile() throws Exception {
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecordFragment()).commitNow();
		GridView grid = (GridView) host.findViewById(R.id.recordGrid);
		// This stage shows three tiles, and index 2 opens the fertility screen.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2); // 好孕率
		return Rec.next(host, HaoYunLvDataInputActivity.class);
	}

	@Test
	public void theLastPeriodAndCycleAreSavedAndTheChanceOfTodayShown() throws Exception {
		Rec.signIn(server, "1001");
		HaoYunLvDataInputActivity h = openFromTile();
		waitFor(() -> Rec.last(server, "/measuredata/getdata") != null);
		LocalDate last = LocalDate.now().minusDays(10);
		// Pickers take wheel indexes, with the year counted from the year 35 days back and month
		// and day zero-based. For example, on 2024-01-05 the last date is 2023-12-26, firstYear is
		// 2023, and the indexes are 0, 11 and 25.
		int firstYear = LocalDate.now().minusDays(35).getYear();
		pick(h, R.id.lastyuejing_addtext, McyjChooseActivity.class,
				last.getYear() - firstYear, last.getMonthValue() - 1, last.getDayOfMonth() - 1);
		waitFor(() -> Rec.records(server, "4").size() == 1);
		pick(h, R.id.jqzq_addtext, JingZhouqiChooseActivity.class, 5, 10); // 经期6天, 周期30天
		// The second pick adds another record rather than updating the first.
		waitFor(() -> Rec.records(server, "4").size() == 2);
		JSONObject sent = Rec.last(server, "/measuredata/adddata");
		assertEquals(last.toString(), sent.getString("ppLastMDate"));
		assertEquals("6", sent.getString("ppMPeriod"));
		assertEquals("30", sent.getString("ppCircle"));
		assertEquals("6/30", Rec.text(h, R.id.jqzq_addtext));

		// choosing again starts the picker at the chosen period and cycle
		h.findViewById(R.id.jqzq_addtext).performClick();
		// Reopening the picker passes the saved period as its default.
		assertEquals("经期6天", shadowOf(h).getNextStartedActivity().getStringExtra("defaultJQ"));

		HaoYunLvDataInputActivity again = openFromTile(); // day 10 of a 30-day cycle: 6 days before ovulation
		waitFor(() -> Rec.text(again, R.id.hylvalue).equals("今天是安全期"));
		// The month before the slash is zero-padded to two digits, for example 3 becomes "03".
		assertEquals(last.getMonthValue() < 10 ? "0" + last.getMonthValue() : "" + last.getMonthValue(),
				Rec.text(again, R.id.lastyuejing_addtext).split("/")[0]);
	}
}
