/*
 * Splits a payment result string on semicolons and stores the value inside the braces of each
 * known key. An empty or null string leaves all three fields null.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.pay;

import android.text.TextUtils;

/**
 * 支付宝支付结果，原始串形如 resultStatus={9000};result={...};memo={...}
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			// resultStatus must be tested before result, because it also starts with "result".
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = getValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result")) {
				result = getValue(resultParam, "result");
			} else if (resultParam.startsWith("memo")) {
				memo = getValue(resultParam, "memo");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix) + prefix.length();
		int end = content.lastIndexOf("}");
		// A missing prefix makes indexOf return -1, so start falls below prefix.length() and an
		// empty string is returned. For memo={ok}, start is 6, end is 8 and the value is ok.
		return start < prefix.length() || end < start ? "" : content.substring(start, end);
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
