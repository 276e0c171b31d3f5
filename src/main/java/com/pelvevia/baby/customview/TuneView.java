/*
 * A ruler in whole-gram ticks whose user-driven changes are passed to one optional listener.
 * Values the program sets are never reported, because the base class calls onValueChanged only for
 * drags and flings.
 */
package com.pelvevia.baby.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 选择食物克数的刻度尺：0–1000 克，每格 1 克，初始 100 克。
 * 用户拖动时把选中的克数报给 {@link OnValueChangeListener}。
 */
public class TuneView extends ScaleRulerView {

	public interface OnValueChangeListener {
		void onValueChange(int value);
	}

	private OnValueChangeListener listener;

	public TuneView(Context context) {
		this(context, null);
	}

	public TuneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The range is set first because the base range starts at 0..0 and would clamp 100 down to
		// 0.
		setRange(0, 1000);
		setPosition(100);
	}

	public void setValueChangeListener(OnValueChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onValueChanged(int value) {
		if (listener != null) {
			listener.onValueChange(value);
		}
	}
}
