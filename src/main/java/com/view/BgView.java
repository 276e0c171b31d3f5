/*
 * All the work happens in the constructor, and the object keeps no state of its own. It picks url,
 * or defaultUrl when url is empty, and initializes the shared ImageLoader with a default
 * configuration on first use. It then displays the image into the view using options cached in a
 * static field. A null view or an empty chosen address does nothing.
 */
package com.view;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelvevia.baby.widget.RoundImageView;

/**
 * 旧页面加载头像、食材图：创建时就用 universal-image-loader 把 url 的图片
 * 异步显示到给出的 RoundImageView 里（内存和磁盘都缓存）。
 * url 为空时改用 defaultUrl（如果给了）。
 */
public class BgView {

	private static DisplayImageOptions options;

	public BgView(Context context, String url, RoundImageView view) {
		this(context, url, view, null);
	}

	public BgView(Context context, String url, RoundImageView view, String defaultUrl) {
		String uri = (url == null || url.length() == 0) ? defaultUrl : url;
		if (view == null || uri == null || uri.length() == 0) {
			return;
		}
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			// The application context keeps the process-wide loader from holding on to the given
			// activity context.
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		if (options == null) {
			// considerExifParams makes the loader apply the orientation recorded in a photo's EXIF
			// data.
			options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).build();
		}
		loader.displayImage(uri, view, options);
	}
}
