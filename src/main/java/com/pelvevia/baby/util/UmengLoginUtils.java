/*
 * Runs a third-party login as two chained SDK calls: doOauthVerify first, then getPlatformInfo for
 * the same platform, started only from the first call's success. The profile map from the second
 * call is copied into a UserInfo and handed to LoginCallback.getUserInfo. If the platform's app is
 * not installed, unInstall is called and neither call runs. Errors and cancellations from either
 * step go through the shared Listener to callback.error and callback.cancel.
 */
package com.pelvevia.baby.util;

import android.app.Activity;

import com.pelvevia.baby.model.UserInfo;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 第三方登录：先授权，再取用户资料，结果交给 LoginCallback
 */
public class UmengLoginUtils {
	private final Activity activity;
	private final UMShareAPI mShareAPI;
	private final SHARE_MEDIA platform;
	private final LoginCallback callback;

	private UmengLoginUtils(Activity activity, UMShareAPI mShareAPI, SHARE_MEDIA platform, LoginCallback callback) {
		this.activity = activity;
		this.mShareAPI = mShareAPI;
		this.platform = platform;
		this.callback = callback;
	}

	/**
	 * Every call builds a new object; nothing is shared between instances.
	 */
	public static UmengLoginUtils getInstance(Activity activity, UMShareAPI mShareAPI, SHARE_MEDIA platform,
			LoginCallback callback) {
		return new UmengLoginUtils(activity, mShareAPI, platform, callback);
	}

	/**
	 * 授权登录
	 */
	public void doOauthLogin() {
		if (!mShareAPI.isInstall(activity, platform)) {
			callback.unInstall();
			return;
		}
		mShareAPI.doOauthVerify(activity, platform, new Listener() {
			@Override
			public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
				// 授权成功后获取用户资料
				mShareAPI.getPlatformInfo(activity, platform, new Listener() {
					@Override
					public void onComplete(SHARE_MEDIA media, int action, Map<String, String> info) {
						// A null map is reported as an error instead of producing an empty
						// UserInfo.
						if (info == null) {
							callback.error(new IllegalStateException("没有获取到用户信息"));
							return;
						}
						UserInfo userInfo = new UserInfo();
						// Any key missing from the map leaves the matching UserInfo field null.
						userInfo.setUnionid(info.get("unionid"));
						userInfo.setUserNickname(info.get("nickname"));
						userInfo.setUserIco(info.get("iconurl"));
						userInfo.setUserSex(info.get("gender"));
						callback.getUserInfo(userInfo);
					}
				});
			}
		});
	}

	/** 出错和取消对授权、取资料两步一样处理 */
	private abstract class Listener implements UMAuthListener {
		@Override
		public void onError(SHARE_MEDIA media, int action, Throwable t) {
			callback.error(t);
		}

		@Override
		public void onCancel(SHARE_MEDIA media, int action) {
			callback.cancel();
		}
	}
}
