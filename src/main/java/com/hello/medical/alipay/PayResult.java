package com.hello.medical.alipay;

/**
 * Splits the pay result string "resultStatus={…};result={…};memo={…}" into its parts.
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		resultStatus = value(rawResult, "resultStatus");
		result = value(rawResult, "result");
	}

	/**
	 * The text between "key={" and the next "}", or null when the key is absent.
	 */
	private static String value(String raw, String key) {
		// The "={" suffix keeps "result" from matching inside "resultStatus".
		int start = raw.indexOf(key + "={");
		if (start < 0) {
			return null;
		}
		// Skips the key and "={"; "result" found at index 30 gives a start of 38.
		start += key.length() + 2;
		return raw.substring(start, raw.indexOf('}', start));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
