/*
 * Runs the Alipay SDK payment on the worker thread that AlipayPayer.pay starts. It posts the raw
 * result string to the payer's handler as an SDK_PAY_FLAG message, so the callback runs on the
 * handler's thread.
 */
package com.cydaza.yihu.store;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {
	final AlipayPayer payer;
	final String payInfo;

	PayRunnable(AlipayPayer payer, String payInfo) {
		this.payer = payer;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {
		PayTask alipay = new PayTask(this.payer.activity);
		// 调用支付接口
		String result = alipay.pay(this.payInfo);
		Message msg = new Message();
		msg.what = AlipayPayer.SDK_PAY_FLAG;
		msg.obj = result;
		this.payer.handler.sendMessage(msg);
	}
}
