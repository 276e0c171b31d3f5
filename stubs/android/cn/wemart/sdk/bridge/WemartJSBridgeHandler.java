// Stand-in for the Wemart SDK's WemartJSBridgeHandler: handles an event the store page fires.
package cn.wemart.sdk.bridge;

import cn.wemart.sdk.base.WemartCallBack;

public interface WemartJSBridgeHandler {
	void handler(String data, WemartCallBack callback);
}
