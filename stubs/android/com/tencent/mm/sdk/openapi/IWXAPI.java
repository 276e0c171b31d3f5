// Stand-in for the WeChat SDK's IWXAPI (only what the app calls).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	/** 把 WeChat 回传的 Intent 交给 handler；不是 WeChat 的结果时返回 false */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
