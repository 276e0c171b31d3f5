/*
 * Drives the health records screens the way a user does. The records list has three sections, and
 * each opens an edit list. An edit row opens either a tag dialog or a wheel chooser, and the
 * result is handed back to the edit list. After each save, the test checks both the text shown in
 * the row and the value stored in the test server's healthrecords table. Several tests then open
 * the section again to check that the stored value is read back.
 */
package com.pelvevia.baby.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.customview.FlowLayout;

import kankan.wheel.widget.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

public class HealthRecordsActivityTest extends ServerTestCase {

	private static ListView rows(Activity a) {
		return (ListView) a.findViewById(R.id.lv_health);
	}

	/** Taps row i as the user does: the row's own view. */
	private static void tap(Activity a, int i) {
		ListView l = rows(a);
		// getView builds a fresh row from the adapter, so the click reaches whatever listener the
		// adapter attached to that row.
		l.getAdapter().getView(i, null, l).findViewById(R.id.relative_health_item).performClick();
	}

	private static String shown(Activity a, int i) {
		ListView l = rows(a);
		return ((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.tv_health_list_value)).getText().toString();
	}

	/**
	 * Returns the value of the first healthrecords row with this key, or null if there is none, so
	 * waitFor keeps polling until the save has arrived.
	 */
	private String stored(String key) {
		for (JSONObject r : server.table("healthrecords")) {
			if (key.equals(r.optString("key"))) {
				return r.optString("value");
			}
		}
		return null;
	}

	/**
	 * Opens the records screen, waits for its three sections, taps one and returns its edit list
	 * once that list has the expected number of rows.
	 */
	private HealthEditActivity section(int row, int items) throws Exception {
		HealthRecordsActivity records = Robolectric.setupActivity(HealthRecordsActivity.class);
		waitFor(() -> rows(records).getAdapter().getCount() == 3);
		tap(records, row);
		HealthEditActivity s = MeTestRows.open(records, HealthEditActivity.class);
		waitFor(() -> rows(s).getAdapter().getCount() == items);
		return s;
	}

	/**
	 * Returns the tag dialog once its four tag checkboxes have been built.
	 */
	private static HealthDialogActivity tags(HealthEditActivity s, int row) throws Exception {
		tap(s, row);
		HealthDialogActivity d = MeTestRows.open(s, HealthDialogActivity.class);
		FlowLayout flow = (FlowLayout) d.findViewById(R.id.flowLayout_dialog_health);
		waitFor(() -> flow.getChildCount() == 4);
		return d;
	}

	private static CheckBox tag(HealthDialogActivity d, int i) {
		return (CheckBox) ((FlowLayout) d.findViewById(R.id.flowLayout_dialog_health)).getChildAt(i).findViewById(R.id.tv_drxlabel);
	}

	@Test
	public void tagsPickedAreSavedAsTheirIdsAndShownAsNames() throws Exception {
		MeTestRows.signIn(server, "u1", "小美", "", "1002");
		HealthEditActivity history = section(1, 3);
		assertEquals("过敏史", ((TextView) rows(history).getAdapter().getView(0, null, rows(history))
				.findViewById(R.id.tv_health_list_text)).getText().toString());
		assertEquals("未填写", shown(history, 0));

		HealthDialogActivity d = tags(history, 0);
		tag(d, 0).setChecked(true);
		tag(d, 2).setChecked(true);
		d.findViewById(R.id.btn_dialog_health_ok).performClick();
		MeTestRows.handBack(history, d);
		// The two checked tags are shown by name, joined with "、".
		waitFor(() -> "青霉素、花粉".equals(shown(history, 0)));
		// They are stored by ID, not by name or position: tags 0 and 2 are saved as "1,3".
		assertEquals("1,3", stored("allergy"));

		HealthEditActivity again = section(1, 3);
		assertEquals("青霉素、花粉", shown(again, 0));
		HealthDialogActivity reopened = tags(again, 0);
		// On reopening, the stored IDs are mapped back to checkboxes: 0 and 2 are checked and 1 is
		// not.
		assertTrue(tag(reopened, 0).isChecked());
		assertFalse(tag(reopened, 1).isChecked());
		assertTrue(tag(reopened, 2).isChecked());
	}

	@Test
	public void aWheelValueIsSavedWithoutItsUnitAndReadBack() throws Exception {
		MeTestRows.signIn(server, "u1", "小美", "", "1002");
		HealthEditActivity basic = section(0, 5);
		tap(basic, 0);
		HealthSChooseActivity wheel = MeTestRows.open(basic, HealthSChooseActivity.class);
		((WheelView) wheel.findViewById(R.id.wheelView1)).setCurrentItem(25);
		wheel.findViewById(R.id.okBtn).performClick();
		MeTestRows.handBack(basic, wheel);
		// Wheel item 25 gives 165. The row shows it with "cm" while the stored value has no unit.
		waitFor(() -> "165cm".equals(shown(basic, 0)));
		assertEquals("165", stored("height"));
		assertEquals("165cm", shown(section(0, 5), 0));
	}
	@Test
	public void aPeriodAndCycleOfTwoDigitsAreSavedWhole() throws Exception {
		MeTestRows.signIn(server, "u1", "小美", "", "1001");
		// A stored value of "5,28" is seeded for u1, so the row starts out formatted as five days
		// and 28 days.
		server.table("healthrecords").add(new JSONObject().put("userID", "u1").put("key", "period_cycle").put("value", "5,28"));
		HealthEditActivity basic = section(0, 5);
		assertEquals("经期5天、周期28天", shown(basic, 4));
		tap(basic, 4);
		HealthSChooseActivity wheel = MeTestRows.open(basic, HealthSChooseActivity.class);
		((WheelView) wheel.findViewById(R.id.wheelView1)).setCurrentItem(11);
		((WheelView) wheel.findViewById(R.id.wheelView2)).setCurrentItem(10);
		wheel.findViewById(R.id.okBtn).performClick();
		MeTestRows.handBack(basic, wheel);
		// Both two-digit numbers must survive the save intact, as "12,30".
		waitFor(() -> "12,30".equals(stored("period_cycle")));
		assertEquals("经期12天、周期30天", shown(section(0, 5), 4));
	}

	@Test
	public void februaryOfALeapYearOffersThe29th() throws Exception {
		MeTestRows.signIn(server, "u1", "小美", "", "1001");
		HealthEditActivity basic = section(0, 5);
		tap(basic, 2);
		HealthSChooseActivity date = MeTestRows.open(basic, HealthSChooseActivity.class);
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		// This searches down from last year for a year divisible by 4. For example, this year 2025
		// gives 2024, and 2027 also gives 2024.
		int leap = thisYear - 1;
		while (leap % 4 != 0) {
			leap--;
		}
		((WheelView) date.findViewById(R.id.wheelView1)).setCurrentItem(leap - (thisYear - 10));
		((WheelView) date.findViewById(R.id.wheelView2)).setCurrentItem(1);
		((WheelView) date.findViewById(R.id.wheelView3)).setCurrentItem(28);
		date.findViewById(R.id.okBtn).performClick();
		MeTestRows.handBack(basic, date);
		String picked = leap + "-02-29";
		waitFor(() -> picked.equals(stored("lmp")));
	}

	@Test
	public void saveSendsTheNumberTypedInARowOfAScrolledList() throws Exception {
		MeTestRows.signIn(server, "u1", "小美", "", "1002");
		HealthEditActivity checkup = section(2, 14);
		ListView list = rows(checkup);
		// Scrolling to the last of the 14 rows moves the first rows off screen, so list children
		// no longer match adapter positions.
		list.setSelection(13);
		waitFor(() -> list.getLastVisiblePosition() == 13);
		assertTrue(list.getFirstVisiblePosition() > 0);
		// The child index is the adapter position minus the first visible position. For example,
		// with first visible 6, row 13 is child 7.
		View last = list.getChildAt(13 - list.getFirstVisiblePosition());
		((EditText) last.findViewById(R.id.ev_health_list_value_number)).setText("56");
		// The title bar's right button saves. It must read the number from the row's live view,
		// the one that received the text.
		checkup.findViewById(R.id.tv_titlebar_right).performClick();
		waitFor(() -> "56".equals(stored("cr")));
		waitFor(checkup::isFinishing);
	}
}
