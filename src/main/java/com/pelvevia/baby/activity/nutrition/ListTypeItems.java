package com.pelvevia.baby.activity.nutrition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * ListView项目接口（可以处理不同的item样式）
 */
public interface ListTypeItems {
	/** 接口方法，由子类实现，生成ListView的每个item */
	public View getView(Context context, View view,
			LayoutInflater inflater);

	/** 接口方法，由子类实现，返回item是否可以点击 */
	public boolean isClickable();

	/** 接口方法，由子类实现，返回item资源布局ID */
	public int getLayout();
}
