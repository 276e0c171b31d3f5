/*
 * Opens a share panel limited to the SHARE_MEDIA.WEIXIN and WEIXIN_CIRCLE targets with the given
 * text, title and image, and reports the result to the listener.
 */
package com.pelvevia.baby.util;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 友盟分享：弹出分享面板（微信好友、朋友圈）
 */
public class UmengShareUtils {

	/**
	 * @param content 分享文字
	 * @param title 标题
	 * @param targetUrl 点开分享后打开的地址，可为空
	 * @param image 分享图片
	 * @param listener 分享结果
	 */
	public static void umengShare(Activity activity, String content, String title, String targetUrl,
			UMImage image, UMShareListener listener) {
		ShareAction action = new ShareAction(activity)
				.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
				.withText(content)
				.withTitle(title)
				.withMedia(image)
				.setCallback(listener);
		// Null and "" both skip withTargetUrl, so the share then carries no link.
		if (targetUrl != null && targetUrl.length() > 0) {
			action.withTargetUrl(targetUrl);
		}
		// open() only shows the panel; nothing is shared until the user picks a target.
		action.open();
	}
}
