/*
 * Exercises the nutrition category list with its basket: foods are ticked into the basket, the
 * counter follows, and leaving saves the basket to the day passed as insertTime. The second test
 * checks that the back key with a non-empty basket asks before leaving instead of finishing. Both
 * wait for three rows, the foods the server lists for this category.
 */
package com.pelvevia.baby.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class NutritionSortActivityTest extends ServerTestCase {

	@Before
	public void signIn() {
		com.ab.util.AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "userId", "u1");
	}

	@Test
	public void foodsPutInTheBasketAreSavedToTheDayOnLeaving() throws Exception {
		NutritionSortActivity sort = Robolectric.buildActivity(NutritionSortActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NutritionSortActivity.class).putExtra("insertTime", "2026-03-02")).setup().get();
		// The list has header views, so the row adapter is unwrapped from the header wrapper
		// before reading rows.
		ListView list = (ListView) sort.findViewById(R.id.pull_nutri_sort_list);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> rows.getCount() == 3);
		assertEquals("燕麦片", ((TextView) rows.getView(0, null, list).findViewById(R.id.tv_name)).getText().toString());

		// With nothing ticked, the next button only shows a toast and stays on the screen.
		sort.findViewById(R.id.btn_next).performClick(); // the basket, still empty
		assertEquals("请添加食材", ShadowToast.getTextOfLatestToast());

		// Rows 0 and 2 are ticked; clicking row 0's box again below unticks it, leaving row 2
		// alone.
		rows.getView(0, null, list).findViewById(R.id.cb_nutrition_add).performClick();
		rows.getView(2, null, list).findViewById(R.id.cb_nutrition_add).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the cart animation
		// Each tick adds one to the counter and an untick takes one off: 2 after both, then 1.
		assertEquals("2", ((TextView) sort.findViewById(R.id.tv_nutrition_number)).getText().toString());
		rows.getView(0, null, list).findViewById(R.id.cb_nutrition_add).performClick(); // 取消
		assertEquals("1", ((TextView) sort.findViewById(R.id.tv_nutrition_number)).getText().toString());

		// Leaving with a food in the basket asks first; the positive button saves.
		sort.findViewById(R.id.btn_back).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 保存
		waitFor(() -> sort.isFinishing());
		// One record means the unticked food was not saved; the row is stored under the insertTime
		// passed in.
		assertEquals(1, server.table("foodrecords").size());
		assertEquals("3", server.table("foodrecords").get(0).getString("nfid")); // 红薯
		assertEquals("2026-03-02", server.table("foodrecords").get(0).getString("day"));
		// The save goes through the addfood194 path, so this checks the request was sent, not only
		// the table.
		assertTrue(server.received.stream().anyMatch(r -> r.path.equals("/sugarmama/addfood194")));
	}

	@Test
	public void theBackKeyWithAFoodInTheBasketAsksBeforeLeaving() throws Exception {
		NutritionSortActivity sort = Robolectric.buildActivity(NutritionSortActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NutritionSortActivity.class).putExtra("insertTime", "2026-03-02")).setup().get();
		ListView list = (ListView) sort.findViewById(R.id.pull_nutri_sort_list);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> rows.getCount() == 3);
		rows.getView(0, null, list).findViewById(R.id.cb_nutrition_add).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the cart animation

		// A down and up pair forms a full back press; the screen is expected to stay open with the
		// dialog showing.
		sort.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		sort.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(sort.isFinishing());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
