// Stand-in for the Wemart SDK's PayUtils: turns the order the store page sends into the Alipay
// order string (the page may send it as a JSON string literal).
package cn.wemart.sdk.alipay;

import org.json.JSONException;
import org.json.JSONTokener;

public class PayUtils {

	public static String getPayInfo(String orderInfo) {
		if (orderInfo == null) {
			return "";
		}
		String info = orderInfo.trim();
		if (info.length() > 1 && info.startsWith("\"") && info.endsWith("\"")) {
			try {
				return String.valueOf(new JSONTokener(info).nextValue());
			} catch (JSONException e) {
				return info;
			}
		}
		return info;
	}
}
