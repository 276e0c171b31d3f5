// Stand-in for the API server: /Other/* endpoints (feedback).
package com.pelvevia.server;

import org.json.JSONObject;

class OtherApi {

	static void register(final ApiServer s) {
		// 意见反馈：手机号和内容都存下
		s.on("/Other/feedback", req -> {
			if (req.get("content").trim().length() == 0) {
				throw new ApiServer.Fail("1", "请输入您的意见！");
			}
			s.table("feedback").add(new JSONObject()
					.put("userID", req.userID())
					.put("userNumber", req.get("userNumber"))
					.put("content", req.get("content")));
			return ApiServer.ok(null);
		});
	}
}
