/*
 * Layout helpers. They convert dp to pixels, turn a dialog-themed activity's window into a
 * full-width sheet docked at the bottom, and size a ListView to the total height of all its rows
 * so it can sit inside a scroll container without scrolling itself.
 */
package com.pelvevia.baby.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 界面工具
 */
public class ViewUtil {

	/**
	 * dp 转 px
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
		// giving 5, where plain truncation would give 4.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 对话框样式的 Activity 横向铺满屏幕并停靠在底部 (在 setContentView 之前调用)
	 */
	public static void setActivityDialogWidth(Activity activity) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		// The changed attributes are written back with setAttributes so the window applies them.
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * 按全部子项的高度设置 ListView 的高度 (ListView 放在 ScrollView 中时使用)
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// When the list is already laid out, rows are measured at its inner width. Before layout
		// the width is 0, so rows measure unconstrained, and wrapping text can then give different
		// heights.
		int width = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
		int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			// A fresh row view is built for every position (convertView null), so all rows are
			// measured, not just visible ones, and the cost grows with the adapter count.
			View item = adapter.getView(i, null, listView);
			// Rows without layout params get MATCH_PARENT width and WRAP_CONTENT height, so
			// measuring has defined params.
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			item.measure(widthSpec, heightSpec);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: 3 rows of 100px, a 2px divider and 8px padding top and bottom give 300 + 2*2 +
		// 16 = 320; a count of 0 adds no dividers.
		int height = totalHeight + listView.getDividerHeight() * Math.max(count - 1, 0)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		if (params == null) {
			listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		} else {
			params.height = height;
			listView.setLayoutParams(params);
		}
	}
}
