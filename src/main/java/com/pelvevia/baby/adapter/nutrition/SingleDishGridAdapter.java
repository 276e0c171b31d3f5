/*
 * Binds a JSON array of nutrient objects to grid cells, each showing a name and a value. The mode
 * string given at construction decides whether the unit is appended to the value.
 */
package com.pelvevia.baby.adapter.nutrition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevia.baby.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 营养素格子：每格 {name, value, unit}。mode "1" 主要营养素（数值带单位），
 * "2" 维生素 / 微量元素（单位在分组标题里，格子只写数值）。
 */
public class SingleDishGridAdapter extends BaseAdapter {

	private Context context;
	private JSONArray list;
	private String mode;

	public SingleDishGridAdapter(Context context, JSONArray list, String mode) {
		this.context = context;
		this.list = list;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.length();
	}

	@Override
	public Object getItem(int position) {
		// optJSONObject yields null for an entry that is not a JSON object.
		return list.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_singledish_grid, null);
		}
		JSONObject item = list.optJSONObject(position);
		String value = item.optString("value");
		((TextView) convertView.findViewById(R.id.tv_grid_value)).setText("1".equals(mode) ? value + item.optString("unit") : value);
		((TextView) convertView.findViewById(R.id.tv_grid_name)).setText(item.optString("name"));
		return convertView;
	}
}
