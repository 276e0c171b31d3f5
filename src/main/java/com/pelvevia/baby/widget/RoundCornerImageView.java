/*
 * Reuses RoundImageView's center-crop shader drawing and only swaps the shape for a rounded
 * rectangle over the padded content area.
 */
package com.pelvevia.baby.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆角图片：图片按 centerCrop 铺满后裁成圆角矩形（圆角半径 8dp）。
 * 只改变绘制，getDrawable() 仍是设置进来的原图。
 */
public class RoundCornerImageView extends RoundImageView {

	private final float radius;

	public RoundCornerImageView(Context context) {
		this(context, null);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8dp in pixels: at density 3 the radius is 24px.
		radius = 8 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void drawShape(Canvas canvas, RectF rect, Paint paint) {
		canvas.drawRoundRect(rect, radius, radius, paint);
	}
}
