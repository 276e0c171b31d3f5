/*
 * Draws a chart of readings against five dashed horizontal reference lines: three green ones
 * labelled value1 to value3 and two red ones labelled value4 (top) and value5 (bottom). Callers
 * pass in the bottom labels, the per-column reading lists and the mode flag through setters.
 * onDraw lays out one column per label and records each column's x centre in xDot. It then places
 * every in-range reading at a y pixel by linear interpolation between the lines that bound it.
 * Paints are built once from the constructors through initView, and onMeasure falls back to a
 * 100-pixel size.
 */
package com.example.testa;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.pelvevia.baby.R;

import java.util.ArrayList;

/**
 * 一个自定义的图表View
 *
 */
@SuppressLint("NewApi") 
public class CharView extends View {

	/**
	 *  Y轴上5个点的数值
	 */
	String value1="  6.7";
	/**
	 * value1 to value3 label the green lines from top to bottom; they are the only labels that
	 * yvalue can replace, and Float.valueOf ignores their leading spaces when they are parsed as
	 * bounds.
	 */
	String value2="  5.3";
	String value3="  3.3";
	/**
	 * value4 and value5 are the top and bottom red lines, and also the inclusive upper and lower
	 * limits for any reading to be drawn.
	 */
	String value4="20.0";
	String value5="  2.0";
	private float radius;//点的半径
	/**
	 * Entry j is column j; its getPointy1 list holds the readings drawn around xDot.get(j).
	 */
	private ArrayList<ChartMethod> point; //点
	private String[] yvalue; // Y轴的数值
	private int viewWidth = 0;	// 这个view的宽度
	private ArrayList<String> labelName; // 底部的标示
	/**
	 * Rebuilt on every draw from labelName, one x centre per label, in label order.
	 */
	private ArrayList<Float> xDot;
	// 画笔
	private Paint dotPaint;
	private Paint textBlackPaint;
	private Paint textYellowPaint;
	
	
	private int mScreenHeight;
	private int mScreenWitdh;
	
	
	
	
	PathEffect effects;
	private Paint lineYellowPaint;
	private Paint lineGreenPaint;
	private Paint lineRedPaint;
	/**
	 * When equal to "1", Y labels are drawn, lines run to the screen width, and the wider column
	 * spacing is used; any other value, including null, hides the labels.
	 */
	private String falg;
	
	/**
	 * Every constructor runs the same two setup calls, so the paints and xDot exist before the
	 * first onDraw.
	 */
	public CharView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readScreenWidth(context);
		initView();
	}

	public CharView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readScreenWidth(context);
		initView();
	}
	
	
	
	public String getFalg() {
		return falg;
	}



	public void setFalg(String falg) {
		this.falg = falg;
	}



	public ArrayList<String> getLabelName() {
		return labelName;
	}



	public void setLabelName(ArrayList<String> labelName) {
		this.labelName = labelName;
	}



	public ArrayList<Float> getxDot() {
		return xDot;
	}



	/**
	 * onDraw clears and refills xDot, so a list passed in here is overwritten at the next draw.
	 */
	public void setxDot(ArrayList<Float> xDot) {
		this.xDot = xDot;
	}



	public ArrayList<ChartMethod> getPoint() {
		return point;
	}



	public void setPoint(ArrayList<ChartMethod> point) {
		this.point = point;
	}



	public int getViewWidth() {
		return viewWidth;
	}



	public void setViewWidth(int viewWidth) {
		this.viewWidth = viewWidth;
	}



	public String[] getYvalue() {
		return yvalue;
	}



	/**
	 * onDraw reads only entries 0 to 2 of a non-empty array, into value1 to value3.
	 */
	public void setYvalue(String[] yvalue) {
		this.yvalue = yvalue;
	}



	public CharView(Context context) {
		super(context);
		readScreenWidth(context);
		initView();
	}
	
	/**
	 * Stores the display width in mScreenWitdh, which is the line end when falg is "1".
	 */
	private void readScreenWidth(Context context) {
		DisplayMetrics dm = getResources().getDisplayMetrics(); 
		int heightPixels = dm.heightPixels; // 获得屏幕高
		mScreenWitdh = dm.widthPixels; // 获得屏幕宽
	}
	
	/**
	 * 初始化
	 */
	private void initView() {
		// Dashes are 12 px on and 12 px off, starting 1 px into the pattern; onDraw attaches this
		// effect to the line paints before each draw.
		effects = new DashPathEffect(new float[] {12,12,12,12},1);
		xDot = new ArrayList<Float>(); // 每一列的x坐标
		
		// 小圆点的半径。
		radius = getResources().getDimension(R.dimen.sugarmama_chart_radius);
		
		
		
		lineYellowPaint = new Paint();
		lineYellowPaint.setAntiAlias(true);//抗锯齿
		lineYellowPaint.setColor(Color.rgb(247, 182, 94));
		lineYellowPaint.setStrokeWidth(2);		//设置笔的粗细
		
		// The green and red paints draw the reference lines with a 2 px stroke.
		lineGreenPaint = new Paint();
		lineGreenPaint.setAntiAlias(true);//抗锯齿
		
		lineGreenPaint.setColor(Color.rgb(184, 233, 134));
		lineGreenPaint.setStrokeWidth(2);		//设置笔的粗细
		
		lineRedPaint = new Paint();
		lineRedPaint.setAntiAlias(true);//抗锯齿
		lineRedPaint.setColor(Color.rgb(208, 2, 27));;
		lineRedPaint.setStrokeWidth(2);		//设置笔的粗细
		
		
		// 底部的字体画笔
		textBlackPaint = new Paint();
		textBlackPaint.setAntiAlias(true);	
		textBlackPaint.setStyle(Paint.Style.FILL);
		textBlackPaint.setARGB(0xff, 0x00, 0x00, 0x00);
		textBlackPaint.setTextSize(getResources().getDimension(R.dimen.sugarmama_chart_textsize));
		textBlackPaint.setTypeface(Typeface.DEFAULT);
		
		// Y轴的数字画笔
		textYellowPaint = new Paint();
		// No colour is set here; onDraw sets green or red before each Y label it draws.
		textYellowPaint.setAntiAlias(true);	
		textYellowPaint.setStyle(Paint.Style.FILL);
		textYellowPaint.setTextSize(getResources().getDimension(R.dimen.sugarmama_chart_textsize));
		textYellowPaint.setTypeface(Typeface.DEFAULT);
		
		// 小圆点的画笔
		dotPaint = new Paint();
		dotPaint.setAntiAlias(true);   
		dotPaint.setStyle(Paint.Style.FILL); 
	}

	/**
	 * 进行绘制
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerX = this.getWidth()/2;
		int centerY = this.getHeight()/2;
		Paint.FontMetrics fm =  textBlackPaint.getFontMetrics();
		// Text height is ceil(descent - ascent); for example, ascent -8.2 and descent 2.1 give 11.
		float mTxtHeight = (float)Math.ceil(fm.descent - fm.ascent);
		// Reserves a 10 px margin plus one line of label text at the bottom; height 411 with text
		// height 11 gives frameHeight 390 and mYCenter 195.
		int frameHeight = (int)(this.getHeight() - 10 - mTxtHeight); // 框架的总的高度
		int mYCenter = frameHeight/2;
		
		
		
		
		
		// 画Y轴的数值
		if(yvalue != null && yvalue.length > 0) {
		value1 = yvalue[0];
		value2=yvalue[1];
		value3=yvalue[2];
		}
		
		Paint.FontMetrics fm1 =  textYellowPaint.getFontMetrics();
		float mTxtValueHeight = (float)Math.ceil(fm1.descent - fm1.ascent);
		// Only value1's width is measured; it fixes where every line starts (width + 8) and shifts
		// each column right (width + 5).
		float mTxtValueWidth= textYellowPaint.measureText(value1, 0, value1.length());
		textYellowPaint.setARGB(0xff, 0xb8,0xe9,0x86);
		if(falg!=null&&falg.equals("1")){
		
		// Each baseline adds a third of the text height so the text sits roughly centred on its
		// line.
		canvas.drawText(value1, 0, ((frameHeight-mYCenter-10)/2)+12+(mTxtValueHeight/3), textYellowPaint);
		}
		textYellowPaint.setARGB(0xff, 0xb8,0xe9,0x86);
		if(falg!=null&&falg.equals("1")){
		
		canvas.drawText(value2, 0, mYCenter +(mTxtValueHeight / 3), textYellowPaint);
		}
		textYellowPaint.setARGB(0xff, 0xb8,0xe9,0x86);
		if(falg!=null&&falg.equals("1")){
		
		canvas.drawText(value3, 0, frameHeight-((frameHeight-mYCenter-12)/2)-12+(mTxtValueHeight / 3), textYellowPaint);
		}
		
		textYellowPaint.setARGB(0xff, 0xD0,0x02,0x1B);
		if(falg!=null&&falg.equals("1")){
		
		canvas.drawText(value4, 0, 0+12+mTxtValueHeight/ 3, textYellowPaint);
		}
		textYellowPaint.setARGB(0xff, 0xD0,0x02,0x1B);
		if(falg!=null&&falg.equals("1")){
		
		canvas.drawText(value5, 0, frameHeight-12+mTxtValueHeight / 3, textYellowPaint);
		}
		// 画绿色三根线
		lineYellowPaint.setPathEffect(effects);
		lineGreenPaint.setPathEffect(effects);
		lineRedPaint.setPathEffect(effects);
		if(falg!=null&&falg.equals("1")){
		
		
		// With frameHeight 390, the green lines fall at y = (390-195-12)/2+12 = 103, 195 and
		// 390-91-12 = 287, and the red ones at 12 and 378.
		canvas.drawLine(mTxtValueWidth+8, ((frameHeight-mYCenter-12)/2)+12,mScreenWitdh, ((frameHeight-mYCenter-12)/2)+12, lineGreenPaint);
		canvas.drawLine(mTxtValueWidth+8, mYCenter, mScreenWitdh,mYCenter, lineGreenPaint);
		canvas.drawLine(mTxtValueWidth+8, frameHeight-((frameHeight-mYCenter-12)/2)-12, mScreenWitdh, frameHeight-((frameHeight-mYCenter-12)/2)-12, lineGreenPaint);
		
		// 画两根红线
		
		canvas.drawLine(mTxtValueWidth+8, 12, mScreenWitdh, 12, lineRedPaint);
		
		canvas.drawLine(mTxtValueWidth+8, frameHeight-12, mScreenWitdh, frameHeight-12, lineRedPaint);
		}else{
			// Outside "1" mode, the lines end at the width given to setViewWidth, which is 0 by
			// default.
			canvas.drawLine(mTxtValueWidth+8, ((frameHeight-mYCenter-12)/2)+12,this.getViewWidth(), ((frameHeight-mYCenter-12)/2)+12, lineGreenPaint);
			canvas.drawLine(mTxtValueWidth+8, mYCenter, this.getViewWidth(),mYCenter, lineGreenPaint);
			canvas.drawLine(mTxtValueWidth+8, frameHeight-((frameHeight-mYCenter-12)/2)-12, this.getViewWidth(), frameHeight-((frameHeight-mYCenter-12)/2)-12, lineGreenPaint);
			
			// 画两根红线
			
			canvas.drawLine(mTxtValueWidth+8, 12, this.getViewWidth(), 12, lineRedPaint);
			
			canvas.drawLine(mTxtValueWidth+8, frameHeight-12, this.getViewWidth(), frameHeight-12, lineRedPaint);
		}


		// 画下面的数值及其相应的小原点的x坐标
		if(getLabelName() != null) { // 这句一定在画小点之前， 小点点的x坐标无疑通过它来！
			// Cleared first so that xDot matches the current labels before the dots below look up
			// their columns.
			xDot.clear();

			if(getLabelName().size() > 0) { // 最起码有一个项目吧
				// The dimension is truncated to int, so text4Center/2 below is integer division
				// too.
				int text4Center = (int)getResources().getDimension(R.dimen.sugarmama_chart_horizonspacing_a);
				if(falg!=null&&falg.equals("1")){
				
				text4Center = (int)getResources().getDimension(R.dimen.sugarmama_chart_horizonspacing_b);
				}
				// Column i is centred at i*spacing + spacing/2 + valueWidth + 5; with spacing 60
				// and width 30, columns 0 and 1 sit at 65 and 125, and each label is shifted left
				// by half its own width.
				for(int i = 0; i < getLabelName().size(); i++) {
					String labelBottomOne = getLabelName().get(i);
					float mTxtWidth = textBlackPaint.measureText(labelBottomOne, 0, labelBottomOne.length());
					float mXcircle;
					if(i == 0)  { // 第一个特殊，居中即可
						canvas.drawText(labelBottomOne, (text4Center/2) - (mTxtWidth/2) + mTxtValueWidth + 5, (this.getHeight() - 10), this.textBlackPaint);
						mXcircle = (text4Center/2) + mTxtValueWidth + 5;
						xDot.add(mXcircle);
					} else if(i > 0) {
						// 让后面的居中显示
						canvas.drawText(labelBottomOne, ( i * text4Center) + (text4Center/2) - (mTxtWidth/2) + mTxtValueWidth + 5, (this.getHeight() - 10), this.textBlackPaint);
						mXcircle = ( i * text4Center) + (text4Center/2) + mTxtValueWidth + 5;
						xDot.add(mXcircle);
					}
				}
			}
			// 画下部的小原点
			float yDOT = 0;
			// frameHeight/4 is integer division before widening, so 390 gives 97.0.
			float linesGap = frameHeight/4;

			// Each column j reads xDot.get(j), so point must be set and must not hold more entries
			// than there are labels.
			for(int j = 0; j < point.size(); j++) {
				ArrayList<Float> bingo = point.get(j).getPointy1();
				// Only two list sizes are handled here: fewer than three readings, or more than
				// six.
				if(bingo.size()<3){
				for(int i = 0; i < bingo.size(); i++) {
					// 根据高度比例算出这个点所占有的像素
					float yfloat = (float)bingo.get(i);
					// Readings outside value5 to value4 draw nothing; the outer test catches exact
					// bounds, the next one exact green values, and the rest interpolate.
					if(yfloat>=Float.valueOf(value5)&&yfloat<=Float.valueOf(value4)){
						if(yfloat!=Float.valueOf(value5).floatValue()&&yfloat!=Float.valueOf(value4).floatValue()){
							if(yfloat!=Float.valueOf(value3).floatValue()&&yfloat!=Float.valueOf(value2).floatValue()&&yfloat!=Float.valueOf(value1).floatValue()){
								if(yfloat>Float.valueOf(value1)&&yfloat<Float.valueOf(value4)){
									// Maps the top band so that value4 lands at 12 and value1 near
									// linesGap; with the defaults, 13.35 gives 0.5*(97-12)+12 =
									// 54.5.
									yDOT = ((Float.valueOf(value4)-yfloat)/(Float.valueOf(value4)-Float.valueOf(value1)))*(linesGap-12)+12;
									dotPaint.setColor(Color.rgb(208,2,27));
								}else if(yfloat>Float.valueOf(value2)&&yfloat<Float.valueOf(value1)){
									// Same proportion for the second band, shifted down by
									// linesGap + 5 so that value1 lands at linesGap+5.
									yDOT = ((Float.valueOf(value1)-yfloat)/(Float.valueOf(value1)-Float.valueOf(value2)))*(linesGap-12);
									yDOT=yDOT+linesGap+5;
									// In the green bands, the colour depends on the column index,
									// with columns 3 and up sharing one colour.
									if(j == 0) {
										dotPaint.setColor(Color.rgb(74,144,226));
										}else if(j == 1) {
												dotPaint.setColor(Color.rgb(245,166,35));
										
									} else if(j == 2) {
										dotPaint.setColor(Color.rgb(189,16,224));
									} else {
										dotPaint.setColor(Color.rgb(144,19,254));
									}
								}else if(yfloat>Float.valueOf(value3)&&yfloat<Float.valueOf(value2)){
									yDOT = ((Float.valueOf(value2)-yfloat)/(Float.valueOf(value2)-Float.valueOf(value3)))*(linesGap-12);
									yDOT=yDOT+(linesGap*2)+4;
									if(j == 0) {
										dotPaint.setColor(Color.rgb(74,144,226));
										}else if(j == 1) {
											dotPaint.setColor(Color.rgb(245,166,35));									} else if(j == 2) {
												dotPaint.setColor(Color.rgb(189,16,224));
									} else {
										dotPaint.setColor(Color.rgb(144,19,254));
									}
								}else if(yfloat>Float.valueOf(value5)&&yfloat<Float.valueOf(value3)){
									// Lowest band starts at 3*linesGap, so a reading just above
									// value5 lands near 4*linesGap-12.
									yDOT = ((Float.valueOf(value3)-yfloat)/(Float.valueOf(value3)-Float.valueOf(value5)))*(linesGap-12);
									yDOT=yDOT+(linesGap*3);
									dotPaint.setColor(Color.rgb(208,2,27));
								}
							}else{
								// An exact green value snaps to a fixed offset near its line
								// instead of interpolating.
								if(yfloat==Float.valueOf(value3)){
									yDOT = (linesGap*3)-3;
								}else if(yfloat==Float.valueOf(value2)){
									yDOT = (linesGap*2);
								}else if(yfloat==Float.valueOf(value1)){
									yDOT = (linesGap)+5;
								}
								if(j == 0) {
									dotPaint.setColor(Color.rgb(74,144,226));
									}else if(j == 1) {
										dotPaint.setColor(Color.rgb(245,166,35));									} else if(j == 2) {
											dotPaint.setColor(Color.rgb(189,16,224));
								} else {
									dotPaint.setColor(Color.rgb(144,19,254));
								}
								
							}
						}else{
							// An exact bound snaps straight onto the red line at frameHeight-12 or
							// 12.
							if(yfloat==Float.valueOf(value5).floatValue()){
								yDOT = frameHeight-12;
							}else if(yfloat==Float.valueOf(value4).floatValue()){
								yDOT=12;
							}
							dotPaint.setColor(Color.rgb(208,2,27));
						}
						
						
						
						// A single reading sits on the column centre; a pair is split 12 px to the
						// left and right.
						if(bingo.size() % 2 == 1) {
							canvas.drawCircle(xDot.get(j), yDOT, radius, dotPaint);
						} else { // 偶数个的话，平分数组
							if(i==0) {
								 // 12：左右平移
								canvas.drawCircle(xDot.get(j) - 12, yDOT, radius, dotPaint);
							} else {
								 // 12：左右平移
								canvas.drawCircle(xDot.get(j) + 12, yDOT, radius, dotPaint);
							}
						}
					}
				}
				}else if(bingo.size()>6){
					for(int i = 0; i <bingo.size();i++) {
						// 根据高度比例算出这个点所占有的像素
						float yfloat = (float)bingo.get(i);
						if(yfloat>=Float.valueOf(value5)&&yfloat<=Float.valueOf(value4)){
							if(yfloat!=Float.valueOf(value5).floatValue()&&yfloat!=Float.valueOf(value4).floatValue()){
								if(yfloat!=Float.valueOf(value3).floatValue()&&yfloat!=Float.valueOf(value2).floatValue()&&yfloat!=Float.valueOf(value1).floatValue()){
									if(yfloat>Float.valueOf(value1)&&yfloat<Float.valueOf(value4)){
										yDOT = ((Float.valueOf(value4)-yfloat)/(Float.valueOf(value4)-Float.valueOf(value1)))*(linesGap-12)+12;
										dotPaint.setColor(Color.rgb(208,2,27));
									}else if(yfloat>Float.valueOf(value2)&&yfloat<Float.valueOf(value1)){
										yDOT = ((Float.valueOf(value1)-yfloat)/(Float.valueOf(value1)-Float.valueOf(value2)))*(linesGap-12);
										yDOT=yDOT+linesGap+5;
										// In the wide layout, colour follows the reading's
										// position, in pairs: 0–1, 2–3, 4–5, then 6 onward.
										if(i<2){
											dotPaint.setColor(Color.rgb(74,144,226));
										}else if(i<4&&i>=2){
												dotPaint.setColor(Color.rgb(245,166,35));										
										}else if(i<6&&i>=4){
												dotPaint.setColor(Color.rgb(189,16,224));										}
										else {
											dotPaint.setColor(Color.rgb(144,19,254));}
									}else if(yfloat>Float.valueOf(value3)&&yfloat<Float.valueOf(value2)){
										yDOT = ((Float.valueOf(value2)-yfloat)/(Float.valueOf(value2)-Float.valueOf(value3)))*(linesGap-12);
										yDOT=yDOT+(linesGap*2)+4;
										if(i<2){
											dotPaint.setColor(Color.rgb(74,144,226));
										}else if(i<4&&i>=2){
											dotPaint.setColor(Color.rgb(245,166,35));
										}else if(i<6&&i>=4){
											dotPaint.setColor(Color.rgb(189,16,224));
										}else{
											dotPaint.setColor(Color.rgb(144,19,254));}
									}else if(yfloat>Float.valueOf(value5)&&yfloat<Float.valueOf(value3)){
										yDOT = ((Float.valueOf(value3)-yfloat)/(Float.valueOf(value3)-Float.valueOf(value5)))*(linesGap-12);
										yDOT=yDOT+(linesGap*3);
										dotPaint.setColor(Color.rgb(208,2,27));
									}
								}else{
									if(yfloat==Float.valueOf(value3)){
										yDOT = (linesGap*3)-3;
									}else if(yfloat==Float.valueOf(value2)){
										yDOT = (linesGap*2);
									}else if(yfloat==Float.valueOf(value1)){
										yDOT = (linesGap)+5;
									}
									if(i<2){
										dotPaint.setColor(Color.rgb(74,144,226));
									}else if(i<4&&i>=2){
										dotPaint.setColor(Color.rgb(245,166,35));
									}else if(i<6&&i>=4){
										dotPaint.setColor(Color.rgb(189,16,224));
									}else{
										dotPaint.setColor(Color.rgb(144,19,254));}
								}
							}else{
								if(yfloat==Float.valueOf(value5).floatValue()){
									yDOT = frameHeight-12;
								}else if(yfloat==Float.valueOf(value4).floatValue()){
									yDOT=12;
								}
								dotPaint.setColor(Color.rgb(208,2,27));
							}
						// Readings 0 to 6 spread from -36 to +36 px in 12 px steps (index 1 gives
						// -(1+1)*12 = -24); readings past the seventh get no circle.
						if(i== 0) {
							canvas.drawCircle(xDot.get(j) - 36, yDOT, radius, dotPaint);
						} else if(i== 1) {
							canvas.drawCircle(xDot.get(j) - (i+1)*12, yDOT, radius, dotPaint);
						} else if(i== 2) {
							canvas.drawCircle(xDot.get(j) - 12, yDOT, radius, dotPaint);
						} else if(i== 3) { 
							canvas.drawCircle(xDot.get(j), yDOT, radius, dotPaint);
						} else if(i== 4) { 
							canvas.drawCircle(xDot.get(j) + 12, yDOT, radius, dotPaint);
						} else if(i== 5) { 
							canvas.drawCircle(xDot.get(j) + 24, yDOT, radius, dotPaint);
						}  else if(i== 6) { 
							canvas.drawCircle(xDot.get(j) + 36, yDOT, radius, dotPaint);
						} 
						}
					}
				}
			}
		}
	}

	/**
	 * 测量View的大小
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Both dimensions start from a 100-pixel default that the spec mode may replace.
		int width = measureWidth(widthMeasureSpec); // 测量宽度
		int height = measureHeight(heightMeasureSpec); // 测量高度
		
		setMeasuredDimension(width, height);

		mScreenHeight= heightMeasureSpec;
	}

	// 针对View内容的宽度
	private int measureWidth(int measureSpec) {
		int result = 100;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			if (specMode == MeasureSpec.AT_MOST) {
				// Under AT_MOST, the width is capped at 100: with 300 offered it measures 100, and
				// with 60 offered it measures 60.
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	// 针对View内容的高度
	private int measureHeight(int measureSpec) {
		int result = 100;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			if (specMode == MeasureSpec.AT_MOST) {
				// Under AT_MOST, the height takes the larger value: with 300 offered it measures
				// 300, and with 60 offered it measures 100; under UNSPECIFIED it stays 100.
				result = Math.max(result, specSize);
			}
		}
		return result;
	}
}
