// Stand-in for the API server: the me tab's endpoints (push settings, phone binding, VIP and
// doctors, health records, my data) and the pages the web view opens from them: the member centre
// /vip/center and the health report /measuredata/report. Tables: users (one row a user), records (one row
// a measurement: id, userID, typeid, values, createTime), healthrecords, doctors (the one doctor catalogue
// the discover area reads too), vipmembers (each doctor's VIP packages), docbinds, vipcards, viporders.
package com.pelvevia.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class MeApi {

	static final String[] TYPE_NAMES = {"", "体重", "宝宝体重", "体温", "好孕率", "血糖", "胎动", "宝宝身高", "头围", "血压", "饮食", "运动"};

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	/** The users row of the signed-in user, made on first use. */
	static JSONObject user(ApiServer s, ApiServer.Request req) throws Exception {
		String id = ApiServer.signedIn(req);
		for (JSONObject u : s.table("users")) {
			if (id.equals(u.optString("userID"))) {
				return u;
			}
		}
		JSONObject u = new JSONObject().put("userID", id).put("phone", "").put("status", "");
		s.table("users").add(u);
		return u;
	}

	static void register(final ApiServer s) {
		// /user/getinfo18 and /user/setinfo18 are StartApi's (one implementation a path)
		// 推送设置：type 1 读；type 2 写，空值表示不变。nodetail "0" 为开，nodisturb "1" 为开
		s.on("/user/pushsetting", req -> {
			JSONObject u = user(s, req);
			if (req.get("type").equals("2")) {
				for (String k : new String[] {"nodetail", "nodisturb"}) {
					if (req.get(k).length() > 0) {
						u.put(k, req.get(k));
					}
				}
			}
			return ApiServer.ok(new JSONObject().put("nodetail", u.optString("nodetail", "0")).put("nodisturb", u.optString("nodisturb", "0")));
		});
		s.on("/user/logout", req -> {
			s.table("logouts").add(new JSONObject().put("userID", ApiServer.signedIn(req)).put("time", System.currentTimeMillis()));
			return ApiServer.ok(null);
		});
		// /account/sendvcode is StartApi's; it keeps the codes in the vcodes table
		// 手机号是否已被别的用户绑定：showmsg "0" 空闲，"1" 已被绑定（应答键名是 returndata）
		s.on("/user/checkphone", req -> {
			String me = user(s, req).getString("userID");
			boolean codeOk = false;
			for (JSONObject v : s.table("vcodes")) {
				codeOk |= req.get("phone").equals(v.optString("phone")) && req.get("vCode").equals(v.optString("code"));
			}
			if (!codeOk) {
				throw new ApiServer.Fail("1", "验证码错误");
			}
			String taken = "0";
			for (JSONObject u : s.table("users")) {
				if (req.get("phone").equals(u.optString("phone")) && !me.equals(u.optString("userID"))) {
					taken = "1";
				}
			}
			return new JSONObject().put("ret", "0").put("message", "成功").put("returndata", new JSONObject().put("showmsg", taken));
		});
		s.on("/user/margeaccounts", req -> {
			JSONObject u = user(s, req);
			for (JSONObject other : s.table("users")) {
				if (other != u && req.get("phone").equals(other.optString("phone"))) {
					throw new ApiServer.Fail("1", "该手机号已被其他用户绑定");
				}
			}
			u.put("phone", req.get("phone"));
			return ApiServer.ok(null);
		});
		// 糖妈妈定制服务：参数 "1" 开，"0" 关
		s.on("/sugarmama/changesugarmama", req -> {
			user(s, req).put("issugarmama", req.get("issugarmama"));
			return new JSONObject().put("ret", "0").put("message", "成功");
		});
		registerVip(s);
		registerRecords(s);
		registerData(s);
	}

	// ---------- VIP 与医生 ----------

	static JSONObject doctor(ApiServer s, String docID, String docCode) throws Exception {
		for (JSONObject d : doctors(s)) {
			if (docID != null && docID.equals(d.optString("docID")) || docCode != null && docCode.equals(d.optString("docCode"))) {
				return d;
			}
		}
		return null;
	}

	static List<JSONObject> doctors(ApiServer s) throws Exception {
		List<JSONObject> t = s.table("doctors");
		if (t.isEmpty()) {
			String[][] seed = {{"1", "Pelvevia88", "王医生", "产科", "市妇幼保健院", "1", "主任医师", "从事产科临床二十年", "妊娠期糖尿病管理"},
					{"2", "D1002", "李医生", "产科", "市第一医院", "0", "主治医师", "从事产科临床十年", "孕期保健"},
					{"3", "D1003", "张医生", "内分泌科", "市第二医院", "0", "主治医师", "从事内分泌科临床八年", "妊娠期甲状腺疾病"}};
			for (String[] d : seed) {
				t.add(new JSONObject().put("docID", d[0]).put("docCode", d[1]).put("docName", d[2]).put("department", d[3])
						.put("hospital", d[4]).put("open_qa", d[5]).put("docTitle", d[6]).put("docIco", "")
						.put("docDes", d[7]).put("docSkill", d[8]).put("level", "1"));
			}
			// docID, price a month, price a year, the year's original price
			String[][] packages = {{"1", "30", "298", "360"}, {"2", "20", "198", "240"}, {"3", "25", "", ""}};
			for (String[] p : packages) {
				String name = doctor(s, p[0], null).getString("docName");
				s.table("vipmembers").add(new JSONObject().put("id", String.valueOf(s.table("vipmembers").size() + 1)).put("docID", p[0])
						.put("vipPrice", p[1] + "元").put("vipPeriod", "月").put("originalPrice", "").put("vipDesc", name + "专属服务一个月"));
				if (p[2].length() > 0) {
					s.table("vipmembers").add(new JSONObject().put("id", String.valueOf(s.table("vipmembers").size() + 1)).put("docID", p[0])
							.put("vipPrice", p[2] + "元").put("vipPeriod", "年").put("originalPrice", p[3]).put("vipDesc", name + "专属服务一年"));
				}
			}
			List<JSONObject> cards = s.table("vipcards");
			cards.add(new JSONObject().put("cardNumber", "VIP20240001").put("months", 3).put("used", false));
			cards.add(new JSONObject().put("cardNumber", "VIP20240002").put("months", 12).put("used", false));
		}
		return t;
	}

	/** The user's bound doctors; the default doctor Pelvevia88 is bound to everyone. */
	static List<JSONObject> binds(ApiServer s, String userID) throws Exception {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject b : s.table("docbinds")) {
			if (userID.equals(b.optString("userID"))) {
				mine.add(b);
			}
		}
		if (mine.isEmpty()) {
			JSONObject b = new JSONObject().put("userID", userID).put("docID", doctor(s, null, "Pelvevia88").getString("docID")).put("deadline", "");
			s.table("docbinds").add(b);
			mine.add(b);
		}
		return mine;
	}

	static String latestDeadline(ApiServer s, String userID) throws Exception {
		String end = "";
		for (JSONObject b : binds(s, userID)) {
			end = b.optString("deadline").compareTo(end) > 0 ? b.optString("deadline") : end;
		}
		return end;
	}

	static void registerVip(final ApiServer s) {
		s.on("/qanda/doclist", req -> {
			String me = ApiServer.signedIn(req);
			JSONArray list = new JSONArray();
			int own = 0;
			for (JSONObject b : binds(s, me)) {
				JSONObject d = doctor(s, b.getString("docID"), null);
				boolean isOwn = b.optString("deadline").length() > 0 && b.optString("deadline").compareTo(today()) >= 0;
				own += isOwn ? 1 : 0;
				JSONObject row = new JSONObject(d.toString()).put("is_own", isOwn ? "1" : "0")
						.put("deadline", b.optString("deadline").replace('-', '/')).put("canToVip", isOwn ? "0" : "1");
				list.put(row);
			}
			return ApiServer.ok(list).put("own_count", String.valueOf(own)).put("goto_url", s.url() + "/vip/center?userID=" + me);
		});
		s.on("/qanda/docservice", req -> {
			String me = ApiServer.signedIn(req);
			if (req.get("docID").length() == 0) { // the doctor messages: one row a doctor asked, with the last question
				JSONArray rows = new JSONArray();
				for (JSONObject b : binds(s, me)) {
					JSONObject d = doctor(s, b.getString("docID"), null), last = null; // newReply: the last message of the thread is the doctor's (from "1")
					int n = 0;
					for (JSONObject q : s.table("questions")) {
						if (me.equals(q.optString("userID")) && d.getString("docID").equals(q.optString("docID"))) {
							last = q;
							n++;
						}
					}
					if (last != null) {
						rows.put(new JSONObject().put("message", last.getString("message")).put("createTime", last.getString("createTime"))
								.put("docIco", d.getString("docIco")).put("docID", d.getString("docID")).put("docName", d.getString("docName"))
								.put("docTitle", d.getString("docTitle")).put("newReply", "1".equals(last.optString("from")) ? "1" : "0").put("msgCount", String.valueOf(n)));
					}
				}
				return ApiServer.ok(rows);
			}
			JSONObject d = doctor(s, req.get("docID"), null);
			if (d == null) {
				throw new ApiServer.Fail("1", "医生不存在");
			}
			return ApiServer.ok(d);
		});
		// 绑定（type 1）或解绑（type 2）医生；默认医生不能解绑
		// also owned by shopdev
		s.on("/qanda/binddoc", req -> {
			String me = ApiServer.signedIn(req);
			JSONObject d = doctor(s, null, req.get("docCode"));
			if (d == null) {
				throw new ApiServer.Fail("1", "医生编码不存在");
			}
			List<JSONObject> mine = binds(s, me);
			if (req.get("type").equals("2")) {
				if ("Pelvevia88".equals(req.get("docCode"))) {
					throw new ApiServer.Fail("1", "默认医生不能删除");
				}
				s.table("docbinds").removeIf(b -> me.equals(b.optString("userID")) && d.optString("docID").equals(b.optString("docID")));
			} else {
				for (JSONObject b : mine) {
					if (d.getString("docID").equals(b.getString("docID"))) {
						throw new ApiServer.Fail("1", "您已绑定该医生");
					}
				}
				s.table("docbinds").add(new JSONObject().put("userID", me).put("docID", d.getString("docID")).put("deadline", ""));
			}
			return ApiServer.ok(null);
		});
		// VIP 卡：未用过的卡号让用户成为该医生的专属用户，有效期从今天或原截止日起加卡上的月数
		s.on("/vip/bindcard", req -> {
			String me = ApiServer.signedIn(req);
			doctors(s);
			JSONObject card = null;
			for (JSONObject c : s.table("vipcards")) {
				card = req.get("cardNumber").trim().equals(c.getString("cardNumber")) ? c : card;
			}
			if (card == null) {
				throw new ApiServer.Fail("1", "卡号不存在");
			}
			if (card.getBoolean("used")) {
				throw new ApiServer.Fail("1", "该卡已被使用");
			}
			JSONObject d = doctor(s, req.get("docID"), null);
			if (d == null) {
				throw new ApiServer.Fail("1", "医生不存在");
			}
			JSONObject bind = null;
			for (JSONObject b : binds(s, me)) {
				bind = d.getString("docID").equals(b.getString("docID")) ? b : bind;
			}
			if (bind == null) {
				bind = new JSONObject().put("userID", me).put("docID", d.getString("docID")).put("deadline", "");
				s.table("docbinds").add(bind);
			}
			String from = bind.optString("deadline").compareTo(today()) > 0 ? bind.getString("deadline") : today();
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(from));
			c.add(Calendar.MONTH, card.getInt("months"));
			bind.put("deadline", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime()));
			card.put("used", true).put("userID", me);
			return ApiServer.ok(null);
		});
		// 会员状态：由绑卡（或已付款的订单）得到的最晚截止日算出；未登录是普通会员
		s.on("/vip/info", req -> {
			String me = req.userID();
			String end = me.length() == 0 ? "" : latestDeadline(s, me);
			boolean vip = end.length() > 0;
			return ApiServer.ok(new JSONObject().put("vip_level", vip ? "1" : "0").put("vip_text", vip ? "VIP会员" : "普通会员")
					.put("vip_end", end).put("status", !vip || end.compareTo(today()) >= 0 ? "0" : "1")
					.put("vip_month", "").put("goto_url", s.url() + "/vip/center" + (me.length() == 0 ? "" : "?userID=" + me)));
		});
		// 会员中心（网页）：用户的会员状态、绑定的医生和各自的截止日、每位医生的 VIP 套餐
		s.on("/vip/center", req -> {
			doctors(s);
			String me = req.userID();
			String end = me.length() == 0 ? "" : latestDeadline(s, me);
			StringBuilder page = new StringBuilder("<h1>会员中心</h1><p>").append(me.length() == 0 ? "未登录"
					: end.length() == 0 ? "普通会员" : end.compareTo(today()) >= 0 ? "VIP会员，有效期至" + end : "VIP会员已于" + end + "过期").append("</p>");
			if (me.length() > 0) {
				page.append("<h2>我的医生</h2><ul>");
				for (JSONObject b : binds(s, me)) {
					JSONObject d = doctor(s, b.getString("docID"), null);
					page.append("<li>").append(d.getString("docName")).append(" ").append(d.getString("department"))
							.append(b.optString("deadline").length() > 0 ? "，专属服务至" + b.getString("deadline") : "").append("</li>");
				}
				page.append("</ul>");
			}
			page.append("<h2>VIP套餐</h2><ul>");
			for (JSONObject m : s.table("vipmembers")) {
				page.append("<li>").append(doctor(s, m.getString("docID"), null).getString("docName")).append("：")
						.append(m.getString("vipPrice")).append("/").append(m.getString("vipPeriod")).append("</li>");
			}
			return html("会员中心", page.append("</ul>").toString());
		});
		// 某位医生的 VIP 套餐
		s.on("/vip/memberlist", req -> {
			ApiServer.signedIn(req);
			doctors(s);
			JSONArray list = new JSONArray();
			for (JSONObject m : s.table("vipmembers")) {
				if (req.get("docID").equals(m.getString("docID"))) {
					list.put(new JSONObject(m.toString()));
				}
			}
			return ApiServer.ok(list);
		});
		// 下单：订单未付款；只有支付方的付款通知才会把它标为已付，这里没有
		s.on("/vip/order", req -> {
			String me = ApiServer.signedIn(req);
			if (doctor(s, req.get("docID"), null) == null) {
				throw new ApiServer.Fail("1", "医生不存在");
			}
			String orderID = "VO" + (s.table("viporders").size() + 1);
			s.table("viporders").add(new JSONObject().put("orderID", orderID).put("userID", me).put("docID", req.get("docID"))
					.put("memberID", req.get("memberID")).put("paid", false));
			return ApiServer.ok(new JSONObject().put("orderID", orderID).put("payInfo", "out_trade_no=\"" + orderID + "\"&subject=\"VIP\""));
		});
	}

	// ---------- 健康档案 ----------

	/** key, name, parent, unit, clickType, min, max, text(options)[, how a two-number value "a,b" reads] */
	static final String[][] SECTIONS = {
			{"basic", "基本信息", "", "", "7", "", "", ""},
			{"history", "病史", "", "", "7", "", "", ""},
			{"checkup", "产检指标", "", "", "7", "", "", ""},
			{"height", "身高", "basic", "cm", "1", "140", "199", ""},
			{"weight", "体重", "basic", "kg", "2", "35,0", "120,9", ""},
			{"lmp", "末次月经", "basic", "", "3", "", "", ""},
			{"waist", "腰围", "basic", "cm", "6", "", "", ""},
			{"period_cycle", "经期周期", "basic", "", "2", "1,20", "15,45", "", "经期%s天、周期%s天"},
			{"allergy", "过敏史", "history", "", "4", "", "", "1-青霉素,2-海鲜,3-花粉,4-牛奶"},
			{"illness", "既往病史", "history", "", "4", "", "", "1-高血压,2-糖尿病,3-甲亢,4-贫血"},
			{"remark", "备注", "history", "", "5", "", "", ""},
			{"hb", "血红蛋白", "checkup", "g/L", "6", "", "", ""},
			{"plt", "血小板", "checkup", "10^9/L", "6", "", "", ""},
			{"wbc", "白细胞", "checkup", "10^9/L", "6", "", "", ""},
			{"fbg", "空腹血糖", "checkup", "mmol/L", "6", "", "", ""},
			{"sbp", "收缩压", "checkup", "mmHg", "6", "", "", ""},
			{"dbp", "舒张压", "checkup", "mmHg", "6", "", "", ""},
			{"pulse", "心率", "checkup", "次/分", "6", "", "", ""},
			{"fundal", "宫高", "checkup", "cm", "6", "", "", ""},
			{"abdomen", "腹围", "checkup", "cm", "6", "", "", ""},
			{"fhr", "胎心率", "checkup", "次/分", "6", "", "", ""},
			{"tg", "甘油三酯", "checkup", "mmol/L", "6", "", "", ""},
			{"tc", "总胆固醇", "checkup", "mmol/L", "6", "", "", ""},
			{"alt", "谷丙转氨酶", "checkup", "U/L", "6", "", "", ""},
			{"cr", "肌酐", "checkup", "μmol/L", "6", "", "", ""}};

	static String[] section(String key) {
		for (String[] r : SECTIONS) {
			if (r[0].equals(key)) {
				return r;
			}
		}
		return null;
	}

	static JSONObject healthRow(ApiServer s, String userID, String key) throws Exception {
		for (JSONObject r : s.table("healthrecords")) {
			if (userID.equals(r.optString("userID")) && key.equals(r.optString("key"))) {
				return r;
			}
		}
		JSONObject r = new JSONObject().put("userID", userID).put("key", key).put("value", "");
		s.table("healthrecords").add(r);
		return r;
	}

	/** Ids "1,3" to names "青霉素、花粉" from the item's options. */
	static String names(String[] sec, String ids) {
		StringBuilder sb = new StringBuilder();
		for (String opt : sec[7].split(",")) {
			String[] p = opt.split("-", 2);
			if (p.length == 2 && ("," + ids + ",").contains("," + p[0] + ",")) {
				sb.append(sb.length() > 0 ? "、" : "").append(p[1]);
			}
		}
		return sb.toString();
	}

	static void save(ApiServer s, ApiServer.Request req, boolean byNames) throws Exception {
		String me = ApiServer.signedIn(req);
		int n = 0;
		for (String k : req.params.keySet()) {
			String[] sec = section(k);
			if (sec == null || sec[4].equals("7")) {
				continue;
			}
			String v = req.get(k);
			if (byNames && sec[4].equals("4")) {
				StringBuilder ids = new StringBuilder();
				for (String opt : sec[7].split(",")) {
					String[] p = opt.split("-", 2);
					if (("、" + v + "、").contains("、" + p[1] + "、")) {
						ids.append(ids.length() > 0 ? "," : "").append(p[0]);
					}
				}
				v = ids.toString();
			}
			if (sec.length > 8) {
				v = v.replaceAll("[^0-9]+", ",").replaceAll("^,|,$", ""); // two numbers, "a,b"
			} else if (sec[4].equals("6") && sec[3].length() > 0 && v.endsWith(sec[3])) {
				v = v.substring(0, v.length() - sec[3].length()); // the row shows its unit after the number
			}
			healthRow(s, me, k).put("value", v);
			n++;
		}
		if (n == 0) {
			throw new ApiServer.Fail("1", "没有要保存的内容");
		}
	}

	static void registerRecords(final ApiServer s) {
		s.on("/record/getsub", req -> {
			String me = ApiServer.signedIn(req);
			JSONArray list = new JSONArray();
			for (String[] r : SECTIONS) {
				if (!r[2].equals(req.get("key"))) {
					continue;
				}
				String v = r[4].equals("7") ? "" : healthRow(s, me, r[0]).getString("value");
				list.put(new JSONObject().put("key", r[0]).put("name", r[1]).put("value", r[4].equals("4") ? names(r, v) : r.length > 8 && v.contains(",") ? String.format(r[8], (Object[]) v.split(",")) : v)
						.put("default", r[4].equals("7") ? "" : "未填写").put("unit", r[3]).put("clickType", r[4])
						.put("isShowText", "1").put("isHasLine", "0")
						.put("min", r[5].length() == 0 && r[4].equals("3") ? (Integer.parseInt(today().substring(0, 4)) - 10) + "-01-01" : r[5])
						.put("max", r[6].length() == 0 && r[4].equals("3") ? today() : r[6]).put("text", r[7]));
			}
			return ApiServer.ok(list);
		});
		s.on("/record/getproperty", req -> {
			ApiServer.signedIn(req);
			String[] sec = section(req.get("key"));
			JSONArray list = new JSONArray();
			for (String opt : sec == null ? new String[0] : sec[7].split(",")) {
				String[] p = opt.split("-", 2);
				list.put(new JSONObject().put("id", p[0]).put("name", p[1]));
			}
			return ApiServer.ok(list);
		});
		s.on("/record/savesub", req -> {
			save(s, req, false);
			return ApiServer.ok(null).put("message", "保存成功");
		});
		s.on("/record/save", req -> {
			save(s, req, true);
			return ApiServer.ok(null).put("message", "保存成功");
		});
	}

	// ---------- 我的数据 ----------

	static List<JSONObject> records(ApiServer s, String userID, int type) {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject r : s.table("records")) {
			if (userID.equals(r.optString("userID")) && (type == 0 || type == r.optInt("typeid"))) {
				mine.add(r);
			}
		}
		mine.sort((a, b) -> a.optString("createTime").compareTo(b.optString("createTime")));
		return mine;
	}

	static String html(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
	}

	static void registerData(final ApiServer s) {
		// 健康报告（网页）：会员状态和当天（sumdate）的每条记录
		s.on("/measuredata/report", req -> {
			String me = ApiServer.signedIn(req);
			String end = latestDeadline(s, me);
			StringBuilder page = new StringBuilder("<h1>健康报告 ").append(DiscoverApi.html(req.get("sumdate"))).append("</h1><p>")
					.append(end.compareTo(today()) >= 0 ? "VIP会员，医生将解读您的报告" : "普通会员").append("</p><ul>");
			int n = 0;
			for (JSONObject r : records(s, me, 0)) {
				int t = r.optInt("typeid");
				if (r.optString("createTime").startsWith(req.get("sumdate")) && t > 0 && t < RecordApi.NAMES.length) {
					page.append("<li>").append(r.optString("createTime")).append(" ").append(RecordApi.NAMES[t]).append(" ")
							.append(DiscoverApi.html(RecordApi.display(r))).append(RecordApi.unit(r)).append("</li>");
					n++;
				}
			}
			return html("健康报告", page.append("</ul><p>共").append(n).append("条记录</p>").toString());
		});
		// 某天每种记录的条数
		// also owned by record
		s.on("/measuredata/recordgroupby", req -> {
			String me = ApiServer.signedIn(req);
			int[] count = new int[TYPE_NAMES.length];
			for (JSONObject r : records(s, me, 0)) {
				if (r.optString("createTime").startsWith(req.get("sumdate")) && r.optInt("typeid") < count.length) {
					count[r.optInt("typeid")]++;
				}
			}
			JSONArray list = new JSONArray();
			for (int t = 1; t < count.length; t++) {
				if (count[t] > 0) {
					list.put(new JSONObject().put("typeid", String.valueOf(t)).put("typename", TYPE_NAMES[t]).put("count", String.valueOf(count[t])).put("ico", ""));
				}
			}
			return ApiServer.ok(null).put("list", list);
		});
	}
}
