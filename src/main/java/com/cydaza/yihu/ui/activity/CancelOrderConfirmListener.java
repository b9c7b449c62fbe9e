/*
 * Runs after the user confirms cancellation. It posts a CancelOrderRequest with the user's token
 * and the order number on the shared EventBus, then shows a loading dialog on the activity.
 */
package com.cydaza.yihu.ui.activity;

import android.content.DialogInterface;

import com.qoo.common.event.EventBus;
import com.qoo.common.view.LoadingDialog;
import com.cydaza.yihu.request.CancelOrderRequest;

class CancelOrderConfirmListener implements
        DialogInterface.OnClickListener {

    final CancelOrderClickListener parent;

    CancelOrderConfirmListener(CancelOrderClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String token = parent.activity.app.getUserInfo().getToken();
        CancelOrderRequest request = new CancelOrderRequest(token, parent.activity.order.order_no);
        EventBus.getInstance().post(request);
        // Kept in the activity's loadingDialog field; setCancelable(false) stops a back press from
        // closing it.
        parent.activity.loadingDialog = LoadingDialog.show(parent.activity);
        parent.activity.loadingDialog.setCancelable(false);
    }
}
