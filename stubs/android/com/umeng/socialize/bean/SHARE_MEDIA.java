// Stand-in for Umeng social 6.x SHARE_MEDIA: the platforms this app signs in and shares with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN("微信", "wechat"),
	WEIXIN_CIRCLE("微信朋友圈", "wechat");

	private final String showWord;
	private final String appKey;

	SHARE_MEDIA(String showWord, String appKey) {
		this.showWord = showWord;
		this.appKey = appKey;
	}

	/** 分享面板上显示的名字 */
	public String toSnsPlatformName() {
		return showWord;
	}

	/** 平台所属的客户端，设置项 umeng.<客户端>.user 用它命名 */
	public String clientKey() {
		return appKey;
	}
}
