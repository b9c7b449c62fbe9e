/*
 * Pay button handler for PaymentFragment. If something is due and no method is selected, it only
 * shows a toast. Otherwise it turns the selected row into a payway code and takes the selected
 * coupon's id, or "0" if none is chosen. It posts a PayOrderRequest and shows a non-cancelable
 * loading dialog, which the fragment closes when the result arrives.
 */
package com.cydaza.yihu.ui.invoice;

import android.view.View;

import com.qoo.common.event.EventBus;
import com.qoo.common.util.ToastUtils;
import com.qoo.common.view.LoadingDialog;
import com.cydaza.yihu.request.PayOrderRequest;

class PayNowClickListener implements View.OnClickListener {

    final PaymentFragment owner;
    final int remainingAmount;

    PayNowClickListener(PaymentFragment fragment, int payAmount) {
        owner = fragment;
        remainingAmount = payAmount;
    }

    @Override
    public void onClick(View v) {

        if (remainingAmount > 0 && !owner.walletOption.isSelected() && !owner.alipayOption.isSelected() && !owner.wechatOption.isSelected()) {
            ToastUtils.show(owner.getActivity(), "请选择支付方式");
        } else {

            // The checks run in order and later ones overwrite earlier ones, so if several rows
            // were selected, WeChat (4) wins over Alipay (2), which wins over wallet (5). With no
            // row selected, for example when nothing is due, 1 is sent. PayWayClickListener
            // normally keeps only one row selected.
            int payway = 1;
            if (owner.walletOption.isSelected()) {
                payway = 5;
            }
            if (owner.alipayOption.isSelected()) {
                payway = 2;
            }
            if (owner.wechatOption.isSelected()) {
                payway = 4;
            }
            String token = owner.app.getUserInfo().getToken();
            String couponId = "0";
            if (owner.selectedCoupon != null) {
                couponId = owner.selectedCoupon.id;
            }
            PayOrderRequest request = new PayOrderRequest(token, owner.order.order_no, payway, couponId);
            EventBus.getInstance().post(request);
            owner.loadingDialog = LoadingDialog.show(owner.getActivity());
            owner.loadingDialog.setCancelable(false);
        }
    }
}
