/*
 * Checks RecordFragment against the test server from ServerTestCase, with a bare FragmentActivity
 * as host. Each test first writes the sign-in state to shared preferences and, for the signed-in
 * case, seeds the "records" table. It then attaches the fragment and waits until the grid adapter
 * holds six tiles. Last, it reads tile views through the adapter and, when signed out, taps a
 * tile.
 */
package com.pelvevia.baby.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class RecordFragmentTest extends ServerTestCase {

	@Test
	public void tilesShowTheLatestValueOfEachType() throws Exception {
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		// The fragment must find user u1 signed in through these two keys, so these records count
		// as that user's.
		AbSharedUtil.putString(host, "userId", "u1");
		AbSharedUtil.putBoolean(host, "isLogin", true);
		// Both rows belong to u1 and share typeid 1, and id 2 has the later createTime, so 56.5,
		// not 55.0, is the value the tile must show.
		server.table("records").add(new JSONObject().put("id", "1").put("userID", "u1").put("typeid", "1")
				.put("value", "55.0").put("createTime", "2024-01-01 08:00"));
		server.table("records").add(new JSONObject().put("id", "2").put("userID", "u1").put("typeid", "1")
				.put("value", "56.5").put("createTime", "2024-02-01 08:00"));
		// commitNow attaches the fragment at once, so findViewById on the next line already finds
		// recordGrid.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecordFragment()).commitNow();
		GridView grid = (GridView) host.findViewById(R.id.recordGrid);
		// The test waits for all six tiles before any getView call, because the positions 0 and 1
		// below assume the full list.
		waitFor(() -> grid.getAdapter().getCount() == 6);
		// Tile 0 is the type of the seeded records, and the expected text adds "kg" to the raw
		// value.
		TextView weight = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.menuvalue);
		assertEquals("56.5kg", weight.getText().toString());
		TextView sugar = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.menuvalue);
		// Tile 1 has no record of its own, so its value text must stay empty, not show another
		// type's value.
		assertEquals("", sugar.getText().toString());
	}

	@Test
	public void signedOutTheStagesTilesShowWithoutValuesAndATapOpensSignIn() throws Exception {
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		// Only status is set and userId and isLogin are absent, which gives the signed-out state.
		AbSharedUtil.putString(host, "status", "1002");
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecordFragment()).commitNow();
		GridView grid = (GridView) host.findViewById(R.id.recordGrid);
		waitFor(() -> grid.getAdapter().getCount() == 6);
		// getNextStartedActivity removes what it returns, so the check at the end sees only the
		// start caused by the tap.
		assertEquals(null, shadowOf(host).getNextStartedActivity()); // no sign-in screen on its own
		assertEquals("", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.menuvalue)).getText().toString());
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertEquals(com.pelvevia.baby.activity.LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}
}
