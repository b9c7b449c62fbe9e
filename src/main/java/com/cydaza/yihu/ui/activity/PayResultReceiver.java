/*
 * Receives payment-result broadcasts for the order confirmation screen. It ignores any broadcast
 * whose prepay id doesn't match the current payment. Otherwise it shows success, or reports the
 * error code and returns home.
 */
package com.cydaza.yihu.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qoo.common.util.ToastUtils;

class PayResultReceiver extends BroadcastReceiver {

	final OrderConfirmActivity activity;

	PayResultReceiver(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String prepay_id = intent.getStringExtra("prepay_id");
		// A missing code defaults to -1, which takes the failure branch.
		int err_code = intent.getIntExtra("err_code", -1);
		// The null checks come before equals, so a missing payment or id returns early instead of
		// throwing.
		if (activity.payment == null || activity.payment.prepayid == null || prepay_id == null
		        || !prepay_id.equals(activity.payment.prepayid)) {
			return;
		}
		if (err_code == 0) {
			activity.showPaymentSuccess();
		} else {
			ToastUtils.show(activity, "支付失败(" + err_code + ")");
			activity.goHome();
		}
	}

}
