/*
 * Draws a circular progress gauge: a full grey track from drawFrame, then a round-capped arc
 * sweeping clockwise from 12 o'clock by mProgress out of 100. The arc is colored green, red or
 * pink according to mOutPaintColor. Attributes and paints are set up once in the constructor,
 * while each onDraw recomputes the center, the arc color and the font height. Centered text
 * appears only when textProgress is set, and it is split into two lines at a comma. setProgress
 * redraws; the other setters take effect at the next draw.
 */
package com.pelvevia.baby.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.pelvevia.baby.R;
import com.pelvevia.baby.util.YzLog;

// 实现View的时候，我们都是直接继承View
// 如果需要动画效果，则需要在Layout中使用SurfaceView或者TextureView
public class ARoundProgresssugarmama extends View {

	private Paint mInPaint;

	private Paint mOutPaint;// 画笔,画进度圆弧

	private TextPaint mTextPaint;// 画笔,画文字


	
	private int mCircleColor;// 圆形颜色

	private int mRingColor;// 也就是内层大圆环的颜色

	private float mRadius;// 半径

	private float mRingRadius;// 圆环半径

	private float mGreyRadius1;// 外圈灰色圆环半径
	
	private float mGreyRadius2;

	private float mStrokeWidth;// 画笔宽度

	private int mTotalProgress = 100;// 总进度

	/**
	 * The arc sweeps 360 * mProgress / 100 degrees, so 12.5 gives 45.
	 */
	private double mProgress=0.0;// 当前进度

	int mYCenter;// Y轴中间点
	private int mXCenter;// x轴中间点

	private float mTxtHeight;// 字体的高度
	private float mTxtWidth;// 字体的长度

	private String totalSize;// 总量

	private String useSize;// 使用量

	/**
	 * Must not be null, since onDraw calls length() on it.
	 */
	private String textProgress = "";// 文字进度

	private double proportion;

	int greenSize = 200;// 绿色量
	int yellowSize = 100;// 黄色量
	int redSize = 100;// 红色量
	
	/**
	 * 0 selects green, 1 selects red and any other value selects pink; it is read in initVariable
	 * and again in every onDraw.
	 */
	private int mOutPaintColor = 0;
	private Context context;
	
	

	public String getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(String totalSize) {
		this.totalSize = totalSize;
	}

	public String getUseSize() {
		return useSize;
	}

	public int getmOutPaintColor() {
		return mOutPaintColor;
	}

	/**
	 * Does not request a redraw; the new color appears at the next onDraw, for example one
	 * triggered by setProgress.
	 */
	public void setmOutPaintColor(int mOutPaintColor) {
		this.mOutPaintColor = mOutPaintColor;
	}

	public void setUseSize(String useSize) {
		this.useSize = useSize;
	}

	public void setProportion(double proportion) {
		this.proportion = proportion;
	}



	public void setProgress(double progress) {
		mProgress = progress;
		postInvalidate();// 刷新界面的，也就是从新调用onDraw()
	}

	public String getTextProgress() {
		return textProgress;
	}

	public void setTextProgress(String textProgress) {
		this.textProgress = textProgress;
	}

	/**
	 * initAttrs runs first because the text size built in initVariable uses mRadius.
	 */
	public ARoundProgresssugarmama(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initAttrs(context, attrs);
		initVariable();
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray typeArray = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.TasksCompletedView, 0, 0);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int h = dm.heightPixels;
		int w = dm.widthPixels;

		YzLog.e("arcview", h + " " + w);
		mRadius = typeArray.getDimension(0, 90); // 默认半径90
		YzLog.e("arcview2", h + " " + w + " " + mRadius);
		mStrokeWidth = typeArray.getDimension(1, 10);// 默认画笔宽度10

		mCircleColor = typeArray.getColor(2, Color.WHITE);// 默认为白色

		mRingColor = typeArray.getColor(3, Color.WHITE);// 默认为白色
		typeArray.recycle();
		// With the defaults 90 and 10, the ring radius is 95.
		mRingRadius = mRadius + mStrokeWidth / 2;// 圆环半径

		mGreyRadius1 = mRingRadius + 15;
		
		mGreyRadius2 = mRingRadius -14;
	}

	private void initVariable() {
		mOutPaint = new Paint();
		mOutPaint.setAntiAlias(true);
		if(mOutPaintColor == 0){
			mOutPaint.setColor(getResources().getColor(R.color.sugarmama_quanquan_green));
		}else if(mOutPaintColor == 1){
			mOutPaint.setColor(getResources().getColor(R.color.sugarmama_quanquan_red));
		}else{
		mOutPaint.setColor(getResources().getColor(R.color.pink));
		}
		mOutPaint.setStyle(Paint.Style.STROKE);
		// Round caps give both ends of the arc rounded tips.
		mOutPaint.setStrokeCap(Paint.Cap.ROUND);
		// The arc and the grey track take their stroke from the same dimension resource, so both
		// have the same thickness.
		mOutPaint.setStrokeWidth(getResources().getDimension(R.dimen.sugarmama_circle_strokewidth));
		
		mInPaint = new Paint();
		mInPaint.setAntiAlias(true);
		mInPaint.setColor(Color.parseColor("#D8D8D8"));
		mInPaint.setStyle(Paint.Style.STROKE);
		mInPaint.setStrokeWidth(getResources().getDimension(R.dimen.sugarmama_circle_strokewidth));

		mTextPaint = new TextPaint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setARGB(255, 0, 0, 0);
		mTextPaint.setColor(getResources().getColor(R.color.black));
		mTextPaint.setTextSize(mRadius/2);
		mTextPaint.setTypeface(Typeface.DEFAULT);
		

	}

	/**
	 * The DrawAllocation lint warning is suppressed because a RectF is allocated on every draw.
	 */
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		mXCenter = getWidth() / 2; // 获取圆心的x坐标
		mYCenter = getHeight() / 2; // 获取圆心的y坐标
		
		// Left and top are inset by 2 px but right and bottom are not. With the defaults and
		// center 150, the box spans 47 to 255, so its center lies 1 px right of and below the view
		// center.
		RectF oval2 = new RectF();// RectF对象
		//此处是用来设置扇形弧度的扫描范围
		oval2.left = (mXCenter - (mRingRadius-2)) - mStrokeWidth;// 左上角x
		oval2.top = (mYCenter - (mRingRadius-2)) - mStrokeWidth; // 左上角y
		oval2.right = (mRingRadius-0) * 2 + (mXCenter - (mRingRadius-0)) + mStrokeWidth;// 右下角x
		oval2.bottom = (mRingRadius-0) * 2 + (mYCenter - (mRingRadius-0)) + mStrokeWidth;// 右下角y
		// The track is drawn first so that the arc covers it.
		drawFrame(canvas);
		
		// Zero or negative progress draws no arc.
		if (mProgress > 0) {
			// The color is reapplied on every draw, so a setmOutPaintColor call after construction
			// takes effect.
			if(mOutPaintColor == 0){
				mOutPaint.setColor(getResources().getColor(R.color.sugarmama_quanquan_green));
			}else if(mOutPaintColor == 1){
				mOutPaint.setColor(getResources().getColor(R.color.sugarmama_quanquan_red));
			}else{
			mOutPaint.setColor(getResources().getColor(R.color.pink));
			}
			canvas.drawArc(oval2, 270, 360 * ((float) mProgress/mTotalProgress), false, mOutPaint);
		}

		// Line height from the font metrics, rounded up; it is used to place the text lines.
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);

		// The percentage string is replaced when textProgress is set; when textProgress is empty,
		// no text is drawn and only the circles show.
		String txt = "";

		txt = mProgress + "%";

		if (textProgress.length() > 0) {
			txt = textProgress;
			// 以逗号分隔的文字分两行显示
			if(txt.contains(",")){
				// Limit -1 keeps trailing empty strings, so "12," still yields s[1] as "". Text
				// after a second comma is not drawn.
				String[] s=txt.split(",", -1);
				String txt1 = s[0];
				String txt2 = s[1];
				mTxtWidth = mTextPaint.measureText(txt1, 0, txt1.length());
				// The first line's baseline sits 5 px above the center; the second sits one line
				// height below the center, minus 6.
				canvas.drawText(txt1, mXCenter - mTxtWidth / 2, mYCenter - 5, mTextPaint);
				mTxtWidth = mTextPaint.measureText(txt2, 0, txt2.length());
				canvas.drawText(txt2, mXCenter - mTxtWidth / 2, mYCenter+mTxtHeight - 6, mTextPaint);
			}else{
				// 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
				mTxtWidth = mTextPaint.measureText(txt, 0, txt.length());
				// A single line has its baseline half a line height below the center, minus 5,
				// which roughly centers it vertically.
				canvas.drawText(txt, mXCenter - mTxtWidth / 2, mYCenter + mTxtHeight/2 - 5, mTextPaint);
				
			}
		}
	}
	
	/**
	 * Full 360-degree grey track at mRingRadius, with its box extending mStrokeWidth past the
	 * radius; with the defaults and center 150, the box spans 45 to 255.
	 */
	private void drawFrame(Canvas canvas){
		
		
		RectF oval = new RectF();// RectF对象
		oval.left = (mXCenter - mRingRadius) - mStrokeWidth;// 左上角x
		oval.top = (mYCenter - mRingRadius) - mStrokeWidth; // 左上角y
		oval.right = mRingRadius * 2 + (mXCenter - mRingRadius) + mStrokeWidth;// 右下角x
		oval.bottom = mRingRadius * 2 + (mYCenter - mRingRadius) + mStrokeWidth;// 右下角y
		canvas.drawArc(oval, 0, 360, false, mInPaint);
		
	}

}
