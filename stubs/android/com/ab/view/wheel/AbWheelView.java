// Stand-in for andbase's AbWheelView: a text wheel (optionally cyclic, with a label beside the selected value) that scrolls and flings by touch and reports each change.
package com.ab.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class AbWheelView extends View {

	/** 当前项改变的监听 */
	public interface AbOnWheelChangedListener {
		void onChanged(AbWheelView wheel, int oldValue, int newValue);
	}

	private static final int FRAME_MS = 16;
	private static final int VISIBLE_ITEMS = 5;

	private AbWheelAdapter adapter;
	private int currentItem = 0;
	private boolean isCyclic = false;
	private String label;
	private Drawable centerSelectDrawable;
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int itemsTextColor = 0xFF888888;
	private int valueTextColor = 0xF0000000;

	private int scrollingOffset = 0;
	private final List<AbOnWheelChangedListener> changingListeners = new ArrayList<AbOnWheelChangedListener>();
	private final GestureDetector gestureDetector;
	private final Scroller scroller;
	private int lastScrollY;

	public AbWheelView(Context context) {
		this(context, null);
	}

	public AbWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		valuePaint.setTextSize(18 * density);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTextSize(18 * density);
		labelPaint.setColor(valueTextColor);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				startAnimation();
				return true;
			}
		});
	}

	public void setAdapter(AbWheelAdapter adapter) {
		this.adapter = adapter;
		int count = itemsCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	/** 选中项右边的标签,如"年" */
	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void setValueTextSize(int size) {
		valuePaint.setTextSize(size);
		requestLayout();
		invalidate();
	}

	public void setLabelTextSize(int size) {
		labelPaint.setTextSize(size);
		requestLayout();
		invalidate();
	}

	public void setLabelTextColor(int color) {
		labelPaint.setColor(color);
		invalidate();
	}

	/** 选中项的背景 */
	public void setCenterSelectDrawable(Drawable drawable) {
		centerSelectDrawable = drawable;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 循环时越界的位置折回,否则不变 */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		scroller.forceFinished(true);
		scrollingOffset = 0;
		changeCurrent(index);
		invalidate();
	}

	public void addChangingListener(AbOnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void changeCurrent(int index) {
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (AbOnWheelChangedListener listener : new ArrayList<AbOnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	private int getItemHeight() {
		Paint.FontMetrics fm = valuePaint.getFontMetrics();
		return Math.max(1, (int) ((fm.descent - fm.ascent) * 1.6f));
	}

	private float labelWidth() {
		return label == null || label.length() == 0 ? 0 : labelPaint.measureText(label) + labelPaint.getTextSize() / 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
		int width = (int) (valuePaint.measureText("0") * Math.max(maxLength, 1) * 1.5f + labelWidth() * 2)
				+ getPaddingLeft() + getPaddingRight();
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		int h = getItemHeight();
		int centerY = getHeight() / 2;
		if (centerSelectDrawable != null) {
			centerSelectDrawable.setBounds(0, centerY - h / 2, getWidth(), centerY + h / 2);
			centerSelectDrawable.draw(canvas);
		}
		float centerX = (getWidth() - labelWidth()) / 2f;
		Paint.FontMetrics fm = valuePaint.getFontMetrics();
		float baseline = -(fm.ascent + fm.descent) / 2;
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = centerY + i * h + scrollingOffset + baseline;
			valuePaint.setColor(i == 0 ? valueTextColor : itemsTextColor);
			canvas.drawText(text, centerX, y, valuePaint);
		}
		if (label != null && label.length() > 0) {
			float x = centerX + valuePaint.measureText(adapter.getItem(currentItem) == null ? "" : adapter.getItem(currentItem)) / 2
					+ labelPaint.getTextSize() / 4;
			canvas.drawText(label, x, centerY + baseline, labelPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			scroller.forceFinished(true);
			removeCallbacks(animator);
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	/** 滚动delta像素,越过半项就换当前项;不循环时两端最多拉出一项 */
	private void doScroll(int delta) {
		int h = getItemHeight();
		int count = itemsCount();
		scrollingOffset += delta;
		int passed = Math.round((float) scrollingOffset / h);
		int pos = currentItem - passed;
		if (isCyclic) {
			pos = ((pos % count) + count) % count;
		} else {
			pos = Math.max(0, Math.min(count - 1, pos));
			passed = currentItem - pos;
		}
		scrollingOffset -= passed * h;
		if (!isCyclic) {
			scrollingOffset = Math.max(-h, Math.min(h, scrollingOffset));
		}
		changeCurrent(pos);
		invalidate();
	}

	private void justify() {
		if (scrollingOffset != 0) {
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, scrollingOffset, 300);
			startAnimation();
		}
	}

	private void startAnimation() {
		removeCallbacks(animator);
		postDelayed(animator, FRAME_MS);
	}

	private final Runnable animator = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = lastScrollY - y;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (more && !isCyclic && Math.abs(scrollingOffset) >= getItemHeight()) {
				scroller.forceFinished(true);
				more = false;
			}
			if (more) {
				postDelayed(this, FRAME_MS);
			} else {
				justify();
			}
		}
	};
}
