/*
 * A ruler that reports float values by dividing ticks by divisor. It starts at 0..2000 ticks with
 * divisor 10, and initViewParam switches to whole-unit ticks.
 */
package com.pelvevia.baby.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 录入体重、血糖、体温、身高等数值的刻度尺。
 * setmMinValue / setmMaxValue / setmValue 按格设置，默认一格是 0.1（450 格 = 45.0）；
 * initViewParam(默认值, 最大值, 格距像素) 改成一格是 1（血压 mmHg、运动分钟）。
 * 用户拖动时把选中的值（格数 / 每单位格数）报给 {@link OnValueChangeListener}；
 * 程序设置的值不回调。
 */
public class WeightTuneView extends ScaleRulerView {

	public interface OnValueChangeListener {
		void onValueChange(float value);
	}

	private OnValueChangeListener listener;

	public WeightTuneView(Context context) {
		this(context, null);
	}

	public WeightTuneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The divisor is set before the range so tick labels and reports use tenths straight away.
		divisor = 10;
		setRange(0, 2000);
	}

	public void setValueChangeListener(OnValueChangeListener listener) {
		this.listener = listener;
	}

	/** 一格为 1 的整数刻度：默认值、最大值、两格间距（像素） */
	public void initViewParam(int defaultValue, int maxValue, int lineDivider) {
		// This switch is one way: later setters keep divisor 1.
		divisor = 1;
		// A spacing of zero or less keeps the current tick spacing.
		if (lineDivider > 0) {
			this.lineDivider = lineDivider;
		}
		// Keeps the current minimum. A default value outside the new range is clamped by
		// setPosition.
		setRange(mMinValue, maxValue);
		setPosition(defaultValue);
	}

	public void setmMinValue(int minValue) {
		setRange(minValue, mMaxValue);
	}

	public void setmMaxValue(int maxValue) {
		setRange(mMinValue, maxValue);
	}

	public void setmValue(int value) {
		setPosition(value);
	}

	@Override
	protected void onValueChanged(int value) {
		if (listener != null) {
			// With divisor 10, tick 453 is reported as 45.3.
			listener.onValueChange(divisor == 1 ? value : value / (float) divisor);
		}
	}
}
