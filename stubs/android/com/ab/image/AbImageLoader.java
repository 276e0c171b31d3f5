// Stand-in for andbase's AbImageLoader: shows a network image in an ImageView, here through Universal Image Loader.
package com.ab.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class AbImageLoader {

	private static AbImageLoader instance;

	private int emptyImage;
	private int loadingImage;
	private int errorImage;

	private AbImageLoader(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public static synchronized AbImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new AbImageLoader(context);
		}
		return instance;
	}

	/** 路径为空时显示的图片 */
	public void setEmptyImage(int resId) {
		emptyImage = resId;
	}

	/** 加载中显示的图片 */
	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	/** 加载失败显示的图片 */
	public void setErrorImage(int resId) {
		errorImage = resId;
	}

	public void display(ImageView imageView, String url) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(emptyImage)
				.showImageOnLoading(loadingImage)
				.showImageOnFail(errorImage)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
