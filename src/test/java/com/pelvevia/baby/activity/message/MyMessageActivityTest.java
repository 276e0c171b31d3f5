package com.pelvevia.baby.activity.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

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
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f.getClass() == tab && f.getView() != null) {
				ListView list = (ListView) f.getView().findViewById(R.id.mListView);
				return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
			}
		}
		return -1;
	}

	@Test
	public void opensTheTabTheTypeNamesAndListsEachTabMarkingItRead() throws Exception {
		HomeTestUser.signIn(server, "1002");
		server.table("questions").add(new JSONObject().put("userID", HomeTestUser.ID).put("docID", "1").put("type", "1")
				.put("message", "孕吐严重怎么办").put("pics", new JSONArray()).put("createTime", "2016-05-02 10:00"));
		Intent in = new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class).putExtra("type", "3");
		MyMessageActivity a = Robolectric.buildActivity(MyMessageActivity.class, in).setup().get();
		AbSlidingTabView tabs = (AbSlidingTabView) a.findViewById(R.id.mAbSlidingTabView);
		assertEquals(2, tabs.getViewPager().getCurrentItem());
		waitFor(() -> rows(a, YsMessageActivity.class) == 1 && rows(a, HdMessageActivity.class) == 1);

		tabs.getViewPager().setCurrentItem(0);
		waitFor(() -> rows(a, XtMessageActivity.class) == 2);
		for (JSONObject m : server.table("messages")) {
			assertEquals("1", m.getString("is_read"));
		}
	}
}
