// Stand-in for the API server: home tab and messages (/homepage/*, /notification/*, /other/servicemsg,
// /user/uploadposition). Messages are rows of the "messages" table: type 1 system, 2 activity,
// 3 doctor; listing a page marks its rows read, and the counts are the unread rows.
package com.pelvevia.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class HomeApi {

	private static final int PAGE = 10;

	static void register(final ApiServer s) throws Exception {
		s.table("messages").add(message("1", "欢迎使用", "记录孕期的每一天"));
		s.table("messages").add(message("1", "版本更新", "新增膳食日记"));
		s.table("messages").add(message("2", "孕妈课堂", "本周六线上讲座"));

		// 消息列表：按类型分页，列出即已读
		s.on("/notification/systemservice", req -> {
			int page = Integer.parseInt(req.get("pageindex").length() == 0 ? "1" : req.get("pageindex"));
			JSONArray list = new JSONArray();
			int n = 0;
			for (JSONObject m : s.table("messages")) {
				if (m.getString("type").equals(req.get("type")) && n++ >= (page - 1) * PAGE && list.length() < PAGE) {
					list.put(new JSONObject(m.toString()));
					m.put("is_read", "1");
				}
			}
			return ApiServer.ok(null).put("list", list);
		});

		// 未读消息数：countlist 按类型，list 按标签
		s.on("/other/servicemsg", req -> {
			JSONArray countlist = new JSONArray();
			JSONArray list = new JSONArray();
			for (int type = 1; type <= 3; type++) {
				int unread = 0;
				for (JSONObject m : s.table("messages")) {
					if (m.getString("type").equals(String.valueOf(type)) && !"1".equals(m.getString("is_read"))) {
						unread++;
					}
				}
				countlist.put(new JSONObject().put("Index", String.valueOf(type)).put("MsgNums", unread));
				list.put(new JSONObject().put("tabIndex", String.valueOf(type)).put("tabMsgNums", String.valueOf(unread))
						.put("itemList", new JSONArray()));
			}
			return ApiServer.ok(null).put("list", list).put("countlist", countlist);
		});

		// 上传位置
		s.on("/user/uploadposition", req -> {
			String city = new JSONArray(req.get("in_city")).getJSONObject(0).optString("city");
			s.table("positions").add(new JSONObject().put("userID", req.userID())
					.put("posLon", req.get("posLon")).put("posLa", req.get("posLa")).put("city", city));
			return ApiServer.ok(null);
		});

		// 每日签到：一天一次
		s.on("/homepage/sign", req -> {
			String user = ApiServer.signedIn(req);
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			int count = 0;
			for (JSONObject row : s.table("signs")) {
				if (row.getString("userID").equals(user)) {
					if (row.getString("date").equals(today)) {
						throw new ApiServer.Fail("1", "今天已经签到过了");
					}
					count++;
				}
			}
			s.table("signs").add(new JSONObject().put("userID", user).put("date", today));
			return ApiServer.ok(null).put("sign_message", "签到成功，已累计签到" + (count + 1) + "天");
		});
	}

	private static JSONObject message(String type, String title, String content) throws Exception {
		return new JSONObject().put("type", type).put("title", title).put("content", content)
				.put("createtime", "2026-12-01").put("imgurl", "").put("linkurl", "")
				.put("is_share", "0").put("shareurl", "").put("shareimg", "").put("sharetitle", "")
				.put("sharecontent", "").put("is_read", "0");
	}
}
