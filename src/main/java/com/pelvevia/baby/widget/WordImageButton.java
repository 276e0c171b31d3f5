/*
 * ImageButton that draws its contentDescription as black, centered 14sp text over the image.
 * setImageResource looks up a string named "word_" plus the image resource's entry name and, if it
 * exists, uses it as the description. setImageBitmap clears the description, so no text is drawn
 * over a bitmap. Only the attribute constructor exists, so the button is created from layouts.
 */
package com.pelvevia.baby.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 带文字的图片按钮：占位图上写着按钮的用途，随按钮一起显示、隐藏。
 * 文字是布局里的 contentDescription；代码换图时取字符串 word_图片名（如 word_sharelogo），换上照片时不写字。
 */
public class WordImageButton extends ImageButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// When no such string exists, getIdentifier returns 0 and the previous description, with
		// its text, is kept.
		int word = resId == 0 ? 0 : getResources().getIdentifier("word_" + getResources().getResourceEntryName(resId), "string",
				getContext().getPackageName());
		if (word != 0) {
			setContentDescription(getResources().getString(word));
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		setContentDescription(null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getContentDescription() != null) {
			canvas.drawText(getContentDescription().toString(), getWidth() / 2f,
					(getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
		}
	}
}
