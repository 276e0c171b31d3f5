/*
 * Lists ingredients from a `JSONArray` and skips its first four entries, showing each remaining
 * entry's name and an image that `FinalBitmap` loads from `imgurl`. The row count and the index
 * read in `getView` both use this offset of four.
 */
package com.pelvevia.baby.adapter.nutrition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevia.baby.R;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;

public class IngredientListAdapter extends BaseAdapter{
	
	private Context context;
	private JSONArray list;
	private FinalBitmap fb;
	
	public IngredientListAdapter(Context context , JSONArray list ){
		this.context = context;
		this.list = list;
		fb = FinalBitmap.create(context);
	}
	
	@Override
	public int getCount() {
		// For a row count of zero or more, the list must hold at least four entries: 10 entries
		// give 6 rows, showing indexes 4 to 9.
		return list.length()-4;
	}

	@Override
	public Object getItem(int position) {
		return list.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		// Rows are inflated once and reused through the `ViewHolder` in the tag; only text and
		// image are rebound.
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.meal_item_detail_list_item, null);
			holder.ivIngredient = (ImageView) convertView.findViewById(R.id.iv_meal_detail_list_item);
			holder.tvIngredientName = (TextView) convertView.findViewById(R.id.iv_meal_detail_list_item_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Row n shows the entry at index n + 4 of the list
		if (position==0) {
			try {
				holder.tvIngredientName.setText(list.getJSONObject(4).getString("name"));
				fb.display(holder.ivIngredient, list.getJSONObject(4).getString("imgurl"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else {
			try {
				holder.tvIngredientName.setText(list.getJSONObject(position+4).getString("name"));
				fb.display(holder.ivIngredient, list.getJSONObject(position+4).getString("imgurl"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}
	
	/**
	 * Caches the image and name views, found once per inflated row.
	 */
	private class ViewHolder{
		ImageView ivIngredient;
		TextView tvIngredientName;
	}

}
