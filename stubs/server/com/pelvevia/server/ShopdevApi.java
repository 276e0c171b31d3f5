// Stand-in for the API server: the shop (/store/*), the sugar-mother diary, QR codes, doctors bound
// by code and devices (/homepage/scancode, /qanda/binddoc, /device/*).
package com.pelvevia.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

class ShopdevApi {

	/** 商品 (id, 名称, 原价, 售价)、医生码和设备码的种子数据 */
	static final String[][] PRODUCTS = { { "101", "体重秤", "199.00", "168.00" }, { "102", "血糖仪", "259.00", "259.00" },
			{ "103", "血压计", "299.00", "279.50" } };
	static final String[][] DEVICES = { { "SC2016001", "2", "体重秤" }, { "BP2016001", "1", "血压计" },
			{ "BG2016001", "3", "血糖仪" } };
	static final String[] SUGAR_LEVELS = { "glucose_hh_p_mor", "glucose_th_a_mor", "glucose_hh_p_aft", "glucose_th_a_aft",
			"glucose_hh_p_night", "glucose_th_a_night", "glucose_mn" };
	static final String[] SUGAR_TIMES = { "hh_p_mor_time", "th_a_mor_time", "hh_p_aft_time", "th_a_aft_time",
			"hh_p_night_time", "th_a_night_time", "mn_time" };
	static final String[] SUGAR_FOODS = { "food_mor", "food_a_mor", "food_aft", "food_a_aft", "food_night", "food_a_night" };

	static String[] product(String id) {
		for (String[] p : PRODUCTS) {
			if (p[0].equals(id)) {
				return p;
			}
		}
		throw new ApiServer.Fail("1", "商品不存在");
	}

	static List<JSONObject> rows(ApiServer s, String table, String user) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject r : s.table(table)) {
			if (r.getString("userID").equals(user)) {
				out.add(r);
			}
		}
		return out;
	}

	static JSONObject envelope(String key, Object value) throws Exception {
		return ApiServer.ok(null).put(key, value);
	}

	static void register(final ApiServer s) {
		// 商店入口：未登录答 ret 4；否则给出商店页面（POST 只看是否掉线，WebView 加载同一地址）
		s.on("/store/wemart", req -> {
			ApiServer.signedIn(req);
			StringBuilder list = new StringBuilder();
			for (String[] p : PRODUCTS) {
				list.append("<li>").append(p[1]).append(" ￥").append(p[3]).append(" <button onclick=\"buy('").append(p[0])
						.append("','").append(p[1]).append("','").append(p[3]).append("')\">购买</button></li>");
			}
			return "<html><head><meta charset=\"utf-8\"><title>商店</title><script>"
					+ "function getShareData(){return JSON.stringify({shareUrl:location.href,thumbData:'',content:'孕期好物',title:'商店'});}"
					+ "function buy(id,name,fee){WemartJSBridge.callHandler('nativePay','out_trade_no=\"'+id+'-'+Date.now()+'\"&subject=\"'+name+'\"&total_fee=\"'+fee+'\"',"
					+ "function(r){document.getElementById('pay').innerText=r=='9000'?'支付成功':'未支付（'+r+'）';});}"
					+ "</script></head><body><ul>" + list + "</ul><p id=\"pay\"></p></body></html>";
		});
		// 旧版设备商城页（旧商店的 ActXinYiZhiSong 在 WebView 里打开）：列出在售的设备和售价
		s.on("/device/sale", req -> {
			StringBuilder list = new StringBuilder();
			for (String[] p : PRODUCTS) {
				list.append("<li>").append(p[1]).append(" ￥").append(p[3]).append("</li>");
			}
			return "<html><head><meta charset=\"utf-8\"><title>设备商城</title></head><body><ul>" + list + "</ul></body></html>";
		});
		s.on("/store/shoppingcart", req -> {
			JSONArray list = new JSONArray();
			for (JSONObject r : rows(s, "cart", ApiServer.signedIn(req))) {
				String[] p = product(r.getString("productID"));
				list.put(new JSONObject().put("id", p[0]).put("name", p[1]).put("desc", p[1]).put("price", p[2])
						.put("salePrice", p[3]).put("imgUrl", "").put("quantity", r.getString("quantity")));
			}
			return envelope("list", list);
		});
		// 数量 ≤0（客户端删除时发 -1）删掉这一行，否则设为该数量
		s.on("/store/spcartupdate", req -> {
			String user = ApiServer.signedIn(req);
			String id = product(req.get("productID"))[0];
			int qty = Integer.parseInt(req.get("quantity"));
			List<JSONObject> cart = s.table("cart");
			cart.removeIf(r -> r.optString("userID").equals(user) && r.optString("productID").equals(id));
			if (qty > 0) {
				cart.add(new JSONObject().put("userID", user).put("productID", id).put("quantity", String.valueOf(qty)));
			}
			return ApiServer.ok(null).put("message", qty > 0 ? "已修改" : "删除成功");
		});
		// 下单：按商品价计金额，存订单，下单的商品离开购物车
		s.on("/store/saveorder", req -> {
			String user = ApiServer.signedIn(req);
			if (req.get("consignee").isEmpty() || req.get("address").isEmpty() || !req.get("userPhone").matches("1[0-9]{10}")) {
				throw new ApiServer.Fail("1", "收货信息不完整");
			}
			JSONArray products = new JSONArray(req.get("product"));
			if (products.length() == 0) {
				throw new ApiServer.Fail("1", "请选择商品");
			}
			BigDecimal amount = BigDecimal.ZERO;
			JSONArray lines = new JSONArray();
			for (int i = 0; i < products.length(); i++) {
				JSONObject o = products.getJSONObject(i);
				String[] p = product(o.getString("productID"));
				amount = amount.add(new BigDecimal(p[3]).multiply(new BigDecimal(o.getString("quantity"))));
				lines.put(new JSONObject().put("name", p[1]).put("imgUrl", "").put("price", p[3]).put("quantity", o.getString("quantity")));
				s.table("cart").removeIf(r -> r.optString("userID").equals(user) && r.optString("productID").equals(p[0]));
			}
			int n = s.table("orders").size() + 1;
			s.table("orders").add(new JSONObject().put("userID", user).put("id", String.valueOf(n)).put("amount", amount.toPlainString())
					.put("edSN", String.format("ED%08d", n)).put("status", "0").put("createTime", new java.text.SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss").format(new java.util.Date())).put("productList", lines)
					.put("consignee", req.get("consignee")).put("userPhone", req.get("userPhone"))
					.put("address", req.get("address")).put("invoiceTitle", req.get("invoiceTitle")));
			return ApiServer.ok(null);
		});
		s.on("/store/orderlist", req -> {
			JSONArray list = new JSONArray();
			List<JSONObject> orders = rows(s, "orders", ApiServer.signedIn(req));
			for (int i = orders.size() - 1; i >= 0; i--) {
				list.put(orders.get(i));
			}
			return envelope("list", list);
		});

		// also owned by diet: 糖妈妈日记，一天一行
		s.on("/sugarmama/getinfo", req -> {
			JSONObject day = sugarDay(s, ApiServer.signedIn(req), req.get("createTime"));
			JSONObject info = new JSONObject();
			for (String k : SUGAR_LEVELS) {
				info.put(k, day == null ? "" : day.optString(k));
			}
			for (String k : SUGAR_FOODS) {
				info.put(k, day == null ? "" : day.optString(k));
			}
			for (String k : SUGAR_TIMES) {
				String t = day == null ? "" : day.optString(k);
				info.put(k, t.isEmpty() ? "0000-00-00 00:00:00" : t);
			}
			return envelope("info", info);
		});
		// also owned by diet
		s.on("/sugarmama/addrecord", req -> {
			String user = ApiServer.signedIn(req);
			String date = req.get("createTime");
			if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) {
				throw new ApiServer.Fail("1", "日期不正确");
			}
			JSONObject day = sugarDay(s, user, date);
			if (day == null) {
				day = new JSONObject().put("userID", user).put("createTime", date);
				s.table("sugarmama").add(day);
			}
			for (String k : SUGAR_LEVELS) {
				String v = req.get(k);
				if (!v.isEmpty() && !v.matches("\\d+(\\.\\d+)?")) {
					throw new ApiServer.Fail("1", "血糖值不正确");
				}
				day.put(k, v);
			}
			for (String k : SUGAR_FOODS) {
				day.put(k, req.get(k));
			}
			for (String k : SUGAR_TIMES) {
				String t = req.get(k);
				day.put(k, t.isEmpty() ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
						new java.text.SimpleDateFormat("yyyy-MM-dd H:m:s").parse(t)));
			}
			return ApiServer.ok(null);
		});
		// also owned by diet: 每个记录的日子一列，7 个点按早餐前后、午餐前后、晚餐前后、凌晨
		s.on("/sugarmama/getdata", req -> {
			List<JSONObject> days = rows(s, "sugarmama", ApiServer.signedIn(req));
			days.sort((a, b) -> a.optString("createTime").compareTo(b.optString("createTime")));
			JSONArray list = new JSONArray();
			for (JSONObject d : days) {
				JSONArray points = new JSONArray();
				for (int i = 0; i < SUGAR_LEVELS.length; i++) {
					points.put(new JSONObject().put("time", d.optString(SUGAR_TIMES[i])).put("type", String.valueOf(i + 1))
							.put("value", d.optString(SUGAR_LEVELS[i])));
				}
				list.put(new JSONObject().put("itemname", d.getString("createTime").substring(5)).put("points", points));
			}
			return envelope("list", list);
		});

		// 扫码：医生码给医生，设备序列号给设备，其余 device_type 0
		s.on("/homepage/scancode", req -> {
			ApiServer.signedIn(req);
			String code = req.get("code").trim();
			for (JSONObject d : MeApi.doctors(s)) {
				if (d.getString("docCode").equalsIgnoreCase(code)) {
					return ApiServer.ok(null).put("device_type", "1000").put("doctor_data", new JSONObject().put("docIco", "")
							.put("docName", d.getString("docName")).put("docTitle", d.getString("docTitle"))
							.put("hospital", d.getString("hospital")).put("hospital_ico", "").put("docCode", d.getString("docCode")));
				}
			}
			for (String[] d : DEVICES) {
				if (d[0].equalsIgnoreCase(code)) {
					return ApiServer.ok(null).put("device_type", d[1])
							.put("device_data", new JSONObject().put("sn", d[0]).put("ico", "").put("name", d[2]));
				}
			}
			return ApiServer.ok(null).put("device_type", "0").put("warning", "未查到该二维码的信息");
		});
		s.on("/device/list", req -> {
			JSONArray list = new JSONArray();
			String type = req.get("deviceType");
			for (JSONObject r : rows(s, "devices", ApiServer.signedIn(req))) {
				if (type.isEmpty() || type.equals("0") || type.equals(r.getString("deviceType"))) {
					list.put(r);
				}
			}
			return ApiServer.ok(list);
		});
		// flag 1 绑定（序列号须是该类设备的）、2 解绑
		s.on("/device/edit", req -> {
			String user = ApiServer.signedIn(req);
			String sn = req.get("deviceSN").trim();
			s.table("devices").removeIf(r -> r.optString("userID").equals(user) && r.optString("deviceSN").equalsIgnoreCase(sn));
			if (!"1".equals(req.get("flag"))) {
				return ApiServer.ok(null).put("message", "解绑成功");
			}
			for (String[] d : DEVICES) {
				if (d[0].equalsIgnoreCase(sn) && d[1].equals(req.get("deviceType"))) {
					s.table("devices").add(new JSONObject().put("userID", user).put("deviceSN", d[0]).put("deviceType", d[1])
							.put("deviceName", d[2]).put("deviceUserNo", req.get("userNO"))
							.put("insertTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
					return ApiServer.ok(null).put("message", "绑定成功");
				}
			}
			throw new ApiServer.Fail("1", "设备SN码不正确");
		});
	}

	static JSONObject sugarDay(ApiServer s, String user, String date) throws Exception {
		for (JSONObject r : rows(s, "sugarmama", user)) {
			if (r.getString("createTime").equals(date)) {
				return r;
			}
		}
		return null;
	}
}
