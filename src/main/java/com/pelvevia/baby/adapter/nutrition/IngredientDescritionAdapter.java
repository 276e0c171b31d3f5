/*
 * Adds nothing to the mixed-type list it extends, so title rows and content rows render through
 * their own item classes.
 */
package com.pelvevia.baby.adapter.nutrition;

import android.content.Context;

import com.pelvevia.baby.activity.nutrition.ListTypeItems;

import java.util.ArrayList;

/**
 * 食材说明：标题行 + 内容行，和推荐菜谱详情同一种列表。
 */
public class IngredientDescritionAdapter extends RecommendRecipeDetailAdapter {

	public IngredientDescritionAdapter(Context context, ArrayList<ListTypeItems> items) {
		super(context, items);
	}
}
