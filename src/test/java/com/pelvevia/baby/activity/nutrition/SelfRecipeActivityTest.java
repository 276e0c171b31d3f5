/*
 * Drives the self-made dish screen from an empty form to a stored dish and its report. The assess
 * button first refuses a missing name, then a dish with no ingredients. Two foods are then added
 * through the food library and the gram chooser. The stored dish is read from the server's dishes
 * table, and the report screen that follows is checked. addIngredient chains three activities by
 * hand, passing each result intent back to the activity that started it, so the dish screen
 * receives the food as it would from a real result flow.
 */
package com.pelvevia.baby.activity.nutrition;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SelfRecipeActivityTest extends ServerTestCase {

	@Before
	public void signIn() {
		// Runs before each test, so screens that read "userId" from shared preferences find user
		// u1.
		com.ab.util.AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "userId", "u1");
	}

	/** + ingredient → the library (pick mode) → a category → a food at the ruler's 100 g → back in the dish. */
	private static void addIngredient(SelfRecipeActivity dish, int category, int row) throws Exception {
		// The add button starts the library for a result; that intent is taken from the shadow's
		// queue because receiveResult at the end needs this same intent to route the answer back.
		dish.findViewById(R.id.iv_self_recipe_add_ingredient).performClick();
		Intent libIn = shadowOf(dish).getNextStartedActivityForResult().intent;
		// Type "2" is the pick mode named in the helper's Javadoc.
		assertEquals("2", libIn.getStringExtra("type"));
		ActNutriSort lib = ActNutriSortTest.open(libIn);
		ListView list = (ListView) lib.findViewById(R.id.pull_nutri_sort_list);
		// Category 0 keeps the list the library shows first; any other index taps that tab and
		// waits until the first row's name differs from the one loaded before, so the row read
		// below comes from the new category and not the stale list.
		if (category > 0) {
			String server = ActNutriSortTest.column(list, R.id.tv_name).get(0);
			((AdapterView<?>) lib.findViewById(R.id.horizon_listview)).performItemClick(null, category, category);
			waitFor(() -> ActNutriSortTest.rows(list).getCount() > 0 && !ActNutriSortTest.column(list, R.id.tv_name).get(0).equals(server));
		}
		// Tapping the row's nutrition area starts the gram chooser for a result; the chooser is
		// built from that same intent and confirmed at its preset amount, which matches the value
		// "100" stored later.
		ActNutriSortTest.rows(list).getView(row, null, list).findViewById(R.id.ll_nutri).performClick();
		Intent grams = shadowOf(lib).getNextStartedActivityForResult().intent;
		SelfIngredientChooseActivity choose = Robolectric.buildActivity(SelfIngredientChooseActivity.class, grams).setup().get();
		choose.findViewById(R.id.tv_titlebar_right).performClick();
		// Results are handed back innermost first: the chooser's result to the library, then the
		// library's result to the dish, because the library sets its own result only after it
		// receives the chooser's.
		shadowOf(lib).receiveResult(grams, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
		shadowOf(dish).receiveResult(libIn, Activity.RESULT_OK, shadowOf(lib).getResultIntent());
	}

	/**
	 * Builds a fresh cell from the grid's adapter at index i and returns its value text, so the
	 * check does not depend on the grid having laid out its children.
	 */
	private static String cell(GridView g, int i) {
		return ((TextView) g.getAdapter().getView(i, null, g).findViewById(R.id.tv_grid_value)).getText().toString();
	}

	@Test
	public void aDishOfTwoIngredientsIsStoredAndItsReportSumsThem() throws Exception {
		// Opened with type "1" and an empty form, the first tap on assess must stop at the name
		// check, before the ingredient check is reached.
		SelfRecipeActivity dish = Robolectric.buildActivity(SelfRecipeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SelfRecipeActivity.class).putExtra("type", "1")).setup().get();
		TextView assess = (TextView) dish.findViewById(R.id.tv_titlebar_right);
		assertEquals("评估", assess.getText().toString());
		assess.performClick();
		assertEquals("菜名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) dish.findViewById(R.id.et_self_recipe_dishes)).setText("蛋炒饭");
		((EditText) dish.findViewById(R.id.et_self_recipe_cooking_steps)).setText("先炒蛋，再下饭");
		assess.performClick();
		assertEquals("记得添加食材噢", ShadowToast.getTextOfLatestToast());

		// Row 1 of category 0 and row 1 of category 3 are the two foods whose nfid values "1" and
		// "8" appear, in that order, in the stored foods array.
		addIngredient(dish, 0, 1); // 米饭 (grains, second by energy)
		addIngredient(dish, 3, 1); // 鸡蛋 (meat, eggs and milk: 猪肉, 鸡蛋, 牛奶)
		ListView foods = (ListView) dish.findViewById(R.id.lv_self_recipe);
		assertEquals(2, foods.getAdapter().getCount());

		while (shadowOf(dish).getNextStartedActivity() != null) {
			// the started-activity queue is shared; start from an empty one
		}
		// With the queue drained, the first activity seen after this tap can only be the report.
		assess.performClick();
		// Assessing posts the dish, and the dishes table grows from empty to one row, which is
		// then checked field by field.
		waitFor(() -> server.table("dishes").size() == 1);
		JSONObject stored = server.table("dishes").get(0);
		assertEquals("蛋炒饭", stored.getString("name"));
		assertEquals("先炒蛋，再下饭", stored.getString("cookStep"));
		// Each ingredient is sent as its food id with the gram value from the chooser, in the
		// order the foods were added.
		assertEquals("[{\"nfid\":\"1\",\"value\":\"100\"},{\"nfid\":\"8\",\"value\":\"100\"}]", stored.getJSONArray("foods").toString());
		assertEquals("", stored.getString("imgurl")); // no photo taken, none sent

		// The report starts only after the server answers, so the test waits for it; it carries
		// "d1", the id of the one stored dish.
		waitFor(() -> shadowOf(dish).peekNextStartedActivity() != null);
		Intent reportIn = shadowOf(dish).getNextStartedActivity();
		assertEquals(SingleDishAssementActivity.class.getName(), reportIn.getComponent().getClassName());
		assertEquals("d1", reportIn.getStringExtra("dishID"));
		SingleDishAssementActivity report = Robolectric.buildActivity(SingleDishAssementActivity.class, reportIn).setup().get();
		GridView ne = (GridView) report.findViewById(R.id.gridView_singledish_assess_ne);
		// The grid's adapter is set only once the report data arrives, so cells are read only
		// after that.
		waitFor(() -> ne.getAdapter() != null);
		assertEquals("蛋炒饭", ((TextView) report.findViewById(R.id.tv_singledish_name)).getText().toString());
		assertEquals("260千卡", cell(ne, 0)); // 116 + 144
		assertEquals("15.9克", cell(ne, 1)); // 2.6 + 13.3
		GridView small = (GridView) report.findViewById(R.id.gridView_singledish_assess_weiliangyuansu);
		assertEquals("63", cell(small, 0)); // calcium 7 + 56
		assertEquals(2, ((ListView) report.findViewById(R.id.lv_singledish)).getAdapter().getCount()); // GI of each food
		// the report files the dish under the user's dish favourites
		waitFor(() -> server.table("favourites").size() == 1);
		// Flag "2" with pkgid "d1" files the dish in the same favourites table that holds packages
		// under flag "1".
		assertEquals("2", server.table("favourites").get(0).getString("flag"));
		assertEquals("d1", server.table("favourites").get(0).getString("pkgid"));

		// back on the dish, 评估 again stores the same dish with its steps as typed
		assess.performClick();
		waitFor(() -> shadowOf(dish).peekNextStartedActivity() != null);
		// The count stays at one, so the second assess updates the stored dish rather than adding
		// a row.
		assertEquals(1, server.table("dishes").size());
		assertEquals("先炒蛋，再下饭", server.table("dishes").get(0).getString("cookStep"));
	}
}
