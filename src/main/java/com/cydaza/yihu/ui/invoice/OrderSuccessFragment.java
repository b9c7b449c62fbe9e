/*
 * Confirmation page opened after a wallet payment, holding the order passed as order_info. Its
 * only action is the return button, wired to BackToMainClickListener. That button reopens
 * MainActivity with the order number and CLEAR_TOP. The layout is inflated and wired only on the
 * first onCreateView.
 */
package com.cydaza.yihu.ui.invoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Order;
import com.cydaza.yihu.ui.activity.MainActivity;
import com.cydaza.yihu.ui.base.BaseFragment;

public class OrderSuccessFragment extends BaseFragment {

    private Order order;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an order_info argument; openMainActivity reads order_no from it.
        order = (Order) getArguments().getSerializable("order_info");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = super.onCreateView(inflater, container, savedInstanceState);

        if (rootView == null) {

            rootView = inflater.inflate(R.layout.view_order_success, container, false);
            View returnButton = findViewById(R.id.main_back);
            returnButton.setOnClickListener(new BackToMainClickListener(this));
        }
        return rootView;
    }

    /**
     * Every back press is reported as handled, so the return button is the exit this class
     * provides.
     */
    @Override
    public boolean isBackPressHandled() {
        return true;
    }

    /**
     * Package-visible for BackToMainClickListener. It needs the order set in onCreate and an
     * attached activity.
     */
    final void openMainActivity() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("order_no", order.order_no);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
    }
}
