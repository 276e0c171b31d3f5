// Stand-in for kankan android-wheel's WheelView: a vertical wheel of adapter item views that scrolls and flings by touch, settles on an item and reports each change.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {

	private static final int FRAME_MS = 16;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private int itemHeight = 0;
	private Drawable centerDrawable;

	/** 拖动中相对当前项的偏移,向下为正 */
	private int scrollingOffset = 0;
	/** 当前画出的项:从firstItem起 */
	private final LinearLayout itemsLayout;
	private int firstItem;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final GestureDetector gestureDetector;
	private final Scroller scroller;
	private int lastScrollY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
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

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				performClick();
				return true;
			}
		});
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		buildItems();
		requestLayout();
		invalidate();
	}

	/** 背景图片资源 */
	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	/** 中间选中项上的前景图片资源 */
	public void setWheelForeground(int resource) {
		centerDrawable = getContext().getResources().getDrawable(resource);
		invalidate();
	}

	/**
	 * No data-set observer is registered on the adapter, so the wheel does not rebuild by itself
	 * when the adapter's data changes; the library listens for such changes and redraws.
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		int count = itemsCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		scrollingOffset = 0;
		itemHeight = 0;
		itemsLayout.removeAllViews();
		buildItems();
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 没有数据或越界时不变 */
	public void setCurrentItem(int index) {
		if (index < 0 || index >= itemsCount()) {
			return;
		}
		scroller.forceFinished(true);
		scrollingOffset = 0;
		changeCurrent(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int itemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void changeCurrent(int index) {
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		buildItems();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	/** 按当前项重建可见的项(上下各多一项,供滚动时露出) */
	private void buildItems() {
		int half = visibleItems / 2 + 1;
		firstItem = currentItem - half;
		int n = half * 2 + 1;
		View[] old = new View[itemsLayout.getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = itemsLayout.getChildAt(i);
		}
		itemsLayout.removeAllViews();
		int count = itemsCount();
		for (int i = 0; i < n; i++) {
			int index = firstItem + i;
			View convert = i < old.length ? old[i] : null;
			View view = null;
			if (viewAdapter != null) {
				view = index >= 0 && index < count ? viewAdapter.getItem(index, convert, itemsLayout)
						: viewAdapter.getEmptyItem(convert, itemsLayout);
			}
			if (view == null) {
				view = new View(getContext());
			}
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			itemsLayout.addView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		measureItems(getWidth());
	}

	private void measureItems(int width) {
		int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
		int h = 0;
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			h = Math.max(h, itemsLayout.getChildAt(i).getMeasuredHeight());
		}
		if (h > 0) {
			itemHeight = h;
		}
	}

	private int getItemHeight() {
		return itemHeight > 0 ? itemHeight : Math.max(1, getHeight() / visibleItems);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureItems(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(widthMeasureSpec) : 0);
		int width = Math.max(itemsLayout.getMeasuredWidth(), getSuggestedMinimumWidth());
		int height = Math.max(getItemHeight() * visibleItems, getSuggestedMinimumHeight());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		measureItems(w);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (itemsCount() == 0) {
			return;
		}
		int h = getItemHeight();
		canvas.save();
		int top = (currentItem - firstItem) * h + (h - getHeight()) / 2;
		canvas.translate(0, -top + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
		// Only the items and the centre foreground are drawn; the library also draws top and
		// bottom shadow gradients by default.
		if (centerDrawable != null) {
			int center = getHeight() / 2;
			centerDrawable.setBounds(0, center - h / 2, getWidth(), center + h / 2);
			centerDrawable.draw(canvas);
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

	/** 滚动delta像素,越过半项就换当前项;两端最多拉出一项 */
	private void doScroll(int delta) {
		int h = getItemHeight();
		int count = itemsCount();
		scrollingOffset += delta;
		int passed = Math.round((float) scrollingOffset / h);
		int pos = Math.max(0, Math.min(count - 1, currentItem - passed));
		passed = currentItem - pos;
		scrollingOffset -= passed * h;
		scrollingOffset = Math.max(-h, Math.min(h, scrollingOffset));
		if (pos != currentItem) {
			changeCurrent(pos);
		}
		invalidate();
	}

	/** 回到整项位置 */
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
			// 到了两端就停下抛动
			if (more && Math.abs(scrollingOffset) >= getItemHeight()) {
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
