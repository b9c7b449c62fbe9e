/*
 * Opens the details screen for a tapped order row. Only the order number is passed, under
 * "order_no", so the details screen looks the order up itself.
 */
package com.cydaza.yihu.ui.appointment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cydaza.yihu.model.Order;
import com.cydaza.yihu.ui.activity.OrderInfoActivity;

class OrderItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    OrderItemClickListener(OrderListFragment fragment) {
        page = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the fragment's order list directly through the adapter. The loading
        // footer is added as not selectable, so a tap never reaches it.
        Order order = page.adapter.getOrder(position);
        Intent intent = new Intent(page.getActivity(), OrderInfoActivity.class);
        intent.putExtra("order_no", order.order_no);
        page.startActivity(intent);
    }

    final OrderListFragment page;
}
