/*
 * Shows past search keywords, one per row, from a plain string array that setData replaces before
 * refreshing the list.
 */
package com.pelvevia.baby.adapter.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevia.baby.R;

/**
 * 饮食搜索：搜索历史（一行一个关键字）。
 */
public class SearchHistoryListAdapter extends BaseAdapter {

	private Context context;
	private String[] data;

	public SearchHistoryListAdapter(Context context, String[] data) {
		this.context = context;
		this.data = data;
	}

	public void setData(String[] data) {
		// Keeps the array itself, so the caller's later edits to it are read by getView on the
		// next redraw.
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null array gives no rows, so setData(null) empties the list.
		return data == null ? 0 : data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, null);
		}
		((TextView) convertView.findViewById(R.id.tv_history_name)).setText(data[position]);
		return convertView;
	}
}
