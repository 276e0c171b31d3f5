/*
 * Drives the weight screen against the test server, reached by tapping the first tile of the
 * records grid. A value is entered either by sliding the tune view or from a scale reading fed in
 * through a JVM system property. Each path is checked by the stored record and the body of the
 * save request. The slider test then follows the screens the save opens, a reminder, an assessment
 * and the history list. The scale test checks that a reading over the limit is refused and stores
 * nothing.
 */
package com.pelvevia.baby.activity.datainput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.activity.record.DialogRemindActivity;
import com.pelvevia.baby.activity.record.WeightAssesActivity;
import com.pelvevia.baby.fragment.RecordFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class WeightActivityTest extends ServerTestCase {

	/**
	 * System properties are shared by the whole JVM, so a reading left behind would feed the scale
	 * path of any later test in the same process.
	 */
	@After
	public void noScale() {
		System.clearProperty("senssun.reading");
	}

	/** Opens the weight screen from its tile on the records tab. */
	private WeightActivity openFromTile(FragmentActivity host) throws Exception {
		// commitNow attaches the fragment at once, so the grid can be looked up on the next line;
		// its adapter may still be filling, hence the wait before the click.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecordFragment()).commitNow();
		GridView grid = (GridView) host.findViewById(R.id.recordGrid);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		// Position 0 is the tile whose click must start WeightActivity for both tests.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		return Rec.next(host, WeightActivity.class);
	}

	@Test
	public void aSlidWeightIsSavedThenAssessedAndListedInItsHistory() throws Exception {
		Rec.signIn(server, "1002");
		// One earlier record of type 1 (52.0) already exists, so a successful save shows up as
		// that type's record count going from 1 to 2.
		server.table("records").add(new JSONObject().put("id", "1").put("userID", "u1").put("typeid", "1")
				.put("value", "52.0").put("createTime", "2020-01-01 08:00"));
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		WeightActivity w = openFromTile(host);
		// The manual field starts at 45.0 before any slide.
		assertEquals("45.0", Rec.text(w, R.id.tv_weight_shoudong));
		// A slide of 105 raises the reading by 10.5, from 45.0 to 55.5.
		Rec.slide(w.findViewById(R.id.tuneView), 105);
		assertEquals("55.5", Rec.text(w, R.id.tv_weight_shoudong));
		w.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> Rec.records(server, "1").size() == 2);
		JSONObject sent = Rec.last(server, "/measuredata/adddata");
		assertEquals("55.5", sent.getString("pWeight"));
		// inputType 0 is what the slider path sends; the scale path below sends 1.
		assertEquals("0", sent.getString("inputType"));

		DialogRemindActivity remind = Rec.next(w, DialogRemindActivity.class);
		waitFor(() -> Rec.text(remind, R.id.tv_remind_title).length() > 0);
		assertEquals("妈妈体重 55.5kg", Rec.text(remind, R.id.tv_remind_title));
		assertTrue(Rec.text(remind, R.id.tv_remind_message).contains("偏高")); // 3.5 kg up: the assessment's 超标
		remind.findViewById(R.id.btn_remind_confirm).performClick();
		// The assessment screen is expected as the next start from the weight screen once the
		// reminder is confirmed and closed.
		Rec.returnTo(w, remind);
		WeightAssesActivity asses = Rec.next(w, WeightAssesActivity.class);
		waitFor(() -> Rec.text(asses, R.id.tv_tip_info).length() > 0);
		assertEquals("最近一次体重 55.5kg，超标", Rec.text(asses, R.id.tv_tip_info));

		// The title bar's right button opens the history for the same type.
		w.findViewById(R.id.tv_titlebar_right).performClick();
		DataDetailActivity history = Rec.next(w, DataDetailActivity.class);
		android.widget.ListView list = (android.widget.ListView) history.findViewById(R.id.mListView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// the day-grouped history reads 3 as high
		android.widget.ImageView icon = (android.widget.ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.iv_data_detail_status);
		assertEquals(R.drawable.data_height, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void theScaleReadingIsSavedAsABluetoothInputAndAnImpossibleOneRefused() throws Exception {
		Rec.signIn(server, "1001");
		// Both the BLE feature and an enabled adapter are set, so the screen starts its scan
		// instead of skipping it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// The property carries the scale value in tenths: 1623 is shown as 162.3, and 583 later as
		// 58.3.
		System.setProperty("senssun.reading", "1623");
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		WeightActivity w = openFromTile(host);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the scan loop runs once a second
		waitFor(() -> w.findViewById(R.id.linear_lanya).getVisibility() == View.VISIBLE);
		assertEquals("162.3", Rec.text(w, R.id.tv_weight_lanya));
		w.findViewById(R.id.btn_submit).performClick();
		// 162.3 is over the 150 kg limit, so the submit only shows the toast and the type-1
		// records stay empty.
		assertEquals("体重不能大于150kg", ShadowToast.getTextOfLatestToast());
		assertTrue(Rec.records(server, "1").isEmpty());

		System.setProperty("senssun.reading", "583");
		// A new host and a new screen start a new scan, which reads the changed property.
		WeightActivity w2 = openFromTile(Robolectric.setupActivity(FragmentActivity.class));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> w2.findViewById(R.id.linear_lanya).getVisibility() == View.VISIBLE);
		w2.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> Rec.records(server, "1").size() == 1);
		JSONObject sent = Rec.last(server, "/measuredata/adddata");
		// The scale path sends the weight under the key ppWeigth, not pWeight as the slider path
		// does.
		assertEquals("58.3", sent.getString("ppWeigth"));
		assertEquals("1", sent.getString("inputType"));
	}
}
