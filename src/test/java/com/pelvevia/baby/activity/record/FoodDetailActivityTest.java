/*
 * Follows a food from the search screen's hot list into its detail screen, then into the two
 * section screens that detail offers: a nutrient grid screen and a text page. A final case opens
 * the detail for an unknown id and checks that only the server's message shows. It reuses the
 * search test's helpers to reach the hot list.
 */
package com.pelvevia.baby.activity.record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FoodDetailActivityTest extends ServerTestCase {

	@Before
	public void signIn() {
		com.ab.util.AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "userId", "u1");
	}

	/**
	 * Reads a text from one inflated child of a container, as the detail screens add a view per
	 * property or section.
	 */
	private static String text(LinearLayout parent, int child, int id) {
		return ((TextView) parent.getChildAt(child).findViewById(id)).getText().toString();
	}

	@Test
	public void aFoodRowOpensItsDetailsWithNutrientsAndSections() throws Exception {
		DietFoodSearchActivity search = DietFoodSearchActivityTest.openFromDiary();
		ListView hot = (ListView) search.findViewById(R.id.listview_diet_hot);
		waitFor(() -> DietFoodSearchActivityTest.foods(hot).getCount() > 0);
		DietFoodSearchActivityTest.foods(hot).getView(7, null, hot).performClick(); // the 8th seed food: egg
		// A row tap starts the detail with a plain startActivity, not for a result.
		Intent in = shadowOf(search).getNextStartedActivity();
		assertEquals(FoodDetailActivity.class.getName(), in.getComponent().getClassName());

		FoodDetailActivity detail = Robolectric.buildActivity(FoodDetailActivity.class, in).setup().get();
		TextView name = (TextView) detail.findViewById(R.id.tv_food_detail_name);
		// Details load asynchronously; an empty name means the reply is not in yet.
		waitFor(() -> name.getText().length() > 0);
		assertEquals("鸡蛋", name.getText().toString());
		assertEquals("鸡子", ((TextView) detail.findViewById(R.id.tv_food_detail_description)).getText().toString());
		LinearLayout props = (LinearLayout) detail.findViewById(R.id.linear_intro);
		// Five property rows are expected, with energy in row 1 shown per 100 g.
		assertEquals(5, props.getChildCount());
		assertEquals("能量", text(props, 1, R.id.tv_intro_name));
		assertEquals("144千卡/100克", text(props, 1, R.id.tv_intro_decription));

		// the nutrient section opens the element grids, the other one a text page
		LinearLayout sections = (LinearLayout) detail.findViewById(R.id.linear_intro_section);
		assertEquals("营养成分", text(sections, 0, R.id.tv_section_name));
		// The tap target is the section's inner layout, not the row itself.
		sections.getChildAt(0).findViewById(R.id.relative_section).performClick();
		Intent el = shadowOf(detail).getNextStartedActivity();
		NutritionElementActivity elements = Robolectric.buildActivity(NutritionElementActivity.class, el).setup().get();
		GridView ne = (GridView) elements.findViewById(R.id.gridView_singledish_assess_ne);
		// The grid's adapter is set only once the element data arrives, so null means not loaded.
		waitFor(() -> ne.getAdapter() != null);
		assertEquals(4, ne.getAdapter().getCount());
		// Position 1 of the four main elements is protein, 13.3 g, the same value the diary test
		// uses for egg.
		TextView protein = (TextView) ne.getAdapter().getView(1, null, ne).findViewById(R.id.tv_grid_value);
		assertEquals("13.3克", protein.getText().toString());
		GridView small = (GridView) elements.findViewById(R.id.gridView_singledish_assess_weiliangyuansu);
		// The trace-element grid is filled by the same reply, so no second wait is needed.
		assertEquals("56", ((TextView) small.getAdapter().getView(0, null, small).findViewById(R.id.tv_grid_value)).getText().toString());

		// The second section opens the text page instead of the element grids.
		sections.getChildAt(1).findViewById(R.id.relative_section).performClick();
		Intent tx = shadowOf(detail).getNextStartedActivity();
		assertEquals(FoodDetailIntroActivity.class.getName(), tx.getComponent().getClassName());
		FoodDetailIntroActivity intro = Robolectric.buildActivity(FoodDetailIntroActivity.class, tx).setup().get();
		LinearLayout texts = (LinearLayout) intro.findViewById(R.id.linear_food_intro);
		waitFor(() -> texts.getChildCount() > 0);
		assertEquals("营养丰富，可以适量多吃。", text(texts, 0, R.id.tv_content));

		// an unknown food: the server's message, nothing shown
		FoodDetailActivity none = Robolectric.buildActivity(FoodDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FoodDetailActivity.class).putExtra("nfid", "999")).setup().get();
		// Unknown id 999: the toast carries the server's message and no property rows are added.
		waitFor(() -> "没有这种食物".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((LinearLayout) none.findViewById(R.id.linear_intro)).getChildCount());
	}
}
