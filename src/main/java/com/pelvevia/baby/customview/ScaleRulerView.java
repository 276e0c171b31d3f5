/*
 * A horizontal ruler whose fractional position pos, in ticks, moves under a fixed centre marker.
 * Drags change pos directly, and flings run a Scroller in pixel units that computeScroll converts
 * back to ticks. Every user-driven change goes through moveTo, which clamps pos and calls the
 * subclass's onValueChanged only when the rounded tick changes. setPosition and setRange reset the
 * last reported value, so values the program sets are never reported. Once a release or fling
 * ends, pos is snapped to a whole tick.
 */
package com.pelvevia.baby.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * 横向刻度尺：中间一根固定的指示线，用户左右拖动（或甩动）刻度，
 * 停在指示线下的刻度就是选中值。刻度是整数格，mMinValue..mMaxValue；
 * 每 5 格一根中线，每 10 格一根长线并标数（格数 / divisor）。
 * 松手后对齐到最近的一格。TuneView（克数）和 WeightTuneView（体重、血糖等）的共同部分。
 */
public abstract class ScaleRulerView extends View {

	protected int mMinValue;
	protected int mMaxValue;
	/** 当前位置（格，可带小数，拖动中） */
	private float pos;
	/**
	 * The last rounded tick either reported or set by the program, so onValueChanged fires only
	 * when the value actually changes.
	 */
	private int lastReported;
	/** 标数 = 格数 / divisor */
	protected int divisor = 1;
	/** 两格之间的距离（像素） */
	protected float lineDivider;

	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private float lastX;
	private final int minFling;
	private final float density;

	public ScaleRulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		scroller = new Scroller(context);
		minFling = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		lineDivider = 8 * density;
		linePaint.setColor(Color.rgb(180, 180, 180));
		linePaint.setStrokeWidth(Math.max(1, density));
		textPaint.setColor(Color.rgb(102, 102, 102));
		textPaint.setTextSize(12 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		markPaint.setColor(Color.rgb(255, 115, 115));
		markPaint.setStrokeWidth(2 * density);
	}

	/** 选中的格数变了（只在用户拖动时调用） */
	protected abstract void onValueChanged(int value);

	/** 当前选中的格数 */
	protected int currentValue() {
		// Rounds the in-between drag position to the nearest tick, so 44.6 reads as 45.
		return Math.round(pos);
	}

	protected void setPosition(int value) {
		// Stops any fling in progress so it cannot move the ruler away from the value being set.
		scroller.forceFinished(true);
		pos = clamp(value);
		lastReported = Math.round(pos);
		invalidate();
	}

	protected void setRange(int min, int max) {
		mMinValue = min;
		// If max is below min, the range collapses to the single value min. The current position
		// is then clamped into the new range.
		mMaxValue = Math.max(min, max);
		setPosition(Math.round(pos));
	}

	private float clamp(float v) {
		return Math.max(mMinValue, Math.min(mMaxValue, v));
	}

	private void moveTo(float newPos) {
		pos = clamp(newPos);
		int v = Math.round(pos);
		if (v != lastReported) {
			lastReported = v;
			onValueChanged(v);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses 300×70dp when the parent leaves the size open.
		setMeasuredDimension(resolveSize((int) (300 * density), widthMeasureSpec),
				resolveSize((int) (70 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth(), h = getHeight();
		float cx = w / 2f;
		// The number of ticks between the centre and an edge, plus one. At width 600 px and
		// lineDivider 16 px that is 300/16 + 1 = 19.75, so only ticks within pos±19.75 are drawn.
		float half = cx / lineDivider + 1;
		int from = (int) Math.max(mMinValue, Math.floor(pos - half));
		int to = (int) Math.min(mMaxValue, Math.ceil(pos + half));
		float longLine = h * 0.45f, midLine = h * 0.32f, shortLine = h * 0.2f;
		canvas.drawLine(0, 0, w, 0, linePaint);
		for (int i = from; i <= to; i++) {
			// Tick i sits (i - pos) spacings away from the centre line. At pos 100.5, tick 100 is
			// drawn half a spacing to the left.
			float x = cx + (i - pos) * lineDivider;
			if (i % 10 == 0) {
				canvas.drawLine(x, 0, x, longLine, linePaint);
				// Integer division: with divisor 10, tick 450 is labelled 45.
				canvas.drawText(String.valueOf(i / divisor), x, longLine - textPaint.ascent() + 2 * density, textPaint);
			} else if (i % 5 == 0) {
				canvas.drawLine(x, 0, x, midLine, linePaint);
			} else {
				canvas.drawLine(x, 0, x, shortLine, linePaint);
			}
		}
		canvas.drawLine(cx, 0, cx, longLine + 4 * density, markPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastX = event.getX();
			if (getParent() != null) {
				// Stops parents, such as a scroll view, from taking over the horizontal drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger right lowers the value. A 32 px move right with 16 px spacing
			// subtracts 2 ticks.
			moveTo(pos - (event.getX() - lastX) / lineDivider);
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float vx = velocityTracker.getXVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(vx) > minFling) {
				// The fling runs in pixels, with the velocity negated for the same reason as the
				// drag. Its bounds are the range ends times the spacing.
				scroller.fling((int) (pos * lineDivider), 0, (int) -vx, 0,
						(int) (mMinValue * lineDivider), (int) (mMaxValue * lineDivider), 0, 0);
				postInvalidate();
			} else {
				// A slow release snaps straight to the nearest whole tick.
				moveTo(Math.round(pos));
			}
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Converts the scroller's pixel position back to ticks. When the fling ends, pos is
			// snapped; until then, the next frame is requested.
			moveTo(scroller.getCurrX() / lineDivider);
			if (scroller.isFinished()) {
				moveTo(Math.round(pos));
			} else {
				postInvalidate();
			}
		}
	}
}
