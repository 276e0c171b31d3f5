// Stand-in for the API server: the endpoints the older-version screens call (remind/add, invite/*,
// software/index, user/getinfo, user/setinfo).
package com.pelvevia.server;

import org.json.JSONArray;
import org.json.JSONObject;

class OldApi {

	/** Recommended apps listed by software/index. */
	private static final String[][] SOFTWARE = {
			{ "孕期记账", "记下孕期的每一笔花销", "http://img.example/soft1.png", "http://soft.example/1.apk" },
			{ "宝宝相册", "按月整理宝宝的照片", "http://img.example/soft2.png", "http://soft.example/2.apk" } };

	static void register(final ApiServer s) {
		// 产检提醒：内容和时间都要有
		s.on("/remind/add", req -> {
			String user = ApiServer.signedIn(req);
			if (req.get("content").length() == 0 || req.get("createTime").length() == 0) {
				throw new ApiServer.Fail("1", "时间和内容不能为空");
			}
			s.table("reminders").add(new JSONObject().put("id", s.table("reminders").size() + 1)
					.put("userID", user).put("content", req.get("content")).put("date", req.get("createTime")));
			return ApiServer.ok(null);
		});

		// 跟随：没绑定时给出自己的邀请码（每人一个），绑定了状态为 "1"
		s.on("/invite/send", req -> {
			JSONObject me = invite(s, ApiServer.signedIn(req));
			boolean bound = me.has("partnerID");
			return ApiServer.ok(new JSONObject().put("boundingState", bound ? "1" : "0")
					.put("inviteCode", bound ? "" : me.getString("inviteCode")));
		});
		// 接收邀请：填对方的邀请码，双方互相绑定
		s.on("/invite/recv", req -> {
			JSONObject me = invite(s, ApiServer.signedIn(req));
			JSONObject other = null;
			for (JSONObject row : s.table("invites")) {
				if (row.getString("inviteCode").equals(req.get("inviteCode"))) {
					other = row;
				}
			}
			if (other == null || other == me) {
				throw new ApiServer.Fail("1", "邀请码无效");
			}
			if (me.has("partnerID") || other.has("partnerID")) {
				throw new ApiServer.Fail("1", "已经绑定过了");
			}
			me.put("partnerID", other.getString("userID"));
			other.put("partnerID", me.getString("userID"));
			return ApiServer.ok(null);
		});
		// 解除绑定：双方都解开
		s.on("/invite/relieve", req -> {
			JSONObject me = invite(s, ApiServer.signedIn(req));
			if (!me.has("partnerID")) {
				throw new ApiServer.Fail("1", "还没有绑定");
			}
			invite(s, (String) me.remove("partnerID")).remove("partnerID");
			return ApiServer.ok(null);
		});

		s.on("/software/index", req -> {
			JSONArray list = new JSONArray();
			for (String[] app : SOFTWARE) {
				list.put(new JSONObject().put("name", app[0]).put("content", app[1]).put("img", app[2]).put("url", app[3]));
			}
			return ApiServer.ok(list);
		});

		// also owned by me: the older profile screen's read and save, kept in the users table
		s.on("/user/getinfo", req -> {
			JSONObject u = user(s, ApiServer.signedIn(req));
			JSONObject out = new JSONObject().put("userID", u.getString("userID"));
			for (String k : new String[] { "userName", "userIco", "gravideHeight", "userPhone", "expectedDate", "userBirthday", "gravideWeight" }) {
				out.put(k, u.optString(k, ""));
			}
			return ApiServer.ok(out);
		});
		s.on("/user/setinfo", req -> {
			JSONObject u = user(s, ApiServer.signedIn(req));
			for (String k : new String[] { "userName", "userSex", "userPhone", "userBirthday", "gravideBirthday", "expectedDate", "gravideHeight", "gravideWeight" }) {
				if (req.params.containsKey(k)) {
					u.put(k, req.get(k));
				}
			}
			if (req.files.containsKey("userIco")) {
				u.put("userIco", "/upload/" + u.getString("userID") + ".png");
			}
			return ApiServer.ok(null);
		});
	}

	/** The user's invite row, made with a fresh six-digit code the first time. */
	private static JSONObject invite(ApiServer s, String userID) throws Exception {
		for (JSONObject row : s.table("invites")) {
			if (row.getString("userID").equals(userID)) {
				return row;
			}
		}
		JSONObject row = new JSONObject().put("userID", userID)
				.put("inviteCode", String.valueOf(100001 + s.table("invites").size()));
		s.table("invites").add(row);
		return row;
	}

	private static JSONObject user(ApiServer s, String userID) throws Exception {
		for (JSONObject row : s.table("users")) {
			if (row.getString("userID").equals(userID)) {
				return row;
			}
		}
		JSONObject row = new JSONObject().put("userID", userID);
		s.table("users").add(row);
		return row;
	}
}
