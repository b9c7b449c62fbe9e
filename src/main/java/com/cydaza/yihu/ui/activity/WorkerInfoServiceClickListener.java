/*
 * Opens the service history page for a worker. It passes the department and history strings, both
 * fixed at construction, plus the serialized worker, to a root fragment that the activity starts.
 */
package com.cydaza.yihu.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.cydaza.yihu.model.Worker;
import com.cydaza.yihu.ui.invoice.ServiceHistoryFragment;

class WorkerInfoServiceClickListener implements View.OnClickListener {
	final WorkerInfoActivity activity;
	final Worker worker;
	final String serviceDepartment;
	final String history;
	/**
	 * The strings are captured when the listener is built, so later changes on the screen are not
	 * seen by the click.
	 */
	WorkerInfoServiceClickListener(WorkerInfoActivity activity, 
			String serviceDepartment, String history, Worker worker){
		this.activity = activity;
		this.serviceDepartment = serviceDepartment;
		this.history = history;
		this.worker = worker;
	}
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("service_department",
				serviceDepartment);
		bundle.putString("history",
				history);
		bundle.putSerializable("worker", worker);
		activity.startRootFragment(ServiceHistoryFragment.class.getName(), bundle);
	}

}
