/*
 * Draws a horizontal scale that compares one current value with a minimum, an average and a
 * maximum, using dots joined by line segments, number labels under the dots, and a bubble bitmap
 * above the current value's dot with the value printed in white. Callers store the four numbers
 * through chainable setters and the layout width through setViewWidth. onDraw reads those fields
 * and never the measured width. onDraw picks one of seven layouts by comparing value with
 * min_value, stand_value and max_value in that order, then gives each segment a length
 * proportional to the numeric gap it spans. onMeasure only reports a 100 px default size, which
 * the parent's constraints replace or cap.
 */
package com.pelvevia.baby.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.pelvevia.baby.R;

public class CustomSeekbar extends View {

	/**
	 * The numbers shown on the scale all start at 0.0 until their setters run. The setters only
	 * store the value and never request a redraw, so a change shows only on the view's next draw.
	 */
	private double stand_value;
	private double max_value;
	private double min_value;
	/**
	 * The current value. onDraw compares it against the other three numbers to choose a layout.
	 */
	private double value;

	private final String TAG = "CustomSeekbar";

	/**
	 * Width used for all horizontal layout in onDraw. Only setViewWidth changes it, and it stays 0
	 * otherwise. It is independent of the width onMeasure reports.
	 */
	private int viewWidth;
	/**
	 * Dot radius in pixels. It also serves as the gap between a dot and the next segment, and
	 * every layout subtracts eight radii (160 px) from its track length.
	 */
	private float radius = 20;

	/**
	 * The grey line paint draws the segment between the current value and the nearest bound when
	 * the value lies outside min..max. The blue one draws segments inside that range.
	 */
	private Paint mlineGrayPaint;
	private Paint mlineBluePaint;
	/**
	 * Grey text at 36 px is used for the labels under the dots. White text at 28 px is used for
	 * the value printed inside the bubble. Both sizes are raw pixels.
	 */
	private Paint mTextGrayPaint;
	private Paint mTextwhitePaint;

	/**
	 * The orange dot marks the average, and blue dots mark every other point.
	 */
	private Paint pointBluePaint;
	private Paint pointOrangePaint;

	/**
	 * Decoded once in initView and drawn near the top of the view on every draw. Its height fixes
	 * the vertical layout, because the track runs 40 px below it.
	 */
	private Bitmap value_msg_bitmap;
	private Paint imgPaint;

	public CustomSeekbar(Context context) {
		super(context);
		initView();
	}

	public CustomSeekbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public CustomSeekbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView();
	}

	/**
	 * Each setter returns this so calls chain, for example
	 * setMinValue(0).setStandValue(50).setMaxValue(100).setValue(25).
	 */
	public CustomSeekbar setStandValue(double standValue) {
		this.stand_value = standValue;

		return this;
	}

	public CustomSeekbar setMaxValue(double maxValue) {
		this.max_value = maxValue;

		return this;
	}

	public CustomSeekbar setMinValue(double minValue) {
		this.min_value = minValue;

		return this;
	}

	public CustomSeekbar setValue(double value) {
		this.value = value;

		return this;
	}

	/**
	 * Builds every paint and decodes the bubble bitmap. onDraw uses value_msg_bitmap in its first
	 * lines, so this must run before the first draw, and each constructor calls it. Calling it
	 * again replaces all paints and decodes the bitmap again.
	 */
	public void initView() {
		mlineBluePaint = new Paint();
		mlineBluePaint.setAntiAlias(true);
		mlineBluePaint.setColor(Color.rgb(0x73, 0xa6, 0xd5));
		// A 12 px stroke width sets the thickness of every segment drawn with drawLine.
		mlineBluePaint.setStrokeWidth(12);
		mlineBluePaint.setStyle(Paint.Style.FILL);

		mlineGrayPaint = new Paint();
		mlineGrayPaint.setAntiAlias(true);
		mlineGrayPaint.setColor(Color.rgb(0xbc, 0xbc, 0xbc));
		mlineGrayPaint.setStrokeWidth(12);
		mlineGrayPaint.setStyle(Paint.Style.FILL);

		mTextGrayPaint = new Paint();
		mTextGrayPaint.setAntiAlias(true);
		mTextGrayPaint.setColor(Color.rgb(0xbc, 0xbc, 0xbc));
		mTextGrayPaint.setTextSize(36f);
		mTextGrayPaint.setStyle(Paint.Style.FILL);
		Typeface grayTypeface = Typeface.DEFAULT;
		mTextGrayPaint.setTypeface(grayTypeface);

		mTextwhitePaint = new Paint();
		mTextwhitePaint.setAntiAlias(true);
		mTextwhitePaint.setColor(Color.rgb(0xff, 0xff, 0xff));
		mTextwhitePaint.setTextSize(28f);
		mTextwhitePaint.setStyle(Paint.Style.FILL);
		Typeface whiteTypeface = Typeface.DEFAULT;
		mTextwhitePaint.setTypeface(whiteTypeface);

		imgPaint = new Paint();
		imgPaint.setAntiAlias(true);

		pointBluePaint = new Paint();
		pointBluePaint.setAntiAlias(true);
		pointBluePaint.setColor(Color.rgb(0x73, 0xa6, 0xd5));
		pointBluePaint.setStyle(Paint.Style.FILL);

		pointOrangePaint = new Paint();
		pointOrangePaint.setAntiAlias(true);
		pointOrangePaint.setColor(Color.rgb(0xff, 0x91, 0x33));
		pointOrangePaint.setStyle(Paint.Style.FILL);

		// The bitmap comes from the app's drawable resources and is kept for the life of the view.
		value_msg_bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.value_bg);
	}

	/**
	 * onDraw takes every horizontal measurement from this width. If it is still 0, the track width
	 * goes negative and the proportional offsets point leftward.
	 */
	public void setViewWidth(int mwidth) {
		this.viewWidth = mwidth;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure records a size first, and setMeasuredDimension then replaces it with the
		// 100 px defaults adjusted by the specs.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The bubble's size is read on each draw. bitmapWidth centres the bubble on a dot, and
		// bitmapHeight places the track and labels below it.
		float bitmapWidth = value_msg_bitmap.getWidth();
		float bitmapHeight = value_msg_bitmap.getHeight();

		float valueLineStart;
		float valueLineStop;
		float minLinestart;
		float minLineStop;
		float standLineStart;
		float standLineStop;
		float maxLineStart;
		float maxLineStop;
		float valueLinestart;

		float mincirclestart;
		float standcirclestart;
		float maxcirclestart;

		// The layout of the scale (min, average, max and today's marker)
		// depends on where the current value lies relative to the others.
		if (value < min_value) {
			// The current value lies left of the minimum, so it becomes the leftmost point. The
			// bubble is drawn at x = 0, its dot at bitmapWidth / 2, and every segment is scaled by
			// max_value - value, the full span from the value to the maximum.
			String maxTxt = max_value + "";
			Paint.FontMetrics maxfm = mTextGrayPaint.getFontMetrics();
			float maxTxtHeight = (float) Math
					.ceil(maxfm.descent - maxfm.ascent);
			float maxTxtValueWidth = mTextGrayPaint.measureText(maxTxt, 0,
					maxTxt.length());

			// Track width subtracts half the bubble on the left and half the max label on the
			// right. Example: viewWidth 1000, bubble 200 wide and max label 80 wide give 1000 -
			// 100 - 40 = 860. The bitmap width is halved in int arithmetic before the float
			// subtraction.
			float mWidth = viewWidth - value_msg_bitmap.getWidth() / 2
					- maxTxtValueWidth / 2;

			canvas.drawBitmap(value_msg_bitmap, 0, 0, imgPaint);
			float mTxtValueHeight;
			float mTxtValueWidth;
			Paint.FontMetrics fm = mTextwhitePaint.getFontMetrics();
			mTxtValueHeight = (float) Math.ceil(fm.descent - fm.ascent);
			String msg = "今天" + value;
			mTxtValueWidth = mTextwhitePaint.measureText(msg, 0, msg.length());
			// Baseline of the bubble text: half the bubble height minus half the text line height,
			// plus 15 px. Every branch uses this same formula.
			canvas.drawText(msg, bitmapWidth / 2 - mTxtValueWidth / 2,
					bitmapHeight / 2 - mTxtValueHeight / 2 + 15,
					mTextwhitePaint);

			valueLineStart = bitmapWidth / 2;
			// The track runs at y = bitmapHeight + 40, below the bubble, and every dot and segment
			// in every branch uses this y.
			canvas.drawCircle(valueLineStart, 40 + bitmapHeight, radius,
					pointBluePaint);

			mincirclestart = valueLineStart + radius;
			// Grey segment covering the out-of-range gap. Example: value 2, min 4, max 10 with the
			// 860 width gives (4 - 2) / (10 - 2) * (860 - 160) = 175 px.
			valueLineStop = mincirclestart
					+ (float) ((min_value - value) / (max_value - value) * (mWidth - 4 * 2 * radius));
			canvas.drawLine(mincirclestart, bitmapHeight + 40, valueLineStop,
					bitmapHeight + 40, mlineGrayPaint);

			minLinestart = valueLineStop + radius;
			canvas.drawCircle(minLinestart, 40 + bitmapHeight, radius,
					pointBluePaint);

			String minTxt = min_value + "";
			Paint.FontMetrics minfm = mTextGrayPaint.getFontMetrics();
			float minTxtHeight = (float) Math
					.ceil(minfm.descent - minfm.ascent);
			float minTxtValueWidth = mTextGrayPaint.measureText(minTxt, 0,
					minTxt.length());

			// Labels are centred under their x with the baseline at bitmapHeight + 40 + 2 * radius
			// + 40, which is 120 px below the bubble when radius is 20.
			canvas.drawText(minTxt, minLinestart - minTxtValueWidth / 2,
					bitmapHeight + 40 + radius * 2 + 40, mTextGrayPaint);

			// Uses the same max_value - value denominator, so the segment lengths keep their
			// proportions across the whole span from value to max.
			minLineStop = minLinestart
					+ radius
					+ (float) ((stand_value - min_value) / (max_value - value) * (mWidth - 4 * 2 * radius));
			canvas.drawLine(minLinestart + radius, bitmapHeight + 40,
					minLineStop, bitmapHeight + 40, mlineBluePaint);
			standcirclestart = minLineStop + radius;
			canvas.drawCircle(minLineStop, 40 + bitmapHeight, radius,
					pointOrangePaint);

			String standTxt = "平均" + stand_value;
			Paint.FontMetrics standfm = mTextGrayPaint.getFontMetrics();
			float standTxtHeight = (float) Math.ceil(standfm.descent
					- standfm.ascent);
			float standTxtValueWidth = mTextGrayPaint.measureText(standTxt, 0,
					standTxt.length());

			canvas.drawText(standTxt, standcirclestart - standTxtValueWidth / 2,
					bitmapHeight + 40 + radius * 2 + 40, mTextGrayPaint);

			maxLineStart = minLineStop + radius;
			maxLineStop = minLineStop
					+ radius * 2
					+ (float) ((max_value - stand_value) / (max_value - value) * (mWidth - 4 * 2 * radius));
			canvas.drawLine(maxLineStart, bitmapHeight + 40, maxLineStop,
					bitmapHeight + 40, mlineBluePaint);
			maxcirclestart = maxLineStop + radius;
			canvas.drawCircle(maxcirclestart, 40 + bitmapHeight, radius,
					pointBluePaint);

			canvas.drawText(maxTxt, maxcirclestart - maxTxtValueWidth / 2,
					bitmapHeight + 40 + radius * 2 + 40, mTextGrayPaint);

		} else if (value == min_value) {
			// The value coincides with the minimum, so one dot at bitmapWidth / 2 carries both the
			// bubble and the min label, and the span max_value - value equals max_value -
			// min_value. If max also equals min, the double division yields Infinity or NaN
			// instead of throwing.
			String maxTxt = max_value + "";
			Paint.FontMetrics maxfm = mTextGrayPaint.getFontMetrics();
			float maxTxtHeight = (float) Math
					.ceil(maxfm.descent - maxfm.ascent);
			float maxTxtValueWidth = mTextGrayPaint.measureText(maxTxt, 0,
					maxTxt.length());

			float mWidth = viewWidth - value_msg_bitmap.getWidth() / 2
					- maxTxtValueWidth / 2;

			canvas.drawBitmap(value_msg_bitmap, 0, 0, imgPaint);
			float mTxtValueHeight;
			float mTxtValueWidth;
			Paint.FontMetrics fm = mTextwhitePaint.getFontMetrics();
			mTxtValueHeight = (float) Math.ceil(fm.descent - fm.ascent);
			String msg = "今天" + value;
			mTxtValueWidth = mTextwhitePaint.measureText(msg, 0, msg.length());
			canvas.drawText(msg, bitmapWidth / 2 - mTxtValueWidth / 2,
					bitmapHeight / 2 - mTxtValueHeight / 2 + 15,
					mTextwhitePaint);

			mincirclestart = valueLineStart = bitmapWidth / 2;
			canvas.drawCircle(mincirclestart, 40 + bitmapHeight, radius,
					pointBluePaint);

			String minTxt = min_value + "";
			Paint.FontMetrics minfm = mTextGrayPaint.getFontMetrics();
			float minTxtHeight = (float) Math
					.ceil(minfm.descent - minfm.ascent);
			float minTxtValueWidth = mTextGrayPaint.measureText(minTxt, 0,
					minTxt.length());

			canvas.drawText(minTxt, mincirclestart - minTxtValueWidth / 2,
					bitmapHeight + 40 + radius * 2 + 40, mTextGrayPaint);

			// Adds two radii to step past the shared dot before adding the proportional length to
			// the average.
			minLineStop = valueLineStart
					+ radius * 2
					+ (float) ((stand_value - min_value) / (max_value - value) * (mWidth - 4 * 2 * radius));
			canvas.drawLine(valueLineStart + radius, bitmapHeight + 40,
					minLineStop, bitmapHeight + 40, mlineBluePaint);
			standcirclestart = minLineStop + radius;
			canvas.drawCircle(minLineStop, 40 + bitmapHeight, radius,
					pointOrangePaint);

			String standTxt = "平均" + stand_value;
			Paint.FontMetrics standfm = mTextGrayPaint.getFontMetrics();
			float standTxtHeight = (float) Math.ceil(standfm.descent
					- standfm.ascent);
			float standTxtValueWidth = mTextGrayPaint.measureText(standTxt, 0,
					standTxt.length());

			canvas.drawText(standTxt, standcirclestart - standTxtValueWidth / 2,
					bitmapHeight + 40 + radius * 2 + 40, mTextGrayPaint);

			maxLineStop = minLineStop
					+ radius * 2
					+ (float) ((max_value - stand_value) / (max_value - value) * (mWidth - 4 * 2 * radius));
			canvas.drawLine(minLineStop + radius, bitmapHeight + 40,
					maxLineStop, bitmapHeight + 40, mlineBluePaint);
			maxcirclestart = maxLineStop + radius;
			canvas.drawCircle(maxcirclestart, 40 + bitmapHeight, radius,
					pointBluePaint);

			canvas.drawText(maxTxt, maxcirclestart - maxTxtValueWidth / 2,
					bitmapHeight + 40 + radius * 2 + 40, mTextGrayPaint);
		} else if (value < stand_value) {

			// From this branch on, the min label is pinned to the left edge: its dot sits at half
			// the label width, so the label starts at x = 0. The bubble now follows the value dot
			// instead of sitting at x = 0.
			String maxTxt = max_value + "";
			Paint.FontMetrics maxfm = mTextGrayPaint.getFontMetrics();
			float maxTxtHeight = (float) Math
					.ceil(maxfm.descent - maxfm.ascent);
			float maxTxtValueWidth = mTextGrayPaint.measureText(maxTxt, 0,
					maxTxt.length());

			String minTxt = min_value + "";
			Paint.FontMetrics minfm = mTextGrayPaint.getFontMetrics();
			float minTxtHeight = (float) Math
					.ceil(minfm.descent - minfm.ascent);
			float minTxtValueWidth = mTextGrayPaint.measureText(minTxt, 0,
					minTxt.length());

			mincirclestart = minTxtValueWidth / 2;
			canvas.drawCircle(mincirclestart, bitmapHeight + 40, radius,
					pointBluePaint);
			canvas.drawText(minTxt, mincirclestart - minTxtValueWidth / 2,
					bitmapHeight + 40 + radius * 2 + 40, mTextGrayPaint);

			// Track width subtracts half of each end label. Example: viewWidth 1000, min label 60
			// and max label 80 give 1000 - 30 - 40 = 930.
			float mWidth = viewWidth - maxTxtValueWidth / 2 - minTxtValueWidth
					/ 2;

			minLinestart = mincirclestart + radius;
			// Length is the value's share of the whole min-to-max span. Example: min 0, max 100,
			// value 25 with the 930 width give 50 + 0.25 * (930 - 160) = 242.5.
			minLineStop = minLinestart
					+ (float) ((value - min_value) / (max_value - min_value) * (mWidth - 4 * 2 * radius));
			canvas.drawLine(minLinestart, bitmapHeight + 40, minLineStop,
					bitmapHeight + 40, mlineBluePaint);

			canvas.drawCircle(minLineStop, 40 + bitmapHeight, radius,
					pointBluePaint);

			// The bubble is centred on the value dot with no clamping, so near either end part of
			// it can fall outside the view.
			canvas.drawBitmap(value_msg_bitmap, minLineStop - bitmapWidth / 2,
					0, imgPaint);
			float mTxtValueHeight;
			float mTxtValueWidth;
			Paint.FontMetrics fm = mTextwhitePaint.getFontMetrics();
			mTxtValueHeight = (float) Math.ceil(fm.descent - fm.ascent);
			String msg = "今天" + value;
			mTxtValueWidth = mTextwhitePaint.measureText(msg, 0, msg.length());
			canvas.drawText(msg, minLineStop - mTxtValueWidth / 2, bitmapHeight
					/ 2 - mTxtValueHeight / 2 + 15, mTextwhitePaint);

			standLineStart = minLineStop + radius;
			// This offset is positive because value < stand_value. Continuing the example with
			// stand 50: 242.5 + 20 + 0.25 * 770 = 455.
			standLineStop = minLineStop
					+ radius
					+ (float) ((stand_value - value) / (max_value - min_value) * (mWidth - 4 * 2 * radius));
			canvas.drawLine(standLineStart, bitmapHeight + 40, standLineStop,
					bitmapHeight + 40, mlineBluePaint);
			canvas.drawCircle(standLineStop, 40 + bitmapHeight, radius,
					pointOrangePaint);

			String standTxt = "平均" + stand_value;
			Paint.FontMetrics standfm = mTextGrayPaint.getFontMetrics();
			float standTxtHeight = (float) Math.ceil(standfm.descent
					- standfm.ascent);
			float standTxtValueWidth = mTextGrayPaint.measureText(standTxt, 0,
					standTxt.length());

			canvas.drawText(standTxt, standLineStop - standTxtValueWidth / 2,
					bitmapHeight + 40 + radius * 2 + 40, mTextGrayPaint);

			maxLineStart = standLineStop + radius;
			// The max segment starts one radius past the average dot and spans max minus average
			// over the same min-to-max denominator.
			maxLineStop = standLineStop
					+ radius
					+ (float) ((max_value - stand_value) / (max_value - min_value) * (mWidth - 4 * 2 * radius));
			canvas.drawLine(maxLineStart, bitmapHeight + 40, maxLineStop,
					bitmapHeight + 40, mlineBluePaint);
			canvas.drawCircle(maxLineStop, 40 + bitmapHeight, radius,
					pointBluePaint);

			canvas.drawText(maxTxt, maxLineStop - maxTxtValueWidth / 2,
					bitmapHeight + 40 + radius * 2 + 40, mTextGrayPaint);

		} else if (value == stand_value) {
			// The value equals the average, so the value dot is painted in the average colour and
			// the average label shares its x. No separate average dot or segment is drawn.
			String maxTxt = max_value + "";
			Paint.FontMetrics maxfm = mTextGrayPaint.getFontMetrics();
			float maxTxtHeight = (float) Math
					.ceil(maxfm.descent - maxfm.ascent);
			float maxTxtValueWidth = mTextGrayPaint.measureText(maxTxt, 0,
					maxTxt.length());

			String minTxt = min_value + "";
			Paint.FontMetrics minfm = mTextGrayPaint.getFontMetrics();
			float minTxtHeight = (float) Math
					.ceil(minfm.descent - minfm.ascent);
			float minTxtValueWidth = mTextGrayPaint.measureText(minTxt, 0,
					minTxt.length());

			mincirclestart = minTxtValueWidth / 2;
			canvas.drawCircle(mincirclestart, bitmapHeight + 40, radius,
					pointBluePaint);
			canvas.drawText(minTxt, mincirclestart - minTxtValueWidth / 2,
					bitmapHeight + 40 + radius * 2 + 40, mTextGrayPaint);

			float mWidth = viewWidth - maxTxtValueWidth / 2 - minTxtValueWidth
					/ 2;

			minLinestart = mincirclestart + radius;
			minLineStop = minLinestart
					+ (float) ((value - min_value) / (max_value - min_value) * (mWidth - 4 * 2 * radius));
			canvas.drawLine(minLinestart, bitmapHeight + 40, minLineStop,
					bitmapHeight + 40, mlineBluePaint);
			canvas.drawCircle(minLineStop, bitmapHeight + 40, radius,
					pointOrangePaint);

			canvas.drawBitmap(value_msg_bitmap, minLineStop - bitmapWidth / 2,
					0, imgPaint);
			float mTxtValueHeight;
			float mTxtValueWidth;
			Paint.FontMetrics fm = mTextwhitePaint.getFontMetrics();
			mTxtValueHeight = (float) Math.ceil(fm.descent - fm.ascent);
			String msg = "今天" + value;
			mTxtValueWidth = mTextwhitePaint.measureText(msg, 0, msg.length());
			canvas.drawText(msg, minLineStop - mTxtValueWidth / 2, bitmapHeight
					/ 2 - mTxtValueHeight / 2 + 15, mTextwhitePaint);

			// The average takes the value dot's x, so the average label and the max segment both
			// start from it.
			standLineStop = minLineStop;

			String standTxt = "平均" + stand_value;
			Paint.FontMetrics standfm = mTextGrayPaint.getFontMetrics();
			float standTxtHeight = (float) Math.ceil(standfm.descent
					- standfm.ascent);
			float standTxtValueWidth = mTextGrayPaint.measureText(standTxt, 0,
					standTxt.length());

			canvas.drawText(standTxt, standLineStop - standTxtValueWidth / 2,
					bitmapHeight + 40 + radius * 2 + 40, mTextGrayPaint);

			maxLineStart = standLineStop + radius;
			// Uses max_value - value, which here equals max_value - stand_value.
			maxLineStop = standLineStop
					+ radius
					+ (float) ((max_value - value) / (max_value - min_value) * (mWidth - 4 * 2 * radius));
			canvas.drawLine(maxLineStart, bitmapHeight + 40, maxLineStop,
					bitmapHeight + 40, mlineBluePaint);
			canvas.drawCircle(maxLineStop, 40 + bitmapHeight, radius,
					pointBluePaint);

			canvas.drawText(maxTxt, maxLineStop - maxTxtValueWidth / 2,
					bitmapHeight + 40 + radius * 2 + 40, mTextGrayPaint);
		} else if (value < max_value) {
			// Same drawing steps as the value < stand_value layout, but here the value lies
			// between the average and the maximum.
			String maxTxt = max_value + "";
			Paint.FontMetrics maxfm = mTextGrayPaint.getFontMetrics();
			float maxTxtHeight = (float) Math
					.ceil(maxfm.descent - maxfm.ascent);
			float maxTxtValueWidth = mTextGrayPaint.measureText(maxTxt, 0,
					maxTxt.length());

			String minTxt = min_value + "";
			Paint.FontMetrics minfm = mTextGrayPaint.getFontMetrics();
			float minTxtHeight = (float) Math
					.ceil(minfm.descent - minfm.ascent);
			float minTxtValueWidth = mTextGrayPaint.measureText(minTxt, 0,
					minTxt.length());

			mincirclestart = minTxtValueWidth / 2;
			canvas.drawCircle(mincirclestart, bitmapHeight + 40, radius,
					pointBluePaint);
			canvas.drawText(minTxt, mincirclestart - minTxtValueWidth / 2,
					bitmapHeight + 40 + radius * 2 + 40, mTextGrayPaint);

			float mWidth = viewWidth - maxTxtValueWidth / 2 - minTxtValueWidth
					/ 2;

			minLinestart = mincirclestart + radius;
			minLineStop = minLinestart
					+ (float) ((value - min_value) / (max_value - min_value) * (mWidth - 4 * 2 * radius));
			canvas.drawLine(minLinestart, bitmapHeight + 40, minLineStop,
					bitmapHeight + 40, mlineBluePaint);
			canvas.drawCircle(minLineStop, bitmapHeight + 40, radius,
					pointBluePaint);

			canvas.drawBitmap(value_msg_bitmap, minLineStop - bitmapWidth / 2,
					0, imgPaint);

			float mTxtValueHeight;
			float mTxtValueWidth;
			Paint.FontMetrics fm = mTextwhitePaint.getFontMetrics();
			mTxtValueHeight = (float) Math.ceil(fm.descent - fm.ascent);
			String msg = "今天" + value;
			mTxtValueWidth = mTextwhitePaint.measureText(msg, 0, msg.length());
			canvas.drawText(msg, minLineStop - mTxtValueWidth / 2, bitmapHeight
					/ 2 - mTxtValueHeight / 2 + 15, mTextwhitePaint);

			standLineStart = minLineStop + radius;
			// stand_value - value is negative here, so the average dot is placed left of the value
			// dot. Example: min 0, stand 50, max 100, value 75 and a 770 px track put the value
			// dot at 50 + 577.5 = 627.5 and the average at 627.5 + 20 - 192.5 = 455.
			standLineStop = minLineStop
					+ radius
					+ (float) ((stand_value - value) / (max_value - min_value) * (mWidth - 4 * 2 * radius));
			canvas.drawLine(standLineStart, bitmapHeight + 40, standLineStop,
					bitmapHeight + 40, mlineBluePaint);
			canvas.drawCircle(standLineStop, 40 + bitmapHeight, radius,
					pointOrangePaint);

			String standTxt = "平均" + stand_value;
			Paint.FontMetrics standfm = mTextGrayPaint.getFontMetrics();
			float standTxtHeight = (float) Math.ceil(standfm.descent
					- standfm.ascent);
			float standTxtValueWidth = mTextGrayPaint.measureText(standTxt, 0,
					standTxt.length());

			canvas.drawText(standTxt, standLineStop - standTxtValueWidth / 2,
					bitmapHeight + 40 + radius * 2 + 40, mTextGrayPaint);

			maxLineStart = standLineStop + radius;
			// The max segment starts from the average dot, not the value dot, so it runs back
			// across the value. With the numbers above, max lands at 455 + 20 + 385 = 860.
			maxLineStop = standLineStop
					+ radius
					+ (float) ((max_value - stand_value) / (max_value - min_value) * (mWidth - 4 * 2 * radius));
			canvas.drawLine(maxLineStart, bitmapHeight + 40, maxLineStop,
					bitmapHeight + 40, mlineBluePaint);
			canvas.drawCircle(maxLineStop, 40 + bitmapHeight, radius,
					pointBluePaint);

			canvas.drawText(maxTxt, maxLineStop - maxTxtValueWidth / 2,
					bitmapHeight + 40 + radius * 2 + 40, mTextGrayPaint);
		} else if (value == max_value) {
			// The value equals the maximum, so the value dot doubles as the max point. No max
			// segment or dot is drawn.
			String maxTxt = max_value + "";
			Paint.FontMetrics maxfm = mTextGrayPaint.getFontMetrics();
			float maxTxtHeight = (float) Math
					.ceil(maxfm.descent - maxfm.ascent);
			float maxTxtValueWidth = mTextGrayPaint.measureText(maxTxt, 0,
					maxTxt.length());

			String minTxt = min_value + "";
			Paint.FontMetrics minfm = mTextGrayPaint.getFontMetrics();
			float minTxtHeight = (float) Math
					.ceil(minfm.descent - minfm.ascent);
			float minTxtValueWidth = mTextGrayPaint.measureText(minTxt, 0,
					minTxt.length());

			mincirclestart = minTxtValueWidth / 2;
			canvas.drawCircle(mincirclestart, bitmapHeight + 40, radius,
					pointBluePaint);
			canvas.drawText(minTxt, mincirclestart - minTxtValueWidth / 2,
					bitmapHeight + 40 + radius * 2 + 40, mTextGrayPaint);

			float mWidth = viewWidth - maxTxtValueWidth / 2 - minTxtValueWidth
					/ 2;

			minLinestart = mincirclestart + radius;
			minLineStop = minLinestart
					+ (float) ((value - min_value) / (max_value - min_value) * (mWidth - 4 * 2 * radius));
			canvas.drawLine(minLinestart, bitmapHeight + 40, minLineStop,
					bitmapHeight + 40, mlineBluePaint);
			canvas.drawCircle(minLineStop, bitmapHeight + 40, radius,
					pointBluePaint);

			canvas.drawBitmap(value_msg_bitmap, minLineStop - bitmapWidth / 2,
					0, imgPaint);

			float mTxtValueHeight;
			float mTxtValueWidth;
			Paint.FontMetrics fm = mTextwhitePaint.getFontMetrics();
			mTxtValueHeight = (float) Math.ceil(fm.descent - fm.ascent);
			String msg = "今天" + value;
			mTxtValueWidth = mTextwhitePaint.measureText(msg, 0, msg.length());
			canvas.drawText(msg, minLineStop - mTxtValueWidth / 2, bitmapHeight
					/ 2 - mTxtValueHeight / 2 + 15, mTextwhitePaint);

			standLineStart = minLineStop + radius;
			// The offset is negative again, since stand_value is below value, so the average dot
			// lands left of the value dot.
			standLineStop = minLineStop
					+ radius
					+ (float) ((stand_value - value) / (max_value - min_value) * (mWidth - 4 * 2 * radius));
			canvas.drawLine(standLineStart, bitmapHeight + 40, standLineStop,
					bitmapHeight + 40, mlineBluePaint);
			canvas.drawCircle(standLineStop, 40 + bitmapHeight, radius,
					pointOrangePaint);

			String standTxt = "平均" + stand_value;
			Paint.FontMetrics standfm = mTextGrayPaint.getFontMetrics();
			float standTxtHeight = (float) Math.ceil(standfm.descent
					- standfm.ascent);
			float standTxtValueWidth = mTextGrayPaint.measureText(standTxt, 0,
					standTxt.length());

			canvas.drawText(standTxt, standLineStop - standTxtValueWidth / 2,
					bitmapHeight + 40 + radius * 2 + 40, mTextGrayPaint);

			// The max label is centred under the value dot, because the two coincide.
			canvas.drawText(maxTxt, minLineStop - maxTxtValueWidth / 2,
					bitmapHeight + 40 + radius * 2 + 40, mTextGrayPaint);
		} else {
			// Reached when value exceeds max_value, and also when value is NaN, since every
			// comparison above is then false. Left to right the order is min, average, max, value,
			// and every segment is scaled by value - min_value.
			String maxTxt = max_value + "";
			Paint.FontMetrics maxfm = mTextGrayPaint.getFontMetrics();
			float maxTxtHeight = (float) Math
					.ceil(maxfm.descent - maxfm.ascent);
			float maxTxtValueWidth = mTextGrayPaint.measureText(maxTxt, 0,
					maxTxt.length());

			String minTxt = min_value + "";
			Paint.FontMetrics minfm = mTextGrayPaint.getFontMetrics();
			float minTxtHeight = (float) Math
					.ceil(minfm.descent - minfm.ascent);
			float minTxtValueWidth = mTextGrayPaint.measureText(minTxt, 0,
					minTxt.length());

			mincirclestart = minTxtValueWidth / 2;
			canvas.drawCircle(mincirclestart, bitmapHeight + 40, radius,
					pointBluePaint);
			canvas.drawText(minTxt, mincirclestart - minTxtValueWidth / 2,
					bitmapHeight + 40 + radius * 2 + 40, mTextGrayPaint);

			// The right margin is half the bubble width rather than half the max label, because
			// the bubble sits at the right end here. bitmapWidth is a float, so no int halving
			// occurs.
			float mWidth = viewWidth - bitmapWidth / 2 - minTxtValueWidth / 2;

			standLineStart = mincirclestart + radius;
			standLineStop = standLineStart
					+ (float) ((stand_value - min_value) / (value - min_value) * (mWidth - 4 * 2 * radius));
			canvas.drawLine(standLineStart, bitmapHeight + 40, standLineStop,
					bitmapHeight + 40, mlineBluePaint);
			canvas.drawCircle(standLineStop, bitmapHeight + 40, radius,
					pointOrangePaint);

			String standTxt = "平均" + stand_value;
			Paint.FontMetrics standfm = mTextGrayPaint.getFontMetrics();
			float standTxtHeight = (float) Math.ceil(standfm.descent
					- standfm.ascent);
			float standTxtValueWidth = mTextGrayPaint.measureText(standTxt, 0,
					standTxt.length());

			canvas.drawText(standTxt, standLineStop - standTxtValueWidth / 2,
					bitmapHeight + 40 + radius * 2 + 40, mTextGrayPaint);

			maxLineStart = standLineStop + radius;
			// Continuing the example, max lands at 227.5 + 20 + 0.25 * 710 = 425.
			maxLineStop = standLineStop
					+ radius
					+ (float) ((max_value - stand_value) / (value - min_value) * (mWidth - 4 * 2 * radius));
			canvas.drawLine(maxLineStart, bitmapHeight + 40, maxLineStop,
					bitmapHeight + 40, mlineBluePaint);
			canvas.drawCircle(maxLineStop, bitmapHeight + 40, radius,
					pointBluePaint);

			canvas.drawText(maxTxt, maxLineStop - maxTxtValueWidth / 2,
					bitmapHeight + 40 + radius * 2 + 40, mTextGrayPaint);

			valueLinestart = maxLineStop + radius;
			// Grey segment from max to the value. Continuing the example, the value dot lands at
			// 445 + 0.5 * 710 = 800, with the bubble centred on it.
			valueLineStop = valueLinestart
					+ (float) ((value - max_value) / (value - min_value) * (mWidth - 4 * 2 * radius));
			canvas.drawLine(valueLinestart, bitmapHeight + 40, valueLineStop,
					bitmapHeight + 40, mlineGrayPaint);
			canvas.drawCircle(valueLineStop, bitmapHeight + 40, radius,
					pointBluePaint);

			canvas.drawBitmap(value_msg_bitmap, valueLineStop - bitmapWidth / 2,
					0, imgPaint);

			float mTxtValueHeight;
			float mTxtValueWidth;
			Paint.FontMetrics fm = mTextwhitePaint.getFontMetrics();
			mTxtValueHeight = (float) Math.ceil(fm.descent - fm.ascent);
			String msg = "今天" + value;
			mTxtValueWidth = mTextwhitePaint.measureText(msg, 0, msg.length());
			canvas.drawText(msg, valueLineStop - mTxtValueWidth / 2,
					bitmapHeight / 2 - mTxtValueHeight / 2 + 15,
					mTextwhitePaint);
		}
	}

	/**
	 * Width defaults to 100 px. EXACTLY takes the offered size, AT_MOST caps 100 at the offered
	 * size, and UNSPECIFIED keeps 100. The result has no link to viewWidth, which drives the
	 * drawing.
	 */
	private int measureWidth(int measureSpec) {
		int predefinedWidth = 100;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = predefinedWidth;
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			result = Math.min(result, specSize);
		}
		return result;
	}

	/**
	 * Height defaults to 100 px. Under AT_MOST it is capped at the offered size, and UNSPECIFIED
	 * keeps 100.
	 */
	private int measureHeight(int measureSpec) {
		int predefinedHeight = 100;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = predefinedHeight;
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			result = Math.min(result, specSize);
		}
		return result;
	}
}
