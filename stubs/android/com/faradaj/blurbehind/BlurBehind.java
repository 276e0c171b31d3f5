// Stand-in for BlurBehind: captures the current screen into a small blurred bitmap and sets it, faded and tinted, as the next activity's window background.
package com.faradaj.blurbehind;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public class BlurBehind {

	/** 缩小倍数:缩小后再放大本身就有模糊效果 */
	private static final int SCALE = 8;
	private static final int RADIUS = 2;

	private static BlurBehind instance;

	private Bitmap blurred;
	private int alpha = 255;
	private int filterColor;
	private boolean hasFilterColor;

	public static synchronized BlurBehind getInstance() {
		if (instance == null) {
			instance = new BlurBehind();
		}
		return instance;
	}

	/** 截取activity当前画面并模糊,完成后回调 */
	public void execute(Activity activity, OnBlurCompleteListener listener) {
		// Capture and blur run on the calling thread and the listener fires before execute
		// returns; the library blurs in a background task and calls back afterwards.
		blurred = capture(activity.getWindow().getDecorView());
		if (listener != null) {
			listener.onBlurComplete();
		}
	}

	public BlurBehind withAlpha(int alpha) {
		this.alpha = alpha;
		return this;
	}

	public BlurBehind withFilterColor(int color) {
		this.filterColor = color;
		this.hasFilterColor = true;
		return this;
	}

	/** 把模糊图设为activity的窗口背景(用过一次就丢弃) */
	public void setBackground(Activity activity) {
		if (blurred == null) {
			return;
		}
		BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), blurred);
		drawable.setAlpha(alpha);
		if (hasFilterColor) {
			drawable.setColorFilter(filterColor, PorterDuff.Mode.DST_ATOP);
		}
		activity.getWindow().setBackgroundDrawable(drawable);
		blurred = null;
	}

	private static Bitmap capture(View view) {
		int w = view.getWidth() / SCALE;
		int h = view.getHeight() / SCALE;
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(1f / SCALE, 1f / SCALE);
		view.draw(canvas);
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		boxBlur(pixels, w, h, 1, w);
		boxBlur(pixels, h, w, w, 1);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * 一个方向的均值模糊:每行len个像素,相邻像素下标差step,行与行下标差lineStep
	 */
	private static void boxBlur(int[] pixels, int len, int lines, int step, int lineStep) {
		int[] line = new int[len];
		for (int l = 0; l < lines; l++) {
			int base = l * lineStep;
			for (int i = 0; i < len; i++) {
				line[i] = pixels[base + i * step];
			}
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
					int c = line[k];
					a += c >>> 24;
					r += (c >> 16) & 0xFF;
					g += (c >> 8) & 0xFF;
					b += c & 0xFF;
					n++;
				}
				pixels[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
	}
}
