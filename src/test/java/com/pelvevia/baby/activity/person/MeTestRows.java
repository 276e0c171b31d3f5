package com.pelvevia.baby.activity.person;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelvevia.baby.model.UserInfo;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.server.ApiServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Rows of the server stand-in's tables, and the sign-in and screen hand-overs, for the me-area tests. */
final class MeTestRows {

	static JSONObject user(ApiServer server, String userID) {
		for (JSONObject u : server.table("users")) {
			if (userID.equals(u.optString("userID"))) {
				return u;
			}
		}
		return new JSONObject();
	}

	static void record(ApiServer server, String userID, int typeid, String values, String createTime) throws Exception {
		server.table("records").add(new JSONObject().put("id", String.valueOf(server.table("records").size() + 1))
				.put("userID", userID).put("typeid", String.valueOf(typeid)).put("value", values).put("createTime", createTime));
	}

	/** A signed-in user as the sign-in screen leaves it: a server row and the stored user. */
	static JSONObject signIn(ApiServer server, String userID, String name, String phone, String status) throws Exception {
		JSONObject row = new JSONObject().put("userID", userID).put("phone", phone).put("userName", name).put("status", status);
		server.table("users").add(row);
		Context app = RuntimeEnvironment.getApplication();
		UserInfo info = new UserInfo();
		info.setUserID(userID);
		info.setUserName(name);
		info.setUserPhone(phone);
		PelveviaSharedUtil.saveUserInfo(info, app, "userInfo");
		PelveviaSharedUtil.saveUserID(app, "userId", userID);
		PelveviaSharedUtil.saveLoginState(app, "isLogin", true);
		PelveviaSharedUtil.saveStatus(app, "status", status);
		return row;
	}

	/** The screen the last tap started, checked by class. */
	static Intent started(Activity host, Class<?> expected) {
		Intent in = shadowOf(host).getNextStartedActivity();
		assertEquals(expected.getName(), in.getComponent().getClassName());
		return in;
	}

	/** Opens the screen the last tap started. */
	static <T extends Activity> T open(Activity host, Class<T> expected) {
		return Robolectric.buildActivity(expected, started(host, expected)).setup().get();
	}

	/** Hands a finished screen's result back to the screen that started it for a result. */
	static void handBack(Activity host, Activity child) {
		shadowOf(host).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}
}
