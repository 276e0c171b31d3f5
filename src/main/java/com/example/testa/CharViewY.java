/*
 * Draws a narrow vertical axis of five text labels: three in one colour at upper, middle and lower
 * positions, taken from setYvalue when at least three strings are given, and two fixed labels in
 * another colour near the top and bottom edges. Each constructor calls initView, which builds both
 * paints once. onDraw places every label using a frame height equal to the view height minus the
 * text height and 10 pixels. onMeasure defaults each side to 100 pixels.
 */
package com.example.testa;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.pelvevia.baby.R;

@SuppressLint("NewApi")
public class CharViewY extends View {
	private Paint textYellowPaint, textBlackPaint;
	PathEffect effects;
	private String[] yvalue;
	/**
	 * value1 to value3 are defaults that onDraw overwrites from yvalue, and they keep the last
	 * values even if yvalue is later cleared; value4 and value5 never change.
	 */
	String value1 = "  6.7";
	String value2 = "  5.3";
	String value3 = "  3.3";
	String value4 = "20.0";
	String value5 = "  2.0";

	public CharViewY(Context context) {
		super(context);
		initView();
	}

	public CharViewY(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CharViewY(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public String[] getYvalue() {
		return yvalue;
	}

	public void setYvalue(String[] yvalue) {
		this.yvalue = yvalue;
	}

	/**
	 * init
	 */
	private void initView() {

		effects = new DashPathEffect(new float[] { 12, 12, 12, 12 }, 1);

		/* Text Paint */
		textBlackPaint = new Paint();
		textBlackPaint.setAntiAlias(true);
		textBlackPaint.setStyle(Paint.Style.FILL);
		textBlackPaint.setARGB(255, 0, 0, 0);
		// Both paints get the same text size, so their font metrics match.
		textBlackPaint.setTextSize(getResources().getDimension(
				R.dimen.sugarmama_chart_textsize));
		textBlackPaint.setTypeface(Typeface.DEFAULT);

		textYellowPaint = new Paint();
		textYellowPaint.setAntiAlias(true);
		textYellowPaint.setStyle(Paint.Style.FILL);
		textYellowPaint.setTextSize(getResources().getDimension(
				R.dimen.sugarmama_chart_textsize));
		textYellowPaint.setTypeface(Typeface.DEFAULT);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int i = getHeight() / 2;

		Paint.FontMetrics fm = textBlackPaint.getFontMetrics();
		float mTxtHeight = (float) Math.ceil(fm.descent - fm.ascent);

		// Example: height 200 and text height 30 give frameHeight 160 and mYCenter 80.
		int frameHeight = (int) (getHeight() - 10 - mTxtHeight);
		int mYCenter = frameHeight / 2;

		if (yvalue != null) {
			// Only arrays with more than two entries are used; extra entries are ignored.
			if (yvalue.length > 2) {
				value1 = yvalue[0];
				value2 = yvalue[1];
				value3 = yvalue[2];
			}

		}

		Paint.FontMetrics fm2 = textYellowPaint.getFontMetrics();
		float mTxtValueHeight = (float) Math.ceil(fm2.descent - fm2.ascent);
		textYellowPaint.setARGB(255, 184, 233, 134);
		// Adding a third of the text height lowers each baseline. With the numbers above:
		// (160-80-10)/2 + 12 + 10 = 57.
		canvas.drawText(value1, 0, (frameHeight - mYCenter - 10) / 2 + 3 * 4
				+ mTxtValueHeight / 3, textYellowPaint);
		textYellowPaint.setARGB(255, 184, 233, 134);
		canvas.drawText(value2, 0, mYCenter + mTxtValueHeight / 3,
				textYellowPaint);
		textYellowPaint.setARGB(255, 184, 233, 134);
		// With the numbers above: 160 - (160-80-12)/2 - 12 + 10 = 124.
		canvas.drawText(value3, 0, frameHeight
				- (frameHeight - mYCenter - 3 * 4) / 2 - 3 * 4
				+ mTxtValueHeight / 3, textYellowPaint);

		textYellowPaint.setARGB(255, 208, 2, 27);
		// With the numbers above: 12 + 10 = 22, and value5 below lands at 160 - 12 + 10 = 158.
		canvas.drawText(value4, 0, 3 * 4 + mTxtValueHeight / 3, textYellowPaint);

		textYellowPaint.setARGB(255, 208, 2, 27);
		canvas.drawText(value5, 0, frameHeight - 3 * 4 + mTxtValueHeight / 3,
				textYellowPaint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	/* 决定控件的宽 */
	private int measureWidth(int measureSpec) {
		int result = 100;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		// UNSPECIFIED keeps the 100-pixel default.
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			result = Math.min(result, specSize);
		}
		return result;
	}

	/* 决定控件的高 */
	private int measureHeight(int measureSpec) {
		int result = 100;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			// Unlike width, AT_MOST takes the larger of 100 and the bound.
			result = Math.max(result, specSize);
		}
		return result;
	}
}
