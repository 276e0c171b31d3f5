/*
 * Reuses the nutrient grid unchanged and passes mode "1", so each cell shows its value with the
 * unit appended.
 */
package com.pelvevia.baby.adapter.nutrition;

import android.content.Context;

import org.json.JSONArray;

/**
 * 食材的维生素 / 微量元素列表，每行 {name, value, unit}。
 */
public class ElementDetailAdapter extends SingleDishGridAdapter {

	public ElementDetailAdapter(Context context, JSONArray list) {
		super(context, list, "1");
	}
}
