/*
 * Opens the food detail screen for two foods by their nfid extra and checks the name, category,
 * related-foods row, nutrient grid and the trace-element list it starts. The text overloads read a
 * TextView from a view, from an activity's whole window, or from an adapter cell built fresh with
 * getView, so rows are checked without being laid out on screen.
 */
package com.pelvevia.baby.activity.nutrition;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class IngredientDetailActivityTest extends ServerTestCase {

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(android.app.Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String cell(AdapterView<?> g, int i, int id) {
		return text(g.getAdapter().getView(i, null, g), id);
	}

	@Test
	public void aFoodShowsItsNutrientsAndRelatedFoodsAndOpensItsTraceElements() throws Exception {
		// rice: only two other grains, so the related row stays hidden
		IngredientDetailActivity rice = Robolectric.buildActivity(IngredientDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), IngredientDetailActivity.class).putExtra("nfid", "1").putExtra("userID", "")).setup().get();
		// Loading is asynchronous, so the shown name is the sign that the reply has been applied.
		waitFor(() -> "米饭".equals(text(rice, R.id.tv_meal_detail_name)));
		assertEquals("亚健康", text(rice, R.id.tv_meal_detail_type));
		// With too few related foods the placeholder shows and the related row is hidden.
		assertEquals(View.VISIBLE, rice.findViewById(R.id.tv_no_relative).getVisibility());
		assertEquals(View.GONE, rice.findViewById(R.id.linear_relative).getVisibility());

		IngredientDetailActivity d = Robolectric.buildActivity(IngredientDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), IngredientDetailActivity.class).putExtra("nfid", "5").putExtra("userID", "")).setup().get();
		waitFor(() -> "菠菜".equals(text(d, R.id.tv_meal_detail_name)));
		assertEquals(View.VISIBLE, d.findViewById(R.id.linear_relative).getVisibility());
		assertEquals("西兰花", text(d, R.id.tv_meal_detail_relate_name_one));
		AdapterView<?> grid = (AdapterView<?>) d.findViewById(R.id.gridView_meal_detail);
		// Four nutrient cells, the first energy in kilocalories, 28 for this food.
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("28千卡", cell(grid, 0, R.id.tv_grid_value));

		// the second row (trace elements) lists the food's calcium and iron
		AdapterView<?> rows = (AdapterView<?>) d.findViewById(R.id.lv_meal_detail);
		assertEquals("微量元素", cell(rows, 1, R.id.iv_meal_detail_list_item_name));
		// Row 1 starts ElementDetailActivity with the food id under fnid and type 1, and that
		// screen takes its title from the type.
		rows.performItemClick(null, 1, 1);
		Intent in = shadowOf(d).getNextStartedActivity();
		assertEquals("5", in.getStringExtra("fnid"));
		assertEquals("1", in.getStringExtra("type"));
		ElementDetailActivity e = Robolectric.buildActivity(ElementDetailActivity.class, in).setup().get();
		assertEquals("微量元素", text(e, R.id.tv_titlebar_title));
		AdapterView<?> list = (AdapterView<?>) e.findViewById(R.id.lv_element_detail);
		// The element list has no adapter until the server replies, so the wait is on the adapter
		// before its two rows are counted.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("钙", cell(list, 0, R.id.tv_grid_name));
		assertEquals("66毫克", cell(list, 0, R.id.tv_grid_value));
		assertEquals("2.9毫克", cell(list, 1, R.id.tv_grid_value));

		// a related food tapped → the screen shows that food
		d.findViewById(R.id.iv_meal_detail_relate_pic_one).performClick();
		waitFor(() -> "西兰花".equals(text(d, R.id.tv_meal_detail_name)));
	}
}
