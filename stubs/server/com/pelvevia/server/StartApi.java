// Stand-in for the API server: the start and the account — /app/startup, /account/* (SMS code, phone
// and WeChat sign-in, binding a phone, registering, choosing a stage), /user/registerbdpush, the
// profile pair /user/getinfo18, /user/setinfo18, the device pages and icons /static/device/<kind>.html|png
// that /app/startup links to, and the terms page /v1/announcement.html. Photos uploaded with a profile or
// a stage are kept and served at the full address the answer hands back. The WeChat sign-in's bindDoc is
// the doctor the user bound last (docbinds). Keeps the `users` table: one row a user with userID,
// phone, unionID, the stage (status 1001/1002/1003/1004 or "" before one is chosen) and its dates,
// and the profile fields. SMS codes are kept in the `vcodes` table {phone, code}.
package com.pelvevia.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

class StartApi {

	private static final Random RANDOM = new Random();
	/** The profile fields a user row keeps; all start as "". */
	private static final String[] PROFILE = {"phone", "unionID", "pwd", "userName", "nickName", "userIco",
			"userSex", "userBirthday", "userAddress", "height", "weight", "cWeight", "status", "yjLastTime",
			"yjMcycle", "yjCycle", "ycqTime", "babyBirthday", "babySex", "babyNickName", "babyIco", "babyWeight",
			"babyHeight", "gravideBirthday", "bdcid", "bduid"};

	/** The device kinds /app/startup names and the product each one is. */
	static final Map<String, String> DEVICE_KINDS = new LinkedHashMap<String, String>();
	static {
		DEVICE_KINDS.put("weight", "体重秤");
		DEVICE_KINDS.put("bg", "血糖仪");
		DEVICE_KINDS.put("bp", "血压计");
	}

	static void register(final ApiServer s) {
		// 启动：设备图标链接、最新版本、开屏广告（表 splash 的每一行是一条广告）
		s.on("/app/startup", req -> {
			JSONObject device = new JSONObject();
			for (String kind : DEVICE_KINDS.keySet()) {
				device.put(kind, new JSONObject().put("ico_url", s.url() + "/static/device/" + kind + ".png")
						.put("goto_url", s.url() + "/static/device/" + kind + ".html"));
			}
			JSONObject version = s.table("versions").isEmpty()
					? new JSONObject().put("v", "1.9.5").put("desc", "").put("downurl", s.url() + "/static/app.apk").put("forcedown", "0")
					: s.table("versions").get(s.table("versions").size() - 1);
			return ApiServer.ok(new JSONObject().put("deviceInfo", device).put("version", version)
					.put("banner", new JSONArray(s.table("splash"))));
		});

		// 设备的购买页和图标：每种设备一页，名称和售价取自商店的商品表
		for (final String kind : DEVICE_KINDS.keySet()) {
			s.on("/static/device/" + kind + ".html", req -> {
				String[] p = device(kind);
				return "<html><head><meta charset=\"utf-8\"><title>" + p[1] + "</title></head><body><h1>" + p[1]
						+ "</h1><p>￥" + p[3] + (p[3].equals(p[2]) ? "" : " <del>￥" + p[2] + "</del>")
						+ "</p></body></html>";
			});
			s.on("/static/device/" + kind + ".png", req -> png(0x3cb371));
		}

		// 使用条款（登录页和设置里的网页）
		s.on("/v1/announcement.html", req -> "<html><head><meta charset=\"utf-8\"><title>使用条款</title></head><body><h1>使用条款</h1>"
				+ "<p>本应用提供的记录、营养和医生建议仅供参考，不能代替医院的诊断和治疗。</p>"
				+ "<p>您的手机号和记录只用于为您提供服务，未经您同意不会提供给他人。</p></body></html>");

		// 短信验证码：每个手机号一个 4 位验证码
		s.on("/account/sendvcode", req -> {
			String phone = req.get("phone");
			if (!phone.matches("^(0|86|17951)?1[0-9]{10}$")) {
				throw new ApiServer.Fail("1", "手机号格式不正确");
			}
			JSONObject row = find(s, "vcodes", "phone", phone);
			if (row == null) {
				row = new JSONObject().put("phone", phone);
				s.table("vcodes").add(row);
			}
			row.put("code", String.format("%04d", RANDOM.nextInt(10000)));
			return ApiServer.ok(null);
		});

		// 快捷登录：type 2 手机号+验证码，type 1 微信身份；第一次登录时建用户
		s.on("/account/quicklogin", req -> {
			JSONObject user;
			if ("1".equals(req.get("type"))) {
				if (req.get("unionID").length() == 0) {
					throw new ApiServer.Fail("1", "微信授权信息缺失");
				}
				user = find(s, "users", "unionID", req.get("unionID"));
				if (user == null) {
					user = newUser(s).put("unionID", req.get("unionID"));
					wechatProfile(user, req);
				}
			} else {
				checkCode(s, req);
				user = find(s, "users", "phone", req.get("phone"));
				if (user == null) {
					user = newUser(s).put("phone", req.get("phone"));
				}
				useCode(s, req);
			}
			return ApiServer.ok(profile(user));
		});

		// 微信登录：按 unionID 找用户，wechat_bind.ret_flg 说明下一步
		s.on("/account/logwithwehcat", req -> {
			JSONObject user = find(s, "users", "unionID", req.get("unionID"));
			String flag;
			if (user == null) {
				flag = "user_not_exist";
			} else if (user.optString("phone").length() == 0) {
				flag = "user_exist_need_phone";
			} else if ("1002".equals(user.optString("status")) && (user.optString("userBirthday").length() == 0
					|| user.optString("height").length() == 0 || user.optString("weight").length() == 0)) {
				flag = "user_exist_need_other";
			} else {
				flag = "user_exist";
			}
			JSONObject bind = new JSONObject().put("ret_flg", flag);
			JSONObject last = null; // the doctor the user bound last, from docbinds
			for (JSONObject b : s.table("docbinds")) {
				last = user != null && user.optString("userID").equals(b.optString("userID")) ? b : last;
			}
			JSONObject d = last == null ? null : MeApi.doctor(s, last.optString("docID"), null);
			if (d != null) {
				boolean own = last.optString("deadline").compareTo(MeApi.today()) >= 0;
				bind.put("bindDoc", new JSONObject().put("title", own ? "您的专属医生" : "您绑定的医生").put("docIco", d.getString("docIco"))
						.put("docName", d.getString("docName")).put("department", d.getString("department"))
						.put("docTitle", d.getString("docTitle")).put("hospital", d.getString("hospital")));
			}
			return ApiServer.ok(null).put("return_data", user == null ? JSONObject.NULL : profile(user))
					.put("wechat_bind", bind);
		});

		// 微信身份绑定手机号：手机号已有别的账号时先问（margeInfo），needMarge=1 时合并到手机号账号
		s.on("/account/margeLogin", req -> {
			checkCode(s, req);
			String unionID = req.get("unionID");
			JSONObject byPhone = find(s, "users", "phone", req.get("phone"));
			JSONObject byWechat = unionID.length() > 0 ? find(s, "users", "unionID", unionID) : null;
			if (byWechat == null && req.get("wechatUserID").length() > 0) {
				byWechat = find(s, "users", "userID", req.get("wechatUserID"));
			}
			if (byPhone != null && byPhone.optString("unionID").length() > 0 && !byPhone.optString("unionID").equals(unionID)) {
				throw new ApiServer.Fail("502", "该手机号已绑定其他微信账号");
			}
			JSONObject user;
			if (byPhone != null && byWechat != null && byPhone != byWechat) {
				if (!"1".equals(req.get("needMarge"))) {
					return ApiServer.ok(null).put("margeInfo", new JSONObject().put("title", "合并账号")
							.put("message", "手机号" + req.get("phone") + "已有账号，确定把微信账号的资料合并到该账号吗？"));
				}
				for (String key : PROFILE) {
					if (byPhone.optString(key).length() == 0) {
						byPhone.put(key, byWechat.optString(key));
					}
				}
				s.table("users").remove(byWechat);
				user = byPhone;
			} else if (byPhone != null) {
				user = byPhone;
			} else if (byWechat != null) {
				user = byWechat.put("phone", req.get("phone"));
			} else {
				user = newUser(s).put("phone", req.get("phone"));
			}
			if (unionID.length() > 0) {
				user.put("unionID", unionID);
				wechatProfile(user, req);
			}
			useCode(s, req);
			return ApiServer.ok(profile(user));
		});

		// 注册：手机号+验证码+密码
		s.on("/account/register", req -> {
			if (req.get("pwd").length() < 6) {
				throw new ApiServer.Fail("1", "密码至少6位");
			}
			checkCode(s, req);
			if (find(s, "users", "phone", req.get("phone")) != null) {
				throw new ApiServer.Fail("1", "该手机号已注册");
			}
			JSONObject user = newUser(s).put("phone", req.get("phone")).put("pwd", req.get("pwd"));
			useCode(s, req);
			return ApiServer.ok(profile(user));
		});

		// 选择身份：备孕 1001（末次经期、经期、周期），孕中 1002（预产期），生完 1003（宝宝生日、性别、昵称、头像）
		s.on("/account/updatestatus", req -> {
			String status = req.get("status");
			String required = "1001".equals(status) ? "yjLastTime" : "1002".equals(status) ? "ycqTime"
					: "1003".equals(status) ? "birthday" : "1004".equals(status) ? null : "status";
			if (required != null && req.get(required).length() == 0) {
				throw new ApiServer.Fail("1", "请填写完整信息");
			}
			JSONObject user = req.userID().length() == 0 ? newUser(s) : find(s, "users", "userID", req.userID());
			if (user == null) {
				throw new ApiServer.Fail("4", "您已掉线,请重新登录！");
			}
			user.put("status", status);
			if ("1001".equals(status)) {
				user.put("yjLastTime", req.get("yjLastTime")).put("yjMcycle", req.get("yjMcycle"))
						.put("yjCycle", req.get("yjCycle"));
			} else if ("1002".equals(status)) {
				user.put("ycqTime", req.get("ycqTime"));
			} else if ("1003".equals(status)) {
				user.put("babyBirthday", req.get("birthday")).put("babySex", req.get("gender"))
						.put("babyNickName", req.get("nickName"));
				if (req.files.containsKey("babyIco")) {
					user.put("babyIco", s.keep("/upload/baby/" + user.optString("userID") + "-" + s.received.size() + ".jpg", req.files.get("babyIco")));
				}
			}
			return ApiServer.ok(profile(user));
		});

		// 百度推送的渠道号和用户号记在用户上
		s.on("/user/registerbdpush", req -> {
			user(s, req).put("bdcid", req.get("bdcid")).put("bduid", req.get("bduid"));
			return ApiServer.ok(null);
		});

		s.on("/user/getinfo18", req -> ApiServer.ok(profile(user(s, req))));

		// 保存个人资料：只改请求带来的字段（edc/expectedDate 是预产期）
		s.on("/user/setinfo18", req -> {
			JSONObject user = user(s, req);
			for (String key : PROFILE) {
				if (req.params.containsKey(key) && !"status".equals(key) && !"phone".equals(key)
						&& !"pwd".equals(key) && !"unionID".equals(key)) {
					user.put(key, req.get(key));
				}
			}
			for (String photo : req.files.keySet()) {
				user.put(photo, s.keep("/upload/" + photo + "/" + user.optString("userID") + "-" + s.received.size() + ".jpg", req.files.get(photo)));
			}
			if (req.params.containsKey("userPhone")) {
				user.put("phone", req.get("userPhone"));
			}
			String edc = req.params.containsKey("edc") ? req.get("edc") : req.get("expectedDate");
			if (edc.length() > 0) {
				user.put("ycqTime", edc);
			}
			return ApiServer.ok(profile(user));
		});
	}

	/** A small placeholder picture: a 48x48 PNG of one colour. */
	static byte[] png(int rgb) throws Exception {
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, 48, 48);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		return png.toByteArray();
	}

	/** The product a device kind of /app/startup is sold as, from the shop's product list. */
	static String[] device(String kind) {
		for (String[] p : ShopdevApi.PRODUCTS) {
			if (p[1].equals(DEVICE_KINDS.get(kind))) {
				return p;
			}
		}
		throw new ApiServer.Fail("1", "商品不存在");
	}

	static JSONObject find(ApiServer s, String table, String key, String value) throws Exception {
		for (JSONObject row : s.table(table)) {
			if (value.equals(row.optString(key))) {
				return row;
			}
		}
		return null;
	}

	/** The signed-in user's row. */
	static JSONObject user(ApiServer s, ApiServer.Request req) throws Exception {
		JSONObject user = find(s, "users", "userID", ApiServer.signedIn(req));
		if (user == null) {
			throw new ApiServer.Fail("4", "您已掉线,请重新登录！");
		}
		return user;
	}

	private static JSONObject newUser(ApiServer s) throws Exception {
		int id = 10001;
		for (JSONObject row : s.table("users")) {
			id = Math.max(id, row.optInt("userID", 0) + 1);
		}
		JSONObject user = new JSONObject().put("userID", String.valueOf(id));
		for (String key : PROFILE) {
			user.put(key, "");
		}
		s.table("users").add(user);
		return user;
	}

	/** Name, photo and sex from the WeChat identity, where the user has none yet. */
	private static void wechatProfile(JSONObject user, ApiServer.Request req) throws Exception {
		if (user.optString("userName").length() == 0) {
			user.put("userName", req.get("nickName"));
		}
		if (user.optString("userIco").length() == 0) {
			user.put("userIco", req.get("userIco"));
		}
		String g = req.get("gender");
		if (user.optString("userSex").length() == 0 && g.length() > 0) {
			user.put("userSex", g.equals("男") || g.equals("0") || g.equals("m") ? "0" : "1");
		}
	}

	private static void checkCode(ApiServer s, ApiServer.Request req) throws Exception {
		JSONObject row = find(s, "vcodes", "phone", req.get("phone"));
		if (row == null || req.get("vCode").length() == 0 || !row.optString("code").equals(req.get("vCode"))) {
			throw new ApiServer.Fail("1", "验证码错误");
		}
	}

	/** A code signs in once. */
	private static void useCode(ApiServer s, ApiServer.Request req) throws Exception {
		s.table("vcodes").remove(find(s, "vcodes", "phone", req.get("phone")));
	}

	/** What every sign-in, stage and profile reply carries about the user. */
	static JSONObject profile(JSONObject u) throws Exception {
		String status = u.optString("status");
		JSONObject stage = new JSONObject().put("status", status.length() == 0 ? "0" : status)
				.put("yjLastTime", u.optString("yjLastTime")).put("yjMcycle", u.optString("yjMcycle"))
				.put("yjCycle", u.optString("yjCycle")).put("ycqTime", u.optString("ycqTime"))
				.put("birthday", u.optString("babyBirthday")).put("gender", u.optString("babySex"))
				.put("babyIco", u.optString("babyIco")).put("babyNickName", u.optString("babyNickName"));
		return new JSONObject().put("userID", u.optString("userID")).put("status", status.length() == 0 ? "0" : "1")
				.put("statusvalue", stage).put("mobilePhone", u.optString("phone")).put("userPhone", u.optString("phone"))
				.put("userName", u.optString("userName")).put("nickName", u.optString("nickName"))
				.put("userIco", u.optString("userIco")).put("userSex", u.optString("userSex"))
				.put("birthday", u.optString("userBirthday")).put("userBirthday", u.optString("userBirthday"))
				.put("userAddress", u.optString("userAddress")).put("height", u.optString("height"))
				.put("weight", u.optString("weight")).put("cWeight", u.optString("cWeight"))
				.put("babyIco", u.optString("babyIco")).put("babyNickName", u.optString("babyNickName"))
				.put("babySex", u.optString("babySex")).put("babyBirthday", u.optString("babyBirthday"))
				.put("babyWeight", u.optString("babyWeight")).put("babyHeight", u.optString("babyHeight"))
				.put("gravideBirthday", u.optString("gravideBirthday"));
	}
}
