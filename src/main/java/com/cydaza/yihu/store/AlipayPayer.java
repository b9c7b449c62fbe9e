/*
 * Builds an Alipay order string, signs it and runs the payment on a worker thread. pay calls
 * buildSignedPayInfo, and PayRunnable hands the SDK's result to the handler. That handler reports
 * success or failure to the PayCallback.
 */
package com.cydaza.yihu.store;

import android.app.Activity;
import android.os.Handler;

import java.net.URLEncoder;

public class AlipayPayer {
	/** 支付结果消息 */
	static final int SDK_PAY_FLAG = 1;
	/** 检查结果消息 */
	static final int SDK_CHECK_FLAG = 2;

	Activity activity;
	/**
	 * Created during construction, so it binds to the constructing thread's Looper; build the
	 * payer on the main thread so callbacks run there.
	 */
	Handler handler = new PayResultHandler(this);
	PayCallback callback;

	public AlipayPayer(Activity activity, PayCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public static String buildSignedPayInfo(String orderId, String content,
			String amount, String backUrl) {
		try {
			String info = buildOrderInfo(orderId, content, amount, backUrl);
			String sign = RsaSigner
					.sign(info,
							"YOUR_RSA_PRIVATE_KEY");
			sign = URLEncoder.encode(sign, "UTF-8");

			// The signature covers only the text built before this line. sign and sign_type are
			// appended afterwards, with the signature URL-encoded in UTF-8.
			info += "&sign=\"" + sign + "\"&" + "sign_type=\"RSA\"";
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while building or signing yields null, which pay passes unchanged to
			// PayRunnable.
			return null;
		}
	}

	public static String buildOrderInfo(String orderId, String content,
			String amount, String backUrl) {
		// Each value goes verbatim between double quotes and pairs are joined with &. subject and
		// body both take content.
		String orderInfo = "";
		// 签约合作者身份ID
		orderInfo += "partner=" + "\"" + "YOUR_PARTNER_ID" + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + "pay@merchant.example" + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + orderId + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + content + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + content + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + amount + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + backUrl + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;
	}

	public void pay(String orderId, String content, String fee, String notifyUrl) {
		String payInfo = buildSignedPayInfo(orderId, content, fee, notifyUrl);
		PayRunnable runnable = new PayRunnable(this, payInfo);
		Thread thread = new Thread(runnable);
		thread.start();
	}
}
