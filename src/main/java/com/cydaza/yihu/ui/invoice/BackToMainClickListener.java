/*
 * Routes a click on the order-success page back to MainActivity through its owning fragment.
 */
package com.cydaza.yihu.ui.invoice;

import android.view.View;

class BackToMainClickListener implements View.OnClickListener {

    final OrderSuccessFragment owner;

    BackToMainClickListener(OrderSuccessFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.openMainActivity();
    }
}
