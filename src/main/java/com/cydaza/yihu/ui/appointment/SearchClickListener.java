/*
 * Opens the worker search screen with a BookingParams built from the owner's current city,
 * hospital, date range and location. Each value is set only when the owner has it.
 */
package com.cydaza.yihu.ui.appointment;

import android.content.Intent;
import android.view.View;

import com.cydaza.yihu.store.BookingParams;
import com.cydaza.yihu.ui.activity.WorkerSearchActivity;

class SearchClickListener implements View.OnClickListener {
    final WorkerListFragment owner;

    SearchClickListener(WorkerListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        BookingParams params = new BookingParams();
        if(this.owner.city != null) {
            params.setCity(this.owner.city);
        }

        if(this.owner.hospital != null) {
            params.setHospital(this.owner.hospital);
        }

        if(this.owner.startDate != null && this.owner.endDate != null) {
            // The range goes in only when both ends exist, together with the configured holidays.
            // This reads owner.config, so the config must already be loaded.
            params.setTimeRange(this.owner.startDate, this.owner.endDate, this.owner.config.holidays);
        }

        if(this.owner.location != null) {
            params.setLocation(this.owner.location);
        }

        Intent intent = new Intent(this.owner.getActivity(), WorkerSearchActivity.class);
        // The search screen gets the params as an Intent extra under this key.
        intent.putExtra("order_creater", params);
        this.owner.startActivity(intent);
    }
}
