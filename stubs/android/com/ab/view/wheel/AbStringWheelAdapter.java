// Stand-in for andbase's AbStringWheelAdapter: an AbWheelAdapter over a list of strings.
package com.ab.view.wheel;

import java.util.List;

public class AbStringWheelAdapter implements AbWheelAdapter {

	private List<String> items;
	private int length;

	/**
	 * @param items 各项文字
	 * @param length 最长项的字符数
	 */
	public AbStringWheelAdapter(List<String> items, int length) {
		this.items = items;
		this.length = length;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return items.get(index);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		return length;
	}
}
