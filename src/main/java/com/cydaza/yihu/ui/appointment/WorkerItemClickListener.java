/*
 * Opens WorkerInfoActivity for a tapped worker, passing the worker and a BookingParams filled from
 * the fragment's current city, hospital, date range and service address.
 */
package com.cydaza.yihu.ui.appointment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cydaza.yihu.model.Worker;
import com.cydaza.yihu.store.BookingParams;
import com.cydaza.yihu.ui.activity.WorkerInfoActivity;

class WorkerItemClickListener implements AdapterView.OnItemClickListener {

    final WorkerListFragment fragment;

    WorkerItemClickListener(WorkerListFragment frg)
    {
        this.fragment = frg;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int pos, long l)
    {
        // pos comes straight from the ListView, and no header views are added, so it lines up with
        // the adapter's positions.
        Worker worker = fragment.adapter.getWorker(pos);
        BookingParams bookingParams = new BookingParams();
        if(fragment.city!=null) bookingParams.setCity(fragment.city);
        if(fragment.hospital!=null) bookingParams.setHospital(fragment.hospital);
        // The range is set only when both ends are chosen, and the config's holidays go with it.
        if(fragment.startDate!=null&&fragment.endDate!=null)
            bookingParams.setTimeRange(fragment.startDate,fragment.endDate, fragment.config.holidays);
        if(fragment.location!=null)bookingParams.setLocation(fragment.location);

        Intent intent = new Intent(fragment.getActivity(), WorkerInfoActivity.class);
        intent.putExtra("order_creater", bookingParams);
        intent.putExtra("worker", worker);
        fragment.startActivity(intent);
    }
}
