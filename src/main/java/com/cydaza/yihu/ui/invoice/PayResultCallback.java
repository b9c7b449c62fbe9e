/*
 * Alipay result adapter for PaymentFragment. Success goes to finishPayment; failure toasts the
 * description with the error code in parentheses and closes the loading dialog.
 */
package com.cydaza.yihu.ui.invoice;

import com.qoo.common.util.ToastUtils;
import com.cydaza.yihu.store.PayCallback;

class PayResultCallback implements PayCallback {

    final PaymentFragment owner;

    PayResultCallback(PaymentFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onPaySuccess() {
        owner.finishPayment();
    }

    @Override
    public void onPayFailure(String errorCode, String desc) {
        ToastUtils.show(owner.getActivity(), desc + "(" + errorCode + ")");
        owner.dismissLoading();
    }

}
