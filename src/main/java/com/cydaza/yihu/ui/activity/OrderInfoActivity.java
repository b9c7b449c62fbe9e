/*
 * Shows the details of one order, identified by the "order_no" extra. onResume triggers the first
 * load when no order is held yet, and onRefresh posts an OrderRequest. onResponse stores the
 * returned order and calls showOrder, which rebuilds every view from it. A CancelOrderRequest
 * reply also replaces the order and redraws. The EventBus registration in onCreate is undone in
 * onDestroy.
 */
package com.cydaza.yihu.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qoo.common.event.Event;
import com.qoo.common.event.EventBus;
import com.qoo.common.event.ResultCode;
import com.qoo.common.util.StringUtils;
import com.qoo.common.util.ToastUtils;
import com.qoo.common.view.CircleImageView;
import com.qoo.common.view.LoadingDialog;
import com.cydaza.yihu.R;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.model.Config;
import com.cydaza.yihu.model.Order;
import com.cydaza.yihu.request.CancelOrderRequest;
import com.cydaza.yihu.request.OrderRequest;
import com.cydaza.yihu.store.DateUtil;
import com.cydaza.yihu.store.OrderUtils;
import com.cydaza.yihu.store.PrefsStore;
import com.cydaza.yihu.store.TimelineItem;
import com.cydaza.yihu.ui.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class OrderInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout refreshLayout;
    MyApp app;
    LoadingDialog loadingDialog;
    Order order;
    /**
     * Month-and-day pattern for the date range and holiday list.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("M\u6708d\u65e5");
    private String orderNo;
    /**
     * Loaded in onCreate; showOrder reads its holidays, so it must be set before any order
     * arrives.
     */
    private Config config;

    public void showOrder() {
        // Does nothing until an order has been received.
        if(this.order != null) {
            TextView statusText = (TextView)this.findViewById(R.id.order_status);
            statusText.setTextColor(this.getResources().getColor(OrderUtils.getStatusColor(this.order)));
            statusText.setText(OrderUtils.getStatusText(this.order));
            ((TextView)this.findViewById(R.id.status_desc)).setText(OrderUtils.getStatusDescription(this.order));
            ((TextView)this.findViewById(R.id.order_no)).setText(this.order.order_no);
            Date startDate = DateUtil.parseDateTime(this.order.start_time);
            Date endDate = DateUtil.parseDateTime(this.order.end_time);
            // Service days come from DateUtil on the parsed start and end times; holiday dates are
            // matched against the configured holidays between them.
            int days = (int)DateUtil.daysBetweenDates(endDate, startDate);
            ArrayList holidayDates = DateUtil.findMatchingDaysBetween(startDate, endDate, this.config.holidays);
            // Amounts arrive as strings and are parsed as floats, then truncated: "199.90" becomes
            // 199. A non-numeric string makes parseFloat throw.
            int basePrice = (int)Float.parseFloat(this.order.base_price);
            int totalAmount = (int)Float.parseFloat(this.order.total_amount);
            ((TextView)this.findViewById(R.id.date_range)).setText(this.dateFormat.format(startDate) + "-" + this.dateFormat.format(endDate));
            ((TextView)this.findViewById(R.id.service_days)).setText("共" + days + "天");
            // With no located address, the hospital name is shown, plus "/department" when both
            // the department id and name are non-empty. Otherwise the located address is shown,
            // followed by the contact address when there is one.
            if(StringUtils.isEmpty(this.order.locate_address)) {
                if(!StringUtils.isEmpty(this.order.department_id) && !StringUtils.isEmpty(this.order.department_name)) {
                    ((TextView)this.findViewById(R.id.order_address)).setText(this.order.hospital_name + "/" + this.order.department_name);
                } else {
                    ((TextView)this.findViewById(R.id.order_address)).setText(this.order.hospital_name);
                }
            } else if(StringUtils.isEmpty(this.order.contact_address)) {
                ((TextView)this.findViewById(R.id.order_address)).setText(String.format("%s", this.order.locate_address));
            } else {
                ((TextView)this.findViewById(R.id.order_address)).setText(String.format("%s %s", this.order.locate_address, this.order.contact_address));
            }

            // A positive worker number means a worker is assigned and the worker card is shown;
            // otherwise only the requested level appears.
            if(this.order.worker_no > 0) {
                this.findViewById(R.id.no_worker_box).setVisibility(View.GONE);
                this.findViewById(R.id.worker_card).setVisibility(View.VISIBLE);
                ((TextView)this.findViewById(R.id.worker_level)).setText(this.order.worker_level_name);
                ((TextView)this.findViewById(R.id.worker_name)).setText(this.order.worker_name);
                ((TextView)this.findViewById(R.id.worker_number)).setText("工号:" + this.order.worker_no);
                Glide.with(this).load(this.order.pic).centerCrop().placeholder(R.mipmap.img_pic).into((CircleImageView)this.findViewById(R.id.worker_image));
            } else {
                this.findViewById(R.id.no_worker_box).setVisibility(View.VISIBLE);
                this.findViewById(R.id.worker_card).setVisibility(View.GONE);
                ((TextView)this.findViewById(R.id.no_worker_level)).setText(this.order.worker_level_name);
            }

            ((TextView)this.findViewById(R.id.service_title)).setText(this.order.worker_level_name + "服务" + days + "天");
            ((TextView)this.findViewById(R.id.service_price)).setText(basePrice + "元×" + days + "天");
            // Example: two holidays at base 200 give the line "+200元×2天×2倍".
            if(holidayDates.size() > 0) {
                String holidayText = "";

                for(int index = 0; index < holidayDates.size(); ++index) {
                    if(index == 0) {
                        holidayText = holidayText + this.dateFormat.format(((Calendar)holidayDates.get(index)).getTime());
                    } else {
                        holidayText = holidayText + "、" + this.dateFormat.format(((Calendar)holidayDates.get(index)).getTime());
                    }
                }

                this.findViewById(R.id.holiday_box).setVisibility(View.VISIBLE);
                ((TextView)this.findViewById(R.id.holiday_dates)).setText(holidayText);
                ((TextView)this.findViewById(R.id.holiday_price)).setText("+" + basePrice + "元×" + holidayDates.size() + "天×2倍");
            }

            ((TextView)this.findViewById(R.id.total_price)).setText(totalAmount + "元");
            // The payment section is filled only once the order is past wait_pay and not
            // cancelled; otherwise the whole section is hidden.
            if(!this.order.order_status.equals("wait_pay") && !this.order.order_status.equals("cancel")) {
                if(this.order.pay_way == 5) {
                    ((TextView)this.findViewById(R.id.pay_way_text)).setText("现金支付");
                } else {
                    ((TextView)this.findViewById(R.id.pay_way_text)).setText("在线支付");
                }

                int realAmount = (int)Float.parseFloat(this.order.real_amount);
                int discountAmount = (int)Float.parseFloat(this.order.real_discount_amount);
                ((TextView)this.findViewById(R.id.real_amount)).setText(realAmount + "元");
                ((TextView)this.findViewById(R.id.discount_amount)).setText("-" + discountAmount + "元");
                // The discount row shows only when the truncated discount is above zero, so "0.50"
                // hides it.
                if(discountAmount > 0) {
                    this.findViewById(R.id.discount_row).setVisibility(View.VISIBLE);
                } else {
                    this.findViewById(R.id.discount_row).setVisibility(View.GONE);
                }
            } else {
                this.findViewById(R.id.pay_info_title).setVisibility(View.GONE);
                this.findViewById(R.id.pay_way_row).setVisibility(View.GONE);
                this.findViewById(R.id.discount_row).setVisibility(View.GONE);
                this.findViewById(R.id.real_amount_row).setVisibility(View.GONE);
            }

            // At most five timeline items are drawn, in list order; extra items are ignored. Views
            // past the item count keep whatever visibility they already had.
            int[] timelineViewIds = new int[]{R.id.timeline_1, R.id.timeline_2, R.id.timeline_3, R.id.timeline_4, R.id.timeline_5};
            ArrayList<TimelineItem> timeline = OrderUtils.buildTimeline(this.order);

            for(int index = 0; index < timeline.size() && index < timelineViewIds.length; ++index) {
                View itemView = this.findViewById(timelineViewIds[index]);
                TimelineItem item = timeline.get(index);
                itemView.setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.timeline_dot).setSelected(true);
                ((TextView)itemView.findViewById(R.id.timeline_time)).setText(DateUtil.formatDate(item.time));
                ((TextView)itemView.findViewById(R.id.timeline_text)).setText(item.description);
            }

            // The same button, R.id.confirm, is reused: pay for wait_pay, evaluate for
            // wait_evaluate. Its listener is replaced each time showOrder runs.
            if(this.order.order_status.equals("wait_pay")) {
                // Shows the action bar with cancel and pay, each using a listener that holds this
                // activity.
                this.findViewById(R.id.order_actions).setVisibility(View.VISIBLE);
                Button cancelButton = (Button)this.findViewById(R.id.cancel_order);
                Button payButton = (Button)this.findViewById(R.id.confirm);
                cancelButton.setOnClickListener(new CancelOrderClickListener(this));
                payButton.setOnClickListener(new OpenPaymentListener(this));
            } else if(this.order.order_status.equals("wait_evaluate")) {
                this.findViewById(R.id.order_actions).setVisibility(View.VISIBLE);
                this.findViewById(R.id.cancel_order).setVisibility(View.GONE);
                Button evaluateButton = (Button)this.findViewById(R.id.confirm);
                evaluateButton.setText("评价");
                evaluateButton.setOnClickListener(new OpenCommentListener(this));
            } else {
                // All other statuses have no actions.
                this.findViewById(R.id.order_actions).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers a resume without app being set yet.
        if(this.app == null) {
            this.app = (MyApp)this.getApplication();
        }

        // Loads only when nothing is held yet and an order number was given; the runnable is
        // posted to the refresh layout so it runs after the view is ready.
        if(this.order == null && this.orderNo != null) {
            this.refreshLayout.post(new RefreshOrderRunnable(this));
        }
    }

    @Override
    public void onResponse(Event event) {
        if(event instanceof OrderRequest) {
            if(event.getResultCode() == ResultCode.OK) {
                this.order = ((OrderRequest)event).getOrder();
                this.showOrder();
            } else {
                // With no order to show, a failed first load closes the screen; a failed refresh
                // keeps the old order.
                if(this.order == null) {
                    this.finish();
                }

                ToastUtils.show(this, event.getMessage());
            }

            // The spinner is stopped whether the load succeeded or failed.
            this.refreshLayout.setRefreshing(false);
        } else if(event instanceof CancelOrderRequest) {
            // The dialog is closed before the result is handled, so it goes away on both success
            // and failure.
            if(this.loadingDialog != null && this.loadingDialog.isShowing()) {
                this.loadingDialog.cancel();
                this.loadingDialog = null;
            }

            if(event.getResultCode() == ResultCode.OK) {
                this.order = ((CancelOrderRequest)event).getOrder();
                this.showOrder();
                ToastUtils.show(this, "订单取消成功");
            } else {
                ToastUtils.show(this, event.getMessage());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_order_info);
        EventBus.getInstance().register(this);
        this.app = (MyApp)this.getApplication();
        this.config = PrefsStore.getConfig(this);
        // Without this extra, onResume and onRefresh never request anything.
        this.orderNo = this.getIntent().getStringExtra("order_no");
        this.setBackButton();
        this.setTitleText("订单详情");
        this.refreshLayout = (SwipeRefreshLayout)this.findViewById(R.id.refresh_layout);
        this.refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // A pull with no order number does nothing.
        if(this.orderNo != null) {
            OrderRequest request = new OrderRequest(this.orderNo, this.app.getUserInfo().getUid(), this.app.getUserInfo().getToken());
            EventBus.getInstance().post(request);
        }
    }

}
