// Stand-in for the API server: diet record (/sugarmama/* food endpoints) and the nutrition library
// (/nutrition/* foods, custom dishes, recipe packages, reports, favourites). Everything is computed
// from the seed food table below (nutrients per 100 g) and what the user stored.
package com.pelvevia.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class DietApi {

	/** Nutrients: neid, name, unit, and the food column holding it. */
	static final String[][] NUTRIENTS = {
			{"4", "能量", "千卡"}, {"5", "蛋白质", "克"}, {"6", "脂肪", "克"}, {"7", "碳水化合物", "克"},
			{"8", "维生素C", "毫克"}, {"9", "钙", "毫克"}, {"10", "铁", "毫克"}};
	/** The day's four rings: nutrient index, daily min, daily max. */
	static final double[][] STANDARD = {{0, 1800, 2200}, {1, 55, 80}, {3, 250, 320}, {2, 50, 70}};
	static final String[] CATEGORIES = {"谷薯类", "蔬菜类", "水果类", "肉蛋奶类"};
	static final String[] MEALS = {"早餐", "午餐", "晚餐", "加餐"};
	static final int PAGE = 10;

	/** nfid, name, othername, ncid, health type, GI; then per 100 g: kcal, protein, fat, carbs, vit C, calcium, iron. */
	static final Object[][] FOODS = {
			{"1", "米饭", "白米饭", "1", "2", 83, 116, 2.6, 0.3, 25.9, 0, 7, 1.3},
			{"2", "燕麦片", "燕麦", "1", "1", 55, 367, 15.0, 6.7, 61.6, 0, 186, 7.0},
			{"3", "红薯", "地瓜", "1", "1", 54, 99, 1.1, 0.2, 24.7, 26, 23, 0.5},
			{"4", "西兰花", "绿菜花", "2", "1", 15, 36, 4.1, 0.6, 4.3, 51, 67, 1.0},
			{"5", "菠菜", "", "2", "1", 15, 28, 2.6, 0.3, 4.5, 32, 66, 2.9},
			{"6", "苹果", "", "3", "1", 36, 54, 0.2, 0.2, 13.5, 4, 4, 0.6},
			{"7", "香蕉", "", "3", "2", 52, 93, 1.4, 0.2, 22.0, 8, 7, 0.4},
			{"8", "鸡蛋", "鸡子", "4", "1", 30, 144, 13.3, 8.8, 2.8, 0, 56, 2.0},
			{"9", "猪肉", "肥瘦猪肉", "4", "3", 45, 395, 13.2, 37.0, 2.4, 0, 6, 1.6},
			{"10", "牛奶", "", "4", "1", 27, 54, 3.0, 3.2, 3.4, 1, 104, 0.3},
			{"11", "白菜", "大白菜", "2", "1", 15, 18, 1.5, 0.1, 3.2, 31, 50, 0.7},
			{"12", "芹菜", "", "2", "1", 15, 17, 1.2, 0.2, 4.5, 8, 80, 1.2},
			{"13", "黄瓜", "", "2", "1", 15, 16, 0.8, 0.2, 2.9, 9, 24, 0.5},
			{"14", "番茄", "西红柿", "2", "1", 15, 20, 0.9, 0.2, 4.0, 19, 10, 0.4},
			{"15", "胡萝卜", "", "2", "1", 39, 39, 1.0, 0.2, 8.8, 13, 32, 1.0},
			{"16", "生菜", "", "2", "1", 15, 15, 1.3, 0.3, 2.0, 13, 34, 0.9},
			{"17", "茄子", "", "2", "1", 15, 23, 1.1, 0.2, 4.9, 5, 24, 0.5},
			{"18", "南瓜", "", "2", "2", 75, 23, 0.7, 0.1, 5.3, 8, 16, 0.4},
			{"19", "青椒", "甜椒", "2", "1", 15, 22, 1.0, 0.2, 5.4, 72, 14, 0.8},
	};

	static void register(final ApiServer s) {
		// ---- 饮食记录 ----
		s.on("/sugarmama/foodrecord195", req -> {
			String user = ApiServer.signedIn(req);
			String day = req.get("insertTime");
			String opt = req.get("opt");
			if (opt.equals("add")) {
				JSONArray obj = new JSONArray(req.get("obj"));
				for (int i = 0; i < obj.length(); i++) {
					JSONObject o = obj.getJSONObject(i);
					double grams = num(o.optString("value"));
					if (o.optString("unit").equals("份")) {
						// 每90千卡为一份：一份的克数由食物的能量（每100克千卡）算出
						grams *= 90 * 100 / num(food(o.getString("nfid"))[6]);
					}
					addRecord(s, user, day, req.get("mtid"), o.getString("nfid"), grams, req.get("in_city"));
				}
				return ApiServer.ok(null);
			}
			if (opt.equals("del")) {
				deleteRecord(s, user, req.get("rowid"));
			}
			return dayRecord(s, user, day);
		});
		s.on("/sugarmama/delfood", req -> {
			deleteRecord(s, ApiServer.signedIn(req), req.get("rowid"));
			return ApiServer.ok(null);
		});
		// 旧的添加：obj 为 [{nfid,value}] 或单个食物 {nfid,value} 或自制菜 {foodlist:[…]}，value 为克
		ApiServer.Endpoint add = req -> {
			String user = ApiServer.signedIn(req);
			String raw = req.get("obj").trim();
			JSONArray foods = raw.startsWith("[") ? new JSONArray(raw) : new JSONArray();
			if (raw.startsWith("{")) {
				JSONObject o = new JSONObject(raw);
				foods = o.has("foodlist") ? o.getJSONArray("foodlist") : foods.put(o);
			}
			for (int i = 0; i < foods.length(); i++) {
				JSONObject o = foods.getJSONObject(i);
				addRecord(s, user, day(req), req.get("mtid").length() > 0 ? req.get("mtid") : "1", o.getString("nfid"), num(o.optString("value")), "");
			}
			return ApiServer.ok(null);
		};
		s.on("/sugarmama/addfood", add);
		s.on("/sugarmama/addfood194", add);
		s.on("/sugarmama/foodrecordadvice", req -> {
			JSONObject day = dayRecord(s, ApiServer.signedIn(req), req.get("insertTime"));
			JSONArray element = day.getJSONArray("element");
			int total = 0;
			JSONArray advice = new JSONArray();
			JSONArray list = new JSONArray();
			for (int i = 0; i < element.length(); i++) {
				JSONObject e = element.getJSONObject(i);
				double v = num(e.getString("value")), min = num(e.getString("min")), max = num(e.getString("max"));
				total += v < min ? (int) (25 * v / min) : v > max ? (int) Math.max(0, 25 - 25 * (v - max) / max) : 25;
				if (v < min || v > max) {
					advice.put(new JSONObject().put("row", e.getString("name") + (v < min ? "摄入不足" : "摄入过多") + "，建议" + e.getString("content")));
				}
				list.put(new JSONObject().put("img_url", "").put("title", e.getString("title")).put("content", e.getString("message")));
			}
			return new JSONObject().put("ret", "0").put("message", "成功").put("total", String.valueOf(total)).put("advice", advice).put("list", list);
		});

		// ---- 食物 ----
		s.on("/nutrition/search195", req -> {
			List<Object[]> found = new ArrayList<Object[]>();
			if (req.get("get_type").equals("city")) {
				found.addAll(java.util.Arrays.asList(FOODS));
				final String city = req.get("city_name");
				found.sort(Comparator.comparingInt((Object[] f) -> -cityCount(s, city, (String) f[0])));
			} else {
				for (Object[] f : FOODS) {
					if (matches(f, req.get("name"))) {
						found.add(f);
					}
				}
			}
			JSONObject reply = page(found, req.get("page"), f -> foodRow(f).put("othername", f[2]).put("datatype", "1")
					.put("estimate_id", "").put("estimate_img", "").put("estimate_message", ""));
			return reply.put("msg_90kcal", "每90千卡为一份");
		});
		s.on("/nutrition/search", req -> {
			List<Object[]> found = new ArrayList<Object[]>();
			for (Object[] f : FOODS) {
				if (matches(f, req.get("name"))) {
					found.add(f);
				}
			}
			if (req.get("type").equals("12")) {
				for (JSONObject d : s.table("dishes")) {
					if (d.getString("userID").equals(req.userID()) && d.getString("name").contains(req.get("name"))) {
						found.add(new Object[]{d.getString("dishID"), d.getString("name"), "", "0", "1", 0, 0, 0, 0, 0, 0, 0, 0, "2"});
					}
				}
			}
			return page(found, req.get("page"), f -> foodRow(f).put("unit", "克").put("datatype", f.length > 13 ? f[13] : "1"));
		});
		s.on("/nutrition/fooddetail195", req -> {
			Object[] f = food(req.get("nfid"));
			JSONArray props = new JSONArray().put(new JSONObject().put("title", "GI").put("content", String.valueOf(f[5])));
			for (int n = 0; n < 4; n++) {
				props.put(new JSONObject().put("title", NUTRIENTS[n][1]).put("content", fmt(num(f[6 + n])) + NUTRIENTS[n][2] + "/100克"));
			}
			JSONArray sections = new JSONArray()
					.put(new JSONObject().put("name", "营养成分").put("iselements", "1").put("secid", "1"))
					.put(new JSONObject().put("name", "食用建议").put("iselements", "0").put("secid", "2"));
			return reply().put("food", new JSONObject().put("name", f[1]).put("imgurl", "").put("othername", f[2])
					.put("propertylist", props).put("sectionlist", sections));
		});
		s.on("/nutrition/foodsectiondetail", req -> {
			Object[] f = food(req.get("foodid"));
			if (req.get("iselements").equals("1")) {
				return elements(reply(), grams(f, 100));
			}
			return reply().put("sectionlist", new JSONArray().put(new JSONObject().put("title", "食用建议")
					.put("content", advice(f))));
		});
		s.on("/nutrition/category", req -> {
			JSONArray list = new JSONArray();
			for (int i = 0; i < CATEGORIES.length; i++) {
				list.put(new JSONObject().put("ncid", String.valueOf(i + 1)).put("name", CATEGORIES[i]).put("imgurl", ""));
			}
			return reply().put("list", list);
		});
		s.on("/nutrition/suggest18", req -> {
			JSONArray list = new JSONArray();
			for (String[] n : NUTRIENTS) {
				list.put(new JSONObject().put("neid", n[0]).put("name", n[1]));
			}
			return reply().put("list", list);
		});
		// 某类食物按某营养素从高到低
		s.on("/nutrition/list", req -> {
			final int n = nutrient(req.get("neid"));
			List<Object[]> found = new ArrayList<Object[]>();
			for (Object[] f : FOODS) {
				if (f[3].equals(req.get("ncid"))) {
					found.add(f);
				}
			}
			found.sort(Comparator.comparingDouble((Object[] f) -> -num(f[6 + n])));
			JSONObject reply = page(found, req.get("page"), f -> foodRow(f).put("value", fmt(num(f[6 + n]))).put("unit", NUTRIENTS[n][2]));
			return reply.put("page", Integer.parseInt(reply.getString("page"))).put("pages", Integer.parseInt(reply.getString("pages")))
					.put("title", "每100克含" + NUTRIENTS[n][1]);
		});
		s.on("/nutrition/fooddetail", req -> {
			Object[] f = food(req.get("nfid"));
			JSONArray relation = new JSONArray();
			for (Object[] o : FOODS) {
				if (o != f && o[3].equals(f[3])) {
					relation.put(new JSONObject().put("nfid", o[0]).put("imgurl", "").put("name", o[1]));
				}
			}
			double[] v = grams(f, 100);
			JSONArray core = new JSONArray();
			for (int n = 0; n < 4; n++) {
				core.put(new JSONObject().put("name", NUTRIENTS[n][1]).put("value", fmt(v[n])).put("unit", NUTRIENTS[n][2]));
			}
			core.put(new JSONObject().put("name", "维生素").put("imgurl", "")).put(new JSONObject().put("name", "微量元素").put("imgurl", ""));
			return reply().put("food", foodRow(f)).put("relationlist", relation).put("core", core)
					.put("desc", new JSONArray().put(new JSONObject().put("title", "食用建议").put("content", advice(f))));
		});
		s.on("/nutrition/ftvlist", req -> {
			double[] v = grams(food(req.get("fnid")), 100);
			JSONArray list = new JSONArray();
			for (int n = req.get("type").equals("2") ? 4 : 5; n < (req.get("type").equals("2") ? 5 : 7); n++) {
				list.put(new JSONObject().put("name", NUTRIENTS[n][1]).put("value", fmt(v[n])).put("unit", NUTRIENTS[n][2]));
			}
			return reply().put("list", list);
		});

		// ---- 自制菜 ----
		s.on("/nutrition/customdish", req -> {
			String user = ApiServer.signedIn(req);
			JSONArray foods = new JSONArray(req.get("foodList"));
			if (req.get("name").trim().length() == 0 || foods.length() == 0) {
				throw new ApiServer.Fail("1", "请填写菜名并添加食材");
			}
			JSONObject dish = null;
			for (JSONObject d : s.table("dishes")) {
				if (d.getString("dishID").equals(req.get("dishID")) && d.getString("userID").equals(user)) {
					dish = d;
				}
			}
			if (dish == null) {
				dish = new JSONObject().put("dishID", "d" + (s.table("dishes").size() + 1)).put("userID", user);
				s.table("dishes").add(dish);
			}
			dish.put("name", req.get("name")).put("cookStep", req.get("cookStep")).put("foods", foods)
					.put("imgurl", req.files.containsKey("imgdata") ? "/dish/" + dish.getString("dishID") + ".png" : dish.optString("imgurl"));
			return reply().put("dish", new JSONObject().put("dishID", dish.getString("dishID")));
		});
		s.on("/nutrition/dishdetail", req -> {
			JSONObject d = dish(s, req.get("dishID"));
			JSONArray list = new JSONArray();
			JSONArray foods = d.getJSONArray("foods");
			for (int i = 0; i < foods.length(); i++) {
				Object[] f = food(foods.getJSONObject(i).getString("nfid"));
				list.put(foodRow(f).put("number", foods.getJSONObject(i).getString("value")).put("gram", "克"));
			}
			return reply().put("dish", new JSONObject().put("name", d.getString("name")).put("imgUrl", d.optString("imgurl"))
					.put("tag", new JSONArray()).put("list", list).put("cookStep", d.optString("cookStep")));
		});
		// 单菜评估：食材按克数加总
		s.on("/nutrition/dishreport", req -> {
			JSONObject d = dish(s, req.get("dishID"));
			JSONArray foods = d.getJSONArray("foods");
			double[] sum = new double[NUTRIENTS.length];
			JSONArray gi = new JSONArray();
			for (int i = 0; i < foods.length(); i++) {
				Object[] f = food(foods.getJSONObject(i).getString("nfid"));
				double[] v = grams(f, num(foods.getJSONObject(i).getString("value")));
				for (int n = 0; n < sum.length; n++) {
					sum[n] += v[n];
				}
				int g = ((Number) f[5]).intValue();
				gi.put(new JSONObject().put("name", f[1]).put("gitype", g <= 55 ? "1" : g <= 70 ? "2" : "3")
						.put("givalue", String.valueOf(g)).put("giremind", g <= 55 ? "低GI" : g <= 70 ? "中GI" : "高GI").put("imgurl", ""));
			}
			JSONObject reply = elements(reply(), sum);
			return reply.put("dish", new JSONObject().put("name", d.getString("name")).put("imgurl", d.optString("imgurl"))
					.put("tag", new JSONArray())).put("food", gi);
		});

		// ---- 推荐套餐（旧版） ----
		s.on("/nutrition/recommendpkg", req -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject p : packages(s)) {
				if (p.getString("pkgtype").equals(req.get("pkgtype")) && (req.get("cate").length() == 0 || p.getString("cate").equals(req.get("cate")))) {
					found.add(p);
				}
			}
			return page(found, req.get("page"), p -> pkgRow(p));
		});
		s.on("/nutrition/addlookcount", req -> {
			JSONObject p = pkg(s, req.get("pkgid"));
			p.put("count", p.getInt("count") + 1);
			return ApiServer.ok(null);
		});
		s.on("/nutrition/pkgdetail", req -> reply().put("list", pkg(s, req.get("pkgid")).getJSONArray("meals")));
		s.on("/nutrition/elreport", req -> {
			JSONArray meals = pkg(s, req.get("pkgid")).getJSONArray("meals");
			double[] sum = new double[NUTRIENTS.length];
			for (int m = 0; m < meals.length(); m++) {
				JSONArray foods = meals.getJSONObject(m).getJSONArray("foodlist");
				for (int i = 0; i < foods.length(); i++) {
					double[] v = grams(food(foods.getJSONObject(i).getString("nfid")), num(foods.getJSONObject(i).getString("value")));
					for (int n = 0; n < sum.length; n++) {
						sum[n] += v[n];
					}
				}
			}
			JSONArray list = new JSONArray();
			int met = 0;
			for (double[] st : STANDARD) {
				int n = (int) st[0];
				boolean ok = sum[n] >= st[1] && sum[n] <= st[2];
				met += ok ? 1 : 0;
				list.put(new JSONObject().put("name", NUTRIENTS[n][1]).put("curvalue", fmt(sum[n])).put("standvalue", fmt(st[1]))
						.put("unit", NUTRIENTS[n][2]).put("flag", ok ? "1" : "0").put("imgurl", ""));
			}
			return reply().put("score", new JSONObject().put("total", String.valueOf(met * 25))).put("list", list);
		});

		// ---- 收藏 ----
		s.on("/nutrition/favourite", req -> {
			favourite(s, ApiServer.signedIn(req), "1", pkg(s, req.get("pkgid")).getString("pkgid"));
			return ApiServer.ok(null).put("message", "收藏成功");
		});
	}

	interface Row<T> {
		JSONObject of(T item) throws Exception;
	}

	static JSONObject reply() throws Exception {
		return new JSONObject().put("ret", "0").put("message", "成功");
	}

	/** One page of rows: page, pages (as strings), list; a page past the end is empty. */
	static <T> JSONObject page(List<T> all, String pageParam, Row<T> row) throws Exception {
		int page = pageParam.length() == 0 ? 1 : Math.max(1, Integer.parseInt(pageParam));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) {
			list.put(row.of(all.get(i)));
		}
		JSONObject r = reply().put("page", String.valueOf(page)).put("pages", String.valueOf((all.size() + PAGE - 1) / PAGE)).put("list", list);
		return all.isEmpty() ? r.put("message", "没有找到相关内容") : r;
	}

	static double num(Object o) {
		if (o instanceof Number) {
			return ((Number) o).doubleValue();
		}
		String t = String.valueOf(o).trim();
		return t.length() == 0 ? 0 : Double.parseDouble(t);
	}

	static String fmt(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.format(java.util.Locale.US, "%.1f", v);
	}

	static Object[] food(String nfid) {
		for (Object[] f : FOODS) {
			if (f[0].equals(nfid)) {
				return f;
			}
		}
		throw new ApiServer.Fail("1", "没有这种食物");
	}

	static boolean matches(Object[] f, String key) {
		return key.length() > 0 && (((String) f[1]).contains(key) || ((String) f[2]).contains(key));
	}

	static int nutrient(String neid) {
		for (int n = 0; n < NUTRIENTS.length; n++) {
			if (NUTRIENTS[n][0].equals(neid)) {
				return n;
			}
		}
		return 0;
	}

	static JSONObject foodRow(Object[] f) throws Exception {
		return new JSONObject().put("nfid", f[0]).put("name", f[1]).put("imgurl", "").put("type", f[4]);
	}

	/** The nutrients of so many grams of a food. */
	static double[] grams(Object[] f, double g) {
		double[] v = new double[NUTRIENTS.length];
		for (int n = 0; n < v.length; n++) {
			v[n] = num(f[6 + n]) * g / 100;
		}
		return v;
	}

	static String advice(Object[] f) {
		return "1".equals(f[4]) ? "营养丰富，可以适量多吃。" : "2".equals(f[4]) ? "适量食用，注意份量。" : "脂肪或糖分较高，孕期少吃。";
	}

	/** nelist (main nutrients), vitem (vitamin C) and smallitem (calcium, iron) of the given totals. */
	static JSONObject elements(JSONObject reply, double[] v) throws Exception {
		JSONArray ne = new JSONArray(), vl = new JSONArray(), sl = new JSONArray();
		for (int n = 0; n < v.length; n++) {
			JSONObject o = new JSONObject().put("name", NUTRIENTS[n][1]).put("value", fmt(v[n])).put("unit", NUTRIENTS[n][2]);
			(n < 4 ? ne : n == 4 ? vl : sl).put(o);
		}
		return reply.put("nelist", ne)
				.put("vitem", new JSONObject().put("name", "维生素").put("unit", "毫克").put("imgurl", "").put("vlist", vl))
				.put("smallitem", new JSONObject().put("name", "微量元素").put("unit", "毫克").put("imgurl", "").put("smalllist", sl));
	}

	static String day(ApiServer.Request req) {
		String t = req.get("insertTime");
		return t.length() >= 10 ? t.substring(0, 10) : t;
	}

	static void addRecord(ApiServer s, String user, String day, String mtid, String nfid, double grams, String city) throws Exception {
		food(nfid);
		List<JSONObject> t = s.table("foodrecords");
		int id = t.isEmpty() ? 1 : t.get(t.size() - 1).getInt("rowid") + 1;
		t.add(new JSONObject().put("rowid", id).put("userID", user).put("day", day.length() >= 10 ? day.substring(0, 10) : day)
				.put("mtid", mtid).put("nfid", nfid).put("grams", grams).put("city", city));
	}

	static void deleteRecord(ApiServer s, String user, String rowid) throws Exception {
		if (!s.table("foodrecords").removeIf(r -> String.valueOf(r.optInt("rowid")).equals(rowid) && r.optString("userID").equals(user))) {
			throw new ApiServer.Fail("1", "记录不存在");
		}
	}

	static int cityCount(ApiServer s, String city, String nfid) {
		int c = 0;
		for (JSONObject r : s.table("foodrecords")) {
			if (r.optString("city").equals(city) && r.optString("nfid").equals(nfid)) {
				c++;
			}
		}
		return c;
	}

	/** A day's diet record: four rings summed over the day's foods, and the foods by meal. */
	static JSONObject dayRecord(ApiServer s, String user, String day) throws Exception {
		day = day.length() >= 10 ? day.substring(0, 10) : day;
		double[] sum = new double[NUTRIENTS.length];
		JSONArray meals = new JSONArray();
		boolean any = false;
		for (int m = 0; m < MEALS.length; m++) {
			JSONArray items = new JSONArray();
			double kcal = 0;
			for (JSONObject r : s.table("foodrecords")) {
				if (r.getString("userID").equals(user) && r.getString("day").equals(day) && r.getString("mtid").equals(String.valueOf(m + 1))) {
					Object[] f = food(r.getString("nfid"));
					double[] v = grams(f, r.getDouble("grams"));
					for (int n = 0; n < sum.length; n++) {
						sum[n] += v[n];
					}
					kcal += v[0];
					items.put(foodRow(f).put("itemtype", "1").put("rowid", String.valueOf(r.getInt("rowid"))).put("value", fmt(r.getDouble("grams")))
							.put("unit", "克").put("foodkcal", fmt(v[0])).put("kcal_unit", "千卡").put("kcal_gram", "100").put("gram_unit", "克"));
				}
			}
			any |= items.length() > 0;
			meals.put(new JSONObject().put("mtid", String.valueOf(m + 1)).put("name", MEALS[m]).put("mealkcal", fmt(kcal))
					.put("kcal_unit", "千卡").put("list", items));
		}
		JSONArray element = new JSONArray();
		for (double[] st : STANDARD) {
			int n = (int) st[0];
			element.put(new JSONObject().put("name", NUTRIENTS[n][1]).put("min", fmt(st[1])).put("max", fmt(st[2])).put("value", fmt(sum[n]))
					.put("message", fmt(sum[n]) + NUTRIENTS[n][2]).put("img_url", "").put("title", NUTRIENTS[n][1])
					.put("content", "每天" + fmt(st[1]) + "-" + fmt(st[2]) + NUTRIENTS[n][2]).put("unit", NUTRIENTS[n][2]));
		}
		return reply().put("empty", any ? "0" : "1").put("element", element).put("list", meals);
	}

	static JSONObject dish(ApiServer s, String dishID) {
		for (JSONObject d : s.table("dishes")) {
			if (d.optString("dishID").equals(dishID)) {
				return d;
			}
		}
		throw new ApiServer.Fail("1", "菜品不存在");
	}

	/** Recipe packages: two seeded once (meals of foods with grams). */
	static synchronized List<JSONObject> packages(ApiServer s) throws Exception {
		List<JSONObject> t = s.table("dietpackages");
		if (t.isEmpty()) {
			t.add(seedPkg("p1", "均衡早午晚", "一日三餐均衡搭配", new String[][]{{"早餐", "2", "50", "10", "250"}, {"午餐", "1", "200", "4", "150", "8", "60"}, {"晚餐", "3", "150", "5", "150", "9", "50"}}));
			t.add(seedPkg("p2", "控糖套餐", "低GI主食，适合控糖", new String[][]{{"早餐", "8", "60", "10", "250"}, {"午餐", "3", "200", "4", "200"}, {"晚餐", "2", "50", "6", "200"}}));
		}
		return t;
	}

	static JSONObject seedPkg(String id, String name, String desc, String[][] meals) throws Exception {
		JSONArray list = new JSONArray();
		for (String[] m : meals) {
			JSONArray foods = new JSONArray();
			for (int i = 1; i < m.length; i += 2) {
				foods.put(foodRow(food(m[i])).put("value", m[i + 1]).put("unit", "克"));
			}
			list.put(new JSONObject().put("name", m[0]).put("foodlist", foods));
		}
		return new JSONObject().put("pkgid", id).put("name", name).put("desc", desc).put("count", 0).put("pkgtype", "1").put("cate", "")
				.put("meals", list);
	}

	static JSONObject pkg(ApiServer s, String pkgid) throws Exception {
		for (JSONObject p : packages(s)) {
			if (p.getString("pkgid").equals(pkgid)) {
				return p;
			}
		}
		throw new ApiServer.Fail("1", "套餐不存在");
	}

	static JSONObject pkgRow(JSONObject p) throws Exception {
		return new JSONObject().put("pkgid", p.getString("pkgid")).put("name", p.getString("name")).put("imgurl", "")
				.put("desc", p.getString("desc")).put("count", String.valueOf(p.getInt("count"))).put("tag", new JSONArray());
	}

	static void favourite(ApiServer s, String user, String flag, String pkgid) throws Exception {
		for (JSONObject f : s.table("favourites")) {
			if (f.getString("userID").equals(user) && f.getString("flag").equals(flag) && f.getString("pkgid").equals(pkgid)) {
				throw new ApiServer.Fail("2", "已经收藏过了");
			}
		}
		s.table("favourites").add(new JSONObject().put("userID", user).put("flag", flag).put("pkgid", pkgid));
	}
}
