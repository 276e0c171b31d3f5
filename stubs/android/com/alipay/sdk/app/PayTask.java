// Stand-in for the Alipay SDK's PayTask: there is no Alipay client or server here, so nothing is
// paid. pay() answers in Alipay's result format: 6001 (cancelled) for an order, 4000 (failed)
// for an empty one.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** 同步调用，需在子线程执行 */
	public String pay(String payInfo) {
		if (payInfo == null || payInfo.trim().length() == 0) {
			return "resultStatus={4000};memo={订单支付失败};result={}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
