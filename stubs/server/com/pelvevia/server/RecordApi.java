// Stand-in for the API server: measurements (/measuredata/*), the fetal-movement count (/fetalmove/*)
// and the check-up / vaccine schedules (/chanjian/*). Measurements are rows of the `records` table:
// {id, userID, typeid, value, value2 (diastolic), timeType (meal), inputType, createTime, prev (the weight
// before, for its range), exercise (the code an exercise label came from)}. The history pages
// (/measuredata/*Chart, /measuredata/chart) list a user's records of a type, oldest first.
package com.pelvevia.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Answers the app's measurement, fetal-movement and schedule requests with handlers that register
 * attaches to the server, each reading or changing rows that ApiServer.table returns. Records are
 * added by adddata, which picks the type from the first FIELDS key present, takes its id from
 * nextId and flags its range with status. getdata, measuretype and the chart pages read records
 * back through records, which sorts them newest first. A fetal-movement session stays in the
 * fetalmove table until session, called on a later request by the same user, finds it an hour old
 * and turns its valid count into a type-6 record. The check-up and vaccine pages are built from
 * the fixed CHECKS and VACCINES rows, marking the row whose week or month range holds the user's
 * current value.
 */
class RecordApi {

	static final String[] NAMES = { "", "妈妈体重", "宝宝体重", "体温", "好孕率", "血糖", "胎动", "宝宝身高", "宝宝头围", "血压", "饮食记录", "运动" };
	static final String[] UNITS = { "", "kg", "kg", "℃", "%", "mmol/L", "次", "cm", "cm", "mmHg", "", "分钟" };
	/** SportEditActivity's exercise codes 1–4 */
	static final String[] EXERCISES = { "", "不运动", "慢走30分钟", "慢走60分钟", "慢走60分钟以上" };
	static final String[] MEALS = { "空腹", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前" };
	static final int[] MEAL_HOURS = { 0, 8, 10, 12, 16, 18, 21, 24 };
	/** adddata field → record type; the first field present decides */
	static final String[][] FIELDS = { { "ppWeigth", "1" }, { "pWeight", "1" }, { "gbMothWeight", "1" },
			{ "gbBabyWeight", "2" }, { "ppTemperature", "3" }, { "ppLastMDate", "4" }, { "pBGlucose", "5" },
			{ "pFetal", "6" }, { "gbBabyHeight", "7" }, { "gbBabyHeadCir", "8" }, { "systolic_pressure", "9" },
			{ "exercise", "11" }, { "pbpd", "2" } };
	static final long HOUR = 3600 * 1000L, VALID_GAP = 300 * 1000L;

	/** a new record's id: one above any id the table has held, so a deleted row's id is never given again */
	static String nextId(ApiServer s) throws Exception {
		List<JSONObject> seq = s.table("recordIds");
		if (seq.isEmpty()) {
			seq.add(new JSONObject().put("last", 0L));
		}
		long last = seq.get(0).getLong("last");
		for (JSONObject r : s.table("records")) {
			last = Math.max(last, r.optLong("id"));
		}
		seq.get(0).put("last", last + 1);
		return String.valueOf(last + 1);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String userStatus(ApiServer s, String userID) {
		for (JSONObject u : s.table("users")) {
			if (userID.equals(u.optString("userID")) && u.optString("status").length() > 0) {
				return u.optString("status");
			}
		}
		return "1002";
	}

	static List<JSONObject> records(ApiServer s, String userID, String typeid) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject r : s.table("records")) {
			if (userID.equals(r.optString("userID")) && (typeid.equals(r.optString("typeid")) || typeid.isEmpty() || "0".equals(typeid))) {
				out.add(0, r);
			}
		}
		// newest first (of the same time, the one stored last)
		out.sort((a, b) -> b.optString("createTime").compareTo(a.optString("createTime")));
		return out;
	}

	static double number(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			throw new ApiServer.Fail("1", "请输入正确的数值");
		}
	}

	/** range flag: 1 normal, 2 high, 3 low */
	static String status(JSONObject r) {
		double v = r.optDouble("value");
		double lo, hi;
		switch (r.optString("typeid")) {
		case "1":
			// the assessment's range: more than 1 kg up or down from the weight before
			if (!r.has("prev")) {
				return "1";
			}
			lo = r.optDouble("prev") - 1.0;
			hi = r.optDouble("prev") + 1.0;
			break;
		case "3": lo = 36.0; hi = 37.5; break;
		case "5": lo = 3.3; hi = "1".equals(r.optString("timeType")) ? 5.3 : 6.7; break;
		case "9":
			double dia = r.optDouble("value2");
			return v > 140 || dia > 90 ? "2" : v < 90 || dia < 60 ? "3" : "1";
		default: return "1";
		}
		return v > hi ? "2" : v < lo ? "3" : "1";
	}

	/** the range flag as getdata's reader, the day-grouped history (DataDetailAdapter), reads it: 2 low, 3 high */
	static String listStatus(JSONObject r) {
		String st = status(r);
		return "2".equals(st) ? "3" : "3".equals(st) ? "2" : st;
	}

	/** an exercise stored by its code is its label; the ruler's minutes keep the type's unit */
	static String unit(JSONObject r) {
		return r.has("exercise") ? "" : UNITS[r.optInt("typeid")];
	}

	static String display(JSONObject r) {
		String v = r.optString("value");
		return "9".equals(r.optString("typeid")) ? v + "/" + r.optString("value2") : v;
	}

	/** chance of conception (%) today from the last period, its length and the cycle */
	static int chance(JSONObject r) throws Exception {
		int cycle = Integer.parseInt(r.optString("ppCircle", "28").replaceAll("\\D", "").isEmpty() ? "28" : r.optString("ppCircle").replaceAll("\\D", ""));
		String last = r.optString("ppLastMDate");
		if (last.length() < 10 || last.startsWith("0000")) {
			return 0;
		}
		long days = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd").parse(last).getTime()) / (24 * HOUR);
		long dayInCycle = ((days % cycle) + cycle) % cycle;
		long fromOvulation = Math.abs(dayInCycle - (cycle - 14));
		return fromOvulation == 0 ? 33 : fromOvulation <= 2 ? 25 : fromOvulation <= 5 ? 10 : 2;
	}

	/** the record types a stage keeps (also the home tab's tiles) */
	static int[] types(String status) {
		return "1001".equals(status) ? new int[] { 1, 3, 4 }
				: "1003".equals(status) ? new int[] { 1, 2, 7, 8 } : new int[] { 1, 5, 6, 9, 10, 11 };
	}

	static void register(final ApiServer s) {
		// 首页提醒记体重：孕中的用户七天内没记过体重
		s.on("/user/isTipRecordWeight", req -> {
			String user = req.userID();
			if (user.length() == 0) { // signed out: no records to remind of
				return ApiServer.ok(null).put("isTip", "0");
			}
			List<JSONObject> weights = records(s, user, "1");
			String weekAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 7 * 24 * HOUR));
			boolean tip = "1002".equals(userStatus(s, user)) && (weights.isEmpty() || weights.get(0).optString("createTime").compareTo(weekAgo) < 0);
			return ApiServer.ok(null).put("isTip", tip ? "1" : "0");
		});

		// 套餐页的用户卡：阶段、阶段日期和最近的体重、血糖；资料不全时 is_complete 为 0
		s.on("/user/getmustinfo", req -> {
			String user = ApiServer.signedIn(req);
			JSONObject u = StartApi.find(s, "users", "userID", user);
			u = u == null ? new JSONObject().put("userID", user) : u;
			String[] st = PkgShowApi.stage(s, user);
			String status = st[0], stage = st[1], date = st[2];
			JSONArray signs = new JSONArray();
			for (String t : new String[] { "1", "5" }) {
				List<JSONObject> rs = records(s, u.getString("userID"), t);
				if (!rs.isEmpty()) {
					int i = Integer.parseInt(t);
					signs.put(new JSONObject().put("icon", "").put("title", NAMES[i] + "：").put("text", display(rs.get(0)) + UNITS[i]));
				}
			}
			boolean complete = !u.optString("height").isEmpty() && !u.optString("weight").isEmpty();
			return ApiServer.ok(new JSONObject().put("userIco", u.optString("userIco")).put("userName", u.optString("userName"))
					.put("userPhone", u.optString("phone")).put("body_status", status).put("user_status", stage)
					.put("user_status_time", (stage + " " + date).trim()).put("signs_data", signs)).put("is_complete", complete ? "1" : "0");
		});

		// 未登录（userID 为空）时请求不带阶段，给出怀孕（1002）的记录项，不带数值；点开时 RecordFragment 自己去登录
		s.on("/measuredata/measuretype", req -> {
			String user = req.userID();
			String status = userStatus(s, user);
			int[] types = types(status);
			JSONArray list = new JSONArray(), latest = new JSONArray();
			for (int t : types) {
				list.put(new JSONObject().put("ico", "").put("rgbvalue", "#FF6666").put("typeid", String.valueOf(t)).put("typename", NAMES[t]));
				List<JSONObject> rs = records(s, user, String.valueOf(t));
				if (!rs.isEmpty()) {
					latest.put(new JSONObject().put("type_id", String.valueOf(t)).put("value", display(rs.get(0))).put("unit", unit(rs.get(0))));
				}
			}
			String complete = "1";
			for (JSONObject u : s.table("users")) {
				if (user.equals(u.optString("userID")) && (u.optString("userBirthday").isEmpty() || u.optString("height").isEmpty())) {
					complete = "0";
				}
			}
			return new JSONObject().put("ret", "0").put("message", "成功").put("hospital_ico", "")
					.put("iscomplete", complete).put("list", list).put("measure_types", latest);
		});

		s.on("/measuredata/adddata", req -> {
			String user = ApiServer.signedIn(req);
			String typeid = null, field = null;
			for (String[] f : FIELDS) {
				if (req.params.containsKey(f[0])) {
					field = f[0];
					typeid = f[1];
					break;
				}
			}
			if (typeid == null || req.get("createTime").length() < 10) {
				throw new ApiServer.Fail("1", "数据不完整");
			}
			JSONObject r = new JSONObject().put("id", nextId(s)).put("userID", user)
					.put("typeid", typeid).put("createTime", req.get("createTime")).put("inputType", req.params.containsKey("inputType") ? req.get("inputType") : "0");
			if ("4".equals(typeid)) {
				r.put("value", "0").put("ppLastMDate", req.get("ppLastMDate")).put("ppMPeriod", req.get("ppMPeriod")).put("ppCircle", req.get("ppCircle"));
			} else if ("pbpd".equals(field)) {
				// Hadlock: estimated fetal weight (g) from HC, AC, FL (cm)
				double hc = number(req.get("phc")), ac = number(req.get("pac")), fl = number(req.get("pfl"));
				double grams = Math.pow(10, 1.326 - 0.00326 * ac * fl + 0.0107 * hc + 0.0438 * ac + 0.158 * fl);
				r.put("value", String.format("%.2f", grams / 1000));
			} else {
				double v = number(req.get(field));
				if (v <= 0) {
					throw new ApiServer.Fail("1", "请输入正确的数值");
				}
				r.put("value", req.get(field).trim());
				if ("exercise".equals(field) && r.getString("value").matches("[1-4]")) {
					r.put("exercise", r.getString("value")).put("value", EXERCISES[(int) v]);
				}
				if ("1".equals(typeid)) {
					// the weight before this one, for its range
					for (JSONObject w : records(s, user, "1")) {
						if (w.optString("createTime").compareTo(r.getString("createTime")) <= 0) {
							r.put("prev", w.optDouble("value"));
							break;
						}
					}
				}
				if ("9".equals(typeid)) {
					r.put("value2", req.get("diastolic_pressure").trim());
				}
				if ("5".equals(typeid)) {
					r.put("timeType", req.get("pMealsType").isEmpty() ? "1" : req.get("pMealsType"));
				}
			}
			s.table("records").add(r);
			int t = Integer.parseInt(typeid);
			String st = status(r);
			String content = "1".equals(st) ? "您的" + NAMES[t] + "在正常范围内，请继续保持。"
					: "您的" + NAMES[t] + ("2".equals(st) ? "偏高" : "偏低") + "，请注意饮食和休息，必要时咨询医生。";
			return ApiServer.ok(new JSONObject().put("type_ico", "").put("title", NAMES[t] + " " + display(r) + unit(r))
					.put("content", content).put("is_warning", "1".equals(st) ? "0" : "1"));
		});

		s.on("/measuredata/getdata", req -> {
			String user = ApiServer.signedIn(req);
			String type = req.get("type");
			List<JSONObject> rs = records(s, user, type);
			int page = req.get("page").isEmpty() ? 0 : Integer.parseInt(req.get("page"));
			int from = page <= 0 ? 0 : (page - 1) * 10, to = page <= 0 ? rs.size() : Math.min(rs.size(), from + 10);
			JSONArray list = new JSONArray();
			for (int i = from; i < to; i++) {
				JSONObject r = rs.get(i);
				int t = Integer.parseInt(r.optString("typeid"));
				String meal = r.optString("timeType", "1");
				JSONObject o = new JSONObject().put("type", r.optString("typeid")).put("name", NAMES[t]).put("dataid", r.optString("id")).put("value", display(r))
						.put("date", r.optString("createTime")).put("unit", unit(r)).put("status", listStatus(r))
						.put("input_type", r.optString("inputType")).put("time_type", meal)
						.put("time_type_name", MEALS[Integer.parseInt(meal) - 1]).put("message", "");
				if ("4".equals(type)) {
					int c = chance(r);
					o.put("value", String.valueOf(c)).put("message", c >= 25 ? "今天是易孕期" : c >= 10 ? "今天较易受孕" : "今天是安全期");
				}
				list.put(o);
			}
			return new JSONObject().put("ret", "0").put("message", "成功").put("title", NAMES[Integer.parseInt(type)]).put("list", list);
		});

		s.on("/measuredata/deldata", req -> {
			String user = ApiServer.signedIn(req);
			String type = req.get("type").replaceFirst("^10(?=\\d$)|^1(?=1\\d$)", "");
			boolean removed = s.table("records").removeIf(r -> user.equals(r.optString("userID"))
					&& r.optString("id").equals(req.get("dataID")) && r.optString("typeid").equals(type));
			if (!removed) {
				throw new ApiServer.Fail("1", "记录不存在");
			}
			return ApiServer.ok(null);
		});

		s.on("/measuredata/editdata", req -> {
			String user = ApiServer.signedIn(req);
			for (JSONObject r : s.table("records")) {
				if (user.equals(r.optString("userID")) && r.optString("id").equals(req.get("dataID"))) {
					r.put("timeType", req.get("timeType"));
					return new JSONObject().put("ret", "0").put("message", "修改成功");
				}
			}
			throw new ApiServer.Fail("1", "记录不存在");
		});

		s.on("/measuredata/getmealstype", req -> {
			JSONArray list = new JSONArray();
			for (int i = 0; i < MEALS.length; i++) {
				list.put(new JSONObject().put("typeid", String.valueOf(i + 1)).put("name", MEALS[i])
						.put("starttime", String.valueOf(MEAL_HOURS[i])).put("endtime", String.valueOf(MEAL_HOURS[i + 1])));
			}
			return new JSONObject().put("ret", "0").put("message", "成功").put("list", list);
		});

		// 评估：1 体重（最近两次的变化），2 血糖（最近一次的范围）
		s.on("/measuredata/evaluation", req -> {
			String user = ApiServer.signedIn(req);
			String status = "1", tip;
			if ("2".equals(req.get("type"))) {
				List<JSONObject> rs = records(s, user, "5");
				if (!rs.isEmpty()) {
					status = status(rs.get(0));
				}
				tip = rs.isEmpty() ? "还没有血糖记录" : "最近一次血糖 " + rs.get(0).optString("value") + "mmol/L";
			} else {
				List<JSONObject> rs = records(s, user, "1");
				if (rs.size() >= 2) {
					double gain = rs.get(0).optDouble("value") - rs.get(1).optDouble("value");
					status = gain > 1.0 ? "2" : gain < -1.0 ? "3" : "1";
				}
				tip = rs.isEmpty() ? "还没有体重记录" : "最近一次体重 " + rs.get(0).optString("value") + "kg";
			}
			tip += "1".equals(status) ? "，增长正常" : "2".equals(status) ? "，超标" : "，偏轻";
			// 不正常时推荐针对该症状的套餐（PkgShowApi 的 packages 表）
			String symptom = "1".equals(status) ? null : "2".equals(req.get("type")) ? ("2".equals(status) ? "血糖偏高" : "血糖偏低")
					: "2".equals(status) ? "体重超标" : "体重偏低";
			JSONArray food = new JSONArray();
			for (JSONObject p : s.table("packages")) {
				if (symptom != null && java.util.Arrays.asList(p.getString("symptoms").split("\\|")).contains(symptom)) {
					food.put(PkgShowApi.pkgRow(s, p, java.util.Collections.singletonList(symptom)));
				}
			}
			return new JSONObject().put("ret", "0").put("message", "成功").put("status", status).put("tip", tip).put("food", food);
		});

		// 胎动计数：一小时一次，第一下开始；距上一次有效满 5 分钟才算有效
		s.on("/fetalmove/getfetalmove", req -> ApiServer.ok(session(s, ApiServer.signedIn(req), false)));
		s.on("/fetalmove/uploadrecord", req -> {
			String user = ApiServer.signedIn(req);
			JSONObject fm = session(s, user, true);
			long t = System.currentTimeMillis();
			boolean valid = t - fm.optLong("lastValid") >= VALID_GAP;
			fm.put("real_count", String.valueOf(fm.optInt("real_count") + 1));
			if (valid) {
				fm.put("valid_count", String.valueOf(fm.optInt("valid_count") + 1)).put("lastValid", t);
			}
			return ApiServer.ok(new JSONObject(fm.toString()).put("isvalid", valid ? "1" : "0"));
		});
		s.on("/fetalmove/cancelrecord", req -> {
			String user = ApiServer.signedIn(req);
			s.table("fetalmove").removeIf(f -> user.equals(f.optString("userID")) && f.optString("fmid").equals(req.get("fmid")));
			return ApiServer.ok(null);
		});

		// 产检、疫苗时间表：用户现在的孕周（或宝宝的月龄）落在哪一行，哪一行标红
		s.on("/chanjian/index", req -> {
			boolean vaccine = "2".equals(req.get("type"));
			int now = vaccine ? babyMonths(s, req.userID()) : pregnancyWeek(s, req.userID());
			JSONArray list = new JSONArray();
			JSONObject day = null;
			for (String[] row : vaccine ? VACCINES : CHECKS) {
				// a vaccine day lists each of its vaccines
				if (day == null || !day.getString("id").equals(row[0])) {
					boolean here = now >= Integer.parseInt(row[2]) && now <= Integer.parseInt(row[3]);
					day = new JSONObject().put("id", row[0]).put("name", row[1]).put("isRed", here ? "1" : "0").put("list", new JSONArray());
					list.put(day);
				}
				day.getJSONArray("list").put(new JSONObject().put("title", row[4]).put("desc", row[5]).put("time", row[6]).put("jiliang", row[7]));
			}
			String tip = "2".equals(req.get("type")) ? "按时接种，保护宝宝健康" : "按时产检，保护妈妈和宝宝";
			return new JSONObject().put("ret", "0").put("message", "成功").put("data", new JSONObject().put("infoTip", tip).put("dataList", list));
		});

		s.on("/chanjian/detail", req -> {
			boolean vaccine = "2".equals(req.get("type"));
			for (String[] row : vaccine ? VACCINES : CHECKS) {
				if (row[0].equals(req.get("id")) && (!vaccine || req.get("name").isEmpty() || row[4].equals(req.get("name")))) {
					JSONObject data = new JSONObject().put("when", row[6]);
					JSONArray list = new JSONArray();
					if (vaccine) {
						data.put("yufang", row[5]);
						list.put(part("接种部位", null, row[8])).put(part("接种反应", null, row[9])).put(part("注意事项", null, row[10]));
					} else {
						data.put("time", row[4]);
						JSONArray items = new JSONArray();
						for (String item : row[8].split("\\|")) {
							items.put(new JSONObject().put("itemTitle", item.split("：")[0]).put("itemContent", item.split("：")[1]));
						}
						list.put(new JSONObject().put("item", items)).put(part(null, "检查说明", row[9])).put(part(null, "小贴士", row[10]));
					}
					return new JSONObject().put("ret", "0").put("message", "成功").put("data", data.put("list", list));
				}
			}
			throw new ApiServer.Fail("1", "没有这一项");
		});

		// 记录的图表页：用户这一类的记录，按时间先后列出（总览页到 sumdate 那天为止）
		String[][] charts = { { "1", "mamaWeightChart" }, { "2", "babyWeightChart" }, { "5", "bloodGlucoseChart" }, { "6", "fetalMoveChart" },
				{ "7", "babyHeightChart" }, { "8", "babyHeadChart" }, { "9", "bloodPressureChart" }, { "11", "sportChart" } };
		for (String[] c : charts) {
			s.on("/measuredata/" + c[1], req -> chartPage(s, req, c[0], ""));
		}
		s.on("/measuredata/chart", req -> chartPage(s, req, req.get("typeid"), req.get("sumdate")));
	}

	static String chartPage(ApiServer s, ApiServer.Request req, String typeid, String sumdate) throws Exception {
		String user = ApiServer.signedIn(req);
		int t = Integer.parseInt(typeid);
		StringBuilder rows = new StringBuilder();
		List<JSONObject> rs = records(s, user, typeid);
		for (int i = rs.size() - 1; i >= 0; i--) {
			JSONObject r = rs.get(i);
			if (sumdate.isEmpty() || r.optString("createTime").compareTo(sumdate + " 99") < 0) {
				rows.append("<li>").append(r.optString("createTime")).append("　").append(display(r)).append(unit(r)).append("</li>");
			}
		}
		return "<html><head><meta charset=\"utf-8\"><title>" + NAMES[t] + "</title></head><body><h3>" + NAMES[t] + "</h3>"
				+ (rows.length() == 0 ? "<p>还没有记录</p>" : "<ul>" + rows + "</ul>") + "</body></html>";
	}

	/** the user's week of pregnancy from the due date (-1 without one) */
	static int pregnancyWeek(ApiServer s, String userID) throws Exception {
		JSONObject u = StartApi.find(s, "users", "userID", userID);
		if (u == null || u.optString("ycqTime").length() < 10) {
			return -1;
		}
		long toDue = (new SimpleDateFormat("yyyy-MM-dd").parse(u.optString("ycqTime").substring(0, 10)).getTime() - System.currentTimeMillis()) / (24 * HOUR);
		return (int) ((280 - toDue) / 7);
	}

	/** the baby's age in whole months (-1 without a birthday) */
	static int babyMonths(ApiServer s, String userID) throws Exception {
		JSONObject u = StartApi.find(s, "users", "userID", userID);
		if (u == null || u.optString("babyBirthday").length() < 10) {
			return -1;
		}
		java.util.Calendar born = java.util.Calendar.getInstance(), today = java.util.Calendar.getInstance();
		born.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(u.optString("babyBirthday").substring(0, 10)));
		int months = (today.get(java.util.Calendar.YEAR) - born.get(java.util.Calendar.YEAR)) * 12 + today.get(java.util.Calendar.MONTH) - born.get(java.util.Calendar.MONTH);
		return today.get(java.util.Calendar.DAY_OF_MONTH) < born.get(java.util.Calendar.DAY_OF_MONTH) ? months - 1 : months;
	}

	static JSONObject part(String title, String itemTitle, String content) throws Exception {
		JSONObject item = new JSONObject().put("itemContent", content);
		if (itemTitle != null) {
			item.put("itemTitle", itemTitle);
		}
		JSONObject p = new JSONObject().put("item", new JSONArray().put(item));
		return title == null ? p : p.put("title", title);
	}

	/** id, name, from and to week, title, desc, time, dose (none: the column lines up with VACCINES), items (name：effect|…), check, tip */
	static final String[][] CHECKS = {
			{ "1", "第1次产检", "0", "8", "孕7周", "确认宫内妊娠、胎心", "孕6-8周", "", "B超：确认宫内妊娠、孕周和胎心|血常规：了解有无贫血和感染",
					"第一次产检确认是宫内妊娠，排除宫外孕，并核对孕周。", "带好身份证和医保卡，B超前适量喝水憋尿。" },
			{ "2", "第2次产检", "9", "13", "孕12周", "建档、NT检查", "孕11-13周", "", "NT超声：测量胎儿颈后透明层厚度|建档检查：血压、体重、尿常规、肝肾功能",
					"NT检查要在孕11周到13周6天之间做，过了时间就不能补做。", "提前预约建档的医院，NT检查不用空腹。" },
			{ "3", "第3次产检", "14", "20", "孕16周", "唐氏筛查", "孕15-20周", "", "唐氏筛查：抽血评估胎儿染色体异常的风险|尿常规：检查尿蛋白和尿糖",
					"唐氏筛查抽血算出风险值，高风险的要做无创DNA或羊水穿刺。", "抽血前一天饮食清淡，按医生的要求决定是否空腹。" },
			{ "4", "第4次产检", "21", "24", "孕22周", "大排畸B超", "孕20-24周", "", "系统B超：筛查胎儿结构畸形|血常规：复查血红蛋白",
					"大排畸B超查看胎儿的头部、心脏、脊柱和四肢。", "穿宽松的衣服，宝宝位置不好时走动一会儿再查。" },
			{ "5", "第5次产检", "25", "28", "孕26周", "糖耐量检查", "孕24-28周", "", "糖耐量试验：筛查妊娠期糖尿病|血压体重：了解孕期增重",
					"喝下75克葡萄糖水，分别测空腹、1小时和2小时的血糖。", "检查前一晚10点后禁食，当天早上空腹前往。" },
			{ "6", "第6次产检", "29", "32", "孕30周", "胎位检查", "孕28-32周", "", "B超：了解胎位、羊水和胎儿大小|血常规：复查贫血",
					"孕晚期两周一次产检，重点看胎位和胎儿的生长。", "每天早中晚各数一小时胎动。" },
			{ "7", "第7次产检", "33", "36", "孕34周", "胎心监护", "孕32-36周", "", "胎心监护：了解胎儿在宫内的情况|B族链球菌筛查：预防新生儿感染",
					"胎心监护约20分钟，记下胎心率和胎动的变化。", "监护前吃点东西，宝宝会更活跃。" },
			{ "8", "第8次产检", "37", "42", "孕37周", "每周产检", "孕37-40周", "", "胎心监护：每周一次|B超：评估羊水和胎盘",
					"足月后每周产检一次，医生评估分娩的方式。", "备好待产包，规律宫缩或破水时及时去医院。" } };
	/** day id, day, from and to month, vaccine, what it prevents, time, dose, place, reactions, cautions (a row a vaccine) */
	static final String[][] VACCINES = {
			{ "1", "出生", "0", "0", "乙肝疫苗（第1针）", "乙型肝炎", "出生24小时内", "1剂", "上臂三角肌肌内注射",
					"少数宝宝接种处红肿、低热，一两天就好", "接种后留观30分钟，当天不洗澡" },
			{ "1", "出生", "0", "0", "卡介苗", "结核病", "出生24小时内", "1剂", "上臂三角肌皮内注射",
					"2周左右接种处红肿、化脓，是正常反应", "保持接种处清洁，不要挤压脓包" },
			{ "2", "1月龄", "1", "1", "乙肝疫苗（第2针）", "乙型肝炎", "1月龄", "1剂", "上臂三角肌肌内注射",
					"偶有低热、局部红肿", "第1针后满一个月再打" },
			{ "3", "2月龄", "2", "2", "脊灰疫苗（第1剂）", "脊髓灰质炎", "2月龄", "1剂", "口服",
					"极少数宝宝有发热、腹泻", "服苗前后半小时不喂奶、不喝热水" },
			{ "4", "3月龄", "3", "3", "脊灰疫苗（第2剂）", "脊髓灰质炎", "3月龄", "1剂", "口服",
					"一般没有明显反应", "吐出来的要补服" },
			{ "4", "3月龄", "3", "3", "百白破疫苗（第1剂）", "百日咳、白喉和破伤风", "3月龄", "1剂", "臀部或上臂外侧肌内注射",
					"可能发热、接种处有硬结", "硬结在24小时后可以热敷" },
			{ "5", "4月龄", "4", "4", "脊灰疫苗（第3剂）", "脊髓灰质炎", "4月龄", "1剂", "口服",
					"一般没有明显反应", "服苗后半小时内不喂奶" },
			{ "5", "4月龄", "4", "4", "百白破疫苗（第2剂）", "百日咳、白喉和破伤风", "4月龄", "1剂", "臀部或上臂外侧肌内注射",
					"少数宝宝有低热、哭闹", "多喂水，发热超过38.5℃请就医" },
			{ "6", "5月龄", "5", "5", "百白破疫苗（第3剂）", "百日咳、白喉和破伤风", "5月龄", "1剂", "臀部或上臂外侧肌内注射",
					"接种处可能红肿、有硬结", "两次接种的部位要交替" },
			{ "7", "6月龄", "6", "7", "乙肝疫苗（第3针）", "乙型肝炎", "6月龄", "1剂", "上臂三角肌肌内注射",
					"偶有低热和局部疼痛", "全程三针打完，一两个月后可查抗体" },
			{ "7", "6月龄", "6", "7", "A群流脑疫苗（第1剂）", "流行性脑脊髓膜炎", "6月龄", "1剂", "上臂外侧三角肌皮下注射",
					"少数宝宝接种处疼痛、低热", "与第2剂间隔三个月" },
			{ "8", "8月龄", "8", "11", "麻风疫苗（第1剂）", "麻疹和风疹", "8月龄", "1剂", "上臂外侧三角肌皮下注射",
					"接种后5到12天可能发热、出皮疹", "发热或皮疹持续请就医" },
			{ "8", "8月龄", "8", "11", "乙脑减毒活疫苗（第1剂）", "流行性乙型脑炎", "8月龄", "1剂", "上臂外侧三角肌皮下注射",
					"偶有局部红肿、低热", "有发热等急性病时推迟接种" } };

	/** the user's running session (one hour from its first tap); finished sessions become type-6 records */
	static JSONObject session(ApiServer s, String user, boolean start) throws Exception {
		long t = System.currentTimeMillis();
		JSONObject cur = null;
		for (JSONObject f : new ArrayList<JSONObject>(s.table("fetalmove"))) {
			if (!user.equals(f.optString("userID"))) {
				continue;
			}
			if (t - f.optLong("start") >= HOUR) {
				s.table("fetalmove").remove(f);
				s.table("records").add(new JSONObject().put("id", nextId(s)).put("userID", user)
						.put("typeid", "6").put("value", f.optString("valid_count")).put("inputType", "0").put("createTime", f.optString("start_time")));
			} else {
				cur = f;
			}
		}
		if (cur == null && start) {
			cur = new JSONObject().put("userID", user).put("fmid", "fm" + t).put("start", t)
					.put("start_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)))
					.put("valid_count", "0").put("real_count", "0").put("lastValid", 0L);
			s.table("fetalmove").add(cur);
		}
		if (cur == null) {
			return new JSONObject().put("start_time", "").put("valid_count", "0").put("real_count", "0").put("fmid", "");
		}
		return cur;
	}
}
