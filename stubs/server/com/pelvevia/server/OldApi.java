// Stand-in for the API server: the endpoints the older-version screens call (remind/add, invite/*,
// software/index from the seeded "software" table, user/getinfo and user/setinfo on the same user
// fields as sign-in, the mother's weight and the baby's measurements as rows of RecordApi's "records"
// table with their charts, history lists and deletes, and nutrition/element from DietApi's food table).
package com.pelvevia.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class OldApi {

	/** The recommended apps seeded into the "software" table that software/index lists. */
	private static final String[][] SOFTWARE = {
			{ "孕期记账", "记下孕期的每一笔花销", "http://img.example/soft1.png", "http://soft.example/1.apk" },
			{ "宝宝相册", "按月整理宝宝的照片", "http://img.example/soft2.png", "http://soft.example/2.apk" } };

	/** The older profile's fields and the users-table fields that sign-in and /user/setinfo18 use. */
	private static final String[][] PROFILE = { { "userName", "userName" }, { "userIco", "userIco" }, { "userSex", "userSex" },
			{ "userBirthday", "userBirthday" }, { "gravideBirthday", "gravideBirthday" }, { "userPhone", "phone" },
			{ "expectedDate", "ycqTime" }, { "gravideHeight", "height" }, { "gravideWeight", "weight" } };

	static void register(final ApiServer s) throws Exception {
		for (String[] app : SOFTWARE) {
			s.table("software").add(new JSONObject().put("name", app[0]).put("content", app[1]).put("img", app[2]).put("url", app[3]));
		}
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

		s.on("/software/index", req -> ApiServer.ok(new JSONArray(s.table("software"))));

		// also owned by me: the older profile screen's read and save, kept in the users table
		s.on("/user/getinfo", req -> {
			JSONObject u = user(s, ApiServer.signedIn(req));
			JSONObject out = new JSONObject().put("userID", u.getString("userID"));
			for (String[] k : PROFILE) {
				out.put(k[0], u.optString(k[1], ""));
			}
			return ApiServer.ok(out);
		});
		s.on("/user/setinfo", req -> {
			JSONObject u = user(s, ApiServer.signedIn(req));
			for (String[] k : PROFILE) {
				if (req.params.containsKey(k[0])) {
					u.put(k[1], req.get(k[0]));
				}
			}
			if (req.files.containsKey("userIco")) {
				u.put("userIco", s.keep("/upload/" + u.getString("userID") + ".png", req.files.get("userIco")));
			}
			return ApiServer.ok(null);
		});

		// 旧版手动输入：妈妈体重记为体重记录（类型 1），宝宝体尺按 RecordApi 的算法记为宝宝体重（类型 2）
		s.on("/mother/setinfo", req -> addRecord(s, req, "pWeight", "weight"));
		s.on("/baby/setinfo", req -> addRecord(s, req, "pbpd", "bpd", "phc", "hc", "pac", "ac", "pfl", "fl"));
		// 曲线：按天、按周、按月的平均值（宝宝体重以克计）；历史：每页 10 条，最新的在前
		String[][] kinds = { { "mother", "1", "1", "weightlist", "delweight" }, { "baby", "2", "1000", "weightlist", "delweight" },
				{ "fetalmove", "6", "1", "numlist", "delnum" } };
		for (String[] k : kinds) {
			final String type = k[1];
			final int scale = Integer.parseInt(k[2]);
			s.on("/" + k[0] + "/chart", req -> {
				List<JSONObject> rs = RecordApi.records(s, ApiServer.signedIn(req), type);
				Collections.reverse(rs);
				return ApiServer.ok(null).put("day", chart(rs, scale, 10)).put("week", chart(rs, scale, 0)).put("total", chart(rs, scale, 7));
			});
			s.on("/" + k[0] + "/" + k[3], req -> {
				List<JSONObject> rs = RecordApi.records(s, ApiServer.signedIn(req), type);
				int pages = Math.max(1, (rs.size() + 9) / 10);
				int page = Math.max(1, Integer.parseInt("0" + req.get("page")));
				JSONArray list = new JSONArray();
				for (int i = (page - 1) * 10; i < Math.min(rs.size(), page * 10); i++) {
					JSONObject r = rs.get(i);
					list.put(new JSONObject().put("id", r.optString("id")).put("time", r.optString("createTime"))
							.put("value", scale == 1 ? r.optString("value") : String.valueOf(Math.round(r.optDouble("value") * scale))));
				}
				return ApiServer.ok(null).put("list", list).put("page", page).put("pages", pages);
			});
			s.on("/" + k[0] + "/" + k[4], req -> {
				String user = ApiServer.signedIn(req);
				if (!s.table("records").removeIf(r -> user.equals(r.optString("userID")) && type.equals(r.optString("typeid"))
						&& r.optString("id").equals(req.get("id")))) {
					throw new ApiServer.Fail("1", "记录不存在");
				}
				return ApiServer.ok(null);
			});
		}

		// 营养详情：食物表里这种食物每 100 克的宏量营养素和微量元素
		s.on("/nutrition/element", req -> {
			Object[] f = DietApi.food(req.get("productID"));
			double[] v = DietApi.grams(f, 100);
			JSONArray host = new JSONArray(), micro = new JSONArray();
			for (int n = 0; n < v.length; n++) {
				String[] nu = DietApi.NUTRIENTS[n];
				if (n < 4) {
					host.put(new JSONObject().put("hostElementID", nu[0]).put("hostElementName", nu[1]).put("hostElementImg", "")
							.put("hostElementUnit", nu[2]).put("hostElementValue", DietApi.fmt(v[n])));
				} else {
					micro.put(new JSONObject().put("elementID", nu[0]).put("elementName", nu[1]).put("elementUnit", nu[2])
							.put("elementValue", DietApi.fmt(v[n])));
				}
			}
			return ApiServer.ok(new JSONObject().put("name", f[1]).put("img", "").put("type", DietApi.CATEGORIES[Integer.parseInt((String) f[3]) - 1])
					.put("hostElementDate", host).put("elementDate", micro));
		});
	}

	/** A record saved through RecordApi's /measuredata/adddata, its fields renamed (adddata name, old name, ...). */
	private static Object addRecord(ApiServer s, ApiServer.Request req, String... names) throws Exception {
		ApiServer.Request add = new ApiServer.Request("/measuredata/adddata");
		add.params.put("userID", req.userID());
		add.params.put("createTime", req.get("createTime"));
		for (int i = 0; i < names.length; i += 2) {
			add.params.put(names[i], req.get(names[i + 1]));
		}
		return s.endpoint("/measuredata/adddata").handle(add);
	}

	/**
	 * The chart of the records (oldest first): one point per day, week or month (the first 10, 0 or 7 characters
	 * of the time; 0 = the week's Monday), the average of its values; the y range is the values' range widened a tenth.
	 */
	private static JSONObject chart(List<JSONObject> rs, int scale, int key) throws Exception {
		Map<String, double[]> sums = new TreeMap<String, double[]>();
		for (JSONObject r : rs) {
			String t = r.optString("createTime");
			String k = key > 0 ? t.substring(0, key) : LocalDate.parse(t.substring(0, 10)).with(DayOfWeek.MONDAY).toString();
			double[] sum = sums.computeIfAbsent(k, x -> new double[2]);
			sum[0] += r.optDouble("value") * scale;
			sum[1]++;
		}
		JSONArray data = new JSONArray();
		long lo = Long.MAX_VALUE, hi = 0;
		for (Map.Entry<String, double[]> e : sums.entrySet()) {
			long v = Math.round(e.getValue()[0] / e.getValue()[1]);
			lo = Math.min(lo, v);
			hi = Math.max(hi, v);
			data.put(new JSONObject().put("actual", v).put("min", "").put("max", "").put("time", e.getKey()));
		}
		return new JSONObject().put("ymin", data.length() == 0 ? 0 : lo - (hi / 10 + 1)).put("ymax", hi + hi / 10 + 1).put("data", data);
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
