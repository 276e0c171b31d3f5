/*
 * Backs a list of mixed ListTypeItems, each of which inflates and binds its own view. View types
 * are assigned per item class in the order they are first seen, so the list only hands an item a
 * convertView that was produced by the same class.
 */
package com.pelvevia.baby.adapter.nutrition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvevia.baby.activity.nutrition.ListTypeItems;

import java.util.ArrayList;

/**
 * 由 ListTypeItems 组成的列表（标签行 + 内容行）。每种 item 类一个 view type，
 * 因为每个 item 类只认自己的 ViewHolder；只有 isClickable 的行能点。
 */
public class RecommendRecipeDetailAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ListTypeItems> items;
	/**
	 * Maps each item class to a view type: a class's index in this list is its view type, and it
	 * stays fixed for the adapter's life.
	 */
	private ArrayList<Class<?>> types = new ArrayList<Class<?>>();

	public RecommendRecipeDetailAdapter(Context context, ArrayList<ListTypeItems> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Caps the number of distinct item classes at eight, which gives view-type indices 0 to 7.
		return 8;
	}

	@Override
	public int getItemViewType(int position) {
		Class<?> c = items.get(position).getClass();
		if (!types.contains(c)) {
			types.add(c);
		}
		return types.indexOf(c);
	}

	@Override
	public boolean isEnabled(int position) {
		return items.get(position).isClickable();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return items.get(position).getView(context, convertView, LayoutInflater.from(context));
	}
}
