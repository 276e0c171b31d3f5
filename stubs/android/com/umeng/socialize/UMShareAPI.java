// Stand-in for Umeng social 6.x UMShareAPI: no platform client is reachable here, so an
// authorisation or profile request answers only what the Java system property
// umeng.<client>.user names (e.g. umeng.wechat.user = "unionid,nickname,iconurl,gender";
// "cancel" answers a cancel). Without it the platform counts as not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
	public static final int ACTION_AUTHORIZE = 0;
	public static final int ACTION_GET_PROFILE = 2;

	private static UMShareAPI instance;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private UMShareAPI() {
	}

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	/** 设置项里的账号：unionid, nickname, iconurl, gender；没有设置时为 null */
	static String[] account(SHARE_MEDIA platform) {
		String value = System.getProperty("umeng." + platform.clientKey() + ".user");
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		String[] fields = new String[4];
		String[] parts = value.split(",", -1);
		for (int i = 0; i < fields.length; i++) {
			fields[i] = i < parts.length ? parts[i].trim() : "";
		}
		return fields;
	}

	public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
		return account(platform) != null;
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(platform, ACTION_AUTHORIZE, listener);
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(platform, ACTION_GET_PROFILE, listener);
	}

	private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
		final String[] user = account(platform);
		// Answers are posted to the main thread and come after the call returns, with no client
		// opened or shown, while the library passes the request to the platform's app.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (user == null) {
					listener.onError(platform, action,
							new IllegalStateException(platform.toSnsPlatformName() + "客户端未安装"));
				} else if ("cancel".equals(user[0])) {
					listener.onCancel(platform, action);
				} else {
					Map<String, String> data = new HashMap<String, String>();
					data.put("unionid", user[0]);
					data.put("uid", user[0]);
					if (action == ACTION_GET_PROFILE) {
						data.put("nickname", user[1]);
						data.put("iconurl", user[2]);
						data.put("gender", user[3]);
					}
					listener.onComplete(platform, action, data);
				}
			}
		});
	}

	/** 授权和分享的结果都在本进程里直接回调，这里没有等待中的请求 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
