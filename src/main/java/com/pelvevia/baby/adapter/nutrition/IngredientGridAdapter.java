/*
 * Nutrient grid in mode "1" that shows at most the first four entries of the array.
 */
package com.pelvevia.baby.adapter.nutrition;

import android.content.Context;

import org.json.JSONArray;

/**
 * 食材详情：前四项主要营养素（能量、蛋白质、脂肪、碳水化合物），每格 {name, value, unit}。
 */
public class IngredientGridAdapter extends SingleDishGridAdapter {

	public IngredientGridAdapter(Context context, JSONArray core) {
		super(context, core, "1");
	}

	@Override
	public int getCount() {
		// Example: ten entries show four, three entries show three, and a null array shows none.
		return Math.min(4, super.getCount());
	}
}
