/*
 * Checks the ultrasound-sheet screen. The pregnancy week is taken from a due date stored in shared
 * preferences, a tab row lets another week be chosen, and a grid of terms opens an explanation
 * screen. The due date is put 70 days ahead, which must show week 30. Robolectric only records the
 * intent a click starts, so the detail screen is built from that intent by hand.
 */
package com.pelvevia.baby.activity.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.discover.bchao.BChaoActivity;
import com.pelvevia.baby.activity.discover.bchao.BChaoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BChaoTest {

	/**
	 * Reads a TextView's text by id under the given view.
	 */
	private static String text(android.view.View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void theDueDatesWeekIsShownAnotherWeekCanBeChosenAndATermOpensItsExplanation() {
		// 70 days before the due date is 10 weeks short of 40, hence the expected 30周; the date is
		// formatted to yyyy-MM-dd, so only the calendar day is stored.
		AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "yuchanqi", new SimpleDateFormat("yyyy-MM-dd", Locale.US)
				.format(new Date(System.currentTimeMillis() + 70 * 86400000L + 3600000L)));
		BChaoActivity a = Robolectric.setupActivity(BChaoActivity.class);
		assertEquals("30周B超单", text(a.getWindow().getDecorView(), R.id.yz_txt));
		LinearLayout rows = (LinearLayout) a.findViewById(R.id.bc_layout);
		assertTrue(rows.getChildCount() > 1);
		// In week 30 the first row's label carries a bracketed unit.
		assertTrue(text(rows.getChildAt(0), R.id.menutxt).contains("("));

		LinearLayout tabs = (LinearLayout) a.findViewById(R.id.linear_drxlist_label);
		// There is one tab per week, 40 in all, and tab index 4 is week 5.
		assertEquals(40, tabs.getChildCount());
		tabs.getChildAt(4).performClick();
		assertEquals("5周B超单", text(a.getWindow().getDecorView(), R.id.yz_txt));
		assertEquals("孕早期 rows carry no unit", -1, text(rows.getChildAt(0), R.id.menutxt).indexOf('('));

		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.bcGrid);
		// The term grid has 14 items; item 0 is the one whose detail is titled AMN羊水.
		assertEquals(14, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		Intent in = shadowOf(a).getNextStartedActivity();
		BChaoDetailActivity detail = Robolectric.buildActivity(BChaoDetailActivity.class, in).setup().get();
		assertEquals("AMN羊水", text(detail.getWindow().getDecorView(), R.id.tv_titlebar_title));
		assertTrue(text(detail.getWindow().getDecorView(), R.id.bc_text).startsWith("羊水是指怀孕时子宫羊膜腔内的液体"));
	}
}
