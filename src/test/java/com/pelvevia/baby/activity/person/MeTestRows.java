package com.pelvevia.baby.activity.person;

import com.pelvevia.server.ApiServer;

import org.json.JSONObject;

/** Rows of the server stand-in's tables, for the me-area tests. */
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
}
