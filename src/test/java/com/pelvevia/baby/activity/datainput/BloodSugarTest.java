/*
 * Drives the glucose screens end to end under Robolectric against the test server. It covers a
 * reading entered from the records tab, the history screen's meal-label edit and delete, and the
 * meal chooser with the server stopped. Each screen is reached by a click, and Rec.next then
 * builds the activity the previous screen started, so steps must follow the order in which the app
 * launches screens. Rec.returnTo hands results back to the screen that asked for them. Assertions
 * read the server's records table and its log of received requests, and waitFor guards every check
 * that depends on a server reply.
 */
package com.pelvevia.baby.activity.datainput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.activity.record.BloodSugarAssesActivity;
import com.pelvevia.baby.activity.record.DialogRemindActivity;
import com.pelvevia.baby.fragment.RecordFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import kankan.wheel.widget.WheelView;

public class BloodSugarTest extends ServerTestCase {

	@Test
	public void aReadingWithItsMealIsSavedAssessedAndShownOnTheTile() throws Exception {
		// Signing in comes before the fragment is created, so the tile grid is built for stage
		// 1002, which this test expects to show six tiles.
		Rec.signIn(server, "1002");
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		// commitNow attaches the fragment synchronously, so its grid can be looked up on the next
		// line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecordFragment()).commitNow();
		GridView grid = (GridView) host.findViewById(R.id.recordGrid);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
		// performItemClick needs a row view, so getView builds a fresh one for position 1 and
		// passes it with that position and id.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1); // 血糖
		// Rec.next idles the main looper for up to 10 s until the host starts an activity. It
		// fails unless that activity is BgDataInputActivity, and otherwise builds it from the
		// started intent.
		BgDataInputActivity bg = Rec.next(host, BgDataInputActivity.class);

		ViewGroup labels = (ViewGroup) bg.findViewById(R.id.gridView_bg_label);
		// The meal labels arrive from the server. The seventh-label count must be reached before
		// index 4 can be read.
		waitFor(() -> labels.getChildCount() == 7);
		CheckBox beforeDinner = (CheckBox) labels.getChildAt(4).findViewById(R.id.tv_drxlabel);
		assertEquals("晚餐前", beforeDinner.getText().toString());
		// Checking the label must also copy it into the canbie header, which is asserted next.
		beforeDinner.setChecked(true);
		assertEquals("晚餐前", Rec.text(bg, R.id.canbie));
		// Rec.slide drags the ruler 22 ticks toward larger values, using the ruler's own
		// lineDivider as the tick width, so the shown value must follow to 7.2.
		Rec.slide(bg.findViewById(R.id.tuneView), 22);
		assertEquals("7.2", Rec.text(bg, R.id.data_value));
		bg.findViewById(R.id.btn_submit).performClick();
		// Saving is asynchronous. The stored timeType "5" is the code the chosen label is saved
		// under.
		waitFor(() -> Rec.records(server, "5").size() == 1);
		assertEquals("5", Rec.records(server, "5").get(0).getString("timeType"));

		DialogRemindActivity remind = Rec.next(bg, DialogRemindActivity.class);
		waitFor(() -> Rec.text(remind, R.id.tv_remind_title).length() > 0);
		assertTrue(Rec.text(remind, R.id.tv_remind_message).contains("偏高"));
		remind.findViewById(R.id.btn_remind_confirm).performClick();
		// The reminder's result must reach bg before the next Rec.next, which expects bg to have
		// started the assessment screen by then.
		Rec.returnTo(bg, remind);
		BloodSugarAssesActivity asses = Rec.next(bg, BloodSugarAssesActivity.class);
		waitFor(() -> Rec.text(asses, R.id.tv_tip_info).length() > 0);
		assertEquals("最近一次血糖 7.2mmol/L，超标", Rec.text(asses, R.id.tv_tip_info));

		// A new fragment in a new host reloads from the server, so the tile text proves the saved
		// reading, with its unit, reaches the records tab.
		RecordFragment again = new RecordFragment();
		FragmentActivity host2 = Robolectric.setupActivity(FragmentActivity.class);
		host2.getSupportFragmentManager().beginTransaction().add(android.R.id.content, again).commitNow();
		GridView grid2 = (GridView) host2.findViewById(R.id.recordGrid);
		waitFor(() -> grid2.getAdapter() != null && grid2.getAdapter().getCount() == 6);
		assertEquals("7.2mmol/L", ((android.widget.TextView) grid2.getAdapter().getView(1, null, grid2)
				.findViewById(R.id.menuvalue)).getText().toString());
	}

	/**
	 * Builds a new row view for the given day on each call and returns the index-th entry of its
	 * detail container. Views from an earlier call therefore do not reflect later reloads.
	 */
	private static View entry(ListView days, int day, int index) {
		View dayRow = days.getAdapter().getView(day, null, days);
		return ((LinearLayout) dayRow.findViewById(R.id.linear_data_detail_content)).getChildAt(index);
	}

	@Test
	public void inTheHistoryAMealLabelIsEditedAndARecordDeleted() throws Exception {
		Rec.signIn(server, "1002");
		// record 9 is a glucose reading: its id must not make it a blood-pressure delete
		server.table("records").add(new JSONObject().put("id", "9").put("userID", "u1").put("typeid", "5")
				.put("value", "5.1").put("timeType", "1").put("createTime", "2024-03-02 07:00"));
		// This is the same day as record 9 but two hours later. It is expected as entry 0, so
		// entries within a day come newest first.
		server.table("records").add(new JSONObject().put("id", "10").put("userID", "u1").put("typeid", "5")
				.put("value", "6.0").put("timeType", "2").put("createTime", "2024-03-02 09:00"));
		// Opened directly with typeid and typename extras instead of through a tile.
		BgDataInputActivity bg = Robolectric.buildActivity(BgDataInputActivity.class,
				new android.content.Intent().putExtra("typeid", 5).putExtra("typename", "血糖")).setup().get();
		bg.findViewById(R.id.tv_titlebar_right).performClick();
		DataDetailActivity history = Rec.next(bg, DataDetailActivity.class);
		ListView days = (ListView) history.findViewById(R.id.mListView);
		// Both readings share a date, so the list holds a single day row.
		waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() == 1);
		View first = entry(days, 0, 0);
		assertEquals("6.0mmol/L", ((android.widget.TextView) first.findViewById(R.id.tv_data_detail_value)).getText().toString());
		assertEquals("早餐后", ((android.widget.TextView) first.findViewById(R.id.tv_data_detail_time_name)).getText().toString());

		first.findViewById(R.id.linear_data_detail_time_type).performClick();
		TimeTypeChooseActivity chooser = Rec.next(history, TimeTypeChooseActivity.class);
		WheelView wheel = (WheelView) chooser.findViewById(R.id.wheelView1);
		// The wheel has items only once the chooser has requested getmealstype. The next wait
		// retries setCurrentItem until index 3 exists.
		waitFor(() -> Rec.last(server, "/measuredata/getmealstype") != null);
		waitFor(() -> { // once the labels arrive, pick 午餐后
			wheel.setCurrentItem(3);
			return wheel.getCurrentItem() == 3;
		});
		// OK closes the chooser with the chosen label, and returnTo passes it to history, which
		// then sends the edit.
		chooser.findViewById(R.id.okBtn).performClick();
		Rec.returnTo(history, chooser);
		// Waits until record 10 is stored with timeType "4". findFirst().get() throws if record 10
		// is gone.
		waitFor(() -> "4".equals(Rec.records(server, "5").stream().filter(r -> "10".equals(r.optString("id")))
				.findFirst().get().optString("timeType")));
		waitFor(() -> days.getAdapter().getCount() == 1 // the list reloads after the edit
				&& "午餐后".equals(((android.widget.TextView) entry(days, 0, 0).findViewById(R.id.tv_data_detail_time_name)).getText().toString()));

		// A long press on entry 1, the 5.1 reading from record 9, opens a confirmation dialog, and
		// its positive button starts the delete.
		entry(days, 0, 1).performLongClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> Rec.records(server, "5").size() == 1);
		// The delete must be sent with type "5" and must leave only record 10.
		assertEquals("5", Rec.last(server, "/measuredata/deldata").getString("type"));
		assertEquals("10", Rec.records(server, "5").get(0).getString("id"));
	}

	@Test
	public void offlineTheMealChooserSaysSoAndItsOkDoesNothing() throws Exception {
		// With the server stopped, the chooser's label request fails and must end in the timeout
		// toast.
		server.stop();
		TimeTypeChooseActivity chooser = Robolectric.buildActivity(TimeTypeChooseActivity.class,
				new android.content.Intent().putExtra("defaultValue", "1")).setup().get();
		waitFor(() -> "连接超时请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		chooser.findViewById(R.id.okBtn).performClick();
		// With no labels loaded, OK must leave the chooser open.
		assertFalse(chooser.isFinishing());
	}
}
