package com.cydaza.yihu.store;

public interface PayCallback {
	/** 支付成功 */
	void onPaySuccess();

	/**
	 * 支付失败
	 * 
	 * @param code
	 *            错误码
	 * @param message
	 *            错误信息
	 */
	void onPayFailure(String code, String message);
}
