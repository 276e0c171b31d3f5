/*
 * onCreate stores the singleton and initialises Universal Image Loader before any screen can load
 * images. Activities register and unregister themselves so exitAll can finish them all at once.
 * Two static bitmaps carry share screenshots between screens.
 */
package com.pelvevia.baby.application;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用：图片加载初始化，记录打开的界面以便一起退出，分享用的图片
 */
public class MailvApplication extends Application {

	private static MailvApplication instance;
	/** 分享截图 */
	public static Bitmap mBitmap;
	/** 评估报告分享截图 */
	public static Bitmap bitmapShareAssessOne;

	private final List<Activity> activityList = new LinkedList<Activity>();

	public static MailvApplication getInstance() {
		// Null until onCreate has run.
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Loader threads run below normal priority, each image is kept in memory at one size only,
		// disk cache files are named by the MD5 hash of the image URI, and the newest requests
		// load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * Finishes every registered activity, then forgets them all. Activities that never called
	 * addActivity stay open.
	 */
	public void exitAll() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
