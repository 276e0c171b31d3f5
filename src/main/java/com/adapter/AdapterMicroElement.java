/*
 * Shows the item_micro entries of an ElementArray as text-only rows of name, value and unit.
 * Unlike AdapterHostElement, which reads item_host from the same kind of array, these rows have no
 * image.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.model.ElementArray;

public class AdapterMicroElement extends BaseAdapter{
	
	private Context mContext;
	private ElementArray mList;
	private String userID;
	
	public AdapterMicroElement(Context c, ElementArray list){
		mContext = c;
		mList = list;
	}

	@Override
	public int getCount() {
		// A null array gives zero rows; a non-null array must have a non-null item_micro list.
		return mList!=null?mList.item_micro.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mList.item_micro.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String elementID =mList.item_micro.get(position).elementID;
		final String name = mList.item_micro.get(position).elementName;
		final String value = mList.item_micro.get(position).elementValue;
		final String unit = mList.item_micro.get(position).elementUnit;
		
		if(convertView == null){
			// Rows are inflated from item_nutrition_micro only when no recycled view is offered.
			// All three texts are reset on every bind, so reused rows show the new element.
			convertView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_nutrition_micro, null);
		}
		
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_value = (TextView) convertView.findViewById(R.id.tv_value);
		TextView tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
		
		tv_name.setText(name);
		tv_value.setText(value);
		tv_unit.setText(unit);
		
		return convertView;
	}
}
