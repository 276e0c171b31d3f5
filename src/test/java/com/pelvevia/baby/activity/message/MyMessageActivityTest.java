/*
 * Checks the message centre's system, activity and doctor tabs, which MyMessageActivity holds as
 * fragments behind a sliding tab view, against rows seeded into the server tables. rows and unread
 * both find a tab by scanning the activity's fragment manager for an instance of the exact
 * fragment class whose view exists, then read its mListView; each returns -1 when no such fragment
 * is found. systemTab opens the screen on type 1 and returns once the system tab shows rows, so
 * its callers can count at once.
 */
package com.pelvevia.baby.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.ab.util.AbSharedUtil;
import com.ab.view.sliding.AbSlidingTabView;
import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.activity.HomeTestUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The message centre: system, activity and doctor tabs, each listing what the server stand-in holds. */
public class MyMessageActivityTest extends ServerTestCase {

	/** The rows a tab lists, -1 while it has no list yet. */
	private static int rows(MyMessageActivity a, Class<? extends Fragment> tab) {
		// Matches the exact class, not subclasses, and skips fragments whose views are not built
		// yet, so a tab the pager has not created counts as -1.
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f.getClass() == tab && f.getView() != null) {
				ListView list = (ListView) f.getView().findViewById(R.id.mListView);
				// A null adapter also gives -1, which keeps 0 meaning a loaded but empty list.
				return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
			}
		}
		return -1;
	}

	/** The system tab's rows that show the unread dot. */
	private static int unread(MyMessageActivity a) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f.getClass() == XtMessageActivity.class && f.getView() != null) {
				ListView list = (ListView) f.getView().findViewById(R.id.mListView);
				int n = 0;
				// Builds each row fresh through getView and counts those whose unread dot is
				// visible; unlike rows, this needs the adapter to be set, which systemTab's wait
				// provides.
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					n += list.getAdapter().getView(i, null, list).findViewById(R.id.iv_message_unread).getVisibility() == View.VISIBLE ? 1 : 0;
				}
				return n;
			}
		}
		return -1;
	}

	private MyMessageActivity systemTab() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class).putExtra("type", "1");
		MyMessageActivity a = Robolectric.buildActivity(MyMessageActivity.class, in).setup().get();
		// Waits for a positive count, since both -1 and 0 mean the tab is not ready for counting.
		waitFor(() -> rows(a, XtMessageActivity.class) > 0);
		return a;
	}

	@Test
	public void eachUserListsHerOwnAndCommonMessagesAndReadsThemForHerselfOnly() throws Exception {
		// Copies the first seeded message into a new row with id 9 for user 20002, so that user
		// has one message of her own besides the common ones.
		JSONObject hers = new JSONObject(server.table("messages").get(0).toString()).put("id", "9").put("userID", "20002")
				.put("title", "您的产检提醒");
		server.table("messages").add(hers);
		HomeTestUser.signIn(server, "1002");
		// User 1002 first sees two unread system messages; opening the tab a second time shows
		// none unread, so the first opening marked them read.
		assertEquals(2, unread(systemTab()));
		assertEquals("listed once, read", 0, unread(systemTab()));

		// Switching the stored userId makes the next screen load for user 20002, who sees 3 rows,
		// all still unread despite the earlier reads by 1002.
		AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "userId", "20002");
		MyMessageActivity other = systemTab();
		assertEquals(3, rows(other, XtMessageActivity.class));
		assertEquals("the first user's reading is hers alone", 3, unread(other));
	}

	@Test
	public void opensTheTabTheTypeNamesAndListsEachTab() throws Exception {
		HomeTestUser.signIn(server, "1002");
		server.table("questions").add(new JSONObject().put("userID", HomeTestUser.ID).put("docID", "1").put("type", "1")
				.put("message", "孕吐严重怎么办").put("pics", new JSONArray()).put("createTime", "2016-05-02 10:00"));
		// Type 3 selects the third page, index 2, of the tab pager.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class).putExtra("type", "3");
		MyMessageActivity a = Robolectric.buildActivity(MyMessageActivity.class, in).setup().get();
		AbSlidingTabView tabs = (AbSlidingTabView) a.findViewById(R.id.mAbSlidingTabView);
		assertEquals(2, tabs.getViewPager().getCurrentItem());
		// The doctor tab lists the question added above and the activity tab one row while page 2
		// shows; the system tab is checked only after moving to page 0.
		waitFor(() -> rows(a, YsMessageActivity.class) == 1 && rows(a, HdMessageActivity.class) == 1);

		tabs.getViewPager().setCurrentItem(0);
		waitFor(() -> rows(a, XtMessageActivity.class) == 2);
	}

	@Test
	public void theOlderMessageScreensActivityRowOpensTheActivityTab() throws Exception {
		HomeTestUser.signIn(server, "1002");
		MessageActivity old = Robolectric.setupActivity(MessageActivity.class);
		// The older screen's activity row starts MyMessageActivity, which, built from that intent,
		// opens on page 1.
		old.findViewById(R.id.hd_layout).performClick();
		Intent next = shadowOf(old).getNextStartedActivity();
		assertEquals(MyMessageActivity.class.getName(), next.getComponent().getClassName());
		MyMessageActivity a = Robolectric.buildActivity(MyMessageActivity.class, next).setup().get();
		assertEquals(1, ((AbSlidingTabView) a.findViewById(R.id.mAbSlidingTabView)).getViewPager().getCurrentItem());
	}
}
