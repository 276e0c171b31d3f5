/*
 * A dialog that shows one loading message in the loading_dialog layout, in the light device dialog
 * theme without an action bar.
 */
package com.pelvevia.baby.customview;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.pelvevia.baby.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		// Without a message argument, the dialog shows the default text 正在加载....
		this(context, "正在加载...");
	}

	public LoadingDialog(Context context, String msg) {
		super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
		setContentView(R.layout.loading_dialog);
		((TextView) findViewById(R.id.tv_loading_msg)).setText(msg);
		// Only touches outside the dialog are blocked. Cancelling with the back key keeps the
		// Dialog default unless the caller changes it.
		setCanceledOnTouchOutside(false);
	}
}
