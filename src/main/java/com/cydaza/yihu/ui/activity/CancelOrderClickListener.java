/*
 * Asks the user to confirm cancelling the order shown by OrderInfoActivity. The negative button
 * only closes the dialog; the positive one hands off to CancelOrderConfirmListener, which reaches
 * the activity through this listener.
 */
package com.cydaza.yihu.ui.activity;

import android.app.AlertDialog;
import android.view.View;

class CancelOrderClickListener implements View.OnClickListener {

    final OrderInfoActivity activity;

    CancelOrderClickListener(OrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity).setMessage(
                "您真的确定取消订单吗？取消后订单将无法恢复。").setNegativeButton("取消",
                null).setPositiveButton("确定", new CancelOrderConfirmListener(this))
                .show();
    }

}
