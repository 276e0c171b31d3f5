/*
 * Builds the common parameters every request carries (user id, platform id, app version and device
 * id), signs them with ParamSign, and returns them in three shapes: AbRequestParams, AjaxParams or
 * a URL query string. commonParams is rebuilt on every call, so a change of login is picked up at
 * once. getDataInputParams adds the non-null fields of one data entry on top of the signed common
 * set.
 */
package com.pelvevia.baby.request;

import android.content.Context;

import com.ab.http.AbRequestParams;
import com.ab.util.AbAppUtil;
import com.pelvevia.baby.global.ParamSign;
import com.pelvevia.baby.model.DataInputInfo;
import com.pelvevia.baby.util.PelveviaSharedUtil;

import net.tsz.afinal.http.AjaxParams;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求公共参数：userID、platformID、version、udid 和它们的签名
 */
public class RequestUtil {

	private static final String APP_SECRET = "YOUR_APP_SECRET";
	/** 接口地址；系统属性 api.server 指向别的服务器 */
	private static final String HOST = "https://app.example/";

	/**
	 * TreeMap keeps the keys sorted, so every call lists them in the same order: platformID,
	 * signature, udid, userID, version.
	 */
	private static TreeMap<String, String> commonParams(Context context) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		String userID = PelveviaSharedUtil.getUserID(context, "userId");
		// A null user id becomes an empty string, so getRequestUrl never passes null for it to
		// URLEncoder.
		params.put("userID", userID == null ? "" : userID);
		params.put("platformID", "2");
		params.put("version", AbAppUtil.getAppVersionName(context));
		params.put("udid", AbAppUtil.getImsi(context));
		// Computed before signature is put in the map, so the signature covers only the four other
		// keys.
		String signature = ParamSign.value(params, APP_SECRET);
		params.put("signature", signature);
		return params;
	}

	public static AbRequestParams getRequestParams(Context context) {
		AbRequestParams params = new AbRequestParams();
		for (Map.Entry<String, String> e : commonParams(context).entrySet()) {
			params.put(e.getKey(), e.getValue());
		}
		return params;
	}

	public static AjaxParams getRequestAjaxParams(Context context) {
		AjaxParams params = new AjaxParams();
		for (Map.Entry<String, String> e : commonParams(context).entrySet()) {
			params.put(e.getKey(), e.getValue());
		}
		return params;
	}

	/** 网页地址：接口地址 + path + 公共参数 */
	public static String getRequestUrl(Context context, String path) {
		String server = System.getProperty("api.server");
		String base = server == null || server.length() == 0 ? HOST : server.replaceAll("/+$", "") + "/";
		StringBuilder url = new StringBuilder(base).append(path).append('?');
		for (Map.Entry<String, String> e : commonParams(context).entrySet()) {
			// Values are encoded with the one-argument URLEncoder.encode, which uses the platform
			// default charset; keys are not encoded. Each pair ends in '&'.
			url.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue())).append('&');
		}
		// Drops the trailing '&' left by the last pair.
		return url.substring(0, url.length() - 1);
	}

	/** 一次数据录入：公共参数 + 录入里有值的字段（字段名即参数名） */
	public static AbRequestParams getDataInputParams(Context context, DataInputInfo info) {
		AbRequestParams params = getRequestParams(context);
		String[][] fields = { { "createTime", info.getCreateTime() },
				{ "ppWeigth", info.getPpWeigth() }, { "ppTemperature", info.getPpTemperature() },
				{ "ppLastMDate", info.getPpLastMDate() }, { "ppMPeriod", info.getPpMPeriod() },
				{ "ppCircle", info.getPpCircle() }, { "pWeight", info.getpWeight() },
				{ "pBGlucose", info.getpBGlucose() }, { "pMealsType", info.getpMealsType() },
				{ "pFetal", info.getpFetal() }, { "pbpd", info.getPbpd() }, { "phc", info.getPhc() },
				{ "pac", info.getPac() }, { "pfl", info.getPfl() },
				{ "gbMothWeight", info.getGbMothWeight() }, { "gbBabyWeight", info.getGbBabyWeight() },
				{ "gbBabyHeight", info.getGbBabyHeight() }, { "gbBabyHeadCir", info.getGbBabyHeadCir() } };
		// Null fields are skipped, so only entered values are sent. These keys are added after
		// signing, so the signature does not cover them.
		for (String[] f : fields) {
			if (f[1] != null) {
				params.put(f[0], f[1]);
			}
		}
		return params;
	}
}
