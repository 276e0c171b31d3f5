/*
 * Shows one "please wait" indicator over an activity, either as a Dialog or as a PopupWindow, both
 * inflated from the same progress layout. Each start method builds its widget once and reuses it
 * until the matching stop method dismisses it and clears the field, so the next start builds a new
 * one. The stop array may be shared with the caller, and the dialog's back-key handler writes true
 * into its first element. These calls create and show views, so they belong on the UI thread.
 */
package com.garteno.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.garteno.library.R;

/**
 * 创建【请等待】弹出框 使用方法：activity 定义成员变量 private DialogUtil mWaittingDialog; onCreate
 * mWaittingDialog=new DialogUtil(this);
 *         调用 startWaitingDialog 结束 stop_WaitingDialog
 * 
 */
public class DialogUtil {
	private ImageView mImageView;
	private Dialog mDialog;
	private Activity mActivity;
	// 通过传参，设置是否强制执行完一段代码，
	private boolean[] stop = { true };
	private PopupWindow window;

	/**
	 * 构造方法
	 */
	public DialogUtil(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * 构造方法可强制执行
	 */
	public DialogUtil(Activity activity, boolean[] stop) {
		this.mActivity = activity;
		this.stop = stop;
	}

	/**
	 * 默认开启点击外面可结束 true
	 */
	public void startWaitingDialog() {
		startWaitingDialog(mActivity, true);
	}

	/**
	 * 默认开启点击外面可结束
	 */
	public void startWaitingDialog(boolean outSideTouchable) {

		startWaitingDialog(mActivity, outSideTouchable);
	}

	/**
	 * 弹出框
	 */
	public void startWaitingDialog(final Activity activity,
			boolean outSideTouchable) {
		// outSideTouchable only takes effect when the dialog is built; while mDialog exists, later
		// calls ignore it.
		if (mDialog == null) {
			LayoutInflater inflater = LayoutInflater.from(mActivity);
			View v = inflater.inflate(R.layout.progress_dialog, null);
			// dialog 初始化
			mDialog = new Dialog(activity, R.style.progress_dialog);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setContentView(v);
			// 可取消
			if (outSideTouchable) {
				// Because the key listener below consumes BACK and dismisses the dialog itself,
				// the back key closes it whatever this flag is set to.
				mDialog.setCancelable(true);
			} else {
				mDialog.setCancelable(false);
			}
			// 按返回键可结束
			mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
							// Clearing the field makes the next startWaitingDialog build a fresh
							// dialog instead of reusing a dismissed one.
							mDialog = null;
							stop[0] = true;
						}
						return true;
					}
					return false;
				}
			});
			// 没实现什么
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {

				}
			});
		}
		if (!mDialog.isShowing()) {
			mDialog.show();
		}

	}

	/**
	 * 结束
	 */
	public void stop_WaitingDialog() {
		// The dialog is dismissed even while the activity is finishing.
		if (mDialog != null) {
			mDialog.dismiss();
			// Nulling the field lets a later start build a new dialog; calling this when none is
			// showing does nothing.
			mDialog = null;
			if (mImageView != null) {
				mImageView.clearAnimation();
			}
		}
	}
	
	/**
	 * 默认开启点击外面可结束 true
	 */
	public void startWaitingPop() {
		startWaitingPop(mActivity, true);
	}

	/**
	 * 默认开启点击外面可结束
	 */
	public void startWaitingPop(boolean outSideTouchable) {

		startWaitingPop(mActivity, outSideTouchable);
	}
	
	/**
	 * 等待popupwindow
	 */
	public void startWaitingPop( final Activity activity,
			boolean outSideTouchable) { 
		if(window==null){
			// These sizes from Utility are used only when outside touch is off; otherwise the
			// popup wraps its content.
			int w = Utility.getsW(activity);
			int h = Utility.getsH(activity);
			LinearLayout dialog_layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.progress_dialog,null);

			dialog_layout.measure(0, 0);

			if(outSideTouchable){
				//点击外面可以取消，大小自适应内容
				w = ViewGroup.LayoutParams.WRAP_CONTENT;
				h = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			
			window = new PopupWindow(dialog_layout, w, h,true);
			window.setBackgroundDrawable(new BitmapDrawable());
			window.setOnDismissListener(new PopupWindow.OnDismissListener() {		
				@Override
				public void onDismiss() {
					
				}
			});
		}
		if(!window.isShowing()){
			// Showing is deferred until the UI thread's queue goes idle, by which time the
			// activity's decor view can host the popup. Returning false removes the handler after
			// one run, and the null check skips showing if stopWaitingPop ran first.
			Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
			@Override
			public boolean queueIdle() {
				if (window != null)
				window.showAtLocation(activity.getWindow().getDecorView(), 
						Gravity.CENTER, 
						0,					
						0);
				return false;
			}
		});
		}

	}
	/**
	 * 结束
	 */
	public void stopWaitingPop() {
		if (window != null) {
			window.dismiss();
			// Nulling the field means the next startWaitingPop builds a new PopupWindow.
			window = null;
		}
	}
}
