/*
 * Implements ImageLoad by passing each URL and target view to the Universal Image Loader
 * singleton. The singleton shows the home icon while loading, for an empty URI and on failure, and
 * caches results in memory and on disk.
 */
package com.pelvevia.baby.adapter.util;

import android.content.Context;
import android.widget.ImageView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.adapter.util.Interfaces.ImageLoad;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UniversalImageLoader implements ImageLoad {

	DisplayImageOptions options;
	
	{
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.home_icon)// 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.home_icon) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.home_icon) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
		.build(); // 创建配置过得DisplayImageOption对象
	}
	@Override
	public void load(Context context, ImageView iv, String url) {

		// The shared ImageLoader must already be initialized with a configuration before this
		// call.
		ImageLoader
		.getInstance()
		.displayImage(
				url, iv,options);
		
	
	}


}
