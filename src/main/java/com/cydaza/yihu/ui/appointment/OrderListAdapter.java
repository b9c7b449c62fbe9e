/*
 * Displays the fragment's order list as rows. The adapter keeps no copy: it reads `page.orders` on
 * each call, so the fragment must call notifyDataSetChanged after changing that list. Each row
 * shows the worker, the date range, the day count and a coloured status. Some rows also get an
 * action button, whose clicks all go to the fragment's shared listener, with the row's Order
 * attached as the button's tag.
 */
package com.cydaza.yihu.ui.appointment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qoo.common.view.CircleImageView;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Order;
import com.cydaza.yihu.store.DateUtil;
import com.cydaza.yihu.store.OrderUtils;

import java.util.Date;

public class OrderListAdapter extends BaseAdapter {

    public OrderListAdapter(OrderListFragment fragment, Context context) {
        super();
        page = fragment;
        inflater = LayoutInflater.from(context);
    }

    public Order getOrder(int index) {
        return (Order) page.orders.get(index);
    }

    public int getCount() {
        return page.orders.size();
    }

    public Object getItem(int position) {
        return getOrder(position);
    }

    /**
     * The position doubles as the id, so ids are not stable across reloads.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its views are looked up once. A recycled row gets its views
        // back from the ViewHolder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_order, parent, false);
            holder = new ViewHolder();
            holder.avatar = ((CircleImageView) convertView.findViewById(R.id.avatar));
            holder.workerName = ((TextView) convertView.findViewById(R.id.workerName));
            holder.statusText = ((TextView) convertView.findViewById(R.id.status));
            holder.timeText = ((TextView) convertView.findViewById(R.id.time));
            holder.dayCountText = ((TextView) convertView.findViewById(R.id.daycount));
            holder.actionButton = ((Button) convertView.findViewById(R.id.action));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Order order = getOrder(position);
        // A positive worker number means a specific worker is assigned, so that worker's name and
        // photo are shown. Otherwise the worker level name is shown, and an empty URL leaves the
        // default avatar placeholder.
        if (order.worker_no > 0) {
            holder.workerName.setText(order.worker_name);
            Glide.with(page.getActivity()).load(order.pic).centerCrop().placeholder(R.drawable.avatar_default).into(holder.avatar);
        } else {
            holder.workerName.setText(order.worker_level_name);
            Glide.with(page.getActivity()).load("").centerCrop().placeholder(R.drawable.avatar_default).into(holder.avatar);
        }
        Date start = DateUtil.parseDateTime(order.start_time);
        Date end = DateUtil.parseDateTime(order.end_time);
        // Rows read as "start至end", with both dates formatted by DateUtil.
        holder.timeText.setText((new StringBuilder()).append(DateUtil.formatDate(start)).append("至").append(DateUtil.formatDate(end)).toString());
        holder.dayCountText.setText(String.format("陪护服务%d天", new Object[] {Long.valueOf(DateUtil.daysBetweenDates(end, start))}));
        holder.statusText.setText(OrderUtils.getStatusText(order));
        holder.statusText.setTextColor(page.getResources().getColor(OrderUtils.getStatusColor(order)));
        String action = OrderUtils.getStatusTag(order);
        // A null action text means this status offers no action. The button is hidden with GONE,
        // so a recycled row cannot show a stale action.
        if (action != null) {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setText(action);
            holder.actionButton.setTag(order);
            // The tag is reset on every bind, so the shared listener always receives the Order
            // currently in this row.
            holder.actionButton.setOnClickListener(page.actionClickListener);
        } else {
            holder.actionButton.setVisibility(View.GONE);
        }
        return convertView;
    }

    final OrderListFragment page;
    private LayoutInflater inflater;
}
