package com.pelvevia.baby.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScheduleTest extends ServerTestCase {

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void checkUpsListTheirSeedAndOpenADetail() throws Exception {
		CheckSheduleActivity list = Robolectric.setupActivity(CheckSheduleActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.mListView);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(3, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("第2次产检", ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
		lv.performItemClick(row, 1, 1);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals("2", next.getStringExtra("id"));

		CheckSheduleDetailActivity detail = Robolectric.buildActivity(CheckSheduleDetailActivity.class, next).setup().get();
		waitFor(() -> text(detail, R.id.tv_week).length() > 0);
		assertEquals("孕11-13周", text(detail, R.id.tv_week));
		assertEquals("NT超声", text(detail, R.id.tv_check));
	}

	@Test
	public void vaccinesListTheirSeed() throws Exception {
		BabyVaccineSheduleActivity list = Robolectric.setupActivity(BabyVaccineSheduleActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.mListView);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals("按时接种，保护宝宝健康", text(list, R.id.tv_pregnancy));
		assertEquals(3, lv.getAdapter().getCount());
	}
}
