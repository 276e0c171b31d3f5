// Stand-in for the Wemart SDK's PayResult: parses an Alipay result string
// (resultStatus={..};memo={..};result={..}).
package cn.wemart.sdk.alipay;

public class PayResult {
	private String resultStatus = "";

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			int eq = part.indexOf('=');
			if (eq > 0 && part.substring(0, eq).trim().equals("resultStatus")) {
				String value = part.substring(eq + 1).trim();
				if (value.startsWith("{") && value.endsWith("}")) {
					value = value.substring(1, value.length() - 1);
				}
				resultStatus = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
