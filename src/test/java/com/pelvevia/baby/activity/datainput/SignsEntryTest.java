/*
 * Exercises the sign-entry screens for blood pressure and temperature. It covers saving from the
 * ruler and from a typed form, listing and swipe-deleting in TypeDataDetailActivity, the chart
 * pages loaded into web views, and the chart bridge's signed-out reply. Screens are reached by
 * tapping tiles of a freshly built records fragment or the "+" menu, then built one at a time with
 * Rec.next. After each save, confirmReminder hands the reminder's result back before the following
 * screen is expected. Checks read the test server's records table and received requests, and chart
 * pages are fetched by their URL as a web view would.
 */
package com.pelvevia.baby.activity.datainput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.activity.record.BloodPressureEditAcivity;
import com.pelvevia.baby.activity.record.DialogRemindActivity;
import com.pelvevia.baby.fragment.RecordFragment;
import com.pelvevia.baby.model.MonitorData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class SignsEntryTest extends ServerTestCase {

	/**
	 * Set on each tap call, replacing the previous host.
	 */
	private FragmentActivity host;

	/** Taps a tile of the records tab and returns what it opened. */
	private <T extends android.app.Activity> T tap(int tile, Class<T> type) throws Exception {
		host = Robolectric.setupActivity(FragmentActivity.class);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecordFragment()).commitNow();
		GridView grid = (GridView) host.findViewById(R.id.recordGrid);
		// Waits until the grid holds more than tile items, so the requested index exists.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > tile);
		grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, tile);
		return Rec.next(host, type);
	}

	/** Confirms the reminder shown after a save and returns it. */
	private DialogRemindActivity confirmReminder(android.app.Activity entry) throws Exception {
		// The reminder is returned so callers can inspect the extras it was started with.
		DialogRemindActivity remind = Rec.next(entry, DialogRemindActivity.class);
		remind.findViewById(R.id.btn_remind_confirm).performClick();
		Rec.returnTo(entry, remind);
		return remind;
	}

	@Test
	public void aBloodPressureIsSavedListedInItsHistoryAndSwipeDeleted() throws Exception {
		Rec.signIn(server, "1002");
		// an older reading whose id is 2 while the table holds one row (row 1 was deleted)
		server.table("records").add(new JSONObject().put("id", "2").put("userID", "u1").put("typeid", "9")
				.put("value", "120").put("value2", "80").put("createTime", "2020-01-01 08:00"));
		// Tile 3 opens the blood pressure entry, whose ruler starts at 110.
		BpDataInputActivity bp = tap(3, BpDataInputActivity.class);
		assertEquals("110", Rec.text(bp, R.id.data_value));
		// Forty ticks move 110 to 150, which is stored as "150.0". The diastolic value is not
		// touched and is saved as 90.
		Rec.slide(bp.findViewById(R.id.tuneView), 40);
		bp.findViewById(R.id.btn_submit).performClick();
		// The new row is appended after the seeded one, so get(1) is the reading just saved.
		waitFor(() -> Rec.records(server, "9").size() == 2);
		JSONObject stored = Rec.records(server, "9").get(1);
		assertEquals("150.0", stored.getString("value"));
		assertEquals("90", stored.getString("value2"));
		DialogRemindActivity remind = confirmReminder(bp);
		assertEquals("1", remind.getIntent().getStringExtra("flag")); // 150 is above the normal range

		// After the reminder is confirmed, the entry screen opens the history.
		TypeDataDetailActivity history = Rec.next(bp, TypeDataDetailActivity.class);
		ListView list = (ListView) history.findViewById(R.id.mListView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Item 0 is the new reading, shown as systolic/diastolic.
		assertEquals("150.0/90", ((MonitorData) list.getAdapter().getItem(0)).getValue());
		// Each row is a SwipeMenuLayout. openMenu reveals child 1, the menu, whose first child is
		// clicked to delete.
		SwipeMenuLayout row = (SwipeMenuLayout) list.getAdapter().getView(0, null, list);
		row.openMenu();
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		waitFor(() -> Rec.records(server, "9").size() == 1);
		// The delete is sent with type "109", and the seeded 120 reading must survive.
		assertEquals("109", Rec.last(server, "/measuredata/deldata").getString("type"));
		assertEquals("120", Rec.records(server, "9").get(0).getString("value")); // the other one is still there
	}

	/** Types digits into a field key by key, as the keyboard would. */
	private static void type(View field, String digits) {
		// Focus routes the key events to this field.
		field.requestFocus();
		for (char c : digits.toCharArray()) {
			// KEYCODE_0 plus the digit gives that digit's key code, for example '8' maps to
			// KEYCODE_8.
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + c - '0'));
		}
	}

	@Test
	public void aBloodPressureTypedIntoItsFormIsCheckedThenSaved() throws Exception {
		Rec.signIn(server, "1002");
		// Built directly with typeid 9 instead of through a tile.
		SignsOfDataInputActivity signs = Robolectric.buildActivity(SignsOfDataInputActivity.class,
				new Intent().putExtra("typeid", 9).putExtra("typename", "血压")).setup().get();
		signs.findViewById(R.id.add_data_text).performClick();
		BloodPressureEditAcivity form = Rec.next(signs, BloodPressureEditAcivity.class);
		View unit = form.findViewById(R.id.tv_bloodedit_shousuoya_unit);
		// The systolic unit stays hidden until the field has text.
		assertEquals(View.GONE, unit.getVisibility());
		type(form.findViewById(R.id.tv_bloodedit_shousuoya), "80");
		type(form.findViewById(R.id.tv_bloodedit_shuzhangya), "90");
		assertEquals("80", Rec.text(form, R.id.tv_bloodedit_shousuoya));
		assertEquals(View.VISIBLE, unit.getVisibility());
		// A systolic of 80 below a diastolic of 90 is refused with a toast, and nothing is stored.
		form.findViewById(R.id.tv_titlebar_right).performClick();
		assertEquals("注意：收缩压大于舒张压", ShadowToast.getTextOfLatestToast());
		assertTrue(Rec.records(server, "9").isEmpty());

		View diastolic = form.findViewById(R.id.tv_bloodedit_shuzhangya);
		// Two delete keys remove both digits of "90" before 60 is typed.
		diastolic.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		diastolic.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		type(diastolic, "60");
		form.findViewById(R.id.tv_titlebar_right).performClick();
		waitFor(() -> Rec.records(server, "9").size() == 1);
		assertEquals("80", Rec.records(server, "9").get(0).getString("value"));
		assertEquals("60", Rec.records(server, "9").get(0).getString("value2"));
		confirmReminder(form);
		// Confirming the reminder finishes the form.
		assertTrue(form.isFinishing());
	}

	@Test
	public void aTemperatureIsSavedThenListedAndShownOnItsTile() throws Exception {
		Rec.signIn(server, "1001");
		// For stage 1001, tile 1 opens the temperature entry.
		DataInputActivity temp = tap(1, DataInputActivity.class);
		assertEquals("36.0", Rec.text(temp, R.id.data_value));
		// Eight ticks take 36.0 to 36.8, so one tick is 0.1 here.
		Rec.slide(temp.findViewById(R.id.tuneView), 8);
		assertEquals("36.8", Rec.text(temp, R.id.data_value));
		temp.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> Rec.records(server, "3").size() == 1);
		// createTime is sent as date and time down to seconds.
		assertTrue(Rec.last(server, "/measuredata/adddata").getString("createTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		confirmReminder(temp);
		TypeDataDetailActivity history = Rec.next(temp, TypeDataDetailActivity.class);
		ListView list = (ListView) history.findViewById(R.id.mListView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("36.8", ((MonitorData) list.getAdapter().getItem(0)).getValue());

		FragmentActivity tab = Robolectric.setupActivity(FragmentActivity.class);
		tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecordFragment()).commitNow();
		GridView grid = (GridView) tab.findViewById(R.id.recordGrid);
		// Both conditions share one wait because the tile text is filled after the adapter exists.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3
				&& "36.8℃".equals(((android.widget.TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.menuvalue)).getText().toString()));
	}

	/** The page a screen's chart web view was pointed at, fetched as the web view would. */
	private static String page(android.app.Activity a) throws Exception {
		// Reads the URL the screen last loaded into its chart web view and downloads that page.
		// The "\A" delimiter makes the Scanner return the whole stream as one token.
		String url = Shadows.shadowOf((android.webkit.WebView) a.findViewById(R.id.dataChartWebView)).getLastLoadedUrl();
		try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		}
	}

	@Test
	public void eachHistoryPageListsTheUsersValuesOfItsTypeOldestFirst() throws Exception {
		Rec.signIn(server, "1002");
		// type, value, diastolic, as the page shows it
		String[][] rows = { { "1", "55.0", "", "55.0kg" }, { "2", "3.20", "", "3.20kg" }, { "5", "5.1", "", "5.1mmol/L" }, { "6", "12", "", "12次" },
				{ "7", "52", "", "52cm" }, { "8", "35", "", "35cm" }, { "9", "125", "82", "125/82mmHg" }, { "11", "45.0", "", "45.0分钟" } };
		// Each seeded row's id equals its typeid, and all share one date.
		for (String[] r : rows) {
			server.table("records").add(new JSONObject().put("id", r[0]).put("userID", "u1").put("typeid", r[0]).put("value", r[1])
					.put("value2", r[2]).put("createTime", "2024-03-02 08:00"));
		}
		// An extra blood pressure reading one day earlier lets the page order be checked.
		server.table("records").add(new JSONObject().put("id", "20").put("userID", "u1").put("typeid", "9").put("value", "118")
				.put("value2", "76").put("createTime", "2024-03-01 08:00"));
		// the "+" menu's blood pressure opens the overview chart; its 详情 the history
		android.app.Activity menu = Robolectric.setupActivity(com.pelvevia.baby.fragment.RecordDialogActivity.class);
		GridView grid = (GridView) menu.findViewById(R.id.recordGrid);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		SignsOfDataInputActivity overview = Rec.next(menu, SignsOfDataInputActivity.class);
		String bp = page(overview);
		// indexOf > 0 requires 118/76 to be present, and the comparison requires it before 125/82,
		// so the older reading comes first. The page text is used as the failure message.
		assertTrue(bp, bp.indexOf("118/76mmHg") > 0 && bp.indexOf("118/76mmHg") < bp.indexOf("125/82mmHg"));
		overview.findViewById(R.id.smallTitleRight).performClick();
		// The history page separates time and value with a full-width space.
		assertTrue(page(Rec.next(overview, TypeDataDetailActivity.class)).contains("2024-03-01 08:00　118/76mmHg"));
		for (String[] r : rows) {
			// Each type's history is built directly with its typeid parsed from the row.
			android.content.Intent in = new android.content.Intent(menu, TypeDataDetailActivity.class).putExtra("typeid", Integer.parseInt(r[0]));
			String html = page(Robolectric.buildActivity(TypeDataDetailActivity.class, in).setup().get());
			assertTrue(r[0] + ": " + html, html.contains("2024-03-02 08:00　" + r[3]));
		}
	}

	@Test
	public void aChartPageThatSaysSignedOutSendsEachChartScreenToSignIn() throws Exception {
		Rec.signIn(server, "1002");
		// Each of the three screens is expected to hold dataChartWebView with a bridge registered
		// as local_obj.
		Class<?>[] screens = { TypeDataDetailActivity.class, SignsOfDataInputActivity.class, DataDetailActivity.class };
		for (Class<?> screen : screens) {
			Intent in = new Intent().putExtra("typeid", 9).putExtra("typename", "血压");
			android.app.Activity a = (android.app.Activity) Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class), in).setup().get();
			Object bridge = Shadows.shadowOf((android.webkit.WebView) a.findViewById(R.id.dataChartWebView)).getJavascriptInterface("local_obj");
			final Throwable[] thrown = new Throwable[1];
			// the page's script calls the bridge on the WebView's own thread, not the main one
			Thread page = new Thread(() -> {
				try {
					// Calls showSource by reflection with the JSON the page would pass.
					ReflectionHelpers.callInstanceMethod(bridge, "showSource", ReflectionHelpers.ClassParameter.from(String.class, "{\"ret\":\"4\"}"));
				} catch (Throwable t) {
					// Captured so that a failure on the background thread is reported by the
					// assertion on the main thread, named after the screen.
					thrown[0] = t;
				}
			});
			page.start();
			// Joining ensures the bridge call has finished before its outcome is checked.
			page.join();
			assertEquals(screen.getSimpleName(), null, thrown[0]);
			// Idling runs whatever the bridge posted to the main thread before the toast and the
			// started activity are checked.
			Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals("您已掉线,请重新登录！", ShadowToast.getTextOfLatestToast());
			assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
