/*
 * Validates the confirm screen and submits the order. It requires a patient and, when payType is
 * positive, a chosen payment row. It copies the address and remark fields into bookingParams and
 * derives the payment code. It then posts a CreateOrderRequest on the EventBus while a loading
 * dialog blocks the screen.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;
import android.widget.EditText;

import com.qoo.common.event.EventBus;
import com.qoo.common.view.LoadingDialog;
import com.qoo.common.util.ToastUtils;
import com.cydaza.yihu.R;
import com.cydaza.yihu.request.CreateOrderRequest;

class SubmitOrderClickListener implements View.OnClickListener {

    final OrderConfirmActivity activity;
    final int payType;

    SubmitOrderClickListener(OrderConfirmActivity activity, int payType) {
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public void onClick(View v) {
        // Checked first, so a missing patient is reported even when no payment row is chosen.
        if (activity.bookingParams.getPatient() == null) {
            ToastUtils.show(activity, "请选择被护理人");
            return;
        }

        // payType is fixed at construction. With zero or less, submitting with no payment row is
        // allowed and the code stays 1.
        if (payType > 0 && !activity.cashCheckView.isSelected() && !activity.alipayCheckView.isSelected() && !activity.wechatCheckView.isSelected()) {
            ToastUtils.show(activity, "请选择支付方式");
            return;
        }

        // trim() strips surrounding spaces, so a field holding only spaces is sent as an empty
        // string.
        activity.bookingParams.setContactAddress(((EditText)activity.findViewById(R.id.unitaddr)).getText().toString().trim());
        activity.bookingParams.setRemark(((EditText)activity.findViewById(R.id.remark)).getText().toString().trim());
        // payment type code sent with the order; later checks take precedence
        int type = 1;
        if (activity.alipayCheckView.isSelected()) {
            // The wallet row's alipayCheckView gives 2 and the insurance row's wechatCheckView
            // gives 4, the same codes PaymentTypeClickListener uses.
            type = 2;
        }
        if (activity.wechatCheckView.isSelected()) {
            type = 4;
        }
        // Cash is checked last, so it wins if more than one row were ever selected.
        if (activity.cashCheckView.isSelected()) {
            type = 5;
        }

        String token = activity.app.getUserInfo().getToken();
        String uid = activity.app.getUserInfo().getUid();
        String phone = activity.app.getUserInfo().getMobile();

        CreateOrderRequest request = new CreateOrderRequest(token, uid, phone, type, activity.bookingParams);
        // bookingParams goes to the constructor and its toParams() output is also added to the
        // request's parameters.
        request.addParams(activity.bookingParams.toParams());
        EventBus.getInstance().post(request);
        // Not cancellable, so a back press cannot close it while the request is pending.
        activity.loadingDialog = LoadingDialog.show(activity);
        activity.loadingDialog.setCancelable(false);
    }
}
