/*
 * Draws a circular percentage ring as a custom Android view. The constructor reads the radius,
 * stroke width and colors from styled attributes, derives the ring and grey guide radii from them,
 * and then builds the paints, some of which are sized from that radius. setProgress stores a value
 * and schedules a redraw. Each onDraw recomputes the center from the current view size, draws the
 * fixed frame through drawFrame, then draws a pink arc proportional to mProgress out of
 * mTotalProgress and centers the "N%" text.
 */
package com.pelvevia.baby.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.pelvevia.baby.R;
import com.pelvevia.baby.util.YzLog;

public class ARoundProgress extends View {

	private Context context;
	private Paint mInPaint;
	private int mRingColor;
	private Paint mOutPaint;
	private Paint mTextPaint;
	private Paint mTextPaint2;
	private Paint mLinePaint;
	private float mRadius, mRingRadius, mStrokeWidth;
	private int mXCenter;

	int mYCenter;
	private int mCircleColor;

	private float mTxtHeight, mTxtWidth;

	private int mTotalProgress = 100;
	private int mProgress;// 当前进度
	private Paint mInGreyPaint;
	private float mGreyRadius1;
	private float mGreyRadius2;
	private String totalSize;
	private String useSize;
	private double proportion;
	int greenSize = 200;
	int yellowSize = 100;
	int redSize = 100;

	public String getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(String totalSize) {
		this.totalSize = totalSize;
	}

	public String getUseSize() {
		return useSize;
	}

	public void setUseSize(String useSize) {
		this.useSize = useSize;
	}

	public void setProportion(double proportion) {
		this.proportion = proportion;
	}

	public ARoundProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// 获取自定义属性和默认值
		initAttrs(context, attrs);
		initVariable();
	}

	/**
	 * Attributes are read by position within the TasksCompletedView styleable: index 0 is the
	 * radius (default 90 px), 1 is the stroke width (default 10 px), and 2 and 3 are colors
	 * (default opaque white).
	 */
	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray typeArray = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.TasksCompletedView, 0, 0);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenHeight = dm.heightPixels;// 屏幕高
		int screenWidth = dm.widthPixels;// 屏幕宽
		YzLog.e("arcview", screenHeight + " " + screenWidth);

		mRadius = typeArray.getDimension(0, 90f);
		YzLog.e("arcview2", screenHeight + " " + screenWidth + " " + mRadius);
		mStrokeWidth = typeArray.getDimension(1, 10f);

		mCircleColor = typeArray.getColor(2, 0xFFFFFFFF);
		mRingColor = typeArray.getColor(3, 0xFFFFFFFF);
		typeArray.recycle();

		// Derived radii with the defaults: 90 + 10/2 gives a ring radius of 95, so the outer grey
		// circle is at 110 and the inner one at 81. These must be computed after the dimensions
		// are read, since drawFrame only uses the derived values.
		mRingRadius = mRadius + mStrokeWidth / 2;
		mGreyRadius1 = mRingRadius + 15f;
		mGreyRadius2 = mRingRadius - 14f;

	}

	/**
	 * 初始化画笔
	 */
	private void initVariable() {

		mOutPaint = new Paint();
		mOutPaint.setAntiAlias(true);
		mOutPaint.setColor(getResources().getColor(R.color.pink));
		mOutPaint.setStyle(Paint.Style.STROKE);
		mOutPaint.setStrokeWidth(25f);

		mInPaint = new Paint();
		mInPaint.setAntiAlias(true);
		mInPaint.setColor(getResources().getColor(R.color.white));
		mInPaint.setStyle(Paint.Style.STROKE);
		mInPaint.setStrokeWidth(25f);

		mInGreyPaint = new Paint();
		mInGreyPaint.setAntiAlias(true);
		mInGreyPaint.setColor(Color.parseColor("#E9E9EB"));
		mInGreyPaint.setStyle(Paint.Style.STROKE);
		mInGreyPaint.setStrokeWidth(3f);

		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setARGB(0xFF, 0x00, 0x00, 0x00);
		mTextPaint.setColor(getResources().getColor(R.color.black));
		// The percent text is half the ring radius in size (45 px with defaults), while
		// mTextPaint2 below uses the full radius.
		mTextPaint.setTextSize(mRadius / 2);
		mTextPaint.setTypeface(Typeface.DEFAULT); // 设置字体

		mTextPaint2 = new Paint();
		mTextPaint2.setAntiAlias(true);
		mTextPaint2.setStyle(Paint.Style.FILL);
		mTextPaint2.setARGB(0xFF, 0x00, 0x00, 0x00);
		mTextPaint2.setTextSize(mRadius);
		mTextPaint2.setColor(getResources().getColor(R.color.black));
		mTextPaint2.setTypeface(Typeface.DEFAULT); // 设置字体

		mLinePaint = new Paint();
		mLinePaint.setAntiAlias(true);
		mLinePaint.setStyle(Paint.Style.FILL);
		mLinePaint.setARGB(0xFF, 0xFA, 0x9A, 0x86);
		mLinePaint.setStrokeWidth(2);

		// mTxtHeight is taken from mTextPaint's font at construction, so it reflects the text size
		// set just above.
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// 文字高度
		mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);
	}

	/**
	 * postInvalidate lets this be called off the UI thread. The value is not clamped: a value of 0
	 * or below draws no arc but still shows its text, and a value above mTotalProgress sweeps past
	 * 360 degrees.
	 */
	public void setProgress(int progress) {
		this.mProgress = progress;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		/**
		 * 画进度圆环
		 */
		// 获取圆心坐标
		mXCenter = getWidth() / 2;
		// The center is recomputed on every draw because drawFrame reads mXCenter and mYCenter, so
		// drawFrame must run after these two assignments.
		mYCenter = getHeight() / 2;

		// 定义的圆弧的形状和大小的界限
		RectF oval2 = new RectF();
		// The progress oval's half-size is mRingRadius - 2 + mStrokeWidth, which is 95 - 2 + 10 =
		// 103 with defaults. That is 2 px inside the white base ring's 105, and both are stroked
		// 25 px wide.
		oval2.left = (mXCenter - (mRingRadius - 2)) - mStrokeWidth;// 左上角x
		oval2.top = (mYCenter - (mRingRadius - 2)) - mStrokeWidth;// 左上角y
		oval2.right = ((mXCenter - (mRingRadius - 2)) + (mRingRadius - 2) * 2)
				+ mStrokeWidth;// 右下角x
		oval2.bottom = ((mYCenter - (mRingRadius - 2)) + (mRingRadius - 2) * 2)
				+ mStrokeWidth;// 右下角y

		// 画框
		drawFrame(canvas);
		// 如果进度>0
		if (mProgress > 0) {
			// Each of the three progress bands sets the same pink arc and grey text colors. The
			// arc starts at 270 degrees (the top) and sweeps clockwise: progress 25 gives 360 ×
			// 25/100 = 90 degrees.
			if (mProgress > 0 && mProgress < 60) {
				mOutPaint.setColor(getResources().getColor(R.color.pink));
				mTextPaint.setColor(getResources().getColor(R.color.grey));
			}
			if (mProgress >= 60 && mProgress < 90) {
				mOutPaint.setColor(getResources().getColor(R.color.pink));
				mTextPaint.setColor(getResources().getColor(R.color.grey));
			}
			if (mProgress >= 90) {
				mOutPaint.setColor(getResources().getColor(R.color.pink));
				mTextPaint.setColor(getResources().getColor(R.color.grey));
			}
			// 画出当前进度
			canvas.drawArc(oval2, 270, 360 * ((float) mProgress / mTotalProgress),
					false, mOutPaint);
		}
		/**
		 * 画中间圆圈内的文字
		 */
		// 字符串
		String txt = mProgress + "%";

		// The width is measured on every draw so the text stays horizontally centered as the digit
		// count changes. The baseline sits a fixed 20 px below center rather than being derived
		// from mTxtHeight.
		mTxtWidth = mTextPaint.measureText(txt, 0, txt.length());

		// 画出指定进度的文字
		canvas.drawText(txt, mXCenter - mTxtWidth / 2, mYCenter + 20, mTextPaint);
	}

	/**
	 * Draws three full circles, each in an oval whose half-size is its radius plus mStrokeWidth.
	 * With defaults this gives a 25 px white ring at 105 and thin 3 px grey circles at 120 and 91,
	 * all around the center set by onDraw.
	 */
	private void drawFrame(Canvas canvas) {
		// 白色底环
		RectF oval = new RectF();
		oval.left = (mXCenter - mRingRadius) - mStrokeWidth;// 左上角x
		oval.top = (mYCenter - mRingRadius) - mStrokeWidth;// 左上角y
		oval.right = ((mXCenter - mRingRadius) + mRingRadius * 2) + mStrokeWidth;// 右下角x
		oval.bottom = ((mYCenter - mRingRadius) + mRingRadius * 2)
				+ mStrokeWidth;// 右下角y

		// A 360-degree sweep with useCenter false strokes a closed ring with no wedge lines.
		canvas.drawArc(oval, 0, 360, false, mInPaint);

		// 圆圈往外1
		RectF oval1 = new RectF();
		oval1.left = (mXCenter - mGreyRadius1) - mStrokeWidth;// 左上角x
		oval1.top = (mYCenter - mGreyRadius1) - mStrokeWidth;// 左上角y
		oval1.right = ((mXCenter - mGreyRadius1) + mGreyRadius1 * 2)
				+ mStrokeWidth;// 右下角x
		oval1.bottom = ((mYCenter - mGreyRadius1) + mGreyRadius1 * 2)
				+ mStrokeWidth;// 右下角y
		canvas.drawArc(oval1, 0, 360, false, mInGreyPaint);
		// 圆圈往里1
		RectF oval2 = new RectF();
		oval2.left = (mXCenter - mGreyRadius2) - mStrokeWidth;// 左上角x
		oval2.top = (mYCenter - mGreyRadius2) - mStrokeWidth;// 左上角y
		oval2.right = ((mXCenter - mGreyRadius2) + mGreyRadius2 * 2)
				+ mStrokeWidth;// 右下角x
		oval2.bottom = ((mYCenter - mGreyRadius2) + mGreyRadius2 * 2)
				+ mStrokeWidth;// 右下角y
		canvas.drawArc(oval2, 0, 360, false, mInGreyPaint);

	}
}
