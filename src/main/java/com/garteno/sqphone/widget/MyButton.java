/*
 * A TextView that every constructor makes clickable with centred gravity, so it can act as a
 * button; since it is not a Button, MySimpleAdapter binds it through its TextView branch.
 */
package com.garteno.sqphone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 自定义按钮，能够显示可以点击
 * 
 */
public class MyButton extends TextView {

	public MyButton(Context context) {
		super(context);
		init();
	}

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER);
		setClickable(true);
	}

}
