// Stand-in for the WeChat SDK's WXAPIFactory. No WeChat client exists here, so nothing is ever
// paid; handleIntent only decodes a response that an Intent's extras carry.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Bundle extras = intent == null ? null : intent.getExtras();
				final int type = extras == null ? 0 : extras.getInt("_wxapi_command_type", 0);
				if (type == 0 || handler == null) {
					return false;
				}
				BaseResp resp = new BaseResp() {
					@Override
					public int getType() {
						return type;
					}
				};
				resp.fromBundle(extras);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
