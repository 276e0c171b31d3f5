// Stand-in for the API server: meal packages (/nutrition/recommendpkg195, symptomlog, symptomfilter, symptom,
// pkgdetail195, favourite18, commentlikepkg, the shared page pkgshare) and the photo show (/show/*, /comment/*).
package com.pelvevia.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Seeds the in-memory "packages", "pkgcomments" and "shows" tables from the static arrays, then
 * registers handlers that read and change rows in shared tables ("packages", "comments", "likes",
 * "favourites", "symptomlog", "shows") through the helpers find, page (10 rows a page), like/liked
 * and chosen. Package rows are built by pkgRow, with doctors looked up through MeApi.doctor;
 * recipes from DietApi.packages are answered by recipeRow. The "/measuredata/deldata" handler
 * takes the handler already registered at that path and passes it every type other than 9 and 10,
 * so register needs that path registered before it runs. Image URLs come from img, which registers
 * a placeholder PNG endpoint the first time each name is used.
 */
class PkgShowApi {

	static final int PAGE_SIZE = 10;

	// 孕况选项卡：id, 名称
	static final String[][] TABS = { { "1", "备孕" }, { "2", "孕期" }, { "3", "产后" }, { "4", "哺乳" } };
	// 症状：id, 名称, 孕况, 分组
	static final String[][] SYMPTOMS = {
			{ "11", "月经不调", "1", "身体" }, { "12", "体重偏低", "1", "体重" },
			{ "21", "孕吐", "2", "肠胃" }, { "22", "便秘", "2", "肠胃" }, { "23", "贫血", "2", "血液" }, { "24", "水肿", "2", "身体" },
			{ "31", "恶露不尽", "3", "身体" }, { "32", "便秘", "3", "肠胃" },
			{ "41", "乳汁不足", "4", "身体" }, { "42", "血糖偏高", "4", "血液" } };
	// 套餐：pkgid, 名称, 孕况, 症状（|分隔）, 标签（|分隔）, 医生 id, 妈妈说
	static final String[][] PACKAGES = {
			{ "101", "止吐开胃套餐", "2", "孕吐", "清淡|开胃", "1", "少食多餐，吐了也别怕，过会儿再吃一点。" },
			{ "102", "润肠通便套餐", "2|3", "便秘", "高纤维", "1", "每天多喝水，红薯和芹菜很管用。" },
			{ "103", "补铁补血套餐", "2", "贫血", "补铁|高蛋白|红肉", "0", "红肉配菠菜，吃了一个月血色素上来了。" },
			{ "104", "消肿利水套餐", "2", "水肿|孕吐", "低盐", "1", "少放盐，晚上腿就没那么肿了。" },
			{ "105", "下奶套餐", "4", "乳汁不足", "汤水", "0", "一天一杯牛奶，奶水慢慢多起来。" },
			{ "106", "调经套餐", "1", "月经不调", "温补", "0", "规律作息，配着吃三个月经期准了。" },
			{ "107", "控糖套餐", "2", "糖妈妈|血糖偏高", "低糖|粗粮", "1", "粗粮替主食，餐后血糖稳多了。" },
			{ "108", "控重套餐", "2", "体重超标", "低脂", "0", "晚餐清淡些，体重每周稳稳的。" } };
	// 每个套餐自己的三餐：pkgid, 餐名, 食物 nfid（DietApi.FOODS）:克数
	static final String[][] MEALS = {
			{ "101", "早餐", "2:50", "6:150" }, { "101", "午餐", "1:150", "14:100", "8:50" }, { "101", "晚餐", "18:150", "16:100" },
			{ "102", "早餐", "2:50", "7:150" }, { "102", "午餐", "3:150", "12:100" }, { "102", "晚餐", "1:100", "11:150" },
			{ "103", "早餐", "8:60", "10:250" }, { "103", "午餐", "1:150", "9:80", "5:150" }, { "103", "晚餐", "1:100", "4:150" },
			{ "104", "早餐", "10:250", "6:100" }, { "104", "午餐", "1:150", "13:150" }, { "104", "晚餐", "18:150", "11:150" },
			{ "105", "早餐", "10:300", "8:60" }, { "105", "午餐", "1:150", "9:60", "15:100" }, { "105", "晚餐", "1:100", "14:150", "8:50" },
			{ "106", "早餐", "2:50", "10:250" }, { "106", "午餐", "1:150", "9:60", "19:100" }, { "106", "晚餐", "3:150", "5:100" },
			{ "107", "早餐", "2:40", "8:50" }, { "107", "午餐", "3:150", "4:150" }, { "107", "晚餐", "1:80", "12:150" },
			{ "108", "早餐", "8:50", "13:100" }, { "108", "午餐", "1:100", "16:150" }, { "108", "晚餐", "18:150", "14:150" } };
	static final String[][] SHOW_TAGS = { { "1", "孕期美食" }, { "2", "孕妈穿搭" }, { "3", "宝宝日常" }, { "4", "运动" } };

	static void register(final ApiServer s) {
		try {
			seed(s);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// 用户某个孕况下记下的症状（logFlag 1 首次进入；symptoms 不空时先存下）
		s.on("/nutrition/symptomlog", req -> {
			String tab = tab(req.get("isSugMama").equals("1") ? "4" : req.get("tabID"));
			if (req.get("symptoms").length() > 0) {
				JSONObject log = symptomLog(s, req.userID(), tab);
				log.put("symptoms", req.get("symptoms"));
			}
			JSONArray list = new JSONArray();
			for (String[] sy : SYMPTOMS) {
				if (sy[2].equals(tab) && chosen(s, req.userID(), tab).contains(sy[0])) {
					list.put(new JSONObject().put("id", sy[0]).put("symptom", sy[1]).put("img_url_select", img(s, "sy" + sy[0] + "_on")));
				}
			}
			return ApiServer.ok(null).put("tab_id", tab).put("tab_name", TABS[Integer.parseInt(tab) - 1][1]).put("list", list);
		});
		// 筛选：孕况选项卡 → 分组 → 症状，已记下的 select "1"
		s.on("/nutrition/symptomfilter", req -> {
			String current = tab(req.get("tabID"));
			JSONArray list = new JSONArray();
			for (String[] t : TABS) {
				List<String> chosen = chosen(s, req.userID(), t[0]);
				JSONArray scope = new JSONArray();
				for (String[] sy : SYMPTOMS) {
					if (!sy[2].equals(t[0])) {
						continue;
					}
					JSONObject group = null;
					for (int i = 0; i < scope.length(); i++) {
						if (scope.getJSONObject(i).getString("title").equals(sy[3])) {
							group = scope.getJSONObject(i);
						}
					}
					if (group == null) {
						group = new JSONObject().put("title", sy[3]).put("item", new JSONArray());
						scope.put(group);
					}
					group.getJSONArray("item").put(new JSONObject().put("id", sy[0]).put("symptom", sy[1])
							.put("select", chosen.contains(sy[0]) ? "1" : "0")
							.put("img_url", img(s, "sy" + sy[0])).put("img_url_select", img(s, "sy" + sy[0] + "_on")));
				}
				list.put(new JSONObject().put("id", t[0]).put("title", t[1]).put("current", t[0].equals(current) ? "1" : "0").put("scope", scope));
			}
			return ApiServer.ok(null).put("list", list);
		});
		// 症状下拉（收藏页筛选）
		s.on("/nutrition/symptom", req -> {
			JSONArray list = new JSONArray();
			List<String> names = new ArrayList<String>();
			for (String[] sy : SYMPTOMS) {
				if (!names.contains(sy[1])) {
					names.add(sy[1]);
					list.put(new JSONObject().put("name", sy[1]).put("select", "0"));
				}
			}
			return ApiServer.ok(null).put("title", "症状").put("list", list);
		});
		// 推荐套餐：按孕况和症状（"A|B" 任一）筛，每页 10 个
		s.on("/nutrition/recommendpkg195", req -> {
			List<String> wanted = req.get("symptom").length() == 0 ? new ArrayList<String>() : Arrays.asList(req.get("symptom").split("\\|"));
			List<JSONObject> hits = new ArrayList<JSONObject>();
			for (JSONObject p : s.table("packages")) {
				boolean tabOk = req.get("tabID").length() == 0 || Arrays.asList(p.getString("tabs").split("\\|")).contains(req.get("tabID"));
				boolean symptomOk = wanted.isEmpty();
				for (String sy : p.getString("symptoms").split("\\|")) {
					symptomOk |= wanted.contains(sy);
				}
				if (tabOk && symptomOk) {
					hits.add(pkgRow(s, p, wanted));
				}
			}
			return ApiServer.ok(null).put("list", page(hits, req.get("page"))).put("pages", String.valueOf(Math.max(1, (hits.size() + PAGE_SIZE - 1) / PAGE_SIZE)));
		});
		// 套餐详情（看过的人数加一）
		s.on("/nutrition/pkgdetail195", req -> {
			JSONObject p = find(s.table("packages"), "pkgid", req.get("pkgid"));
			JSONObject recipe = p == null ? find(DietApi.packages(s), "pkgid", req.get("pkgid")) : null;
			if (recipe != null) {
				// 从收藏列表打开的食谱：它自己的三餐
				JSONObject pkg = recipeRow(recipe).put("shareurl", "")
						.put("is_sc", find(favourites(s, req.userID(), "1"), "pkgid", req.get("pkgid")) == null ? "0" : "1").put("doctor_text", "").put("mama_text", "");
				return ApiServer.ok(null).put("pkg", pkg).put("list", recipe.getJSONArray("meals")).put("comment", new JSONArray());
			}
			if (p == null) {
				throw new ApiServer.Fail("1", "套餐不存在");
			}
			p.put("count", p.getInt("count") + 1);
			JSONObject pkg = pkgRow(s, p, new ArrayList<String>());
			pkg.put("shareurl", s.url() + "/nutrition/pkgshare?pkgid=" + p.getString("pkgid"))
					.put("is_sc", find(favourites(s, req.userID(), "1"), "pkgid", p.getString("pkgid")) == null ? "0" : "1")
					.put("doctor_text", p.getString("doctor_id").equals("0") ? "" : "本套餐针对" + p.getString("symptoms").replace('|', '、') + "搭配。")
					.put("mama_text", p.getString("mama_text"));
			JSONArray meals = new JSONArray();
			for (String[] m : MEALS) {
				if (!m[0].equals(p.getString("pkgid"))) {
					continue;
				}
				JSONArray foods = new JSONArray();
				for (int i = 2; i < m.length; i++) {
					String[] f = m[i].split(":");
					foods.put(DietApi.foodRow(DietApi.food(f[0])).put("imgurl", img(s, "food" + f[0])).put("value", f[1]).put("unit", "克"));
				}
				meals.put(new JSONObject().put("name", m[1]).put("foodlist", foods));
			}
			JSONArray comments = new JSONArray();
			for (JSONObject c : s.table("pkgcomments")) {
				if (c.getString("pkgid").equals(p.getString("pkgid"))) {
					comments.put(new JSONObject(c.toString()).put("is_user_like", liked(s, req.userID(), "pkg", c.getString("comment_id")) ? "1" : "0"));
				}
			}
			return ApiServer.ok(null).put("pkg", pkg).put("list", meals).put("comment", comments);
		});
		// 套餐评论点赞，一人一次
		s.on("/nutrition/commentlikepkg", req -> {
			String user = ApiServer.signedIn(req);
			JSONObject c = find(s.table("pkgcomments"), "comment_id", req.get("comment_id"));
			if (c == null) {
				throw new ApiServer.Fail("1", "评论不存在");
			}
			like(s, user, "pkg", c, "likenum");
			return ApiServer.ok(null).put("like_count", c.getString("likenum"));
		});
		// 收藏：type 1 加（已收藏 ret 2），type 2 列表；flag 1 套餐，2 单菜
		s.on("/nutrition/favourite18", req -> {
			String user = ApiServer.signedIn(req);
			String flag = req.get("flag");
			if (req.get("type").equals("1")) {
				if (find(favourites(s, user, flag), "pkgid", req.get("pkgid")) != null) {
					throw new ApiServer.Fail("2", "已收藏");
				}
				s.table("favourites").add(new JSONObject().put("userID", user).put("flag", flag).put("pkgid", req.get("pkgid")));
				return ApiServer.ok(null);
			}
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject f : favourites(s, user, flag)) {
				JSONObject p = find(s.table(flag.equals("1") ? "packages" : "dishes"), flag.equals("1") ? "pkgid" : "dishID", f.getString("pkgid"));
				// flag 1 也有从评估报告收藏的食谱（DietApi 的 /nutrition/favourite）
				JSONObject recipe = p == null && flag.equals("1") ? find(DietApi.packages(s), "pkgid", f.getString("pkgid")) : null;
				if (p != null && flag.equals("1")) {
					rows.add(pkgRow(s, p, new ArrayList<String>()));
				} else if (recipe != null) {
					rows.add(recipeRow(recipe));
				} else if (p != null) {
					rows.add(new JSONObject().put("pkgid", f.getString("pkgid")).put("name", p.optString("name")).put("imgurl", p.optString("imgurl"))
							.put("desc", "").put("count", "0").put("type", "2").put("tag", new JSONArray()));
				}
			}
			int pages = (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE;
			return ApiServer.ok(null).put("page", req.get("page")).put("pages", String.valueOf(pages)).put("list", page(rows, req.get("page")));
		});
		// 删除收藏：type 9 套餐，10 单菜；其他类型是测量记录，交给 RecordApi
		final ApiServer.Endpoint deleteRecord = s.endpoint("/measuredata/deldata");
		s.on("/measuredata/deldata", req -> {
			String flag = req.get("type").equals("9") ? "1" : req.get("type").equals("10") ? "2" : null;
			if (flag == null) {
				return deleteRecord.handle(req);
			}
			String user = ApiServer.signedIn(req);
			if (!s.table("favourites").remove(find(favourites(s, user, flag), "pkgid", req.get("dataID")))) {
				throw new ApiServer.Fail("1", "删除失败");
			}
			return ApiServer.ok(null);
		});

		// ---- 达人秀 ----
		s.on("/show/tag", req -> {
			JSONArray list = new JSONArray();
			for (String[] t : SHOW_TAGS) {
				list.put(new JSONObject().put("id", t[0]).put("name", t[1]));
			}
			return ApiServer.ok(null).put("tag_list", list);
		});
		// member_id "0"：全部（tag_id 筛）；否则该用户 type 0 发布的 / 1 评论过的
		s.on("/show/list", req -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			String member = req.get("member_id");
			for (int i = s.table("shows").size() - 1; i >= 0; i--) {
				JSONObject sh = s.table("shows").get(i);
				boolean keep;
				if (member.equals("0") || member.length() == 0) {
					keep = req.get("tag_id").equals("0") || req.get("tag_id").length() == 0 || sh.getJSONArray("tags").toString().contains("\"" + req.get("tag_id") + "\"");
				} else if (req.get("type").equals("1")) {
					keep = false;
					for (JSONObject c : s.table("comments")) {
						keep |= c.getString("type").equals("20") && c.getString("source_id").equals(sh.getString("show_id")) && c.getString("userID").equals(member);
					}
				} else {
					keep = sh.getString("user_id").equals(member);
				}
				if (keep) {
					rows.add(showRow(s, sh, req.userID()));
				}
			}
			return ApiServer.ok(null).put("list", page(rows, req.get("page")));
		});
		s.on("/show/detail", req -> {
			JSONObject sh = find(s.table("shows"), "show_id", req.get("show_id"));
			if (sh == null) {
				throw new ApiServer.Fail("1", "该达人秀已删除");
			}
			sh.put("look_count", sh.getInt("look_count") + 1);
			JSONObject d = sh.getString("doctor_id").equals("0") ? null : MeApi.doctor(s, sh.getString("doctor_id"), null);
			JSONObject top = showRow(s, sh, req.userID()).put("show_desc", sh.getString("desc")).put("doctor_comment", sh.optString("doctor_comment"))
					.put("hospital", d == null ? "" : d.getString("hospital"));
			JSONArray tags = new JSONArray();
			for (int i = 0; i < sh.getJSONArray("tags").length(); i++) {
				tags.put(SHOW_TAGS[Integer.parseInt(sh.getJSONArray("tags").getString(i)) - 1][1]);
			}
			top.put("show_tags", tags);
			return ApiServer.ok(null).put("top", top).put("list", sh.getJSONArray("imgs"));
		});
		// 发布：标题、1–8 张图（imageData0..，img_data 配说明）、1–3 个标签
		s.on("/show/add", req -> {
			String user = ApiServer.signedIn(req);
			JSONArray imgData = new JSONArray(req.get("img_data").length() == 0 ? "[]" : req.get("img_data"));
			JSONArray tagData = new JSONArray(req.get("tag_data").length() == 0 ? "[]" : req.get("tag_data"));
			if (req.get("title").trim().length() == 0) {
				throw new ApiServer.Fail("1", "请输入标题");
			}
			if (imgData.length() < 1 || imgData.length() > 8) {
				throw new ApiServer.Fail("1", "请上传1-8张图片");
			}
			if (tagData.length() < 1 || tagData.length() > 3) {
				throw new ApiServer.Fail("1", "请选择1-3个标签");
			}
			long last = 1000;
			for (JSONObject sh : s.table("shows")) {
				last = Math.max(last, sh.optLong("show_id"));
			}
			String id = String.valueOf(last + 1);
			JSONArray imgs = new JSONArray();
			for (int i = 0; i < imgData.length(); i++) {
				JSONObject d = imgData.getJSONObject(i);
				byte[] file = req.files.get(d.getString("upname"));
				if (file == null || file.length == 0) {
					throw new ApiServer.Fail("1", "图片上传失败");
				}
				imgs.put(new JSONObject().put("img_url", s.keep("/show/img/" + id + "_" + i + ".jpg", file)).put("img_desc", d.optString("desc")).put("size", file.length));
			}
			JSONArray tags = new JSONArray();
			for (int i = 0; i < tagData.length(); i++) {
				tags.put(tagData.getJSONObject(i).getString("id"));
			}
			s.table("shows").add(new JSONObject().put("show_id", id).put("user_id", user).put("title", req.get("title"))
					.put("desc", req.get("desc")).put("tags", tags).put("imgs", imgs).put("addtime", now())
					.put("like_count", 0).put("comment_count", 0).put("look_count", 0).put("doctor_id", "0").put("doctor_comment", ""));
			return ApiServer.ok(null);
		});
		s.on("/show/del", req -> {
			String user = ApiServer.signedIn(req);
			JSONObject sh = find(s.table("shows"), "show_id", req.get("show_id"));
			if (sh == null || !sh.getString("user_id").equals(user)) {
				throw new ApiServer.Fail("1", "只能删除自己的达人秀");
			}
			s.table("shows").remove(sh);
			return ApiServer.ok(null);
		});
		// 分享出去的网页
		s.on("/show/show", req -> {
			JSONObject sh = find(s.table("shows"), "show_id", req.get("show_id"));
			return sh == null ? "<html><body>该达人秀已删除</body></html>"
					: "<html><head><title>" + DiscoverApi.html(sh.getString("title")) + "</title></head><body><h1>" + DiscoverApi.html(sh.getString("title"))
							+ "</h1><p>" + DiscoverApi.html(sh.getString("desc")) + "</p></body></html>";
		});
		// 分享出去的套餐网页：名称、说明和三餐
		s.on("/nutrition/pkgshare", req -> {
			JSONObject p = find(s.table("packages"), "pkgid", req.get("pkgid"));
			if (p == null) {
				return "<html><body>该套餐不存在</body></html>";
			}
			StringBuilder meals = new StringBuilder();
			for (String[] m : MEALS) {
				if (m[0].equals(p.getString("pkgid"))) {
					meals.append("<li>").append(m[1]).append("：");
					for (int i = 2; i < m.length; i++) {
						String[] f = m[i].split(":");
						meals.append(i > 2 ? "、" : "").append(DietApi.food(f[0])[1]).append(f[1]).append("克");
					}
					meals.append("</li>");
				}
			}
			return "<html><head><title>" + DiscoverApi.html(p.getString("name")) + "</title></head><body><h1>" + DiscoverApi.html(p.getString("name")) + "</h1><p>"
					+ DiscoverApi.html(pkgRow(s, p, new ArrayList<String>()).getString("desc")) + "</p><ul>" + meals + "</ul></body></html>";
		});
		// 评论：content 不空先存下；返回该条目的评论（每页 10 条，新的在前）和总数
		s.on("/comment/comment", req -> {
			String type = req.get("type");
			String source = req.get("source_id");
			JSONObject sh = type.equals("20") ? find(s.table("shows"), "show_id", source) : null;
			if (type.equals("20") && sh == null) {
				throw new ApiServer.Fail("1", "该达人秀已删除");
			}
			if (req.get("content").trim().length() > 0) {
				String user = ApiServer.signedIn(req);
				s.table("comments").add(new JSONObject().put("comment_id", String.valueOf(s.table("comments").size() + 5001)).put("type", type)
						.put("source_id", source).put("userID", user).put("content", req.get("content")).put("create_time", now()).put("like_count", 0));
			}
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (int i = s.table("comments").size() - 1; i >= 0; i--) {
				JSONObject c = s.table("comments").get(i);
				if (c.getString("type").equals(type) && c.getString("source_id").equals(source)) {
					String[] st = stage(s, c.getString("userID"));
					rows.add(new JSONObject().put("comment_id", c.getString("comment_id")).put("content", c.getString("content"))
							.put("create_time", c.getString("create_time")).put("like_count", c.getString("like_count"))
							.put("user_ico", "").put("user_name", userName(s, c.getString("userID"))).put("body_status", st[0])
							.put("user_text", (st[1] + " " + st[2]).trim()).put("is_like", liked(s, req.userID(), "30", c.getString("comment_id")) ? "1" : "0")
							.put("publish_id", c.getString("userID")).put("user_city", st[3]).put("user_status", st[1]));
				}
			}
			if (sh != null) {
				sh.put("comment_count", rows.size());
			}
			return ApiServer.ok(null).put("count", String.valueOf(rows.size())).put("list", page(rows, req.get("page")))
					.put("page", req.get("page")).put("title", "评论");
		});
		// 点赞：type 20 达人秀，30 评论；一人一次
		s.on("/comment/like", req -> {
			String user = ApiServer.signedIn(req);
			boolean isShow = req.get("type").equals("20");
			JSONObject target = isShow ? find(s.table("shows"), "show_id", req.get("source_id")) : find(s.table("comments"), "comment_id", req.get("source_id"));
			if (target == null) {
				throw new ApiServer.Fail("1", "内容不存在");
			}
			like(s, user, req.get("type"), target, "like_count");
			return ApiServer.ok(null).put("like_count", target.getString("like_count"));
		});
	}

	private static void seed(ApiServer s) throws Exception {
		for (String[] p : PACKAGES) {
			s.table("packages").add(new JSONObject().put("pkgid", p[0]).put("name", p[1]).put("tabs", p[2]).put("symptoms", p[3])
					.put("tags", p[4]).put("doctor_id", p[5]).put("mama_text", p[6]).put("count", 10).put("imgurl", img(s, "pkg" + p[0])));
		}
		s.table("pkgcomments").add(new JSONObject().put("comment_id", "901").put("pkgid", "101").put("user_ico", "").put("user_name", "小雨妈妈")
				.put("user_status", "孕12周").put("user_city", "杭州").put("time", "2016-05-01").put("text", "吃了一周，孕吐好多了").put("likenum", "3"));
		// 一篇王医生点评过的达人秀
		s.table("shows").add(new JSONObject().put("show_id", "1001").put("user_id", "10000").put("title", "控糖一周的午餐").put("desc", "红薯配西兰花")
				.put("tags", new JSONArray().put("1")).put("imgs", new JSONArray().put(new JSONObject().put("img_url", s.keep("/show/img/1001_0.png", StartApi.png(0x9acd32))).put("img_desc", "")))
				.put("addtime", "2016-05-02 12:30").put("like_count", 0).put("comment_count", 0).put("look_count", 0).put("doctor_id", "1")
				.put("doctor_comment", "粗粮换主食很好，蔬菜再多一些。"));
	}

	static JSONObject pkgRow(ApiServer s, JSONObject p, List<String> wanted) throws Exception {
		JSONArray symptoms = new JSONArray();
		for (String sy : p.getString("symptoms").split("\\|")) {
			symptoms.put(new JSONObject().put("name", sy).put("isselect", wanted.contains(sy) ? "1" : "0"));
		}
		// 套餐的医生取自医生目录（MeApi.doctors）
		JSONObject d = p.getString("doctor_id").equals("0") ? null : MeApi.doctor(s, p.getString("doctor_id"), null);
		boolean doc = d != null;
		return new JSONObject().put("pkgid", p.getString("pkgid")).put("name", p.getString("name")).put("imgurl", p.getString("imgurl"))
				.put("desc", "适合" + p.getString("symptoms").replace('|', '、') + "的一日三餐").put("count", p.getString("count"))
				.put("doctor_id", p.getString("doctor_id")).put("doctor_imgurl", doc ? docIco(s, d) : "").put("doctor_name", doc ? d.getString("docName") : "")
				.put("doctor_title", doc ? d.getString("docTitle") : "").put("department", doc ? d.getString("department") : "").put("hospital", doc ? d.getString("hospital") : "")
				.put("tag", new JSONArray(Arrays.asList(p.getString("tags").split("\\|")))).put("symptomlist", symptoms);
	}

	/** 评估报告收藏的食谱（DietApi 的 dietpackages）按套餐行答：没有医生和症状 */
	private static JSONObject recipeRow(JSONObject recipe) throws Exception {
		return DietApi.pkgRow(recipe).put("doctor_id", "0").put("doctor_imgurl", "").put("doctor_name", "").put("doctor_title", "")
				.put("department", "").put("hospital", "").put("symptomlist", new JSONArray());
	}

	private static JSONObject showRow(ApiServer s, JSONObject sh, String viewer) throws Exception {
		String[] st = stage(s, sh.getString("user_id"));
		JSONObject d = sh.getString("doctor_id").equals("0") ? null : MeApi.doctor(s, sh.getString("doctor_id"), null);
		return new JSONObject().put("show_id", sh.getString("show_id")).put("user_id", sh.getString("user_id"))
				.put("user_name", userName(s, sh.getString("user_id"))).put("user_level", "").put("user_status", st[1])
				.put("user_status_time", st[2]).put("user_ico", "").put("addtime", sh.getString("addtime"))
				.put("cover_imgurl", sh.getJSONArray("imgs").getJSONObject(0).getString("img_url")).put("pinned", "0")
				.put("show_title", sh.getString("title")).put("is_like", liked(s, viewer, "20", sh.getString("show_id")) ? "1" : "0")
				.put("like_count", sh.getString("like_count")).put("comment_count", sh.getString("comment_count"))
				.put("look_count", sh.getString("look_count")).put("doctor_id", sh.getString("doctor_id")).put("doctor_ico", d == null ? "" : docIco(s, d))
				.put("doctor_name", d == null ? "" : d.getString("docName"));
	}

	/** 用户的孕况（取自 users 行，同 /user/getmustinfo）：状态码、阶段、阶段日期、所在地 */
	static String[] stage(ApiServer s, String userID) {
		JSONObject u = find(s.table("users"), "userID", userID);
		String status = u == null ? "" : u.optString("status");
		String stage = "1001".equals(status) ? "备孕" : "1003".equals(status) ? "产后" : "1002".equals(status) ? "怀孕" : "";
		String date = u == null ? "" : u.optString("1001".equals(status) ? "yjLastTime" : "1003".equals(status) ? "babyBirthday" : "ycqTime");
		return new String[] { status, stage, date, u == null ? "" : u.optString("userAddress") };
	}

	private static void like(ApiServer s, String user, String kind, JSONObject target, String countKey) throws Exception {
		String id = target.has("show_id") && kind.equals("20") ? target.getString("show_id") : target.getString("comment_id");
		if (liked(s, user, kind, id)) {
			throw new ApiServer.Fail("1", "您已经赞过了");
		}
		s.table("likes").add(new JSONObject().put("userID", user).put("kind", kind).put("id", id));
		target.put(countKey, String.valueOf(Integer.parseInt(target.getString(countKey)) + 1));
	}

	private static boolean liked(ApiServer s, String user, String kind, String id) throws Exception {
		for (JSONObject l : s.table("likes")) {
			if (l.getString("userID").equals(user) && l.getString("kind").equals(kind) && l.getString("id").equals(id)) {
				return true;
			}
		}
		return false;
	}

	private static List<JSONObject> favourites(ApiServer s, String user, String flag) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject f : s.table("favourites")) {
			if (f.getString("userID").equals(user) && f.getString("flag").equals(flag)) {
				rows.add(f);
			}
		}
		return rows;
	}

	private static JSONObject symptomLog(ApiServer s, String user, String tab) throws Exception {
		for (JSONObject l : s.table("symptomlog")) {
			if (l.getString("userID").equals(user) && l.getString("tabID").equals(tab)) {
				return l;
			}
		}
		JSONObject l = new JSONObject().put("userID", user).put("tabID", tab).put("symptoms", "");
		s.table("symptomlog").add(l);
		return l;
	}

	// 记下的症状；没记过时是该孕况的前两个
	private static List<String> chosen(ApiServer s, String user, String tab) throws Exception {
		for (JSONObject l : s.table("symptomlog")) {
			if (l.getString("userID").equals(user) && l.getString("tabID").equals(tab) && l.getString("symptoms").length() > 0) {
				return Arrays.asList(l.getString("symptoms").split(","));
			}
		}
		List<String> ids = new ArrayList<String>();
		for (String[] sy : SYMPTOMS) {
			if (sy[2].equals(tab) && ids.size() < 2) {
				ids.add(sy[0]);
			}
		}
		return ids;
	}

	private static String tab(String tabID) {
		for (String[] t : TABS) {
			if (t[0].equals(tabID)) {
				return tabID;
			}
		}
		return "2";
	}

	static String userName(ApiServer s, String userID) throws Exception {
		JSONObject u = find(s.table("users"), "userID", userID);
		String name = u == null ? "" : u.optString("nickName", u.optString("userName"));
		return name.length() > 0 ? name : "用户" + userID;
	}

	static JSONObject find(List<JSONObject> rows, String key, String value) {
		for (JSONObject r : rows) {
			if (r.optString(key).equals(value)) {
				return r;
			}
		}
		return null;
	}

	static JSONArray page(List<JSONObject> rows, String page) {
		int p = page.length() == 0 ? 1 : Integer.parseInt(page);
		JSONArray out = new JSONArray();
		for (int i = (p - 1) * PAGE_SIZE; i < Math.min(rows.size(), p * PAGE_SIZE); i++) {
			out.put(rows.get(i));
		}
		return out;
	}

	// 占位图（同首页的 /img/*）：给出完整地址并从此提供
	private static String img(ApiServer s, String name) {
		if (s.endpoint("/img/" + name + ".png") == null) {
			s.on("/img/" + name + ".png", req -> StartApi.png(0xf5deb3));
		}
		return s.url() + "/img/" + name + ".png";
	}

	// 医生头像：医生目录里有就用它的，没有用占位图
	private static String docIco(ApiServer s, JSONObject d) {
		return d.optString("docIco").length() > 0 ? d.optString("docIco") : img(s, "doctor");
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
