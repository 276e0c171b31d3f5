// Stand-in for andbase's AbWheelAdapter: the texts an AbWheelView shows.
package com.ab.view.wheel;

public interface AbWheelAdapter {
	int getItemsCount();

	String getItem(int index);

	/** 最长项的字符数,用来定滚轮宽度 */
	int getMaximumLength();
}
