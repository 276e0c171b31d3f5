// Stand-in for Umeng social 6.x ShareAction: open() shows a plain board of the display list;
// sharing succeeds only on a platform whose client the setting umeng.<client>.user names.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
	private final Activity activity;
	private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
	private String text, title, targetUrl;
	private UMImage media;
	private UMShareListener listener;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	/** 弹出分享面板，选中平台后分享 */
	public void open() {
		String[] names = new String[displayList.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = displayList[i].toSnsPlatformName();
		}
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share(displayList[which]);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Nothing reaches any platform: the listener gets onResult only when an account setting exists
	 * and some content is set, and onCancel is never called, while the library hands the content
	 * to the platform's client.
	 */
	private void share(final SHARE_MEDIA platform) {
		final boolean empty = isEmpty(text) && isEmpty(title) && isEmpty(targetUrl) && media == null;
		final boolean installed = UMShareAPI.account(platform) != null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (!installed) {
					listener.onError(platform, new IllegalStateException(platform.toSnsPlatformName() + "客户端未安装"));
				} else if (empty) {
					listener.onError(platform, new IllegalArgumentException("分享内容为空"));
				} else {
					listener.onResult(platform);
				}
			}
		});
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
