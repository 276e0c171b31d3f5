/*
 * Acts as a non-clickable header entry in the same typed list, showing a meal type title in the
 * meal_type layout.
 */
package com.pelvevia.baby.adapter.nutrition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.nutrition.ListTypeItems;

public class RecipeLabelItem implements ListTypeItems{
	
	private String mealType;
	
	public RecipeLabelItem(String mealType){
		this.mealType = mealType;
	}

	@Override
	public int getLayout() {
		return R.layout.meal_type;
	}

	@Override
	public boolean isClickable() {
		return false;
	}

	@Override
	public View getView(Context context, View convertView,
			LayoutInflater inflater) {
		// convertView is ignored, so every call inflates a new header view.
		View v = inflater.inflate(getLayout(), null);
		TextView tvTitle = (TextView) v.findViewById(R.id.tv_meal_type);
		tvTitle.setText(mealType);
		return v;
	}

}
