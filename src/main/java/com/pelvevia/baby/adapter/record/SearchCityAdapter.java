/*
 * Holds the full city list and shows only the cities its Filter matched. Calling
 * getFilter().filter(text) runs the match, then swaps the shown list and refreshes the rows;
 * tapping a result hands the city back through CityAdapter.pick.
 */
package com.pelvevia.baby.adapter.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.model.City;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 设置城市：搜索结果。按城市名、全拼或首字母缩写过滤；点一个城市交回调用的页面。
 */
public class SearchCityAdapter extends BaseAdapter implements Filterable {

	private Context context;
	private ArrayList<City> all;
	private ArrayList<City> shown;
	private Filter filter;

	public SearchCityAdapter(Context context, ArrayList<City> list) {
		this.context = context;
		this.all = list;
		// The shown list starts empty, so no rows appear until the first filter pass publishes.
		this.shown = new ArrayList<City>();
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Object getItem(int position) {
		return shown.get(position);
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
		final City city = shown.get(position);
		// Search results have no letter groups, so the header is always hidden, also on a row that
		// was visible before.
		convertView.findViewById(R.id.tv_city_letter).setVisibility(View.GONE);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_city_name);
		tvName.setText(city.getCity());
		tvName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CityAdapter.pick(context, city);
			}
		});
		return convertView;
	}

	@Override
	public Filter getFilter() {
		// Built on first request and then reused, so every query goes through the same Filter
		// instance.
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					// The key is trimmed and uppercased, so matching by pinyin relies on the
					// stored pinyin being uppercase; for example "bei" becomes "BEI" and matches
					// by full-pinyin prefix. An empty or null key matches every city, because any
					// name contains the empty string.
					String key = constraint == null ? "" : constraint.toString().trim().toUpperCase(Locale.US);
					ArrayList<City> found = new ArrayList<City>();
					// performFiltering runs on a worker thread, so it only reads all and builds a
					// new list; it does not touch shown.
					for (City c : all) {
						if (c.getCity().contains(key) || String.valueOf(c.getAllPY()).startsWith(key)
								|| String.valueOf(c.getAllFristPY()).startsWith(key)) {
							found.add(c);
						}
					}
					FilterResults results = new FilterResults();
					results.values = found;
					results.count = found.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// publishResults runs on the UI thread; replacing the list there keeps
					// getCount and getView in step with what the ListView is told.
					shown = (ArrayList<City>) results.values;
					notifyDataSetChanged();
				}
			};
		}
		return filter;
	}
}
