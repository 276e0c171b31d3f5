/*
 * Static bitmap helpers for screenshots and avatars: capturing a whole ScrollView, shrinking by
 * JPEG quality, stacking two images, center-square and circular crops, sampled decoding of a file,
 * saving as PNG, resolving a Uri to a file path, and recursive deletion. Each method works only on
 * the bitmaps or files passed to it, and the class shares no mutable state.
 */
package com.pelvevia.baby.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ScrollView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截图与图片处理: 长图截取、压缩、拼接、圆形头像、保存和删除
 */
public class ScreenShotUtil {

	/** 压缩后的目标大小 (KB) */
	private static final int MAX_KB = 100;

	/**
	 * 截取 ScrollView 的全部内容 (包括屏幕外的部分)
	 */
	public static Bitmap getBitmapByView(ScrollView scrollView) {
		// The height is the sum of the children's heights, which includes content scrolled off
		// screen; the ScrollView's own height would cover only the visible part.
		int h = 0;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			h += scrollView.getChildAt(i).getHeight();
		}
		int w = scrollView.getWidth();
		// Before layout, width and height are 0, which createBitmap rejects, so null is returned
		// instead.
		if (w <= 0 || h <= 0) {
			return null;
		}
		// RGB_565 has no alpha and uses 2 bytes per pixel, half of ARGB_8888; the white fill gives
		// empty areas a background.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		scrollView.draw(canvas);
		return bitmap;
	}

	/**
	 * 按 JPEG 质量逐步压缩, 直到不超过 100KB
	 */
	public static Bitmap compressImage(Bitmap image) {
		if (image == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality steps down from 100 through 90 to 10, and at 10 the loop stops even if the
		// result is still over 100 KB. Integer division lets sizes just over 100 KB pass, e.g.
		// 103,000 / 1024 = 100.
		while (baos.toByteArray().length / 1024 > MAX_KB && quality > 10) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		// Decoding the JPEG bytes produces a new bitmap; the input bitmap is left unchanged.
		return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
	}

	/**
	 * 两张图上下拼成一张, first 在上
	 */
	public static Bitmap addBitmap(Bitmap first, Bitmap second) {
		// Width is that of the wider image, so the narrower one leaves white space on its right;
		// second is drawn starting at first's height.
		int width = Math.max(first.getWidth(), second.getWidth());
		int height = first.getHeight() + second.getHeight();
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(first, 0, 0, null);
		canvas.drawBitmap(second, 0, first.getHeight(), null);
		return result;
	}

	/**
	 * 缩放后从中间截取 edgeLength x edgeLength 的正方形
	 */
	public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
		// A null bitmap or a non-positive edge returns null.
		if (bitmap == null || edgeLength <= 0) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// If both sides already fit, the largest centered square is cropped without scaling, so
		// the result can be smaller than edgeLength.
		if (w <= edgeLength && h <= edgeLength) {
			int edge = Math.min(w, h);
			return Bitmap.createBitmap(bitmap, (w - edge) / 2, (h - edge) / 2, edge, edge);
		}
		// 短边缩放到 edgeLength
		int longer = Math.max(w, h) * edgeLength / Math.min(w, h);
		int scaledW = w > h ? longer : edgeLength;
		int scaledH = w > h ? edgeLength : longer;
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledW, scaledH, true);
		return Bitmap.createBitmap(scaled, (scaledW - edgeLength) / 2, (scaledH - edgeLength) / 2, edgeLength,
				edgeLength);
	}

	/**
	 * 从中间截取正方形并裁成圆形 (圆外透明)
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// The diameter is the shorter side, so a non-square image loses both ends of its longer
		// side.
		int edge = Math.min(w, h);
		// ARGB_8888 lets the area outside the circle stay transparent.
		Bitmap output = Bitmap.createBitmap(edge, edge, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(edge / 2f, edge / 2f, edge / 2f, paint);
		// SRC_IN draws the bitmap only where the white circle has already set alpha, which gives
		// the round mask.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The centered square of the source, e.g. 300x200 gives (50,0)-(250,200).
		Rect src = new Rect((w - edge) / 2, (h - edge) / 2, (w + edge) / 2, (h + edge) / 2);
		canvas.drawBitmap(bitmap, src, new Rect(0, 0, edge, edge), paint);
		return output;
	}

	/**
	 * 以 PNG 保存到文件 (自动建目录)
	 */
	public static void savePic(Bitmap bitmap, File photo) {
		if (bitmap == null || photo == null) {
			return;
		}
		File dir = photo.getParentFile();
		// Missing parent directories are created first; otherwise the FileOutputStream constructor
		// fails with FileNotFoundException.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(photo);
			// PNG is lossless, and the quality argument of 100 has no effect for it.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		} catch (IOException e) {
			// Errors are only printed; the method returns normally either way.
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Convenience form that takes a path string.
	 */
	public static void savePic(Bitmap bitmap, String fileName) {
		savePic(bitmap, new File(fileName));
	}

	/**
	 * 读取图片文件, 按屏幕宽度缩小采样以免占用过多内存
	 */
	public static Bitmap getBitmap(Context context, String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// The screen width is the limit for both sides.
		int maxSide = context.getResources().getDisplayMetrics().widthPixels;
		int sample = 1;
		if (maxSide > 0) {
			// Sampling doubles while halving again would still leave a side at or above the screen
			// width. E.g. 4000x3000 on a 1080-wide screen: 2000 is at least 1080, so sample
			// becomes 2; then 1000 and 750 are both below 1080, so it stops and decodes 2000x1500.
			while (opts.outWidth / (sample * 2) >= maxSide || opts.outHeight / (sample * 2) >= maxSide) {
				sample *= 2;
			}
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 由 Uri (file:// 或 content://) 得到文件的真实路径, 得不到时返回 null
	 */
	public static String getRealFilePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		// A Uri without a scheme is treated as a plain path.
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		String path = null;
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
			if (cursor != null) {
				// If the cursor is empty or lacks the column, path stays null.
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						path = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * 删除文件; 目录则连同其中的文件一起删除
	 */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		// Children are deleted first, because a directory must be empty before delete can succeed.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					deleteFile(f);
				}
			}
		}
		// The boolean result of delete is not checked.
		file.delete();
	}
}
