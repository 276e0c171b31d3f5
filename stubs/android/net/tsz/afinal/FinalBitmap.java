// Stand-in for afinal's FinalBitmap: shows a URL's image in a view, handed on to universal-image-loader.
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FinalBitmap {

	public static FinalBitmap create(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return new FinalBitmap();
	}

	/** Like afinal, an empty URL leaves the view's image as it is. */
	public void display(ImageView view, String url) {
		if (url == null || url.length() == 0 || view == null) {
			return;
		}
		ImageLoader.getInstance().displayImage(url, view);
	}
}
