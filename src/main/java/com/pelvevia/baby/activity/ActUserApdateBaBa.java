/*
 * Adds only a public static int flag, shared across the process and starting at 0, to
 * BaseActivity.
 */
package com.pelvevia.baby.activity;

/**
 * 旧版爸爸资料页：旧页面离开前台时只把它的标志位清零（与 ActUserApdateMaMa.flag 相同）
 */
public class ActUserApdateBaBa extends BaseActivity {

	public static int flag = 0;
}
