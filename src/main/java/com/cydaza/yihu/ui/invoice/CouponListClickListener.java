/*
 * Opens OptCouponListActivity with the fragment's usableCoupons under the "coupon" key, using
 * request code 6, which PaymentFragment.onActivityResult checks.
 */
package com.cydaza.yihu.ui.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qoo.common.util.ToastUtils;
import com.cydaza.yihu.ui.activity.OptCouponListActivity;

class CouponListClickListener implements View.OnClickListener {

    final PaymentFragment owner;
    final int remainingAmount;

    CouponListClickListener(PaymentFragment fragment, int payAmount) {
        owner = fragment;
        remainingAmount = payAmount;
    }

    @Override
    public void onClick(View v) {

        // remainingAmount is fixed when the listener is built. While something is due, the pay-way
        // rows are shown, and usableCoupons is filled only after a row is tapped, so a method must
        // be chosen first.
        if (remainingAmount > 0 && !owner.walletOption.isSelected() && !owner.wechatOption.isSelected() && !owner.alipayOption.isSelected()) {
            ToastUtils.show(owner.getActivity(), "请选择支付方式");
            return;
        }
        Intent intent = new Intent(owner.getActivity(), OptCouponListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("coupon", owner.usableCoupons);
        intent.putExtras(bundle);
        owner.startActivityForResult(intent, 6);
    }
}
