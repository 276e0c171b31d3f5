package com.pelvevia.baby.activity.nutrition.drx;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Drx screen callbacks; the like handler receives the icon and count views to update.
 */
public interface OnDrxOperation {

	/**
	 * 编辑标签
	 * @param id
	 * @param text
	 * @param isSelect
	 */
	void onDrxEditLabel(String id, String text, String isSelect);

	/**
	 * 晒图点赞处理
	 * @param position
	 * @param zanIcon
	 * @param id
	 * @param zanCount
	 */
	void onDrxCommentZan(int position, ImageView zanIcon, String id,
			TextView zanCount);
	
	
}
