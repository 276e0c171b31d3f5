// Stand-in for the API server: /Other/* endpoints (feedback) and the disclaimer page /other/clause, built
// from the clauses seeded into the "clauses" table.
package com.pelvevia.server;

import org.json.JSONObject;

class OtherApi {

	/** The disclaimer's clauses: title, text. */
	private static final String[][] CLAUSES = {
			{ "信息仅供参考", "本应用提供的孕育知识、测评结果和饮食建议仅供参考，不能代替医生的诊断和治疗。" },
			{ "数据由您记录", "体重、胎动等数据由您自行输入，请确认其准确；因数据有误造成的后果由您自行承担。" },
			{ "隐私", "我们只为向您提供服务而保存您的资料，不会向第三方提供。" } };

	static void register(final ApiServer s) throws Exception {
		for (String[] c : CLAUSES) {
			s.table("clauses").add(new JSONObject().put("title", c[0]).put("text", c[1]));
		}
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
		// 免责条款页（WebView 打开）：条款表里的各条
		s.on("/other/clause", req -> {
			StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>免责条款</title></head><body><h1>免责条款</h1>");
			for (JSONObject c : s.table("clauses")) {
				page.append("<h2>").append(DiscoverApi.html(c.getString("title"))).append("</h2><p>")
						.append(DiscoverApi.html(c.getString("text"))).append("</p>");
			}
			return page.append("</body></html>").toString();
		});
	}
}
