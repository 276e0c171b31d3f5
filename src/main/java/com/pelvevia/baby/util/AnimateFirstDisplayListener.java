/*
 * Image-loading listener that fades an image in only the first time its address finishes loading;
 * later loads of the same address appear without animation. The static list of seen addresses is
 * shared by all listener instances and is wrapped by Collections.synchronizedList, so concurrent
 * adds and lookups do not corrupt it.
 */
package com.pelvevia.baby.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片第一次显示时淡入, 之后(同一地址)直接显示
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	/** 已经显示过的图片地址, 页面退出时可清空 */
	public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null && view instanceof ImageView) {
			// contains scans the whole list, so each lookup takes longer as more distinct
			// addresses are recorded, until the list is cleared.
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				// 500 ms fade. It runs only for a non-null bitmap shown in an ImageView.
				FadeInBitmapDisplayer.animate(view, 500);
				displayedImages.add(imageUri);
			}
		}
	}
}
