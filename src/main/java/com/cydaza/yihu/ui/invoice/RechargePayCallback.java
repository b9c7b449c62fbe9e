/*
 * Handles the outcome of a recharge payment for RechargeFragment. Both outcomes first dismiss and
 * drop the fragment's loading dialog if it is showing. Success then shows a toast and closes the
 * activity, while failure shows a toast with the message followed by its code in brackets.
 */
package com.cydaza.yihu.ui.invoice;

import com.qoo.common.util.ToastUtils;
import com.cydaza.yihu.store.PayCallback;

class RechargePayCallback implements PayCallback {
    final RechargeFragment host;

    RechargePayCallback(RechargeFragment host) {
        this.host = host;
    }

    @Override
    public void onPaySuccess() {
        if (host.loadingDialog != null && host.loadingDialog.isShowing()) {
            host.loadingDialog.cancel();
            host.loadingDialog = null;
        }
        ToastUtils.show(host.getActivity(), "支付成功");
        host.getActivity().finish();
    }

    @Override
    public void onPayFailure(String code, String msg) {
        if (host.loadingDialog != null && host.loadingDialog.isShowing()) {
            host.loadingDialog.cancel();
            host.loadingDialog = null;
        }
        ToastUtils.show(host.getActivity(), msg + "(" + code + ")");
    }
}
