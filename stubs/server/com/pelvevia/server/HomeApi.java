// Stand-in for the API server: home tab and messages (/homepage/*, /notification/*, /other/servicemsg,
// /user/uploadposition), the app's APK file (/static/app.apk) and the files and pages the home tab links
// to (/img/*.png placeholders, /static/music/<id>.mp3 placeholders, /static/weight.html). Messages are
// rows of the "messages" table: id, type 1 system, 2 activity, 3 doctor, the userID it is for ("*" for
// all) and readBy, the users who listed it; listing a page marks its rows read for that user, and the
// counts are the user's unread rows. /homepage/index is computed from the other areas' tables: the user's
// stage (users), the records (RecordApi), the packages (PkgShowApi's /nutrition/recommendpkg195), the
// banners, albums and articles (DiscoverApi), and the "music" table seeded here.
package com.pelvevia.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Registers the home-tab handlers: register first calls registerIndex, which seeds the music table
 * and routes placeholder images, silent MP3s, a weight page and a zipped apk, then adds three
 * messages addressed to "*". Listing messages pages them by type, ten at a time, and appends a
 * signed-in caller to each listed row's readBy, so a later servicemsg count for that type drops;
 * counts cover types 1 to 3 only. /homepage/index maps the user's status to tab 1, 2 or 3 and
 * builds its sections from other areas' tables, calling the /nutrition/recommendpkg195 handler
 * directly with a built Request. Signing is allowed once a day, checked against the signs table by
 * today's formatted date.
 */
class HomeApi {

	private static final int PAGE = 10;

	static void register(final ApiServer s) throws Exception {
		registerIndex(s);
		s.table("messages").add(message(s, "*", "1", "欢迎使用", "记录孕期的每一天"));
		s.table("messages").add(message(s, "*", "1", "版本更新", "新增膳食日记"));
		s.table("messages").add(message(s, "*", "2", "孕妈课堂", "本周六线上讲座"));

		// 消息列表：按类型分页，只列给该用户（或所有人）的消息，列出即该用户已读
		s.on("/notification/systemservice", req -> {
			int page = Integer.parseInt(req.get("pageindex").length() == 0 ? "1" : req.get("pageindex"));
			JSONArray list = new JSONArray();
			int n = 0;
			for (JSONObject m : s.table("messages")) {
				if (m.getString("type").equals(req.get("type")) && isFor(m, req.userID()) && n++ >= (page - 1) * PAGE && list.length() < PAGE) {
					JSONObject row = new JSONObject(m.toString()).put("is_read", isRead(m, req.userID()) ? "1" : "0");
					row.remove("readBy");
					list.put(row);
					if (req.userID().length() > 0 && !isRead(m, req.userID())) {
						m.getJSONArray("readBy").put(req.userID());
					}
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
					if (m.getString("type").equals(String.valueOf(type)) && isFor(m, req.userID()) && !isRead(m, req.userID())) {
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
			if (signedToday(s, user)) {
				throw new ApiServer.Fail("1", "今天已经签到过了");
			}
			int count = 0;
			for (JSONObject row : s.table("signs")) {
				count += row.getString("userID").equals(user) ? 1 : 0;
			}
			s.table("signs").add(new JSONObject().put("userID", user).put("date", today));
			return ApiServer.ok(null).put("sign_message", "签到成功，已累计签到" + (count + 1) + "天");
		});
	}

	static void registerIndex(final ApiServer s) throws Exception {
		String[][] music = {{"1", "胎教音乐：摇篮曲", "1001|1002"}, {"2", "胎教音乐：小星星", "1002"}, {"3", "放松音乐：海浪", "1001"}};
		for (String[] m : music) {
			s.table("music").add(new JSONObject().put("id", m[0]).put("music_name", m[1]).put("stages", m[2])
					.put("link_url", "/static/music/" + m[0] + ".mp3"));
			s.on("/static/music/" + m[0] + ".mp3", req -> mp3());
		}
		// 首页链到的图片（占位图）和体重管理页
		s.on("/img/xuanjiao.png", req -> StartApi.png(0xffb6c1));
		for (int t = 1; t < RecordApi.NAMES.length; t++) {
			// 每种记录一种颜色
			final int rgb = Color.HSBtoRGB(t / (float) RecordApi.NAMES.length, 0.45f, 0.95f) & 0xffffff;
			s.on("/img/type" + t + ".png", req -> StartApi.png(rgb));
		}
		for (String[] sy : PkgShowApi.SYMPTOMS) {
			s.on("/img/sy" + sy[0] + ".png", req -> StartApi.png(0xffdab9));
		}
		s.on("/static/weight.html", req -> "<html><head><meta charset=\"utf-8\"><title>体重管理</title></head><body><h1>体重管理</h1>"
				+ "<p>孕期每周称一次体重，记在每日记录里，看看增重是否在推荐范围内。</p></body></html>");

		// 首页：横幅、签到、阶段提醒、记录、套餐、讲座、音乐、文章
		s.on("/homepage/index", req -> {
			String user = req.userID();
			JSONObject row = StartApi.find(s, "users", "userID", user);
			String stage = row == null ? "" : row.optString("status");
			String tab = "1001".equals(stage) ? "1" : "1003".equals(stage) ? "3" : "2";
			JSONObject data = new JSONObject()
					.put("sign", signedToday(s, user) ? "1" : "0")
					.put("issugarmama", row == null ? "0" : row.optString("issugarmama", "0"))
					.put("userinfo", remind(row))
					.put("measure_data", measures(s, user, RecordApi.userStatus(s, user)))
					.put("recommend_pkg", packages(s, user, tab))
					.put("lecture", lectures(s))
					.put("music", new JSONObject().put("title", "胎教音乐").put("music_list", music(s, stage)))
					.put("article", articles(s, tab));
			return ApiServer.ok(null).put("bannerlist", new JSONArray(s.table("banner"))).put("data", data);
		});
		s.on("/homepage/banner", req -> ApiServer.ok(null).put("list", new JSONArray(s.table("banner"))));

		// 新版安装包：按 versions 表最新一行的版本号打包
		s.on("/static/app.apk", req -> {
			String v = s.table("versions").isEmpty() ? "1.9.5" : s.table("versions").get(s.table("versions").size() - 1).optString("v");
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				zip.putNextEntry(new ZipEntry("META-INF/version.txt"));
				zip.write(("versionName=" + v + "\n").getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
			return bytes.toByteArray();
		});
	}

	/** A placeholder tune: one second of silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, 417 bytes a frame). */
	static byte[] mp3() {
		byte[] out = new byte[417 * 38];
		for (int f = 0; f < 38; f++) {
			out[f * 417] = (byte) 0xFF;
			out[f * 417 + 1] = (byte) 0xFB;
			out[f * 417 + 2] = (byte) 0x90;
			out[f * 417 + 3] = (byte) 0x64;
		}
		return out;
	}

	static boolean signedToday(ApiServer s, String user) throws Exception {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (JSONObject row : s.table("signs")) {
			if (row.getString("userID").equals(user) && row.getString("date").equals(today)) {
				return true;
			}
		}
		return false;
	}

	private static long days(String from, String to) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		return Math.round((f.parse(to).getTime() - f.parse(from).getTime()) / 86400000.0);
	}

	/** The stage text: days to the next period, the week of pregnancy, or the baby's age. */
	static JSONObject remind(JSONObject u) throws Exception {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String text = "", value = "";
		String stage = u == null ? "" : u.optString("status");
		if ("1001".equals(stage) && u.optString("yjLastTime").length() >= 10) {
			String c = u.optString("yjCycle").replaceAll("\\D", "");
			int cycle = c.length() == 0 ? 28 : Integer.parseInt(c);
			long since = days(u.optString("yjLastTime").substring(0, 10), today);
			value = (cycle - Math.floorMod(since, cycle)) + "天";
			text = "距离下次月经还有" + value;
		} else if ("1002".equals(stage) && u.optString("ycqTime").length() >= 10) {
			long left = days(today, u.optString("ycqTime").substring(0, 10));
			long gone = Math.max(0, 280 - left);
			value = (gone / 7) + "周" + (gone % 7) + "天";
			text = "怀孕" + value + "，距离预产期还有" + Math.max(0, left) + "天";
		} else if ("1003".equals(stage) && u.optString("babyBirthday").length() >= 10) {
			value = (days(u.optString("babyBirthday").substring(0, 10), today) + 1) + "天";
			text = "宝宝出生第" + value;
		}
		return new JSONObject().put("remind_text", text).put("remind_value", value);
	}

	/** A tile for each record type of the stage, with the latest value and its range. */
	static JSONObject measures(ApiServer s, String user, String stage) throws Exception {
		JSONArray list = new JSONArray();
		for (int t : RecordApi.types(stage)) {
			List<JSONObject> rs = RecordApi.records(s, user, String.valueOf(t));
			String status = rs.isEmpty() ? "0" : RecordApi.status(rs.get(0));
			String message = rs.isEmpty() ? "未记录" : "2".equals(status) ? "偏高" : "3".equals(status) ? "偏低" : "正常";
			list.put(new JSONObject().put("type_id", String.valueOf(t)).put("type_ico", s.url() + "/img/type" + t + ".png")
					.put("type_name", RecordApi.NAMES[t]).put("unit", rs.isEmpty() ? "" : RecordApi.unit(rs.get(0)))
					.put("value", rs.isEmpty() ? "--" : RecordApi.display(rs.get(0))).put("is_empty", rs.isEmpty() ? "1" : "0")
					.put("status", status).put("message", message).put("pop_title", RecordApi.NAMES[t] + message)
					.put("pop_message", rs.isEmpty() ? "记录一下今天的" + RecordApi.NAMES[t] : "最近一次记录：" + rs.get(0).optString("createTime")));
		}
		JSONObject xuanJiao = new JSONObject().put("xuanJiaoImage", s.url() + "/img/xuanjiao.png").put("title", "体重管理")
				.put("gotourl", s.url() + "/static/weight.html").put("is_share", "0").put("shareurl", "").put("shareimg", "")
				.put("sharetitle", "").put("sharecontent", "");
		return new JSONObject().put("title", "每日记录").put("xuanJiao", xuanJiao).put("measure_type_list", list);
	}

	/** The stage's symptoms as tags and its packages, as the package list answers them. */
	static JSONObject packages(ApiServer s, String user, String tab) throws Exception {
		JSONArray tags = new JSONArray();
		for (String[] sy : PkgShowApi.SYMPTOMS) {
			if (sy[2].equals(tab)) {
				tags.put(new JSONObject().put("id", sy[0]).put("img_url", s.url() + "/img/sy" + sy[0] + ".png").put("symptom", sy[1]));
			}
		}
		ApiServer.Request ask = new ApiServer.Request("/nutrition/recommendpkg195");
		ask.params.put("userID", user);
		ask.params.put("tabID", tab);
		JSONArray found = ((JSONObject) s.endpoint(ask.path).handle(ask)).getJSONArray("list");
		JSONArray pkgs = new JSONArray();
		for (int i = 0; i < found.length(); i++) {
			JSONObject p = found.getJSONObject(i);
			pkgs.put(new JSONObject().put("pkg_id", p.getString("pkgid")).put("pkg_name", p.getString("name")).put("pkg_type", "1")
					.put("pkg_ico", p.getString("imgurl")).put("doc_id", p.getString("doctor_id")).put("doc_ico", p.getString("doctor_imgurl"))
					.put("doc_name", p.getString("doctor_name")).put("doc_department", p.getString("department"))
					.put("doc_hospital", p.getString("hospital")).put("share_url", s.url() + "/nutrition/pkgshare?pkgid=" + p.getString("pkgid")));
		}
		return new JSONObject().put("title", "医生教我吃").put("tags", tags).put("pkg_list", pkgs);
	}

	static JSONObject lectures(ApiServer s) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject a : s.table("albums")) {
			JSONArray eps = a.getJSONArray("episodes");
			list.put(new JSONObject().put("id", a.getString("id")).put("link_url", eps.getJSONObject(0).getString("play_url"))
					.put("video_ico", "").put("video_desc", a.getString("title")).put("doc_id", a.getString("doc_id"))
					.put("doc_ico", a.getString("doc_ico")).put("doc_name", a.getString("doc_name"))
					.put("doc_department", a.getString("doc_department")).put("doc_hospital", a.getString("doc_hospital"))
					.put("episodes", String.valueOf(eps.length())).put("share_url", a.getString("shareurl"))
					.put("is_hot", a.getString("is_hot")).put("is_new", a.getString("is_new")));
		}
		return new JSONObject().put("title", "医生讲座").put("video_list", list);
	}

	static JSONArray music(ApiServer s, String stage) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject m : s.table("music")) {
			if (stage.length() > 0 && m.getString("stages").contains(stage)) {
				list.put(new JSONObject().put("id", m.getString("id")).put("music_name", m.getString("music_name"))
						.put("link_url", s.url() + m.getString("link_url")));
			}
		}
		return list;
	}

	static JSONObject articles(ApiServer s, String tab) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject a : s.table("articles")) {
			if (a.getString("type").equals(tab)) {
				list.put(new JSONObject().put("id", a.getString("id")).put("title", a.getString("title"))
						.put("desc", a.getString("desc")).put("ico", a.getString("img_url"))
						.put("link_url", s.url() + "/datadoc/getdoc?articleID=" + a.getString("id") + "&typeID=1"));
			}
		}
		return new JSONObject().put("title", "每日必读").put("article_list", list);
	}

	/** A message for one user, or for all ("*"), read by no one yet. */
	static JSONObject message(ApiServer s, String userID, String type, String title, String content) throws Exception {
		return new JSONObject().put("id", String.valueOf(s.table("messages").size() + 1)).put("userID", userID)
				.put("type", type).put("title", title).put("content", content)
				.put("createtime", "2026-12-01").put("imgurl", "").put("linkurl", "")
				.put("is_share", "0").put("shareurl", "").put("shareimg", "").put("sharetitle", "")
				.put("sharecontent", "").put("readBy", new JSONArray());
	}

	static boolean isFor(JSONObject m, String user) {
		return m.optString("userID").equals("*") || m.optString("userID").equals(user);
	}

	static boolean isRead(JSONObject m, String user) {
		JSONArray by = m.optJSONArray("readBy");
		for (int i = 0; by != null && i < by.length(); i++) {
			if (by.optString(i).equals(user)) {
				return true;
			}
		}
		return false;
	}
}
