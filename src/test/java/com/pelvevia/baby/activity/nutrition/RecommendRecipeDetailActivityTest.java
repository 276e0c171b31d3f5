/*
 * Follows a recommended diet package from the recipe list through its meal detail, the assessment
 * report and its favouriting, to the me tab's favourites, where it opens again. Clicking a recipe
 * counts a view on the server's dietpackages row, the detail list mixes meal labels with foods,
 * and the report compares the day's summed nutrients with the standards. The last steps sign in
 * and follow started activities through the Steps helpers.
 */
package com.pelvevia.baby.activity.nutrition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.activity.record.FoodDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RecommendRecipeDetailActivityTest extends ServerTestCase {

	@Before
	public void signIn() {
		com.ab.util.AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "userId", "u1");
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void aRecipesMealsItsReportAndFavourite() throws Exception {
		RecommendRecipeActivity recipes = Robolectric.buildActivity(RecommendRecipeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RecommendRecipeActivity.class).putExtra("userID", "")).setup().get();
		ListView list = (ListView) recipes.findViewById(R.id.lv_recipe);
		// rows unwraps the header adapter, so 2 counts recipes alone; position 1 is the first
		// recipe, package p1.
		waitFor(() -> ActNutriSortTest.rows(list).getCount() == 2);
		list.performItemClick(null, 1, 0);
		Intent in = shadowOf(recipes).getNextStartedActivity();
		assertEquals("p1", in.getStringExtra("pkgid"));
		// The click also records a view: the package's count on the server becomes 1.
		waitFor(() -> "1".equals(server.table("dietpackages").get(0).opt("count").toString())); // its view counted

		RecommendRecipeDetailActivity detail = Robolectric.buildActivity(RecommendRecipeDetailActivity.class, in).setup().get();
		ListView meals = (ListView) detail.findViewById(R.id.lv_recommend_recipe_detail);
		waitFor(() -> meals.getAdapter() != null);
		assertEquals(11, meals.getAdapter().getCount()); // 3 meal labels + 8 foods
		assertEquals("早餐", text(meals.getAdapter().getView(0, null, meals), R.id.tv_meal_type));
		assertEquals("燕麦片", text(meals.getAdapter().getView(1, null, meals), R.id.tv_meal_item_name));
		assertEquals("50 克", text(meals.getAdapter().getView(1, null, meals), R.id.tv_meal_item_value));
		// Label rows are disabled, so item clicks reach foods only; position 2 is the second
		// breakfast food, nfid 10.
		assertFalse(meals.getAdapter().isEnabled(0)); // a label is no food
		meals.performItemClick(null, 2, 2);
		Intent food = shadowOf(detail).getNextStartedActivity();
		assertEquals(FoodDetailActivity.class.getName(), food.getComponent().getClassName());
		assertEquals("10", food.getStringExtra("nfid"));

		// 评估 → the report of the day's summed nutrients against the standards
		detail.findViewById(R.id.btn_assess_recommend_recipe).performClick();
		Intent rep = shadowOf(detail).getNextStartedActivity();
		assertEquals(AssessmentReportActivity.class.getName(), rep.getComponent().getClassName());
		AssessmentReportActivity report = Robolectric.buildActivity(AssessmentReportActivity.class, rep).setup().get();
		ListView bars = (ListView) report.findViewById(R.id.lv_assessment_report);
		waitFor(() -> bars.getAdapter() != null);
		assertEquals(4, bars.getAdapter().getCount());
		View energy = bars.getAdapter().getView(0, null, bars);
		assertEquals("能量", text(energy, R.id.tv_assess_report_material));
		assertEquals("理想摄入量 1800千卡", text(energy, R.id.tv_assess_report_intake));
		// Energy falls short of the 1800 kcal ideal, so the shortfall label and its amount are
		// shown.
		assertEquals("不足", text(energy, R.id.tv_assess_report_nostandard));
		assertEquals("722", text(energy, R.id.tv_assess_report_nostandard_count)); // 1800 − 1078.9 summed over 8 foods

		// 收藏 → in the user's recipe favourites; a second time is refused
		report.findViewById(R.id.btn_assessment_report_collect).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.table("favourites").size());
		assertEquals("1", server.table("favourites").get(0).getString("flag"));
		assertEquals("p1", server.table("favourites").get(0).getString("pkgid"));
		report.findViewById(R.id.btn_assessment_report_collect).performClick();
		waitFor(() -> "已经收藏过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.table("favourites").size());

		// the me tab's favourites list it, and it opens there with its own meals
		com.pelvevia.baby.Steps.signIn("u1");
		android.support.v4.app.FragmentActivity me = com.pelvevia.baby.Steps.meTab();
		me.findViewById(R.id.relativeLayout3).performClick();
		com.pelvevia.baby.activity.nutrition.newtaocan.TaoCanScListActivity favs = com.pelvevia.baby.Steps.follow(me,
				com.pelvevia.baby.activity.nutrition.newtaocan.TaoCanScListActivity.class);
		ListView rows = (ListView) favs.findViewById(R.id.mListView);
		waitFor(() -> rows.getAdapter().getCount() == 1);
		// Each row is a SwipeMenuLayout; its content view holds the package title, and clicking it
		// opens the package detail.
		View row = ((com.baoyz.swipemenulistview.SwipeMenuLayout) rows.getAdapter().getView(0, null, rows)).getContentView();
		assertEquals("均衡早午晚", text(row, R.id.tv_recipe_title));
		rows.performItemClick(row, 0, 0);
		com.pelvevia.baby.activity.nutrition.newtaocan.TaoCanDetailActivity opened = com.pelvevia.baby.Steps.follow(favs,
				com.pelvevia.baby.activity.nutrition.newtaocan.TaoCanDetailActivity.class);
		android.widget.LinearLayout eaten = (android.widget.LinearLayout) opened.findViewById(R.id.ll_taocan_detail_meals);
		// 11 children: the same 3 meal labels and 8 foods as the detail list, child 1 being the
		// first food.
		waitFor(() -> eaten.getChildCount() == 11);
		assertEquals("燕麦片", text(eaten.getChildAt(1), R.id.tv_taocan_food_name));
	}
}
