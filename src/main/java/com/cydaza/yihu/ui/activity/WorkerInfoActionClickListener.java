/*
 * Starts an order from the worker info screen by passing the click to the activity's startOrder.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;

class WorkerInfoActionClickListener implements View.OnClickListener {
	final WorkerInfoActivity activity;
	WorkerInfoActionClickListener(WorkerInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.startOrder();
	}

}
