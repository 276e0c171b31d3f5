/*
 * Base list adapter. getView takes the item, asks getLayoutResId for its layout, gets a reusable
 * BaseAdapterHelper for that layout and lets the subclass fill it in onUpdate. The adapter owns a
 * private copy of the items, and each mutator that changes the copy calls notifyDataSetChanged so
 * the list redraws.
 */
package com.pelvevia.baby.adapter.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvevia.baby.adapter.util.Interfaces.IAdapter;
import com.pelvevia.baby.adapter.util.Interfaces.IData;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器: 子类只需在 onUpdate 中用 BaseAdapterHelper 填充一行。
 * 数据复制一份保存, 之后用 add/addAll/replaceAll 等修改 (会刷新列表)。
 */
public abstract class CommonAdapter<T> extends BaseAdapter implements IAdapter<T>, IData<T> {

	protected final Context context;
	protected final int layoutResId;
	protected final List<T> data;

	public CommonAdapter(Context context, int layoutResId) {
		this(context, layoutResId, null);
	}

	public CommonAdapter(Context context, int layoutResId, List<T> data) {
		this.context = context;
		this.layoutResId = layoutResId;
		// Because of the copy, later changes to the caller's list do not reach the adapter; only
		// the methods below change what is shown.
		this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		// A position at or past the end gives null instead of throwing; a negative position still
		// throws.
		return position >= data.size() ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T item = getItem(position);
		BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent,
				getLayoutResId(item, position), position);
		onUpdate(helper, item, position);
		return helper.getView();
	}

	/** 默认所有行用构造时给的布局 */
	@Override
	public int getLayoutResId(T item, int position) {
		return layoutResId;
	}

	@Override
	public abstract void onUpdate(BaseAdapterHelper helper, T item, int position);

	/**
	 * Uses the first equal element. If none is found, indexOf gives -1, the index overload ignores
	 * it, and nothing changes or refreshes.
	 */
	@Override
	public void set(T oldValue, T newValue) {
		set(data.indexOf(oldValue), newValue);
	}

	@Override
	public void set(int index, T value) {
		if (index >= 0 && index < data.size()) {
			data.set(index, value);
			notifyDataSetChanged();
		}
	}

	@Override
	public void remove(T item) {
		// Removes only the first equal element and refreshes only when something was removed. For
		// T = Integer, passing an int picks the index overload instead.
		if (data.remove(item)) {
			notifyDataSetChanged();
		}
	}

	@Override
	public void remove(int index) {
		if (index >= 0 && index < data.size()) {
			data.remove(index);
			notifyDataSetChanged();
		}
	}

	@Override
	public void add(T item) {
		data.add(item);
		notifyDataSetChanged();
	}

	@Override
	public void addAll(List<T> items) {
		if (items != null) {
			data.addAll(items);
		}
		// Refreshes even when items is null or empty.
		notifyDataSetChanged();
	}

	@Override
	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}

	@Override
	public boolean contains(T item) {
		return data.contains(item);
	}

	@Override
	public void replaceAll(List<T> items) {
		// Clears and refills with a single refresh at the end; replaceAll(null) leaves the list
		// empty.
		data.clear();
		addAll(items);
	}
}
