// Stand-in for the Wemart SDK's WemartCallBack: an answer to or from the store page.
package cn.wemart.sdk.base;

public interface WemartCallBack {
	void onCallBack(String data);
}
