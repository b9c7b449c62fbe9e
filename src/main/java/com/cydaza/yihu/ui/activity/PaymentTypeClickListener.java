/*
 * Clears the coupon and resets all three rows, then selects the tapped row and passes its payment
 * code to filterCoupons and updatePriceTexts. The codes match those SubmitOrderClickListener
 * sends: cash 5, the wallet row (alipayCheckView) 2, and the insurance row (wechatCheckView) 4.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;

import com.cydaza.yihu.R;

/**
 * Shared click handler for the cash, Alipay and WeChat rows; it makes the clicked row the
 * only selected payment type.
 */
class PaymentTypeClickListener implements View.OnClickListener {

    final OrderConfirmActivity activity;

    PaymentTypeClickListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clearing the coupon first means a coupon has to be chosen again after the payment type
        // changes.
        activity.bookingParams.setCoupon(null);
        activity.findViewById(R.id.cash).setEnabled(true);
        activity.findViewById(R.id.wallet).setEnabled(true);
        activity.findViewById(R.id.insurance).setEnabled(true);
        activity.cashCheckView.setSelected(false);
        activity.alipayCheckView.setSelected(false);
        activity.wechatCheckView.setSelected(false);
        switch (v.getId()) {
        case R.id.cash:
            activity.cashCheckView.setSelected(true);
            // The selected row is disabled so tapping it again does nothing. All rows are
            // re-enabled at the top, so at most one is ever disabled.
            activity.findViewById(R.id.cash).setEnabled(false);
            activity.filterCoupons(5);
            activity.updatePriceTexts(5);
            break;
        case R.id.wallet:
            activity.alipayCheckView.setSelected(true);
            activity.findViewById(R.id.wallet).setEnabled(false);
            activity.filterCoupons(2);
            activity.updatePriceTexts(2);
            break;
        case R.id.insurance:
            activity.wechatCheckView.setSelected(true);
            activity.findViewById(R.id.insurance).setEnabled(false);
            activity.filterCoupons(4);
            activity.updatePriceTexts(4);
            break;
        // Any other view id leaves every row unselected and enabled.
        default:
            break;
        }
    }

}
