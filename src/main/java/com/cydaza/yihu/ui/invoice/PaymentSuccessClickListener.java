package com.cydaza.yihu.ui.invoice;

import android.view.View;

final class PaymentSuccessClickListener implements View.OnClickListener {
    final PaymentSuccessFragment fragment;

    PaymentSuccessClickListener(PaymentSuccessFragment paramPaymentSuccessFragment) {
        this.fragment = paramPaymentSuccessFragment;
    }

    public final void onClick(View paramView) {
        this.fragment.goToMain();
    }
}
