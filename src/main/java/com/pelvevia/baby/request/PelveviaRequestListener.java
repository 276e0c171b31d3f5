/*
 * Adapts the HTTP library's string callbacks into two app-level callbacks. onSuccess parses the
 * body as JSON and reads ret: "0" goes to onMailvSuccess, and anything else goes to
 * onMailvFailure. Ret "4" first shows the message, clears the stored login flag and opens the
 * login screen. Parse errors and transport failures also end in onMailvFailure, so each response
 * reaches exactly one of the two callbacks.
 */
package com.pelvevia.baby.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口应答：ret 为 0 时把整个应答交给 onMailvSuccess，否则把 message 交给 onMailvFailure；
 * ret 为 4 表示已掉线，退出登录并打开登录页
 */
public abstract class PelveviaRequestListener extends AbStringHttpResponseListener {

	/**
	 * Used for the toast, for saving the login flag and for starting the login screen.
	 */
	private final Context context;

	public PelveviaRequestListener(Context context) {
		this.context = context;
	}

	protected abstract void onMailvSuccess(JSONObject obj);

	protected abstract void onMailvFailure(String reason);

	@Override
	public void onSuccess(int statusCode, String content) {
		JSONObject obj;
		String ret;
		try {
			obj = new JSONObject(content);
			// getString throws when ret is missing, so a body without ret is handled like
			// unparsable text.
			ret = obj.getString("ret");
		} catch (JSONException e) {
			onMailvFailure("数据解析错误");
			return;
		}
		if ("0".equals(ret)) {
			onMailvSuccess(obj);
			return;
		}
		// Falls back to a fixed text when the reply has no message key, so the failure callback
		// always gets a message.
		String message = obj.optString("message", "请求失败");
		if ("4".equals(ret)) {
			AbToastUtil.showToast(context, message);
			PelveviaSharedUtil.saveLoginState(context, "isLogin", false);
			Intent in = new Intent();
			in.setClassName(context, "com.pelvevia.baby.activity.LoginActivity");
			in.putExtra("exit", "Y");
			// Starting an activity from a context that is not an Activity requires
			// FLAG_ACTIVITY_NEW_TASK; without it, startActivity throws.
			if (!(context instanceof Activity)) {
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(in);
		}
		onMailvFailure(message);
	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error) {
		onMailvFailure("网络连接失败，请稍后再试");
	}
}
