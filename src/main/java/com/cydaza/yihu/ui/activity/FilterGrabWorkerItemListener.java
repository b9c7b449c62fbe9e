/*
 * Handles the three actions on a worker row: opening the worker's details, rejecting the worker,
 * or choosing the worker to continue the order. Each action finds its worker by position in the
 * activity's workers list, so row positions must match that list.
 */
package com.cydaza.yihu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cydaza.yihu.ui.adapter.WorkerActionListener;

class FilterGrabWorkerItemListener implements WorkerActionListener {
	final FilterGrabWorkerActivity activity;

	FilterGrabWorkerItemListener(FilterGrabWorkerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onWorkerClick(View view, int position) {
		Intent i = new Intent(activity, WorkerInfoActivity.class);
		Bundle b = new Bundle();
        // The detail screen receives the order creator unchanged together with the clicked worker.
        b.putSerializable("order_creater", activity.orderCreator);
		b.putSerializable("worker", activity.workers.get(position));
		i.putExtras(b);
		activity.startActivity(i);
	}

	@Override
	public void onRejectClick(View view, int position) {
		// The position is stored before rejectWorker runs, so it is already set during the rejection.
		activity.selectedPosition = position;
		activity.rejectWorker(activity.workers.get(position).worker_id);
	}

	@Override
	public void onChooseClick(View view, int position) {
		Intent i = new Intent(activity, OrderInputActivity.class);
		Bundle b = new Bundle();
		// Choosing writes the worker into the activity's shared orderCreator before it is
		// serialized, so both the order input screen and this activity see the chosen worker.
		activity.orderCreator.setWorker(activity.workers.get(position));
		b.putSerializable("order_creater", activity.orderCreator);
		i.putExtras(b);
		activity.startActivity(i);
	}
}
