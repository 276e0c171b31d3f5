/*
 * Provides one non-clickable `ListTypeItems` row that shows a `DataRecipeListContent` meal name in
 * grey 14sp text on a white background, using the `meal_type` layout.
 */
package com.pelvevia.baby.adapter.nutrition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.nutrition.ListTypeItems;

public class IngredientContentItem implements ListTypeItems {
	
	private DataRecipeListContent mItem;
	
	public IngredientContentItem(DataRecipeListContent item) {
		this.mItem = item;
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
		// Background, text colour and size are set only when the layout is inflated; a recycled
		// view keeps them through the tagged holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(getLayout(), null);
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.tvIngredientName = (TextView)convertView.findViewById(R.id.tv_meal_type);
			holder.tvIngredientName.setTextColor(context.getResources().getColor(R.color.grey));
			holder.tvIngredientName.setTextSize(14);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Only the text is rebound for each call, from the item given to the constructor.
		holder.tvIngredientName.setText(mItem.getMealName());
		return convertView;
	}
	
	private class ViewHolder {
		TextView tvIngredientName;
	}
}
