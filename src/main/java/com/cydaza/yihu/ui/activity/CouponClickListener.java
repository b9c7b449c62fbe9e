package com.cydaza.yihu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qoo.common.util.ToastUtils;

/**
 * Opens the coupon picker with the activity's available coupons under "coupon"; the chosen result
 * comes back to the activity under request code 0x06.
 */
class CouponClickListener implements View.OnClickListener {

    final OrderConfirmActivity activity;
    final int amountDue;

    CouponClickListener(OrderConfirmActivity activity, int amountDue) {
        this.activity = activity;
        this.amountDue = amountDue;
    }

    @Override
    public void onClick(View v) {
        // With a positive amountDue, one payment row must be selected first; otherwise a toast is
        // shown and the picker does not open.
        if (amountDue > 0 && !activity.cashCheckView.isSelected() && !activity.alipayCheckView.isSelected() && !activity.wechatCheckView.isSelected()) {
            ToastUtils.show(activity, "请选择支付方式");
            return;
        }
        Intent intent = new Intent(activity, OptCouponListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("coupon", activity.availableCoupons);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 0x06);
    }
}
