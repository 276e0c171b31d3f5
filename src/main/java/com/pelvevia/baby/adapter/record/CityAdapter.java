/*
 * Lists cities grouped by the first letter of their pinyin, with a letter header above the first
 * row of each group; a letter index can jump to a group through getPositionForSection. Tapping a
 * city name calls pick, which returns name, lat and lon to the Activity showing the list and
 * finishes it. SearchCityAdapter reuses pick for its results.
 */
package com.pelvevia.baby.adapter.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.model.City;

import java.util.ArrayList;

/**
 * 设置城市：按首字母分组的城市列表（热门在前）。点一个城市把 name/lat/lon 交回调用的页面。
 */
public class CityAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<City> list;

	public CityAdapter(Context context, ArrayList<City> list) {
		this.context = context;
		this.list = list;
	}

	public void updateListView(ArrayList<City> list) {
		// Keeps the given list itself, so the caller's later edits to it show on the next redraw.
		this.list = list;
		notifyDataSetChanged();
	}

	/** 首字母为 section 的第一行，没有则 -1 */
	public int getPositionForSection(char section) {
		// A linear scan that compares only the first character, case-insensitively, and returns
		// the first hit, so the list must already be sorted by letter for the jump to land on the
		// top of the group.
		for (int i = 0; i < list.size(); i++) {
			String py = list.get(i).getFirstPY();
			if (py != null && py.length() > 0 && Character.toUpperCase(py.charAt(0)) == Character.toUpperCase(section)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_city, null);
		}
		final City city = list.get(position);
		TextView tvLetter = (TextView) convertView.findViewById(R.id.tv_city_letter);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_city_name);
		// A header shows when this row's first-pinyin string differs from the previous row's; for
		// rows A, A, B the headers appear at positions 0 and 2.
		boolean first = position == 0 || !city.getFirstPY().equals(list.get(position - 1).getFirstPY());
		tvLetter.setVisibility(first ? View.VISIBLE : View.GONE);
		tvLetter.setText(city.getFirstPY());
		tvName.setText(city.getCity());
		// A new listener is set on every bind, so a recycled row always hands back the city now at
		// its position.
		tvName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pick(context, city);
			}
		});
		return convertView;
	}

	/** 把选中的城市交回调用的页面并关闭 */
	static void pick(Context context, City city) {
		Intent intent = new Intent();
		intent.putExtra("name", city.getCity());
		intent.putExtra("lat", city.getLat());
		intent.putExtra("lon", city.getLon());
		// The context must be the Activity that hosts the list; it gets RESULT_OK with the extras
		// and is closed.
		Activity activity = (Activity) context;
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
