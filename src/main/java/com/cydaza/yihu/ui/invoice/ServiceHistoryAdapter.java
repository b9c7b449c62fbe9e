/*
 * Lists a worker's service history for ServiceHistoryFragment. It reads the fragment's histories
 * field on every call, so it follows whichever list the fragment currently holds. Each row shows
 * the start and end times joined by "至", followed by the hospital, the fragment's service
 * department and the day count.
 */
package com.cydaza.yihu.ui.invoice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydaza.yihu.R;
import com.cydaza.yihu.model.History;

class ServiceHistoryAdapter extends BaseAdapter {
    final ServiceHistoryFragment host;

    ServiceHistoryAdapter(ServiceHistoryFragment host) {
        this.host = host;
    }

    public History getHistory(int position) {
        return host.histories.get(position);
    }

    @Override
    public int getCount() {
        return host.histories.size();
    }

    @Override
    public Object getItem(int position) {
        return getHistory(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ServiceHistoryViewHolder holder;
        // A new row is inflated only when no recycled view is offered, and its two text views are
        // cached in the tag.
        if (view == null) {
            holder = new ServiceHistoryViewHolder(host);
            view = LayoutInflater.from(host.getActivity()).inflate(R.layout.item_service_history, viewGroup, false);
            holder.timeView = (TextView) view.findViewById(R.id.date);
            holder.hospitalView = (TextView) view.findViewById(R.id.profession);
            view.setTag(holder);
        } else {
            holder = (ServiceHistoryViewHolder) view.getTag();
        }
        History history = host.histories.get(i);
        holder.timeView.setText(history.getStart_time() + " 至 " + history.getEnd_time());
        // For hospital "A", department "B" and 3 days this renders "AB共3天", with no separators.
        holder.hospitalView.setText(history.getHospital() + host.serviceDepartment + "共" + history.getDay() + "天");
        return view;
    }
}
