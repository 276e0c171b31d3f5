/*
 * With the stored status "1002", ZhishikuActivity preselects a stage tab and asks the server for
 * type "2". The test then lays out the screen at 480×800 to check the tab geometry. It checks that
 * a pull-up for more data asks for page 2, that switching tabs starts again at page 1, and that
 * tapping an article opens WebViewUtilActivity with that article's URL.
 */
package com.pelvevia.baby.activity.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ab.util.AbSharedUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.activity.WebViewUtilActivity;
import com.pelvevia.baby.activity.discover.zhishiku.ZhishikuActivity;
import com.pelvevia.baby.model.ZskModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ZhishikuTest extends ServerTestCase {

	/**
	 * Reads the title of the adapter item at position i, which is a ZskModel.
	 */
	private static String title(AdapterView<?> list, int i) {
		return ((ZskModel) list.getAdapter().getItem(i)).getTitle();
	}

	@Test
	public void theStagesTabIsPreselectedEachTabListsItsStageAndAnArticleOpensInTheBrowser() throws Exception {
		AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "status", "1002");
		ZhishikuActivity a = Robolectric.setupActivity(ZhishikuActivity.class);
		final AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.zsk_listview);
		waitFor(() -> list.getAdapter().getCount() > 0);
		// The status value "1002" stored above is what leads to the first request having type "2".
		assertEquals("2", server.received.get(0).get("type"));
		assertEquals("孕早期饮食要点", title(list, 0));

		View root = a.getWindow().getDecorView();
		// Forces a measure and layout at a fixed 480×800 so that getWidth and getLeft return real
		// positions instead of zero.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		LinearLayout tabs = (LinearLayout) a.findViewById(R.id.linear_drxlist_label);
		// The tabs share the 480px width evenly, 160 each, so the tab at index 2 starts at 2 × 160
		// = 320.
		assertEquals(160, tabs.getChildAt(2).getWidth());
		assertEquals(320, tabs.getChildAt(2).getLeft());

		// loading more asks for page 2 of this stage; another stage then starts again at page 1
		View pull = a.findViewById(R.id.mPullRefreshView);
		// A synthetic upward drag from y=600 to y=200 on the pull view triggers loading more. All
		// three events share the down time t.
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 200, 0));
		// The server has nothing on page 2, so a toast appears and the list keeps its page-1
		// items.
		waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", server.received.get(server.received.size() - 1).get("page"));
		assertEquals("孕早期饮食要点", title(list, 0));
		// Switching to another stage restarts paging, so the request has page "1" and the list
		// holds that stage's single article.
		tabs.getChildAt(2).performClick();
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("产后如何恢复身材", title(list, 0));
		assertEquals("1", server.received.get(server.received.size() - 1).get("page"));
		tabs.getChildAt(0).performClick();
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(2, list.getAdapter().getCount());

		// Taps position 1 of the two-item list from tab 0; that article's id is 2, as the URL
		// suffix shows.
		list.performItemClick(null, 1, 1);
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewUtilActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("叶酸怎么补", in.getStringExtra("title"));
		assertTrue(in.getStringExtra("strurl").contains("/datadoc/getdoc?"));
		assertTrue(in.getStringExtra("strurl").endsWith("&articleID=2"));
		assertEquals("Y", in.getStringExtra("isshowtitleright"));
	}
}
