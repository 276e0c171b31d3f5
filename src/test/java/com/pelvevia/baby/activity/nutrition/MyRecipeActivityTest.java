/*
 * Checks the user's favourite dishes list: a dish favourited by u1 is listed, opens read-only in
 * SelfRecipeActivity, and is removed through the row's swipe menu. The same dish is favourited by
 * both u1 and u2, so the delete must remove only the signed-in user's favourite and leave the
 * other row on the server.
 */
package com.pelvevia.baby.activity.nutrition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MyRecipeActivityTest extends ServerTestCase {

	@Before
	public void signIn() {
		com.ab.util.AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "userId", "u1");
	}

	@Test
	public void aFavouriteDishOpensReadOnlyAndIsSwipeDeleted() throws Exception {
		server.table("dishes").add(new JSONObject().put("dishID", "d1").put("userID", "u1").put("name", "蛋炒饭").put("cookStep", "先炒蛋")
				.put("foods", new JSONArray().put(new JSONObject().put("nfid", "1").put("value", "150")).put(new JSONObject().put("nfid", "8").put("value", "50"))));
		// flag 2 rows favourite a dish, named by pkgid; the recipe test stores flag 1 for a diet
		// package.
		server.table("favourites").add(new JSONObject().put("userID", "u1").put("flag", "2").put("pkgid", "d1"));
		server.table("favourites").add(new JSONObject().put("userID", "u2").put("flag", "2").put("pkgid", "d1"));
		MyRecipeActivity my = Robolectric.setupActivity(MyRecipeActivity.class);
		ListView list = (ListView) my.findViewById(R.id.lv_myrecipe);
		// Only u1's favourite is listed, giving one row.
		waitFor(() -> list.getAdapter().getCount() == 1);
		SwipeMenuLayout row = (SwipeMenuLayout) list.getAdapter().getView(0, null, list);
		assertEquals("蛋炒饭", ((TextView) row.getContentView().findViewById(R.id.tv_recipe_name)).getText().toString());

		list.performItemClick(row, 0, 0);
		Intent in = shadowOf(my).getNextStartedActivity();
		assertEquals(SelfRecipeActivity.class.getName(), in.getComponent().getClassName());
		// Type main opens the dish for reading: the name field is disabled, the add-ingredient
		// button is gone, and its cooking step and two foods are shown.
		assertEquals("main", in.getStringExtra("type"));
		SelfRecipeActivity dish = Robolectric.buildActivity(SelfRecipeActivity.class, in).setup().get();
		ListView foods = (ListView) dish.findViewById(R.id.lv_self_recipe);
		waitFor(() -> foods.getAdapter().getCount() == 2);
		assertEquals("先炒蛋", ((TextView) dish.findViewById(R.id.cooking_steps)).getText().toString());
		assertFalse(dish.findViewById(R.id.et_self_recipe_dishes).isEnabled());
		assertEquals(View.GONE, dish.findViewById(R.id.iv_self_recipe_add_ingredient).getVisibility());

		// After openMenu the menu is the SwipeMenuLayout's second child, and its first child
		// deletes.
		row.openMenu();
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		waitFor(() -> server.table("favourites").size() == 1);
		// Only u1's favourite is deleted; u2's row remains, and the emptied list shows the no-list
		// layout.
		assertEquals("u2", server.table("favourites").get(0).getString("userID"));
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, my.findViewById(R.id.relative_no_list).getVisibility());
	}
}
