// Stand-in for the Baidu push SDK's PushManager. There is no push server here: startWork answers
// the bind at once with a broadcast (PushConstants.ACTION_RECEIVE, method_bind) to this app's
// PushMessageReceiver. The bind succeeds only when the Java system property baidu.push.bind names
// "userId,channelId"; otherwise it reports error 10001 (network).
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

public class PushManager {
	public static final int ERROR_NETWORK = 10001;

	public static void startWork(Context context, int loginType, String apiKey) {
		Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
		intent.putExtra(PushConstants.EXTRA_APP_ID, apiKey);
		String bind = System.getProperty("baidu.push.bind");
		String[] ids = bind == null ? new String[0] : bind.split(",");
		if (apiKey != null && apiKey.length() > 0 && ids.length == 2) {
			intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
			intent.putExtra(PushConstants.EXTRA_USER_ID, ids[0].trim());
			intent.putExtra(PushConstants.EXTRA_CHANNEL_ID, ids[1].trim());
		} else {
			intent.putExtra(PushConstants.EXTRA_ERROR_CODE, ERROR_NETWORK);
		}
		context.sendBroadcast(intent);
	}
}
