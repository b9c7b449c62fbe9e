/*
 * Shows the result screen after a paid order or a submitted invoice request. onCreate reads the
 * order and the invoice flag from the arguments, and onCreateView picks the texts from them. The
 * return button calls goToMain, which uses the same two values to pick the navigation extras. Only
 * two combinations act: an order without the invoice flag, or the invoice flag without an order.
 * Any other combination keeps the layout's default texts, and goToMain then does nothing.
 */
package com.cydaza.yihu.ui.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qoo.common.util.PrefUtils;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Order;
import com.cydaza.yihu.ui.activity.MainActivity;
import com.cydaza.yihu.ui.base.BaseFragment;

public class PaymentSuccessFragment extends BaseFragment {
    private TextView titleView;
    private TextView messageView;
    private Order order;
    private boolean isInvoice;

    final void goToMain() {
        // Order case: MainActivity receives the order number, and CLEAR_TOP removes activities
        // above an existing MainActivity in the task.
        if (order != null && !isInvoice) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("order_no", order.order_no);
            // FLAG_ACTIVITY_CLEAR_TOP
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivity(intent);
        } else if (isInvoice && order == null) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("invoice", "invoice");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivity(intent);
            // Besides the intent extra, the invoice marker is also stored in preferences under the
            // same key.
            PrefUtils.putString(getActivity(), "invoice", "invoice");
        }
    }

    @Override
    public boolean isBackPressHandled() {
        return true;
    }

    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // A missing key gives a null order and a false flag, but getArguments itself must not
        // return null.
        this.order = ((Order) getArguments().getSerializable("order_info"));
        this.isInvoice = getArguments().getBoolean("invoice");
    }

    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        this.rootView = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
        if (this.rootView == null) {
            this.rootView = paramLayoutInflater.inflate(R.layout.fragment_success, paramViewGroup, false);
            this.titleView = ((TextView) findViewById(R.id.title));
            this.messageView = ((TextView) findViewById(R.id.message));
            if (this.order != null && !this.isInvoice) {
                this.titleView.setText("支付成功");
                this.messageView.setText("服务人员将在指定时间为您服务");
            } else if (this.isInvoice && order == null) {
                this.titleView.setText("提交成功");
                this.messageView.setText("我们会尽快将发票邮寄到您手中");
            }
            findViewById(R.id.return_button).setOnClickListener(new PaymentSuccessClickListener(this));
        }
        return this.rootView;
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
