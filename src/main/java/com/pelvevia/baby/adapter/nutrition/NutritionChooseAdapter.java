/*
 * Supplies the wheel widget with its item count and label text straight from the list of nutrient
 * models, while the wheel's base class builds the views.
 */
package com.pelvevia.baby.adapter.nutrition;

import android.content.Context;

import com.pelvevia.baby.activity.nutrition.ModelElement;

import java.util.ArrayList;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 营养素滚轮：显示各营养素的名字。
 */
public class NutritionChooseAdapter extends AbstractWheelTextAdapter {

	private ArrayList<ModelElement> list;

	public NutritionChooseAdapter(Context context, ArrayList<ModelElement> list) {
		super(context);
		this.list = list;
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return list.get(index).getName();
	}
}
