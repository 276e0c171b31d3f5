/*
 * Walks two category-to-list-to-detail chains, one for foods and one for activities. At each step
 * the clicked item's started intent is checked for its target screen and that screen is built from
 * it. The list screens fill asynchronously, so each waits for rows before counting them.
 */
package com.pelvevia.baby.activity.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.activity.discover.eatanddo.CanDoActivity;
import com.pelvevia.baby.activity.discover.eatanddo.CanDoDetailActivity;
import com.pelvevia.baby.activity.discover.eatanddo.CanDoListActivity;
import com.pelvevia.baby.activity.discover.eatanddo.CanEatActivity;
import com.pelvevia.baby.activity.discover.eatanddo.CanEatDetailActivity;
import com.pelvevia.baby.activity.discover.eatanddo.CanEatListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EatAndDoTest extends ServerTestCase {

	/** Clicks item i of the list view and returns the activity it starts. */
	private static <T extends Activity> T open(Activity from, int listId, int i, Class<T> next) {
		AdapterView<?> list = (AdapterView<?>) from.findViewById(listId);
		list.performItemClick(null, i, i);
		Intent in = shadowOf(from).getNextStartedActivity();
		assertEquals(next.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(next, in).setup().get();
	}

	@Test
	public void aFoodCategoryListsOnlyItsFoodsAndADetailShowsItsVerdicts() throws Exception {
		CanEatActivity cats = Robolectric.setupActivity(CanEatActivity.class);
		// Both category screens use the same grid id, eatGrid.
		final CanEatListActivity list = open(cats, R.id.eatGrid, 2, CanEatListActivity.class);
		final AdapterView<?> lv = (AdapterView<?>) list.findViewById(R.id.eat_listview);
		waitFor(() -> lv.getAdapter().getCount() > 0);
		// Category index 2 must show only its own 2 foods out of the 3 in the data.
		assertEquals("cate 水果 holds 2 of the 3 foods", 2, lv.getAdapter().getCount());
		CanEatDetailActivity detail = open(list, R.id.eat_listview, 0, CanEatDetailActivity.class);
		LinearLayout rows = (LinearLayout) detail.findViewById(R.id.content_layout);
		// The detail shows four verdict rows; the first verdict is 谨慎 and the fourth row's title
		// is 宝宝.
		assertEquals(4, rows.getChildCount());
		assertEquals("谨慎", ((TextView) rows.getChildAt(0).findViewById(R.id.judge)).getText().toString());
		assertEquals("宝宝", ((TextView) rows.getChildAt(3).findViewById(R.id.title_long)).getText().toString());
	}

	@Test
	public void anActivityCategoryListsItsItemsWithTheirJudgement() throws Exception {
		CanDoActivity cats = Robolectric.setupActivity(CanDoActivity.class);
		// Category index 0 holds two activities.
		final CanDoListActivity list = open(cats, R.id.eatGrid, 0, CanDoListActivity.class);
		final AdapterView<?> lv = (AdapterView<?>) list.findViewById(R.id.do_listview);
		waitFor(() -> lv.getAdapter().getCount() > 0);
		assertEquals("出行 holds 2 items", 2, lv.getAdapter().getCount());
		CanDoDetailActivity detail = open(list, R.id.do_listview, 0, CanDoDetailActivity.class);
		LinearLayout rows = (LinearLayout) detail.findViewById(R.id.content_layout);
		// The first row of the activity detail carries the 注意 judgement.
		assertEquals("注意", ((TextView) rows.getChildAt(0).findViewById(R.id.judge)).getText().toString());
	}
}
