/*
 * Receives the result of a payment started from OrderConfirmActivity. Success shows the
 * payment-success screen; failure toasts the error followed by its code in brackets and sends the
 * user home.
 */
package com.cydaza.yihu.ui.activity;

import com.qoo.common.util.ToastUtils;
import com.cydaza.yihu.store.PayCallback;

class OrderPayCallback implements PayCallback {

    final OrderConfirmActivity activity;

    OrderPayCallback(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaySuccess() {
        activity.showPaymentSuccess();
    }

    @Override
    public void onPayFailure(String code, String error) {
        ToastUtils.show(activity, error + "(" + code + ")");
        activity.goHome();
    }
}
