package com.pelvevia.baby.adapter.util.Interfaces;

import android.content.Context;
import android.widget.ImageView;

/**
 * 用来封装任意的图片加载方式
 */
public interface ImageLoad {

	/**
	 * context usually been used where the targets life-cycle is involved
	 * 
	 * @param context
	 * @param iv
	 * @param url
	 */
	void load(Context context, ImageView iv, String url);
}
