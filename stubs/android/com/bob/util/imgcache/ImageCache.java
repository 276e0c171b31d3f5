// Stand-in for the old in-house com.bob ImageCache: one shared in-memory bitmap cache a process, capped in bytes.
package com.bob.util.imgcache;

import android.content.Context;

public class ImageCache {

	private static ImageCache instance;

	/** 最大容量(字节) */
	private int maxSize = 4 * 1024 * 1024;

	private ImageCache() {
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public void setCacheMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}
}
