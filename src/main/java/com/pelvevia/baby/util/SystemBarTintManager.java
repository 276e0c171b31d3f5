/*
 * Colors one activity's window status bar and switches its icons between light and dark.
 * setStatusBarTintEnabled(true) must come before setStatusBarTintResource, which does nothing
 * otherwise. The color applies only from API 21 and dark icons only from API 23; older versions
 * return with no change.
 */
package com.pelvevia.baby.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色: 直接设置窗口的状态栏颜色 (5.0 起) 和深色图标 (6.0 起)
 */
public class SystemBarTintManager {

	private final Window mWindow;
	/**
	 * False by default, so setStatusBarTintResource is a no-op until enabled.
	 */
	private boolean mStatusBarTintEnabled;

	public SystemBarTintManager(Activity activity) {
		mWindow = activity.getWindow();
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		mStatusBarTintEnabled = enabled;
	}

	/**
	 * 状态栏使用 res 指定的颜色 (需先 setStatusBarTintEnabled(true))
	 */
	public void setStatusBarTintResource(int res) {
		if (!mStatusBarTintEnabled || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		// 半透明状态栏下颜色不生效, 换成由窗口绘制状态栏背景
		mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// res must name a color resource; Resources.getColor throws if it does not exist.
		mWindow.setStatusBarColor(mWindow.getContext().getResources().getColor(res));
	}

	/**
	 * dark 为 true 时状态栏文字和图标用深色 (浅色背景)
	 */
	public void setStatusBarDarkMode(boolean dark, Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		View decor = activity.getWindow().getDecorView();
		// Read-modify-write keeps every other system UI flag already set on the decor view; only
		// the light-status-bar bit changes.
		int flags = decor.getSystemUiVisibility();
		if (dark) {
			flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		} else {
			flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		}
		decor.setSystemUiVisibility(flags);
	}
}
