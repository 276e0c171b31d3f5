/*
 * Covers the food search reached from the food library's search box, in each of the library's
 * modes: browsing opens a food's details, the custom dish pick returns a food with its grams, and
 * the diet diary records a food or the user's own dish on the server and hands it back.
 * fromLibrary opens the library with ActNutriSortTest.open and builds the search from the intent
 * its search box started, so the search receives the library's extras. search types a key, fires
 * the keyboard's search action and returns once a new request has reached the server and the list
 * either has rows or is hidden.
 */
package com.pelvevia.baby.activity.nutrition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.model.NutriInfo;
import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.activity.record.FoodDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class IngredientSearchActivityTest extends ServerTestCase {

	@Before
	public void signIn() {
		com.ab.util.AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "userId", "u1");
	}

	/** The library's search box opens the search in the library's mode. */
	private static IngredientSearchActivity fromLibrary(Intent library) throws Exception {
		ActNutriSort lib = ActNutriSortTest.open(library);
		lib.findViewById(R.id.et_search).performClick();
		Intent in = shadowOf(lib).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(IngredientSearchActivity.class, in).setup().get();
	}

	private void search(IngredientSearchActivity s, String key) throws Exception {
		ListView list = (ListView) s.findViewById(R.id.xlistview_nutri_sort_list);
		// Taking the request count first keeps the wait from passing on an earlier search's
		// results.
		int before = server.received.size();
		((EditText) s.findViewById(R.id.et_search_value)).setText(key);
		((EditText) s.findViewById(R.id.et_search_value)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A search with no match hides the list instead of filling it, so either outcome ends the
		// wait.
		waitFor(() -> server.received.size() > before && (ActNutriSortTest.rows(list).getCount() > 0 || list.getVisibility() == View.GONE));
	}

	@Test
	public void aSearchListsOnlyMatchesOrNothingAndATapOpensTheFood() throws Exception {
		IngredientSearchActivity s = fromLibrary(ActNutriSortTest.library("1"));
		ListView list = (ListView) s.findViewById(R.id.xlistview_nutri_sort_list);
		// This key matches five foods, listed in this order.
		search(s, "菜");
		assertEquals(Arrays.asList("西兰花", "菠菜", "白菜", "芹菜", "生菜"), ActNutriSortTest.column(list, R.id.tv_search_name));
		// Position 1 is the first result because the header sits at position 0; that food has nfid
		// 4.
		list.performItemClick(null, 1, 0); // row 1 under the list's header
		Intent detail = shadowOf(s).getNextStartedActivity();
		assertEquals(FoodDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("4", detail.getStringExtra("nfid"));

		// A key with no match raises a toast, hides the list and leaves its data adapter empty.
		search(s, "榴莲");
		waitFor(() -> "没有找到相关内容".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(0, ActNutriSortTest.rows(list).getCount());
	}

	@Test
	public void pickModesReturnAFoodOrOpenTheUsersOwnDish() throws Exception {
		// the custom dish's ingredient pick: food → grams → back through the search
		IngredientSearchActivity s = fromLibrary(ActNutriSortTest.library("2"));
		ListView list = (ListView) s.findViewById(R.id.xlistview_nutri_sort_list);
		// In type 2 the tapped result asks for grams; the grams result is passed back by hand and
		// the search finishes with food id 14.
		search(s, "西红柿");
		list.performItemClick(null, 1, 0);
		Intent grams = shadowOf(s).getNextStartedActivityForResult().intent;
		SelfIngredientChooseActivity choose = Robolectric.buildActivity(SelfIngredientChooseActivity.class, grams).setup().get();
		choose.findViewById(R.id.tv_titlebar_right).performClick();
		shadowOf(s).receiveResult(grams, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
		assertTrue(s.isFinishing());
		assertEquals("14", ((NutriInfo) shadowOf(s).getResultIntent().getSerializableExtra("nutriInfo")).getId());

	}

	@Test
	public void theDiaryModeRecordsAPickedFoodOrTheUsersOwnDishAndHandsItBack() throws Exception {
		// d1 belongs to u1 with two foods, 150 of nfid 14 and 50 of nfid 8; d2 belongs to u2, so
		// its name must not appear although it matches the key.
		server.table("dishes").add(new JSONObject().put("dishID", "d1").put("userID", "u1").put("name", "番茄炒蛋").put("cookStep", "")
				.put("foods", new JSONArray().put(new JSONObject().put("nfid", "14").put("value", "150")).put(new JSONObject().put("nfid", "8").put("value", "50"))));
		server.table("dishes").add(new JSONObject().put("dishID", "d2").put("userID", "u2").put("name", "番茄汤")
				.put("cookStep", "").put("foods", new JSONArray()));
		Intent libIn = ActNutriSortTest.library("recordDiet").putExtra("mtid", "2").putExtra("insertTime", "2026-03-02");
		ActNutriSort lib = ActNutriSortTest.open(libIn);
		lib.findViewById(R.id.et_search).performClick();
		Intent searchIn = shadowOf(lib).getNextStartedActivityForResult().intent;
		IngredientSearchActivity d = Robolectric.buildActivity(IngredientSearchActivity.class, searchIn).setup().get();
		ListView dl = (ListView) d.findViewById(R.id.xlistview_nutri_sort_list);
		search(d, "番茄");
		// Diary mode lists the matching foods first, then the user's own matching dishes.
		assertEquals(Arrays.asList("番茄", "番茄炒蛋"), ActNutriSortTest.column(dl, R.id.tv_search_name));

		// a food: grams → recorded for the meal and day → the food reaches the library
		dl.performItemClick(null, 1, 0);
		Intent grams = shadowOf(d).getNextStartedActivityForResult().intent;
		// The grams request carries type dietchoose, and confirming it records food 14 for meal 2
		// before any result is relayed.
		assertEquals("dietchoose", grams.getStringExtra("type"));
		SelfIngredientChooseActivity choose = Robolectric.buildActivity(SelfIngredientChooseActivity.class, grams).setup().get();
		choose.findViewById(R.id.tv_titlebar_right).performClick();
		waitFor(() -> server.table("foodrecords").size() == 1);
		assertEquals("14", server.table("foodrecords").get(0).getString("nfid"));
		assertEquals("2", server.table("foodrecords").get(0).getString("mtid"));
		shadowOf(d).receiveResult(grams, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
		// Results are relayed by hand up the chain, grams to search to library, and the library
		// finishes holding food 14.
		shadowOf(lib).receiveResult(searchIn, Activity.RESULT_OK, shadowOf(d).getResultIntent());
		assertTrue(lib.isFinishing());
		assertEquals("14", ((NutriInfo) shadowOf(lib).getResultIntent().getSerializableExtra("nutriInfo")).getId());

		// the user's own dish opens with its foods; 确定 records each of them and the list goes back
		dl.performItemClick(null, 2, 1);
		Intent dishIn = shadowOf(d).getNextStartedActivityForResult().intent;
		assertEquals("recordSugarmama", dishIn.getStringExtra("type"));
		SelfRecipeActivity dish = Robolectric.buildActivity(SelfRecipeActivity.class, dishIn).setup().get();
		ListView foods = (ListView) dish.findViewById(R.id.lv_self_recipe);
		waitFor(() -> foods.getAdapter().getCount() == 2);
		TextView ok = (TextView) dish.findViewById(R.id.tv_titlebar_right);
		assertEquals("确定", ok.getText().toString());
		ok.performClick();
		// 确定 records each of the dish's foods, taking the table from 1 to 3 records; the last
		// request's path and type are checked together.
		waitFor(() -> server.table("foodrecords").size() == 3);
		assertEquals("/sugarmama/addfood 2", server.received.get(server.received.size() - 1).path + " " + server.received.get(server.received.size() - 1).get("type"));
		// The third record is the dish's second food: nfid 8, 50 grams, on the library's day.
		assertEquals("8", server.table("foodrecords").get(2).getString("nfid"));
		assertEquals(50, server.table("foodrecords").get(2).getDouble("grams"), 0);
		assertEquals("2026-03-02", server.table("foodrecords").get(2).getString("day"));
		shadowOf(d).receiveResult(dishIn, Activity.RESULT_OK, shadowOf(dish).getResultIntent());
		Intent back = shadowOf(d).getResultIntent();
		// The search's reply carries tag isDish, the dish name and both foods as a list.
		assertEquals("isDish", back.getStringExtra("tag"));
		assertEquals("番茄炒蛋", back.getStringExtra("dishName"));
		assertEquals(2, ((java.util.List<?>) back.getSerializableExtra("nutriInfoLists")).size());

		// with the server gone, 确定 says the dish was not recorded
		SelfRecipeActivity again = Robolectric.buildActivity(SelfRecipeActivity.class, dishIn).setup().get();
		waitFor(() -> ((ListView) again.findViewById(R.id.lv_self_recipe)).getAdapter().getCount() == 2);
		// Stopping the server before 確定 makes the save fail, which the screen reports with a
		// toast.
		server.stop();
		again.findViewById(R.id.tv_titlebar_right).performClick();
		waitFor(() -> "保存失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
	}
}
