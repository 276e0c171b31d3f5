// Stand-in for the WeChat SDK's BaseResp: the answer WeChat returns to the app (type 5 = pay).
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
	public int errCode;
	public String errStr;

	public abstract int getType();

	/** 从 WeChat 回传的 Intent extras 里读出结果 */
	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt("_wxapi_baseresp_errcode");
		errStr = bundle.getString("_wxapi_baseresp_errstr");
	}
}
