// Stand-in for andbase's TabItem (locally extended with a badge drawable): one bottom tab's message badge.
package com.ab.view.sliding;

import android.graphics.drawable.Drawable;

public class TabItem {

	private int index;
	private int num;
	private boolean showNum;
	private Drawable jbDrawable;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setShowNum(boolean showNum) {
		this.showNum = showNum;
	}

	/** 角标图片 */
	public void setJbDrawable(Drawable jbDrawable) {
		this.jbDrawable = jbDrawable;
	}
}
