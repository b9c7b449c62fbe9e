/*
 * Sends taps on the success screen's return button to PaymentSuccessFragment.goToMain, which
 * decides where to navigate.
 */
package com.cydaza.yihu.ui.invoice;

import android.view.View;

final class PaymentSuccessClickListener implements View.OnClickListener {
    final PaymentSuccessFragment fragment;

    PaymentSuccessClickListener(PaymentSuccessFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        this.fragment.goToMain();
    }
}
