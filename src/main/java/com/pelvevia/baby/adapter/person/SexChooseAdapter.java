/*
 * Feeds a wheel picker with one text item per string in the list; the wheel asks for the item
 * count, then for the text at each index.
 */
package com.pelvevia.baby.adapter.person;

import android.content.Context;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 滚轮选择的文字适配器:每项显示列表中的一个字符串(性别、年月日、身高等)
 */
public class SexChooseAdapter extends AbstractWheelTextAdapter {

	private List<String> list;

	public SexChooseAdapter(Context context, List<String> list) {
		super(context);
		this.list = list;
	}

	@Override
	public int getItemsCount() {
		// A null list gives an empty wheel instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return list.get(index);
	}
}
