/*
 * A SeekBar that draws its progress number inside a bubble floating above the thumb. The bubble's
 * height is added to the top padding, so every setter that changes the bubble's size goes through
 * applyPadding, which re-lays out the bar. onDraw places the bubble from the current progress
 * ratio and clamps it to the view's width. setIshide swaps the thumb for a transparent drawable
 * and puts it back later.
 */
package com.pelvevia.baby.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 营养评估里的进度条：进度条上方跟着当前进度画一个气泡图（setBitmap），
 * 气泡里写着当前的数值。气泡占用的高度加在上内边距里，所以进度条本身画在气泡下面。
 * setIshide(true) 隐藏拖动滑块，条只用来显示数值。
 */
public class ProgressSeekBar extends SeekBar {

	private Bitmap bubble;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 用 setMyPadding 设的内边距（不含气泡高度） */
	private int padLeft, padTop, padRight, padBottom;
	private int imagePaddingX, imagePaddingY;
	private int textPaddingX, textPaddingY;
	private boolean ishide;
	/** 隐藏前的拖动滑块 */
	private Drawable savedThumb;
	/** 所在列表行的位置 */
	private int position;

	public ProgressSeekBar(Context context) {
		super(context);
		init();
	}

	public ProgressSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Keeps any XML padding as the base padding, before applyPadding adds the bubble height on top
	 * of it.
	 */
	private void init() {
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		padLeft = getPaddingLeft();
		padTop = getPaddingTop();
		padRight = getPaddingRight();
		padBottom = getPaddingBottom();
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	/** 气泡背景图 */
	public void setBitmap(int resId) {
		bubble = BitmapFactory.decodeResource(getResources(), resId);
		applyPadding();
	}

	public void setTextSize(float size) {
		textPaint.setTextSize(size);
		applyPadding();
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	public void setMyPadding(int left, int top, int right, int bottom) {
		padLeft = left;
		padTop = top;
		padRight = right;
		padBottom = bottom;
		applyPadding();
	}

	/** 气泡相对进度位置的偏移 */
	public void setImagePadding(int x, int y) {
		imagePaddingX = x;
		imagePaddingY = y;
		applyPadding();
	}

	/** 文字相对气泡中心的偏移 */
	public void setTextPadding(int x, int y) {
		textPaddingX = x;
		textPaddingY = y;
		invalidate();
	}

	public void setIshide(boolean ishide) {
		if (this.ishide != ishide) {
			this.ishide = ishide;
			if (ishide) {
				// Because of the state check above, this line runs only on a real change, so the
				// real thumb is never overwritten by the transparent one.
				savedThumb = getThumb();
				setThumb(new ColorDrawable(Color.TRANSPARENT));
			} else {
				setThumb(savedThumb);
			}
		}
	}

	private int bubbleHeight() {
		if (bubble != null) {
			return bubble.getHeight() + imagePaddingY;
		}
		// Without a bitmap the bubble height is estimated from the text. A text size of 30 gives
		// 42 + imagePaddingY.
		return (int) (textPaint.getTextSize() * 1.4f) + imagePaddingY;
	}

	private void applyPadding() {
		// Calls setPadding with the base padding so repeated calls do not stack the bubble height.
		// requestLayout is needed because the measured height changes.
		setPadding(padLeft, padTop + bubbleHeight(), padRight, padBottom);
		requestLayout();
		invalidate();
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 高度至少能放下气泡和进度条
		int min = getPaddingTop() + getPaddingBottom() + 4;
		if (getMeasuredHeight() < min && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			setMeasuredDimension(getMeasuredWidth(), min);
		}
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int max = getMax();
		// A max of 0 would divide by zero, so the bubble then stays at the start of the track.
		float ratio = max > 0 ? (float) getProgress() / max : 0;
		int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// Example: width 500 and padding 20/20 give a 460 px track. Progress 30 of 100 gives cx =
		// 20 + 138 + imagePaddingX.
		float cx = getPaddingLeft() + trackWidth * ratio + imagePaddingX;
		// The bubble is drawn in the band between the base top padding and the track, which sits
		// bubbleHeight lower.
		float top = padTop;
		float bw, bh;
		String text = String.valueOf(getProgress());
		if (bubble != null) {
			bw = bubble.getWidth();
			bh = bubble.getHeight();
		} else {
			bw = textPaint.measureText(text) + textPaint.getTextSize();
			bh = textPaint.getTextSize() * 1.4f;
		}
		// 气泡不画出左右边界
		float left = Math.max(0, Math.min(cx - bw / 2, getWidth() - bw));
		if (bubble != null) {
			canvas.drawBitmap(bubble, left, top, null);
		}
		// Centres the text vertically in the bubble. ascent+descent is negative for typical fonts,
		// so subtracting half of it moves the baseline down.
		float ty = top + bh / 2 - (textPaint.ascent() + textPaint.descent()) / 2 + textPaddingY;
		canvas.drawText(text, left + bw / 2 + textPaddingX, ty, textPaint);
	}
}
