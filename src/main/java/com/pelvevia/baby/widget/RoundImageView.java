/*
 * Draws the image clipped to a shape instead of using the normal ImageView drawing, so scaleType
 * is not applied on that path. onDraw turns the current drawable into a bitmap, builds a clamped
 * BitmapShader, scales it with a center-crop matrix into the padded area, and passes the paint to
 * drawShape, which draws a circle here and can be overridden. With no drawable or no room, the
 * plain ImageView drawing is used instead.
 */
package com.pelvevia.baby.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按 centerCrop 铺满后裁成内切圆。
 * 只改变绘制，getDrawable() 仍是设置进来的原图。
 */
public class RoundImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();
	private final RectF rect = new RectF();
	/**
	 * The bitmap behind the paint's current shader, compared by reference so a new shader is built
	 * only when the bitmap object changes.
	 */
	private Bitmap shaderBitmap;
	/**
	 * Reusable offscreen bitmap for drawables that are not BitmapDrawable.
	 */
	private Bitmap drawnBitmap;

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 在 rect 里画出形状（子类可改成圆角矩形） */
	protected void drawShape(Canvas canvas, RectF rect, Paint paint) {
		// The radius is half the shorter side, so a non-square view draws a centered circle with
		// empty corners.
		canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2f, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		Bitmap bitmap = w > 0 && h > 0 ? toBitmap(getDrawable(), w, h) : null;
		if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
			super.onDraw(canvas);
			return;
		}
		// drawnBitmap is the same object on every frame, so the shader is kept, and a changed
		// non-bitmap drawable still shows through the redrawn pixels.
		if (bitmap != shaderBitmap) {
			shaderBitmap = bitmap;
			paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		}
		// Center-crop: the larger ratio makes the bitmap cover both sides. Example: a 100×100 area
		// and a 200×100 bitmap give max(0.5, 1.0) = 1.0, and the 100px overflow is split by
		// shifting left 50.
		float scale = Math.max(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate(getPaddingLeft() + (w - bitmap.getWidth() * scale) / 2,
				getPaddingTop() + (h - bitmap.getHeight() * scale) / 2);
		paint.getShader().setLocalMatrix(matrix);
		rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
		drawShape(canvas, rect, paint);
	}

	private Bitmap toBitmap(Drawable d, int w, int h) {
		if (d == null) {
			return null;
		}
		if (d instanceof BitmapDrawable) {
			return ((BitmapDrawable) d).getBitmap();
		}
		// 其他 Drawable（颜色、形状）画到自己的一张位图上，尺寸不变时重用
		if (drawnBitmap == null || drawnBitmap.getWidth() != w || drawnBitmap.getHeight() != h) {
			drawnBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		} else {
			// Cleared to transparent so a drawable with transparent areas does not show the
			// previous frame.
			drawnBitmap.eraseColor(0);
		}
		Canvas c = new Canvas(drawnBitmap);
		d.setBounds(0, 0, w, h);
		d.draw(c);
		return drawnBitmap;
	}
}
