/*
 * Lists the signed-in user's records from the test server, then deletes one through the swipe
 * menu's listener and refreshes with a pull-down drag. The checks cover order, the server table
 * after deletion, and the empty-state view after a refresh that returns no rows.
 */
package com.pelvevia.baby.activity.person;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.model.MonitorData;
import com.pelvevia.baby.util.PelveviaSharedUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class MonitorDataActivityTest extends ServerTestCase {

	@Test
	public void listsNewestFirstAndASwipeDeleteRemovesTheRecord() throws Exception {
		PelveviaSharedUtil.saveUserID(RuntimeEnvironment.getApplication(), "userId", "u1");
		MeTestRows.record(server, "u1", 1, "55.0", "2024-03-01 08:00");
		MeTestRows.record(server, "u1", 3, "36.8", "2024-03-02 08:00");
		MonitorDataActivity a = Robolectric.setupActivity(MonitorDataActivity.class);
		SwipeMenuListView list = (SwipeMenuListView) a.findViewById(R.id.mListView);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// The type-3 record dated 03-02 comes first, ahead of the 03-01 weight, so the list is
		// newest first.
		assertEquals("体温", ((MonitorData) list.getAdapter().getItem(0)).getName());

		// The swipe gesture itself is skipped. The menu listener is taken by reflection and called
		// for position 0 and menu item 0.
		SwipeMenuListView.OnMenuItemClickListener delete = ReflectionHelpers.getField(list, "mOnMenuItemClickListener");
		delete.onMenuItemClick(0, null, 0);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(1, server.table("records").size());
		// Position 0 was the newest record, 36.8, so only the 55.0 row must remain on the server.
		assertEquals("55.0", server.table("records").get(0).getString("value"));

		// the last record is removed elsewhere; pulling down to refresh empties the list
		server.table("records").clear();
		View root = a.getWindow().getDecorView();
		// The views need a real size before a drag can be measured against them, so the decor view
		// is laid out at 480 by 800.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		View pull = a.findViewById(R.id.mPullRefreshView);
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// A 500-pixel drag down, from y 100 to y 600, followed by release, starts the refresh.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
		waitFor(() -> list.getAdapter().getCount() == 0);
		// Once the list is empty, the no-data layout is shown.
		assertEquals(View.VISIBLE, a.findViewById(R.id.nodatalayout).getVisibility());
	}
}
