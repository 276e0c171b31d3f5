/*
 * Drives the diet food search screen against the test server, opening it each time the way the
 * diary's first meal row does, then typing, searching and tapping through its lists. The static
 * helpers unwrap a list's adapter from its header wrapper and read each row's displayed name;
 * openFromDiary and foods are also used by the food detail test. Tests seed the server's
 * foodrecords table before the screen opens, then check the server's tables and received requests
 * after each step. The signed-in user id is written before every test.
 */
package com.pelvevia.baby.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.adapter.nutrition.IngredientSearchAdapter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DietFoodSearchActivityTest extends ServerTestCase {

	/**
	 * Day string in the same pattern the saved records use, so a record made now can be compared
	 * with it by equality.
	 */
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Before
	public void signIn() {
		// Every screen here reads this stored id as the current user; records saved through the
		// search flow are expected to carry u1.
		com.ab.util.AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "userId", "u1");
	}

	/**
	 * The lists have header views, so getAdapter returns a HeaderViewListAdapter and the food
	 * adapter has to be unwrapped from it; the cast fails if a list has no such wrapper.
	 */
	static IngredientSearchAdapter foods(ListView lv) {
		return (IngredientSearchAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Builds a fresh row view for each adapter position and reads its name text, so the result
	 * follows adapter order, not what is scrolled into view.
	 */
	static List<String> names(ListView lv) {
		List<String> names = new ArrayList<String>();
		IngredientSearchAdapter a = foods(lv);
		for (int i = 0; i < a.getCount(); i++) {
			names.add(((TextView) a.getView(i, null, lv).findViewById(R.id.tv_search_name)).getText().toString());
		}
		return names;
	}

	/** The search screen as the diary's breakfast "add" row opens it. */
	static DietFoodSearchActivity openFromDiary() throws Exception {
		// The diary fills its meal rows asynchronously, so the test waits for the first child
		// before clicking its add row.
		DietRecordActivity diary = Robolectric.setupActivity(DietRecordActivity.class);
		LinearLayout meals = (LinearLayout) diary.findViewById(R.id.linear_record_diet);
		waitFor(() -> meals.getChildCount() > 0);
		meals.getChildAt(0).findViewById(R.id.relative_record_add).performClick();
		// The diary starts the search for a result, so the intent it built, with whatever meal
		// extras it adds, is replayed to build the search screen.
		Intent in = shadowOf(diary).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(DietFoodSearchActivity.class, in).setup().get();
	}

	@Test
	public void hotFoodsOfThePickedCityThenSearchWithAndWithoutAMatchThenAFoodSavedToTheMeal() throws Exception {
		// other users in 杭州 recorded bananas twice and milk once
		for (String nfid : new String[]{"7", "7", "10"}) {
			// rowid is the table size plus one, so the three seeded rows get rowids 1, 2 and 3 and
			// the record saved later lands at index 3.
			server.table("foodrecords").add(new JSONObject().put("rowid", server.table("foodrecords").size() + 1).put("userID", "u9")
					.put("day", today).put("mtid", "1").put("nfid", nfid).put("grams", 100).put("city", "杭州"));
		}
		DietFoodSearchActivity search = openFromDiary();
		ListView hot = (ListView) search.findViewById(R.id.listview_diet_hot);
		// Until a city is picked, the hot list is expected to fill anyway and the setting label to
		// read 设置, the no-city placeholder.
		waitFor(() -> foods(hot).getCount() > 0);
		assertEquals("设置", ((TextView) search.findViewById(R.id.tv_setting)).getText().toString());
		// 设置 is no city: the next visit still asks for one
		DietFoodSearchActivity again = openFromDiary();
		waitFor(() -> foods((ListView) again.findViewById(R.id.listview_diet_hot)).getCount() > 0);
		assertEquals("添加当前位置信息，定位当地热门食材", ((TextView) again.findViewById(R.id.tv_setting_slogan)).getText().toString());

		// pick a city: the hot foods are those most recorded there
		search.findViewById(R.id.tv_setting).performClick();
		Intent pick = shadowOf(search).getNextStartedActivityForResult().intent;
		assertEquals(SetCityActivity.class.getName(), pick.getComponent().getClassName());
		// The city picker's reply carries name, lat and lon extras; only the name is checked
		// downstream, in the request's city_name and the saved record.
		shadowOf(search).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("name", "杭州").putExtra("lat", 30.3).putExtra("lon", 120.2));
		// Waits for the last request the server got to carry 杭州 as city_name, so the list checked
		// next comes from the city-filtered query and not the earlier one.
		waitFor(() -> foods(hot).getCount() > 0 && "杭州".equals(server.received.get(server.received.size() - 1).get("city_name")));
		// nfid 7 has two records and nfid 10 one, so when the list is ordered by record count the
		// first two rows are expected to read 香蕉 then 牛奶.
		waitFor(() -> names(hot).size() >= 2 && java.util.Arrays.asList("香蕉", "牛奶").equals(names(hot).subList(0, 2)));
		assertEquals("周边大家都在搜", ((TextView) search.findViewById(R.id.tv_setting_slogan)).getText().toString());

		// no match: no results and the server's message
		EditText et = (EditText) search.findViewById(R.id.et_search);
		ListView result = (ListView) search.findViewById(R.id.xlistview_diet_search_result);
		et.setText("榴莲");
		// The search runs on the IME search action, not on text change, so this call is what sends
		// the request.
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// With no match, the toast carries the server's message and the result list stays hidden
		// with an empty adapter.
		waitFor(() -> "没有找到相关内容".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, result.getVisibility());
		assertEquals(0, foods(result).getCount());

		// a match (by name or other name) lists only the matching foods
		et.setText("鸡");
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> foods(result).getCount() > 0);
		assertEquals(View.VISIBLE, result.getVisibility());
		assertEquals(java.util.Arrays.asList("鸡蛋"), names(result));

		// 添加 → grams picker (ruler at 100 g) → saved to breakfast in 杭州
		foods(result).getView(0, null, result).findViewById(R.id.tv_search_add).performClick();
		Intent add = shadowOf(search).getNextStartedActivityForResult().intent;
		assertEquals("杭州", add.getStringExtra("in_city"));
		DialogFoodChooseActivity dialog = Robolectric.buildActivity(DialogFoodChooseActivity.class, add).setup().get();
		// The picker opens with its ruler at 100, so confirming without a change saves 100 grams.
		assertEquals("100", ((TextView) dialog.findViewById(R.id.tv_self_ingredient_value)).getText().toString());
		dialog.findViewById(R.id.btn_confirm).performClick();
		waitFor(dialog::isFinishing);
		// Index 3 follows the three seeded rows, so this is the record just saved by the picker.
		JSONObject saved = server.table("foodrecords").get(3);
		assertEquals("u1", saved.getString("userID"));
		assertEquals("8", saved.getString("nfid"));
		assertEquals("1", saved.getString("mtid"));
		assertEquals(100, saved.getDouble("grams"), 0);
		assertEquals("杭州", saved.getString("city"));
		assertEquals(today, saved.getString("day"));

		// Feeding the picker's result back to the search screen is expected to close it with
		// RESULT_OK, handing the add back to the diary.
		shadowOf(search).receiveResult(add, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
		assertTrue(search.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
	}

	/** Which of the screen's four lists the user sees, in the order hot, history, type-ahead, results. */
	private static String shown(Activity a) {
		// Builds one digit per list, 1 if shown and 0 if not; for example "0010" means only the
		// type-ahead list is visible.
		String out = "";
		for (int id : new int[]{R.id.listview_diet_hot, R.id.listview_diet_history, R.id.listview_diet_lianxiang, R.id.xlistview_diet_search_result}) {
			out += a.findViewById(id).isShown() ? "1" : "0";
		}
		return out;
	}

	@Test
	public void oneListAtATimeHotThenHistoryThenTypeAheadThenResults() throws Exception {
		DietFoodSearchActivity search = openFromDiary();
		// On opening, only the hot list is shown.
		assertEquals("1000", shown(search));
		EditText et = (EditText) search.findViewById(R.id.et_search);
		// Tapping the box swaps the hot list for the search history.
		et.performClick();
		assertEquals("0100", shown(search));
		et.setText("鸡");
		ListView typeAhead = (ListView) search.findViewById(R.id.listview_diet_lianxiang);
		waitFor(() -> foods(typeAhead).getCount() > 0);
		// Typed text shows type-ahead suggestions before any search is run; the search action then
		// switches to the results list alone.
		assertEquals("0010", shown(search));
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> "0001".equals(shown(search)));
		assertEquals(java.util.Arrays.asList("鸡蛋"), names((ListView) search.findViewById(R.id.xlistview_diet_search_result)));
	}

	@Test
	public void aSecondLetterTypedBeforeTheFirstAnswerShowsOnlyTheWholeWordsFoods() throws Exception {
		DietFoodSearchActivity search = openFromDiary();
		EditText et = (EditText) search.findViewById(R.id.et_search);
		ListView typeAhead = (ListView) search.findViewById(R.id.listview_diet_lianxiang);
		et.setText("白");
		// The two letters arrive as two text changes before the first answer is in, so two
		// type-ahead requests go out, one for 白 and one for 白菜.
		et.append("菜");
		// Counts only requests whose get_type is find, so other requests the screen makes don't
		// break the count of two.
		waitFor(() -> server.received.stream().filter(r -> "find".equals(r.params.get("get_type"))).count() == 2
				&& foods(typeAhead).getCount() > 0);
		// A second is allowed for the slower answer to arrive and be handled, so the check sees
		// whether it overwrote the list.
		long end = System.currentTimeMillis() + 1000; // the other answer is in by now
		waitFor(() -> System.currentTimeMillis() > end);
		// Only the whole word's foods are listed, so an answer for the single letter arriving
		// later is not expected to replace them.
		assertEquals(java.util.Arrays.asList("白菜"), names(typeAhead));
	}
}
