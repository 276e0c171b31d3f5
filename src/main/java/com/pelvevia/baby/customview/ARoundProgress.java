/*
 * Draws a ring-shaped progress indicator. The constructor reads the radius, stroke width and
 * colors from XML attributes and builds the paints once. Each onDraw centers on the view, draws
 * three full circles through drawFrame, and then overlays a pink arc that sweeps clockwise from 12
 * o'clock in proportion to mProgress out of 100. The middle shows textProgress when it is set,
 * otherwise the percentage. setProgress triggers a redraw; setTextProgress only stores its value,
 * which shows at the next draw.
 */
package com.pelvevia.baby.customview;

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

// 实现View的时候，我们都是直接继承View
// 如果需要动画效果，则需要在Layout中使用SurfaceView或者TextureView
public class ARoundProgress extends View {

	private Paint mInPaint;

	private Paint mInGreyPaint;

	private Paint mOutPaint;// 画笔,画进度圆弧

	private Paint mTextPaint;// 画笔,画文字

	private Paint mLinePaint;// 画笔,画线
	
	private int mCircleColor;// 圆形颜色

	private int mRingColor;// 也就是内层大圆环的颜色

	private float mRadius;// 半径

	private float mRingRadius;// 圆环半径

	private float mGreyRadius1;// 外圈灰色圆环半径
	
	private float mGreyRadius2;

	private float mStrokeWidth;// 画笔宽度

	/**
	 * Denominator for the sweep: progress 25 of 100 gives 360 * 0.25 = 90 degrees.
	 */
	private int mTotalProgress = 100;// 总进度

	/**
	 * Boxed Integer that must stay non-null, because onDraw unboxes it.
	 */
	private Integer mProgress = 0;// 当前进度

	int mYCenter;// Y轴中间点
	private int mXCenter;// x轴中间点

	private float mTxtHeight;// 字体的高度
	private float mTxtWidth;// 字体的长度

	private String totalSize;// 总量

	private String useSize;// 使用量

	/**
	 * A non-empty value replaces the percentage text; it must not be null, since onDraw calls
	 * length() on it.
	 */
	private String textProgress = "";// 文字进度

	private double proportion;

	int greenSize = 200;// 绿色量
	int yellowSize = 100;// 黄色量
	int redSize = 100;// 红色量
	private Context context;
	private int mOutColor = 0;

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

	/**
	 * postInvalidate lets this be called from a non-UI thread as well as the UI thread.
	 */
	public void setProgress(Integer progress) {
			mProgress = progress;
			postInvalidate();// 刷新界面的，也就是从新调用onDraw()
	}

	public String getTextProgress() {
		return textProgress;
	}

	public int getmOutColor() {
		return mOutColor;
	}

	public void setmOutColor(int mOutColor) {
		this.mOutColor = mOutColor;
	}

	public void setTextProgress(String textProgress) {
		this.textProgress = textProgress;
	}

	/**
	 * Attributes are read before the paints are built because the text sizes depend on mRadius.
	 */
	public ARoundProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initAttrs(context, attrs);
		initVariable();
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		// Indices 0 to 3 below follow the order of the TasksCompletedView styleable; recycle
		// releases the array once the values are copied.
		TypedArray typeArray = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.TasksCompletedView, 0, 0);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int h = dm.heightPixels;
		int w = dm.widthPixels;

		YzLog.e("arcview", h + " " + w);
		// When the attribute is absent, the default 90 is used as a raw pixel value.
		mRadius = typeArray.getDimension(0, 90); // 默认半径90
		YzLog.e("arcview2", h + " " + w + " " + mRadius);
		mStrokeWidth = typeArray.getDimension(1, 10);// 默认画笔宽度10

		mCircleColor = typeArray.getColor(2, Color.WHITE);// 默认为白色

		mRingColor = typeArray.getColor(3, Color.WHITE);// 默认为白色
		typeArray.recycle();
		// Centerline radius of the white ring: with the defaults, 90 + 10 / 2 = 95.
		mRingRadius = mRadius + mStrokeWidth / 2;// 圆环半径

		// The thin grey circles sit 15 px outside and 14 px inside the ring, which gives 110 and
		// 81 with the defaults.
		mGreyRadius1 = mRingRadius + 15;
		
		mGreyRadius2 = mRingRadius - 14;
	}

	/**
	 * Builds every paint once at construction; onDraw later recolors only mOutPaint and
	 * mTextPaint.
	 */
	private void initVariable() {
		mOutPaint = new Paint();
		mOutPaint.setAntiAlias(true);
		if(mOutColor!=0){
			mOutPaint.setColor(getResources().getColor(mOutColor));
		}else{
			mOutPaint.setColor(getResources().getColor(R.color.pink));
		}
		mOutPaint.setStyle(Paint.Style.STROKE);
		// The arc and the white ring share a fixed 25 px stroke; mStrokeWidth only widens the
		// bounding boxes.
		mOutPaint.setStrokeWidth(25);
		
		mInPaint = new Paint();
		mInPaint.setAntiAlias(true);
		mInPaint.setColor(getResources().getColor(R.color.white));
		mInPaint.setStyle(Paint.Style.STROKE);
		mInPaint.setStrokeWidth(25);
		
		mInGreyPaint = new Paint();
		mInGreyPaint.setAntiAlias(true);
		mInGreyPaint.setColor(Color.parseColor("#E9E9EB"));
		mInGreyPaint.setStyle(Paint.Style.STROKE);
		mInGreyPaint.setStrokeWidth(3);

		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setARGB(255, 0, 0, 0);
		mTextPaint.setColor(getResources().getColor(R.color.black));
		// Text size is half the radius, which is 45 px with the default radius of 90.
		mTextPaint.setTextSize(mRadius/2);
		mTextPaint.setTypeface(Typeface.DEFAULT);
		
		mTextPaint2 = new Paint();
		mTextPaint2.setAntiAlias(true);
		mTextPaint2.setStyle(Paint.Style.FILL);
		mTextPaint2.setARGB(255, 0, 0, 0);
		mTextPaint2.setTextSize(mRadius);
		mTextPaint2.setColor(getResources().getColor(R.color.black));
		mTextPaint2.setTypeface(Typeface.DEFAULT);
		
		
		mLinePaint = new Paint();
		mLinePaint.setAntiAlias(true);
		mLinePaint.setStyle(Paint.Style.FILL);
		mLinePaint.setARGB(255, 250, 154, 134);
		mLinePaint.setStrokeWidth(2);
		

		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// Line height from the font metrics, rounded up.
		mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		//360分成100份，每一份是3.6度，扫描颜色时候，改变扫描范围就可以
		mXCenter = getWidth() / 2; // 获取圆心的x坐标
		mYCenter = getHeight() / 2; // 获取圆心的y坐标
		
		// Bounding box for the progress arc: the ring radius is pulled in by 2 px, then widened by
		// the stroke width on every side. For a 300x300 view with the defaults, the half-size is
		// 93 + 10 = 103, so the box spans 47 to 253 on both axes.
		RectF oval2 = new RectF();// RectF对象
		//此处是用来设置扇形弧度的扫描范围
		oval2.left = (mXCenter - (mRingRadius-2)) - mStrokeWidth;// 左上角x
		oval2.top = (mYCenter - (mRingRadius-2)) - mStrokeWidth; // 左上角y
		oval2.right = (mRingRadius-2) * 2 + (mXCenter - (mRingRadius-2)) + mStrokeWidth;// 右下角x
		oval2.bottom = (mRingRadius-2) * 2 + (mYCenter - (mRingRadius-2)) + mStrokeWidth;// 右下角y
		
		// The background circles are drawn first so that the progress arc paints over them.
		drawFrame(canvas);
		
		

		// Zero or negative progress draws no arc; above 100 the sweep reaches 360 degrees or more,
		// which draws the full circle.
		if (mProgress.intValue() > 0) {
			// Each range (1 to 59, 60 to 89, 90 and up) sets the arc to pink and the text to grey.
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
			
			// Start angle 270 is 12 o'clock, and a positive sweep runs clockwise.
			canvas.drawArc(oval2, 270, 360 * ((float) mProgress/mTotalProgress), false, mOutPaint);
		}
		
		

		// The default text is the integer percent, so 42 gives "42%".
		String txt = "";

		txt = mProgress + "%";

		if (textProgress.length() > 0) {
			txt = textProgress;
		}

		// 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
		mTxtWidth = mTextPaint.measureText(txt, 0, txt.length());
		// Custom text has its baseline on the center line; the percentage baseline is pushed 20 px
		// lower.
		if (textProgress.length() > 0) {
			// 画出进度文字
			canvas.drawText(txt, mXCenter - mTxtWidth / 2, mYCenter, mTextPaint);
		} else {
			// 画出进度百分比
			canvas.drawText(txt, mXCenter - mTxtWidth / 2, mYCenter+20, mTextPaint);
		}
		
	}
	
	private Paint mTextPaint2;
	
	/**
	 * Draws three concentric full circles around the center set by onDraw, so it must run after
	 * mXCenter and mYCenter are updated. They are the 25 px white ring at mRingRadius and the 3 px
	 * grey circles at mGreyRadius1 and mGreyRadius2.
	 */
	private void drawFrame(Canvas canvas){
		
		RectF oval = new RectF();// RectF对象
		// Each box extends mStrokeWidth beyond its radius; with the defaults and center 150, this
		// box spans 45 to 255.
		oval.left = (mXCenter - mRingRadius) - mStrokeWidth;// 左上角x
		oval.top = (mYCenter - mRingRadius) - mStrokeWidth; // 左上角y
		oval.right = mRingRadius * 2 + (mXCenter - mRingRadius) + mStrokeWidth;// 右下角x
		oval.bottom = mRingRadius * 2 + (mYCenter - mRingRadius) + mStrokeWidth;// 右下角y
		canvas.drawArc(oval, 0, 360, false, mInPaint);
		
		

		// Outer grey circle: the default radius 110 plus 10 gives a box from 30 to 270.
		RectF oval33 = new RectF();// RectF对象
		// 外圈灰色圆环
		oval33.left = (mXCenter - mGreyRadius1) - mStrokeWidth;// 左上角x
		oval33.top = (mYCenter - mGreyRadius1) - mStrokeWidth; // 左上角y
		oval33.right = mGreyRadius1 * 2 + (mXCenter - mGreyRadius1) + mStrokeWidth;// 右下角x
		oval33.bottom = mGreyRadius1 * 2 + (mYCenter - mGreyRadius1) + mStrokeWidth;// 右下角y
		canvas.drawArc(oval33, 0, 360, false, mInGreyPaint);
		
		
		
		
		// Inner grey circle: the default radius 81 gives a box from 59 to 241.
		RectF oval22 = new RectF();// RectF对象
		// 内圈灰色圆环
		oval22.left = (mXCenter - mGreyRadius2) - mStrokeWidth;// 左上角x
		oval22.top = (mYCenter - mGreyRadius2) - mStrokeWidth; // 左上角y
		oval22.right = mGreyRadius2 * 2 + (mXCenter - mGreyRadius2) + mStrokeWidth;// 右下角x
		oval22.bottom = mGreyRadius2 * 2 + (mYCenter - mGreyRadius2) + mStrokeWidth;// 右下角y
		canvas.drawArc(oval22, 0, 360, false, mInGreyPaint);
		
	}

}
