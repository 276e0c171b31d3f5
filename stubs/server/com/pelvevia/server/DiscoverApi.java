// Stand-in for the API server: the discover tab and the doctors (/app/banner, /itemCate/*, /find/*,
// the article page /datadoc/getdoc,
// /video/*, /collect/*, /qanda/docinfo|detail|question, /sugarmama/check, the sugar-mother
// questionnaire and /sugarmama/doctorservice). Seed rows are below; everything else is what the app stored.
package com.pelvevia.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Registers handlers on the given ApiServer for banners, the eat and cando categories, paged
 * articles and an HTML article page, the questionnaire, doctor advice, lecture albums and
 * collections, doctor info and question threads; all of them read and write in-memory tables that
 * register fills through seed first. Each user has one wenjuan row, created with empty BASE fields
 * on first use by answers; savewenjuan stores only keys already in that row or listed in WENJUAN,
 * and complete needs every one of those fields non-empty. Lists come 10 a page, and page returns
 * everything when the parameter is empty. A type 2 question from the same user to the same doctor
 * reuses that thread's questionID, so detail shows those questions together.
 */
class DiscoverApi {

	/** Questionnaire items: program, section, title, hint. */
	static final String[][] WENJUAN = {
			{"q1", "孕前情况", "孕前体重指数", "例如 22"},
			{"q2", "孕前情况", "家族糖尿病史", "有/无"},
			{"q3", "本次妊娠", "OGTT 空腹血糖", "mmol/L"}};
	static final String[] BASE = {"user_name", "birthday", "height", "weight", "edc", "labor"};

	static void register(final ApiServer s) {
		seed(s);

		// 广告：推送带 itemID 时答这一条（按 id），否则按位置 type
		s.on("/app/banner", req -> req.get("itemID").length() > 0 ? list(s, "banner", "id", req.get("itemID"))
				: list(s, "banner", "type", req.get("type")));
		// 知识库文章页（WebView 打开）：文章表里的标题和摘要；没有这篇答 404
		s.on("/datadoc/getdoc", req -> {
			JSONObject a = find(s, "articles", "id", req.get("articleID"));
			if (a == null) {
				throw new ApiServer.NotFound("没有这篇文章");
			}
			return "<html><head><meta charset=\"utf-8\"><title>" + html(a.optString("title")) + "</title></head><body><h1>"
					+ html(a.optString("title")) + "</h1><p>" + html(a.optString("desc")) + "</p></body></html>";
		});
		// 能不能吃 / 能不能做：按分类筛选
		s.on("/itemCate/getCateInfoList", req -> new JSONObject().put("ret", "0").put("message", "")
				.put("data", rows(s, "eat", "cate", req.get("cate"))));
		s.on("/itemCate/getCateList", req -> new JSONObject().put("ret", "0").put("message", "")
				.put("data", rows(s, "cando", "cate", req.get("cate"))));
		// 知识库：按阶段，每页 10 篇
		s.on("/find/getArticleList", req -> {
			JSONArray all = rows(s, "articles", "type", req.get("type"));
			int page = Math.max(1, Integer.parseInt("0" + req.get("page")));
			JSONArray out = new JSONArray();
			for (int i = (page - 1) * 10; i < Math.min(all.length(), page * 10); i++) {
				out.put(all.get(i));
			}
			return new JSONObject().put("ret", "0").put("message", "").put("data", out);
		});

		// 糖妈妈问卷：存答案，全部填写后 check 返回 complete 1
		s.on("/sugarmama/check", req -> ApiServer.ok(new JSONObject()
				.put("complete", complete(answers(s, ApiServer.signedIn(req))) ? "1" : "0")));
		s.on("/sugarmama/getwenjuan", req -> {
			JSONObject a = answers(s, ApiServer.signedIn(req));
			JSONObject d = new JSONObject();
			for (String k : BASE) {
				d.put(k, a.optString(k));
			}
			d.put("laborList", new JSONArray().put("顺产").put("无痛分娩").put("剖腹产"));
			JSONArray sections = new JSONArray();
			for (String[] q : WENJUAN) {
				JSONObject sec = sections.length() > 0 ? sections.getJSONObject(sections.length() - 1) : null;
				if (sec == null || !sec.getString("section").equals(q[1])) {
					sec = new JSONObject().put("section", q[1]).put("subList", new JSONArray());
					sections.put(sec);
				}
				sec.getJSONArray("subList").put(new JSONObject().put("itemProgram", q[0])
						.put("itemTitle", q[2]).put("itemHolder", q[3]).put("itemValue", a.optString(q[0])));
			}
			return ApiServer.ok(d.put("optionalList", sections));
		});
		s.on("/sugarmama/savewenjuan", req -> {
			JSONObject a = answers(s, ApiServer.signedIn(req));
			for (String k : req.params.keySet()) {
				if (a.has(k) || isItem(k)) {
					a.put(k, req.get(k).trim());
				}
			}
			return ApiServer.ok(new JSONObject().put("complete", complete(a) ? "1" : "0"));
		});
		s.on("/sugarmama/doctorservice", req -> {
			String user = ApiServer.signedIn(req);
			JSONArray out = new JSONArray();
			for (JSONObject m : s.table("doctorservice")) {
				if ((m.getString("userID").equals(user) || m.getString("userID").equals("*")) && m.getString("type").equals(req.get("type"))) {
					out.put(new JSONObject(m.toString()).put("createtime", m.getString("createTime")));
				}
			}
			return new JSONObject().put("ret", "0").put("message", "").put("list", page(out, req.get("page")));
		});

		// 讲座
		s.on("/video/albumlist", req -> new JSONObject().put("ret", "0").put("message", "")
				.put("list", page(albums(s, null), req.get("page"))));
		s.on("/video/albumplay", req -> {
			JSONObject album = find(s, "albums", "id", req.get("album_id"));
			if (album == null) {
				throw new ApiServer.Fail("1", "讲座不存在");
			}
			JSONArray eps = album.getJSONArray("episodes");
			JSONObject first = eps.getJSONObject(0);
			JSONObject play = new JSONObject().put("play_code", first.getString("play_url"))
					.put("play_title", first.getString("title")).put("anthology_no", first.getString("anthology_no"))
					.put("is_collect", collected(s, req.userID(), album.getString("id")) ? "1" : "0");
			for (String k : new String[]{"is_share", "shareurl", "shareimg", "sharetitle", "sharecontent"}) {
				play.put(k, album.getString(k));
			}
			JSONObject info = new JSONObject(album.toString());
			info.remove("episodes");
			return new JSONObject().put("ret", "0").put("message", "").put("play", play)
					.put("album_list", info).put("anthology_list", eps).put("product_list", new JSONArray());
		});
		// /comment/comment and /comment/like (type 10 lectures, 30 comments) are PkgShowApi's.
		s.on("/collect/add", req -> {
			String user = ApiServer.signedIn(req);
			if (!collected(s, user, req.get("source_id"))) {
				s.table("collects").add(new JSONObject().put("userID", user).put("type", req.get("type"))
						.put("source_id", req.get("source_id")));
			}
			return ApiServer.ok(null);
		});
		s.on("/collect/del", req -> {
			String user = ApiServer.signedIn(req);
			s.table("collects").removeIf(c -> c.optString("userID").equals(user)
					&& c.optString("source_id").equals(req.get("source_id")));
			return ApiServer.ok(null);
		});
		s.on("/collect/list", req -> new JSONObject().put("ret", "0").put("message", "")
				.put("list", page(albums(s, ApiServer.signedIn(req)), req.get("page"))));

		// 医生与问答
		// 医生资料：目录（MeApi.doctors）里的医生；is_bind/is_own 来自 docbinds
		s.on("/qanda/docinfo", req -> {
			JSONObject d = MeApi.doctor(s, req.get("doctorID"), null);
			if (d == null) {
				throw new ApiServer.Fail("1", "医生不存在");
			}
			JSONObject info = new JSONObject().put("doctorName", d.getString("docName")).put("doctorIco", d.getString("docIco"))
					.put("jobTitle", d.getString("docTitle")).put("hospital", d.getString("hospital"))
					.put("department", d.getString("department")).put("doctorDescription", d.getString("docDes"));
			JSONArray intro = new JSONArray().put(new JSONObject().put("title", "擅长").put("content", d.getString("docSkill")))
					.put(new JSONObject().put("title", "简介").put("content", d.getString("docDes")));
			boolean bound = false, own = false;
			if (req.userID().length() > 0) {
				for (JSONObject b : MeApi.binds(s, req.userID())) {
					if (b.getString("docID").equals(d.getString("docID"))) {
						bound = true;
						own = b.optString("deadline").length() > 0 && b.optString("deadline").compareTo(MeApi.today()) >= 0;
					}
				}
			}
			info.put("is_bind", bound ? "1" : "0").put("is_own", own ? "1" : "0");
			return new JSONObject().put("ret", "0").put("message", "").put("info", info).put("intro", intro);
		});
		s.on("/qanda/question", req -> {
			String user = ApiServer.signedIn(req);
			if (req.get("questionContent").trim().length() == 0) {
				throw new ApiServer.Fail("1", "请输入问题内容");
			}
			JSONArray pics = new JSONArray();
			for (String f : new String[]{"imageData", "imageData2", "imageData3"}) {
				if (req.files.containsKey(f)) {
					pics.put(s.keep("/upload/" + user + "/" + s.table("questions").size() + "/" + f + ".jpg", req.files.get(f)));
				}
			}
			String thread = String.valueOf(s.table("questions").size() + 1);
			for (JSONObject q : s.table("questions")) {
				if (req.get("type").equals("2") && q.getString("userID").equals(user) && q.getString("docID").equals(req.get("docID"))) {
					thread = q.getString("questionID");
				}
			}
			s.table("questions").add(new JSONObject().put("questionID", thread).put("userID", user).put("docID", req.get("docID"))
					.put("type", req.get("type")).put("message", req.get("questionContent")).put("pics", pics)
					.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
			return ApiServer.ok(null);
		});
		s.on("/qanda/detail", req -> {
			String user = ApiServer.signedIn(req);
			JSONArray out = new JSONArray();
			for (JSONObject q : s.table("questions")) {
				// 按医生（AnswerDetailActivity）或按问题编号（旧的 ActQuestionDetail 只发 questionID）
				boolean inThread = req.get("docID").length() > 0 ? q.getString("docID").equals(req.get("docID"))
						: q.getString("questionID").equals(req.get("questionID"));
				if (q.getString("userID").equals(user) && inThread) {
					JSONArray pics = q.getJSONArray("pics");
					out.put(new JSONObject().put("type", q.optString("from", "2")).put("message", q.getString("message"))
							.put("picUrl", pics.length() > 0 ? pics.getString(0) : "").put("createTime", q.getString("createTime"))
							.put("sound_url", "").put("soundTime", "0").put("answerContent", q.getString("message"))
							.put("createDate", q.getString("createTime")).put("userName", "用户" + user).put("userIco", ""));
				}
			}
			return ApiServer.ok(out);
		});
	}

	static boolean isItem(String k) {
		for (String[] q : WENJUAN) {
			if (q[0].equals(k)) {
				return true;
			}
		}
		return false;
	}

	static JSONObject answers(ApiServer s, String user) throws Exception {
		JSONObject a = find(s, "wenjuan", "userID", user);
		if (a == null) {
			a = new JSONObject().put("userID", user);
			for (String k : BASE) {
				a.put(k, "");
			}
			s.table("wenjuan").add(a);
		}
		return a;
	}

	static boolean complete(JSONObject a) {
		for (String k : BASE) {
			if (a.optString(k).length() == 0) {
				return false;
			}
		}
		for (String[] q : WENJUAN) {
			if (a.optString(q[0]).length() == 0) {
				return false;
			}
		}
		return true;
	}

	static boolean collected(ApiServer s, String user, String album) {
		for (JSONObject c : s.table("collects")) {
			if (c.optString("userID").equals(user) && c.optString("source_id").equals(album)) {
				return true;
			}
		}
		return false;
	}

	/** All albums, or those the user collected, without their episodes. */
	static JSONArray albums(ApiServer s, String collectedBy) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject a : s.table("albums")) {
			if (collectedBy == null || collected(s, collectedBy, a.getString("id"))) {
				JSONObject row = new JSONObject(a.toString());
				row.remove("episodes");
				out.put(row);
			}
		}
		return out;
	}

	static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static JSONObject find(ApiServer s, String table, String key, String value) {
		for (JSONObject r : s.table(table)) {
			if (r.optString(key).equals(value)) {
				return r;
			}
		}
		return null;
	}

	static JSONArray rows(ApiServer s, String table, String key, String value) {
		JSONArray out = new JSONArray();
		for (JSONObject r : s.table(table)) {
			if (r.optString(key).equals(value)) {
				out.put(r);
			}
		}
		return out;
	}

	static JSONObject list(ApiServer s, String table, String key, String value) throws Exception {
		return new JSONObject().put("ret", "0").put("message", "").put("list", rows(s, table, key, value));
	}

	/** Page n (1-based, 10 a page) of a list; no page means all. */
	static JSONArray page(JSONArray all, String page) throws Exception {
		if (page.length() == 0) {
			return all;
		}
		int p = Math.max(1, Integer.parseInt(page));
		JSONArray out = new JSONArray();
		for (int i = (p - 1) * 10; i < Math.min(all.length(), p * 10); i++) {
			out.put(all.get(i));
		}
		return out;
	}

	static void seed(ApiServer s) {
		try {
			List<JSONObject> t = s.table("banner");
			t.add(new JSONObject().put("id", "1").put("type", "3").put("title", "产检时间表").put("desc", "").put("gotourl", "chanjian")
					.put("imgurl", "").put("sharetitle", "").put("shareimg", "").put("sharecontent", "").put("is_share", "0").put("shareurl", ""));
			t.add(new JSONObject().put("id", "2").put("type", "3").put("title", "疫苗时间表").put("desc", "").put("gotourl", "yimiao")
					.put("imgurl", "").put("sharetitle", "").put("shareimg", "").put("sharecontent", "").put("is_share", "0").put("shareurl", ""));
			String[][] eat = {
					{"1", "水果", "榴莲", "金枕头", "孕妈,谨慎,含糖高适量吃|坐月子,能吃,温补|哺乳期,能吃,适量|宝宝,谨慎,一岁后少量"},
					{"2", "水果", "苹果", "平果", "孕妈,能吃,补充维生素|坐月子,能吃,可温热后吃|哺乳期,能吃,放心吃|宝宝,能吃,可做果泥"},
					{"3", "饮品", "咖啡", "", "孕妈,谨慎,每日不超过一杯|坐月子,谨慎,影响休息|哺乳期,谨慎,会进入乳汁|宝宝,不能,含咖啡因"}};
			for (String[] e : eat) {
				s.table("eat").add(new JSONObject().put("id", e[0]).put("cate", e[1]).put("title", e[2])
						.put("othertitle", e[3]).put("imgurl", "").put("content", e[4]));
			}
			String[][] cando = {
					{"1", "出行", "坐飞机", "孕期可以坐飞机吗", "注意", "孕28周后需医生证明"},
					{"2", "出行", "开车", "孕期可以开车吗", "可以", "系好安全带，避免长途"},
					{"3", "家务", "爬高擦窗", "孕期可以爬高擦窗吗", "禁止", "容易跌倒"}};
			for (String[] c : cando) {
				s.table("cando").add(new JSONObject().put("id", c[0]).put("cate", c[1]).put("title", c[2])
						.put("title_long", c[3]).put("judge", c[4]).put("desc", c[5]).put("imgurl", ""));
			}
			String[][] art = {{"1", "备孕前要做哪些检查"}, {"1", "叶酸怎么补"}, {"2", "孕早期饮食要点"},
					{"2", "胎动什么时候开始"}, {"3", "产后如何恢复身材"}};
			for (int i = 0; i < art.length; i++) {
				s.table("articles").add(new JSONObject().put("type", art[i][0]).put("id", String.valueOf(i + 1))
						.put("title", art[i][1]).put("desc", art[i][1] + "，专家为您解答").put("img_url", ""));
			}
			String[][] advice = {{"1", "早餐后血糖偏高，建议主食减半"}, {"1", "每日散步三十分钟"}, {"2", "本周回访：血糖控制良好"}};
			for (int i = 0; i < advice.length; i++) {
				s.table("doctorservice").add(new JSONObject().put("userID", "*").put("type", advice[i][0])
						.put("messageid", String.valueOf(i + 1)).put("doctor", "王医生").put("content", advice[i][1])
						.put("createTime", "2016-05-0" + (i + 1)).put("isread", "0"));
			}
			for (int a = 1; a <= 2; a++) {
				JSONArray eps = new JSONArray();
				for (int n = 1; n <= 2; n++) {
					eps.put(new JSONObject().put("video_id", a + "0" + n).put("anthology_no", String.valueOf(n))
							.put("title", "第" + n + "集").put("play_url", "http://video.example/album" + a + "/ep" + n + ".mp4")
							.put("imgurl", "").put("time_length", "10:00"));
				}
				s.table("albums").add(new JSONObject().put("id", String.valueOf(a)).put("title", a == 1 ? "孕期营养讲座" : "产后恢复讲座")
						.put("desc", "讲座简介").put("status", "1").put("doc_id", "1").put("doc_name", "王医生").put("doc_ico", "")
						.put("doc_department", "产科").put("doc_hospital", "市妇幼保健院").put("doc_jobtitle", "主任医师")
						.put("is_share", "0").put("shareurl", "").put("shareimg", "").put("sharetitle", "").put("sharecontent", "")
						.put("is_hot", "0").put("is_new", a == 2 ? "1" : "0").put("episodes", eps));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
