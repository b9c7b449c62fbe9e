/*
 * Handles a tap on one of the three payment rows. It drops any chosen coupon and recomputes the
 * amount due, then resets all rows. It then selects and disables only the tapped row and filters
 * the coupons for that row's payway code: 5 for wallet, 2 for Alipay, 4 for WeChat.
 */
package com.cydaza.yihu.ui.invoice;

import android.view.View;

import com.cydaza.yihu.R;

class PayWayClickListener implements View.OnClickListener {

    final PaymentFragment owner;

    PayWayClickListener(PaymentFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {

        // A coupon is valid only for the payway it was filtered under, so changing the method
        // discards it before the amount is recomputed.
        owner.selectedCoupon = null;
        owner.updateCouponDiscount();
        // Re-enabling every row and then disabling only the chosen one leaves one row selected and
        // ignores repeat taps on it.
        owner.findViewById(R.id.main_wallet_pay).setEnabled(true);
        owner.findViewById(R.id.main_alipay).setEnabled(true);
        owner.findViewById(R.id.main_wxpay).setEnabled(true);
        owner.walletOption.setSelected(false);
        owner.alipayOption.setSelected(false);
        owner.wechatOption.setSelected(false);
        switch (v.getId()) {
            case R.id.main_wallet_pay:

                owner.walletOption.setSelected(true);
                owner.findViewById(R.id.main_wallet_pay).setEnabled(false);
                owner.filterCoupons(5);

                // The wallet case then overwrites the pay amount label with the order total parsed
                // as a double, replacing what updateCouponDiscount just wrote.
                String remainNum = String.format("", Double.parseDouble(owner.order.total_amount));
                owner.payAmountText.setText("" + remainNum + "");
                break;

            case R.id.main_alipay:
                owner.alipayOption.setSelected(true);
                owner.findViewById(R.id.main_alipay).setEnabled(false);
                owner.filterCoupons(2);
                break;

            case R.id.main_wxpay:
                owner.wechatOption.setSelected(true);
                owner.findViewById(R.id.main_wxpay).setEnabled(false);
                owner.filterCoupons(4);
                break;
        }
    }

}
