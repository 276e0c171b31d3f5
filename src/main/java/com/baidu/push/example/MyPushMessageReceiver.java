/*
 * Handles Baidu push callbacks. A successful bind stores the channel and user ids in shared
 * preferences. Payload messages are only logged. A tapped notification starts MainActivity and
 * passes along the notification's custom content.
 */
package com.baidu.push.example;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.pelvevia.baby.activity.MainActivity;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.YzLog;

/**
 * 百度云推送：绑定成功后保存 channelId 和 userId（登录、选状态时上传）；点击通知打开首页，
 * 由首页按 customContentString 的 message_type 跳转
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId) {
		YzLog.e("百度云推绑定", errorCode + " " + userId + " " + channelId);
		// A nonzero errorCode means the bind failed, and any ids saved earlier are left as they
		// were.
		if (errorCode == 0) {
			PelveviaSharedUtil.saveChannelId(context, PelveviaSharedUtil.CHANNELID, channelId);
			PelveviaSharedUtil.saveBaiduUserId(context, PelveviaSharedUtil.BAIDUUSERID, userId);
		}
	}

	/**
	 * Pass-through messages are logged and nothing else is done with them.
	 */
	@Override
	public void onMessage(Context context, String message, String customContentString) {
		YzLog.e("百度云推消息", message);
	}

	@Override
	public void onNotificationClicked(Context context, String title, String description,
			String customContentString) {
		Intent intent = new Intent(context, MainActivity.class);
		// The receiver's context is not an activity, so starting one from it needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("customContentString", customContentString);
		context.startActivity(intent);
	}
}
