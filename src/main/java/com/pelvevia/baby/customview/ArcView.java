/*
 * Draws a circular score gauge: a fixed 260-degree background arc, a progress arc over it scaled
 * to the current value out of 100, a label, a divider line and the value as large centred text.
 * Sizes come from layout attributes, with a default radius picked from the screen's pixel size,
 * and all paints are prepared once at construction. Callers push a value with setProgress, which
 * schedules a redraw. onDraw recomputes the centre from the current view size on every pass, so
 * the gauge stays centred after layout changes.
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

public class ArcView extends View {
    private int mTotalProgress = 100;
    private String totalSize,useSize;
    private float mStrokeWidth;
    private int mCircleColor;
    private int mRingColor;
    private float mRadius;
    private float mRingRadius;
    private int mProgress;
    int greenSize = 200;
    int yellowSize = 100;
    int redSize = 100;
    int mYCenter;
    private int mXCenter;
    private Paint mOutPaint;
    private Paint mLinePaint;
    private Paint mInPaint;
    private Paint mTextPaint;
    private float mTxtHeight;
    private Paint mTextPaint2;
    private float mTxtWidth;
    private double proportion;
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

	public void setUseSize(String useSize) {
		this.useSize = useSize;
	}

	public void setProportion(double proportion) {
		this.proportion = proportion;
	}

	/**
	 * Redraws through postInvalidate, so it may be called off the UI thread. Values are not
	 * clamped: zero or less draws no progress arc, and anything above 100 sweeps past the end of
	 * the background arc.
	 */
	public void setProgress(int progress) {
    	mProgress = progress;
        postInvalidate();
    }
    
    public ArcView(Context context, AttributeSet attrs) {
        super(context ,attrs);
        this.context = context;
        // Attributes must be read first because initVariable derives both text sizes from mRadius.
        initAttrs(context, attrs);
        initVariable();//初始化变量值
    }
     
    /**
     * Attributes are read by their position within the TasksCompletedView styleable: 0 is the
     * radius, 1 the stroke width, and 2 and 3 the colours. getDimension returns pixels, and the
     * per-screen numbers below are fallbacks used only when the layout gives no radius.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typeArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TasksCompletedView,
                0, 0);
        //根据不同分辨率 改变mRadius的大小。
        DisplayMetrics dm;
        dm = getResources().getDisplayMetrics();  
        int screenHeight = dm.heightPixels;  
        int screenWidth = dm.widthPixels;  
        YzLog.e("arcview", screenHeight +" "+ screenWidth);
        // Example: a 1080x1920 screen falls back to 160px and 720x1280 matches the third branch
        // for 100px. Sizes that fit no range, such as a 1080-wide screen shorter than 1920, fall
        // through to 80px.
        if (screenHeight >= 1920 && screenWidth >= 1080) {
        	mRadius=typeArray.getDimension(0, 160);//适用手机的分辨率
        	YzLog.e("arcview1", screenHeight +" "+ screenWidth+" "+mRadius);
        }else if (screenHeight>1280 && screenHeight<1920 && screenWidth>800 &&screenWidth<1080) {
        	mRadius=typeArray.getDimension(0, 140);
        	YzLog.e("arcview1", screenHeight +" "+ screenWidth+" "+mRadius);
        }else if (screenHeight>480 && screenHeight<=1280  && screenWidth<=800) {
        	mRadius=typeArray.getDimension(0, 100);//适用其他手机480*800
        	YzLog.e("arcview2", screenHeight +" "+ screenWidth+" "+mRadius);
		}else {
			mRadius=typeArray.getDimension(0, 80);
			YzLog.e("arcview2", screenHeight +" "+ screenWidth+" "+mRadius);
		}
        
        mStrokeWidth = typeArray.getDimension(1, 10);
        mCircleColor = typeArray.getColor(2, Color.WHITE);
        mRingColor = typeArray.getColor(3, Color.WHITE);
        typeArray.recycle();
        // The ring radius sits half a stroke outside mRadius, e.g. 160 + 10/2 = 165.
        mRingRadius = mRadius + mStrokeWidth/2 ;
    }
     
    private void initVariable() {
        mOutPaint = new Paint();
        mOutPaint.setAntiAlias(true);
        mOutPaint.setColor(getResources().getColor(R.color.arc_yellow));
        mOutPaint.setStyle(Paint.Style.STROKE);
        mOutPaint.setStrokeCap(Paint.Cap.ROUND);
        mOutPaint.setStrokeWidth(12);
        
        mInPaint = new Paint();
        mInPaint.setAntiAlias(true);
        mInPaint.setColor(getResources().getColor(R.color.arc_red));
        mInPaint.setStyle(Paint.Style.STROKE);
        mInPaint.setStrokeCap(Paint.Cap.ROUND);
        mInPaint.setStrokeWidth(4);
        
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setARGB(255, 255, 255, 255);
        // The label text is a quarter of the radius (160 gives 40px), and the score text in
        // mTextPaint2 equals the radius, so both scale with the chosen ring size.
        mTextPaint.setTextSize(mRadius/4);
        mTextPaint.setTypeface(Typeface.DEFAULT);
         
        mTextPaint2 = new Paint();
        mTextPaint2.setAntiAlias(true);
        mTextPaint2.setStyle(Paint.Style.FILL);
        mTextPaint2.setARGB(255, 0, 0, 0);
        mTextPaint2.setTextSize(mRadius);
        mTextPaint2.setColor(getResources().getColor(R.color.white));
        mTextPaint2.setTypeface(Typeface.DEFAULT);
        
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setARGB(255, 250, 154, 134);
        mLinePaint.setStrokeWidth(2);
         
        // 计算text的高度
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Measured once here; onDraw uses this height to space the label, divider and score
        // vertically.
        mTxtHeight =  (int) Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
    
    	// The centre is taken from the current size on each frame, since the view has no size
    	// until it is laid out.
    	mXCenter = getWidth()/2 ;
        mYCenter = getHeight()/2 ;
        
        // The bounds form a square of half-side mRingRadius + mStrokeWidth around the centre; with
        // radius 160 and stroke 10 that is 175px each way. drawFrame builds the same rectangle so
        // both arcs line up.
        RectF oval2 = new RectF();
        oval2.left = (mXCenter - mRingRadius - mStrokeWidth);
        oval2.top = (mYCenter - mRingRadius - mStrokeWidth);//上边缘开始点
        oval2.right = mRingRadius*2 + (mXCenter - mRingRadius) + mStrokeWidth;
        oval2.bottom = mRingRadius*2 + (mYCenter - mRingRadius) + mStrokeWidth;
        
        drawFrame(canvas);
        
        if (mProgress > 0) {
        	if (mProgress>0 && mProgress<60) {
        		mOutPaint.setColor(getResources().getColor(R.color.arc_yellow));
        		mTextPaint.setColor(getResources().getColor(R.color.white));
			}
        	if (mProgress>=60 && mProgress<90) {
        		mOutPaint.setColor(getResources().getColor(R.color.arc_yellow));
        		mTextPaint.setColor(getResources().getColor(R.color.white));
        	}
        	if (mProgress>=90) {
        		mOutPaint.setColor(getResources().getColor(R.color.arc_yellow));
        		mTextPaint.setColor(getResources().getColor(R.color.white));
        	}
        	// Starts at 140 degrees, clockwise from three o'clock, and sweeps in proportion:
        	// progress 50 of 100 gives 130 degrees, ending straight up at 270.
        	canvas.drawArc(oval2, 140, 260*(mProgress/(float)mTotalProgress), false, mOutPaint);
        }
        
        String txt = "营养评分";
        
        mTxtWidth = mTextPaint.measureText(txt, 0, txt.length());
        // The label's baseline sits two text heights above centre, horizontally centred by its
        // measured width.
        canvas.drawText(txt, mXCenter - mTxtWidth/2, mYCenter - mTxtHeight*2 , mTextPaint);
        
        // The divider spans the ring's width inset 25px on each side, 5px above one text height
        // over centre.
        canvas.drawLine(mXCenter - mRingRadius+25, mYCenter - mTxtHeight-5, mXCenter + mRingRadius-25, mYCenter - mTxtHeight-5, mLinePaint);
        
        String textString = String.valueOf(mProgress);
        float tWidth = mTextPaint2.measureText(textString, 0, textString.length());// 文本的宽度
        
        // The score's baseline is 2.2 label-text heights below centre, centred by its own measured
        // width.
        canvas.drawText(textString, mXCenter - tWidth/2, mYCenter + mTxtHeight * 2.2f , mTextPaint2);
        
    }
         
    private void drawFrame(Canvas canvas) {
        RectF oval = new RectF();
        oval.left = (mXCenter - mRingRadius - mStrokeWidth);
        oval.top = (mYCenter - mRingRadius - mStrokeWidth);//上边缘开始点
        oval.right = mRingRadius*2 + (mXCenter - mRingRadius) + mStrokeWidth;
        oval.bottom = mRingRadius*2 + (mYCenter - mRingRadius) + mStrokeWidth;
        // A full 260-degree sweep from 140 leaves a 100-degree gap centred at the bottom. It is
        // drawn before the progress arc, so that arc paints on top.
        canvas.drawArc(oval, 140, 260, false, mInPaint);
    }

}
