/*
 * Handles the WeChat pay result broadcast for PaymentFragment. It acts only when the broadcast's
 * prepay_id matches the fragment's current payment, so other results are ignored. err_code 0
 * completes the payment. Any other code, including -1 when the code is missing, is toasted and the
 * loading dialog is closed.
 */
package com.cydaza.yihu.ui.invoice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qoo.common.util.ToastUtils;

class WxPayReceiver extends BroadcastReceiver {

    final PaymentFragment owner;

    WxPayReceiver(PaymentFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String prepayId = intent.getStringExtra("prepay_id");
        int errCode = intent.getIntExtra("err_code", -1);
        if (owner.payment != null && owner.payment.prepayid != null && null != prepayId && prepayId.equals(owner.payment.prepayid)) {
            if (errCode == 0) {
                owner.finishPayment();
            } else {
                ToastUtils.show(owner.getActivity(), "" + errCode + ")");
                owner.dismissLoading();
            }
        }
    }
}
