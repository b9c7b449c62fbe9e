/*
 * Handles the action button on an order row, which carries its Order as the view tag. It chooses
 * what to do from the order status. An unpaid order opens payment. An order in service is renewed
 * for five days starting where the current service ends. An order awaiting review opens the
 * comment page. A finished order is booked again with the same worker, patient and place, but with
 * no time range. Any other status, or a tag that is not an Order, does nothing.
 */
package com.cydaza.yihu.ui.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cydaza.yihu.model.Order;
import com.cydaza.yihu.store.BookingParams;
import com.cydaza.yihu.store.DateUtil;
import com.cydaza.yihu.store.OrderUtils;
import com.cydaza.yihu.ui.activity.OrderInputActivity;

import java.util.Calendar;

class OrderActionClickListener implements View.OnClickListener {

    OrderActionClickListener(OrderListFragment fragment) {
        page = fragment;
    }

    public void onClick(View view) {
        Object tag = view.getTag();
        // The tag is set by OrderListAdapter only when the row shows an action button.
        if (tag instanceof Order) {
            Order order = (Order) tag;
            if (order.order_status.equals("wait_pay")) {
                Bundle args;
                args = new Bundle();
                args.putSerializable("order_info", order);
                // Payment and comment screens are opened as root fragments with the order passed
                // as a Serializable under "order_info".
                page.startRootFragment(com.cydaza.yihu.ui.invoice.PaymentFragment.class.getName(), args);
            } else if (order.order_status.equals("in_service")) {
                // renew: the new period starts where the current one ends
                Calendar start = Calendar.getInstance();
                start.setTime(DateUtil.parseDateTime(order.reality_end_time));
                Calendar end = Calendar.getInstance();
                end.setTime(start.getTime());
                // For example, an end time on the 10th gives a renewal from the 10th to the 15th
                // at the same time of day. The holidays from config are passed to the time range
                // along with the two dates.
                end.add(Calendar.DAY_OF_MONTH, 5);
                BookingParams creater = new BookingParams();
                creater.setTimeRange(start, end, page.config.holidays);
                creater.setWorker(OrderUtils.toWorker(order));
                creater.setPatient(OrderUtils.toPatient(order));
                creater.setCity(OrderUtils.toPlace(order));
                creater.setLocation(OrderUtils.toLocation(order));
                creater.setContactAddress(order.contact_address);
                creater.setRemark(order.remark);
                // The prefilled BookingParams is handed to the order input screen under
                // "order_creater".
                Intent intent = new Intent(page.getActivity(), OrderInputActivity.class);
                intent.putExtra("order_creater", creater);
                page.startActivity(intent);
            } else if (order.order_status.equals("wait_evaluate")) {
                Bundle args;
                args = new Bundle();
                args.putSerializable("order_info", order);
                page.startRootFragment(com.cydaza.yihu.ui.invoice.CommentFragment.class.getName(), args);
            } else if (order.order_status.equals("end_service")) {
                // Unlike a renewal, no time range is set here, so the input screen starts without
                // dates.
                BookingParams creater = new BookingParams();
                creater.setWorker(OrderUtils.toWorker(order));
                creater.setPatient(OrderUtils.toPatient(order));
                creater.setCity(OrderUtils.toPlace(order));
                creater.setLocation(OrderUtils.toLocation(order));
                creater.setContactAddress(order.contact_address);
                creater.setRemark(order.remark);
                Intent intent = new Intent(page.getActivity(), OrderInputActivity.class);
                intent.putExtra("order_creater", creater);
                page.startActivity(intent);
            }
        }
    }

    final OrderListFragment page;
}
