package com.pelvevia.baby.activity;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.server.ApiServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A user as the main screen's tests need one: a row in the server stand-in and the app's saved sign-in. */
public final class HomeTestUser {

	public static final String ID = "10001";

	private HomeTestUser() {
	}

	/** Signs in user 10001 with the stage; a pregnant user is due in 100 days. */
	public static JSONObject signIn(ApiServer server, String stage) throws Exception {
		String due = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 100L * 86400000));
		JSONObject row = new JSONObject().put("userID", ID).put("status", stage).put("phone", "13800000000")
				.put("ycqTime", "1002".equals(stage) ? due : "");
		server.table("users").add(row);
		Context app = RuntimeEnvironment.getApplication();
		AbSharedUtil.putString(app, "userId", ID);
		PelveviaSharedUtil.saveLoginState(app, "isLogin", true);
		stageOnly(stage);
		return row;
	}

	/** A stage chosen without signing in. */
	public static void stageOnly(String stage) {
		Context app = RuntimeEnvironment.getApplication();
		PelveviaSharedUtil.saveStatus(app, "status", stage);
		PelveviaSharedUtil.saveJingqiZhouqi(app, "jingqizhouqi", "经期5天,周期28天");
		AbSharedUtil.putString(app, "firstRecordSugarMother", "1");
	}
}
