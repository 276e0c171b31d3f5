/*
 * Keeps a clear icon in the right compound-drawable slot in step with focus and content. init
 * registers the view as its own focus listener and text watcher, and both add or remove the icon.
 * onTouchEvent tests where a tap ends against the icon's width and empties the field. The other
 * three drawable slots pass through untouched.
 */
package com.pelvevia.baby.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示一个叉，点它清空内容。
 * 布局里给了 drawableRight 就用它当清除图标，否则画一个灰色圆圈叉。
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

	/**
	 * Kept while hidden, because hiding removes it from the compound drawables, and its bounds are
	 * needed again when it is shown and for the hit test.
	 */
	private Drawable mClearDrawable;
	/**
	 * Copied in onFocusChange so that onTextChanged only shows the icon while the field has focus.
	 */
	private boolean mHasFocus;

	public ClearEditText(Context context) {
		super(context);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Index 2 is the right drawable; it is read here, before setClearIconVisible(false)
		// removes it.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			// The icon is 18dp converted to pixels, for example 54 px at density 3.0.
			mClearDrawable = new ClearDrawable((int) (18 * getResources().getDisplayMetrics().density));
		}
		// Drawables passed to setCompoundDrawables need bounds set beforehand, or they draw with
		// no size.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		super.setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Checking for a right drawable means taps only clear the field while the icon is showing.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			int right = getWidth() - getPaddingRight();
			// A hit is an x inside an icon-wide strip left of the right padding, or inside the
			// padding itself; width 400, padding 20 and icon 54 give 326 < x < 400.
			boolean touchable = event.getX() > right - mClearDrawable.getBounds().width()
					&& event.getX() < getWidth();
			if (touchable) {
				// Clearing fires onTextChanged with empty text, which hides the icon. The event
				// still goes on to EditText, so the cursor and keyboard behave as usual.
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		mHasFocus = hasFocus;
		setClearIconVisible(hasFocus && getText().length() > 0);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		// Passing back the other slots keeps any left, top or bottom drawables set in XML.
		setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		if (mHasFocus) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/** 灰色圆底白叉 */
	private static class ClearDrawable extends Drawable {
		private final int size;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		ClearDrawable(int size) {
			this.size = size;
		}

		@Override
		public void draw(Canvas canvas) {
			Rect b = getBounds();
			// The radius is half the shorter side of the bounds; the cross arms reach r / 2.2 from
			// the center each way, with a stroke a quarter of the radius wide.
			float cx = b.exactCenterX(), cy = b.exactCenterY(), r = Math.min(b.width(), b.height()) / 2f;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.LTGRAY);
			canvas.drawCircle(cx, cy, r, paint);
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(r / 4);
			float d = r / 2.2f;
			canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
			canvas.drawLine(cx - d, cy + d, cx + d, cy - d, paint);
		}

		@Override
		public int getIntrinsicWidth() {
			return size;
		}

		@Override
		public int getIntrinsicHeight() {
			return size;
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			paint.setColorFilter(cf);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
