/*
 * Exercises the food library screen ActNutriSort: a category's foods are listed sorted by a
 * nutrient, paged ten at a time, re-sorted through the nutrient picker, and, by the type extra,
 * tapped either to open details or to pick a food with its grams. The static helpers rows, column,
 * open and library are package-visible and reused by the search and recipe tests. library builds
 * the intent with neid 4 and an empty userID; open builds the screen and returns only after the
 * categories and the first category's foods have arrived. The list carries header and footer
 * views, so rows unwraps the HeaderViewListAdapter to reach the data rows.
 */
package com.pelvevia.baby.activity.nutrition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.model.NutriInfo;
import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.activity.record.FoodDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActNutriSortTest extends ServerTestCase {

	@Before
	public void signIn() {
		// Stored before each test so every screen reads u1 as the signed-in user.
		com.ab.util.AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "userId", "u1");
	}

	static ListAdapter rows(ListView lv) {
		// The cast holds only while the ListView wraps its adapter for header or footer views;
		// positions in the wrapped adapter count data rows alone.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Builds each data row fresh and collects one TextView's text, giving the column in list
	 * order; an empty list gives an empty result.
	 */
	static List<String> column(ListView lv, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rows(lv).getCount(); i++) {
			out.add(((TextView) rows(lv).getView(i, null, lv).findViewById(id)).getText().toString());
		}
		return out;
	}

	/** The library as its callers open it; the first category loads 1.5 s after the categories. */
	static ActNutriSort open(Intent in) throws Exception {
		ActNutriSort lib = Robolectric.buildActivity(ActNutriSort.class, in).setup().get();
		AdapterView<?> cats = (AdapterView<?>) lib.findViewById(R.id.horizon_listview);
		waitFor(() -> cats.getAdapter() != null);
		// Advances the main looper clock by 1500 ms so the delayed load of the first category runs
		// before the wait for its rows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		ListView list = (ListView) lib.findViewById(R.id.pull_nutri_sort_list);
		waitFor(() -> rows(list).getCount() > 0);
		return lib;
	}

	/**
	 * The type extra picks the mode the tests use: 1 to browse, 2 for a custom dish's ingredient
	 * pick, recordDiet for the diet diary.
	 */
	static Intent library(String type) {
		return new Intent(RuntimeEnvironment.getApplication(), ActNutriSort.class)
				.putExtra("neid", "4").putExtra("type", type).putExtra("userID", "");
	}

	@Test
	public void foodsOfACategorySortedByANutrientPagedAndPickedNutrient() throws Exception {
		ActNutriSort lib = open(library("1")); // as the nutrition hub's 菜谱库 opens it
		ListView list = (ListView) lib.findViewById(R.id.pull_nutri_sort_list);
		// Energy, neid 4, is the starting nutrient, so the first category lists kcal highest
		// first: 367, 116, 99.
		assertEquals(Arrays.asList("燕麦片", "米饭", "红薯"), column(list, R.id.tv_name));
		assertEquals(Arrays.asList("367", "116", "99"), column(list, R.id.tv_value));
		assertEquals("每100克含能量", ((TextView) lib.findViewById(R.id.tv_subtitle)).getText().toString());

		// vegetables: 11 foods, 10 a page; "more" brings the 11th
		AdapterView<?> cats = (AdapterView<?>) lib.findViewById(R.id.horizon_listview);
		// Position 1 selects the second category; the wait checks both the page size of 10 and a
		// new first name, so the old category's rows cannot satisfy it.
		cats.performItemClick(null, 1, 1);
		waitFor(() -> rows(list).getCount() == 10 && column(list, R.id.tv_name).get(0).equals("胡萝卜"));
		// The last adapter position lies past the data rows and is the footer; clicking it
		// requests page 2, as the last received request shows, and appends the 11th food.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // the footer
		waitFor(() -> rows(list).getCount() == 11);
		assertEquals("2", server.received.get(server.received.size() - 1).get("page"));
		List<String> kcal = column(list, R.id.tv_value);
		// Each value must be at least the next, so the two pages joined stay in descending order.
		for (int i = 1; i < kcal.size(); i++) {
			assertTrue(kcal.toString(), Double.parseDouble(kcal.get(i - 1)) >= Double.parseDouble(kcal.get(i)));
		}
		assertEquals("生菜", column(list, R.id.tv_name).get(10));

		// the nutrient picker: protein re-sorts the same category
		lib.findViewById(R.id.btn_next).performClick();
		Intent pick = shadowOf(lib).getNextStartedActivityForResult().intent;
		NuritionChooseActivity chooser = Robolectric.buildActivity(NuritionChooseActivity.class, pick).setup().get();
		kankan.wheel.widget.WheelView wheel = (kankan.wheel.widget.WheelView) chooser.findViewById(R.id.wheelView);
		// setCurrentItem is retried inside the wait because the wheel cannot reach item 1 until
		// the nutrients have loaded.
		waitFor(() -> { // the wheel turns once the nutrients have come
			wheel.setCurrentItem(1);
			return wheel.getCurrentItem() == 1;
		});
		chooser.findViewById(R.id.tv_shaixuan_right).performClick();
		Intent chosen = shadowOf(chooser).getResultIntent();
		assertEquals("5", chosen.getStringExtra("neid"));
		assertEquals("蛋白质", chosen.getStringExtra("neidName"));
		// Hands the picker's result back as the reply to the library's request; neid 5 then
		// re-sorts the same category by protein.
		shadowOf(lib).receiveResult(pick, Activity.RESULT_OK, chosen);
		waitFor(() -> rows(list).getCount() == 10 && column(list, R.id.tv_name).get(0).equals("西兰花"));
		assertEquals("4.1", column(list, R.id.tv_value).get(0));
		assertEquals("每100克含蛋白质", ((TextView) lib.findViewById(R.id.tv_subtitle)).getText().toString());

		// a plain tap opens the food's details
		rows(list).getView(0, null, list).findViewById(R.id.ll_nutri).performClick();
		Intent detail = shadowOf(lib).getNextStartedActivity();
		assertEquals(FoodDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("4", detail.getStringExtra("nfid"));
	}

	@Test
	public void pickModesReturnTheFoodWithItsGramsAndTheDiaryModeAlsoRecordsIt() throws Exception {
		// ingredient pick (custom dish): tap → grams → the pick comes back
		ActNutriSort lib = open(library("2"));
		ListView list = (ListView) lib.findViewById(R.id.pull_nutri_sort_list);
		// In type 2 a tap on row 1, the second food, asks for grams through a result request
		// instead of opening details.
		rows(list).getView(1, null, list).findViewById(R.id.ll_nutri).performClick();
		Intent grams = shadowOf(lib).getNextStartedActivityForResult().intent;
		assertEquals(SelfIngredientChooseActivity.class.getName(), grams.getComponent().getClassName());
		SelfIngredientChooseActivity choose = Robolectric.buildActivity(SelfIngredientChooseActivity.class, grams).setup().get();
		assertEquals("米饭", ((TextView) choose.findViewById(R.id.tv_meal_detail_name)).getText().toString());
		choose.findViewById(R.id.tv_titlebar_right).performClick();
		assertTrue(choose.isFinishing());
		// The grams result is delivered by hand; the library then finishes with the picked
		// NutriInfo: id 1, value 100, unit 克.
		shadowOf(lib).receiveResult(grams, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
		assertTrue(lib.isFinishing());
		NutriInfo picked = (NutriInfo) shadowOf(lib).getResultIntent().getSerializableExtra("nutriInfo");
		assertEquals("1", picked.getId());
		assertEquals("100", picked.getValue());
		assertEquals("克", picked.getUnit());

		// diary pick: the food is also recorded for that meal and day
		ActNutriSort diary = open(library("recordDiet").putExtra("mtid", "3").putExtra("insertTime", "2026-03-02"));
		ListView dlist = (ListView) diary.findViewById(R.id.pull_nutri_sort_list);
		rows(dlist).getView(0, null, dlist).findViewById(R.id.ll_nutri).performClick();
		Intent g2 = shadowOf(diary).getNextStartedActivityForResult().intent;
		assertEquals("3", g2.getStringExtra("mtid"));
		SelfIngredientChooseActivity c2 = Robolectric.buildActivity(SelfIngredientChooseActivity.class, g2).setup().get();
		c2.findViewById(R.id.tv_titlebar_right).performClick();
		// In diary mode confirming grams itself writes a food record on the server: nfid 2, meal
		// 3, the given day, 100 grams.
		waitFor(() -> server.table("foodrecords").size() == 1);
		assertEquals("2", server.table("foodrecords").get(0).getString("nfid"));
		assertEquals("3", server.table("foodrecords").get(0).getString("mtid"));
		assertEquals("2026-03-02", server.table("foodrecords").get(0).getString("day"));
		assertEquals(100, server.table("foodrecords").get(0).getDouble("grams"), 0);
		shadowOf(diary).receiveResult(g2, Activity.RESULT_OK, shadowOf(c2).getResultIntent());
		// Once the grams result comes back, the library's own reply carries tag notDish.
		assertEquals("notDish", shadowOf(diary).getResultIntent().getStringExtra("tag"));
	}
}
