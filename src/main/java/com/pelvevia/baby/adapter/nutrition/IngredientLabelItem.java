/*
 * Provides one non-clickable `ListTypeItems` row that shows a meal-type string as a bold 16sp
 * title in the `shen_grey` colour on white. It uses the same `meal_type` layout as the ingredient
 * rows but styles it as a heading.
 */
package com.pelvevia.baby.adapter.nutrition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.nutrition.ListTypeItems;

public class IngredientLabelItem implements ListTypeItems {
	
	private String mealType;
	
	public IngredientLabelItem(String mealType) {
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
	public View getView(Context context, View convertView, LayoutInflater inflater) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(getLayout(), null);
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.tvTitle = (TextView)convertView.findViewById(R.id.tv_meal_type);
			holder.tvTitle.setTextColor(context.getResources().getColor(R.color.shen_grey));
			holder.tvTitle.setTextSize(16);
			// Fake bold makes the paint draw the text thicker without needing a bold typeface.
			holder.tvTitle.getPaint().setFakeBoldText(true);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Only the title text changes on reuse; the styling was applied once at inflation.
		holder.tvTitle.setText(mealType);
		return convertView;
	}

	private class ViewHolder {
		TextView tvTitle;
	}
}
