/*
 * Runs on the Looper of the thread that built its AlipayPayer and turns messages from PayRunnable
 * into PayCallback calls. A pay-result message is parsed with PayResult, and its resultStatus
 * picks onPaySuccess or onPayFailure. A check message only shows a toast.
 */
package com.cydaza.yihu.store;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qoo.common.util.ToastUtils;

/** 处理支付宝付款结果 */
class PayResultHandler extends Handler {
	final AlipayPayer payer;

	PayResultHandler(AlipayPayer payer) {
		this.payer = payer;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case AlipayPayer.SDK_PAY_FLAG: {
			String resultStatus = new PayResult(this.payer, (String) msg.obj).getResultStatus();
			// resultStatus为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				this.payer.callback.onPaySuccess();

			} else {
				String errMsg = "其他错误";// 判断resultStatus 为非“9000”则代表可能支付失败
				// 4000, 8000 and 6001 get specific messages. Every other non-9000 code keeps the
				// generic one, and the raw code is passed on as well.
				if (resultStatus.equals("4000")) {
					errMsg = "订单支付失败";
				} else if (resultStatus.equals("8000")) {
					errMsg = "订单正在处理中";
				} else if (resultStatus.equals("6001")) {
					errMsg = "用户中途取消支付操作";
				}

				this.payer.callback.onPayFailure(resultStatus, errMsg);
			}

			break;
		}
		case AlipayPayer.SDK_CHECK_FLAG: {
			ToastUtils.show(this.payer.activity,
					"检查结果为:" + msg.obj);
			break;
		}
		default:
			break;
		}
	}

}
