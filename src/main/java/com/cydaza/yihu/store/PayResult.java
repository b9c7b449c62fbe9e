package com.cydaza.yihu.store;

/** 支付宝的付款结果: resultStatus={..};memo={..};result={..} */
class PayResult {
	private final String resultStatus;

	PayResult(AlipayPayer payer, String rawResult) {
		resultStatus = valueOf(rawResult, "resultStatus");
	}

	/** The value between "key={" and the "}" that ends its part, or "" if there is none. */
	private static String valueOf(String rawResult, String key) {
		if (rawResult == null) {
			return "";
		}
		String prefix = key + "={";
		int start = rawResult.startsWith(prefix) ? 0 : rawResult.indexOf(";" + prefix);
		if (start < 0) {
			return "";
		}
		start = rawResult.indexOf(prefix, start) + prefix.length();
		int end = rawResult.indexOf("};", start);
		if (end < 0) {
			end = rawResult.lastIndexOf('}');
		}
		return end < start ? "" : rawResult.substring(start, end);
	}

	String getResultStatus() {
		return resultStatus;
	}
}
