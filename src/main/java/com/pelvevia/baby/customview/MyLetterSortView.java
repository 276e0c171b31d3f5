/*
 * Draws the 27 LETTERS entries as equal-height cells stacked top to bottom, and turns touches into
 * cell indexes. The choose field is the only state: onTouchEvent sets it and then calls
 * invalidate, and onDraw reads it to colour the selected entry. The listener and the optional
 * TextView are told only when the touched cell changes, and the TextView is hidden again on
 * release or cancel.
 */
package com.pelvevia.baby.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母索引条：“热门”和 A–Z 竖排，手指按住或滑过时
 * 把所在的索引报给监听者，并在 setTextView 给的 TextView 里放大显示，抬手后隐藏。
 */
public class MyLetterSortView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public static final String[] LETTERS = { "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener listener;
	private TextView mTextDialog;
	/**
	 * -1 means no cell is selected. Any index from 0 to LETTERS.length-1 marks one entry.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLetterSortView(Context context) {
		super(context);
	}

	public MyLetterSortView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 触摸时用来放大显示当前字母的 TextView */
	public void setTextView(TextView textView) {
		this.mTextDialog = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		float itemHeight = (float) getHeight() / LETTERS.length;
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.rgb(255, 115, 115) : Color.rgb(102, 102, 102));
			// The text size is capped at 80% of the cell height, so short views still fit. The
			// two-character 热门 uses 9dp and single letters use 12dp.
			paint.setTextSize(Math.min(itemHeight * 0.8f, (LETTERS[i].length() > 1 ? 9 : 12) * density));
			float x = (width - paint.measureText(LETTERS[i])) / 2;
			// Centres the baseline in the cell. Ascent is negative, so with itemHeight 20, ascent
			// -9 and descent 2, y = cell top + (20+9-2)/2 = cell top + 13.5.
			float y = itemHeight * i + (itemHeight - paint.ascent() - paint.descent()) / 2;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps touch Y to a cell. On a 540 px view each of the 27 cells is 20 px, so y = 45 gives
		// 45/540*27 = 2.25, which becomes index 2 ("B").
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		default:
			// Out-of-range indexes from touches below the view are dropped. Comparing with choose
			// means sliding within one cell reports only once.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(LETTERS[index]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				invalidate();
			}
			break;
		}
		// Returns true for every event so that the view keeps getting the MOVE and UP events after
		// DOWN.
		return true;
	}
}
