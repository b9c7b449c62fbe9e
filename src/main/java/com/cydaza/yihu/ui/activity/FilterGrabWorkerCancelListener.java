/*
 * A click listener that hands every click straight to the activity's cancelReservation, ignoring
 * which view was clicked.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;

class FilterGrabWorkerCancelListener implements View.OnClickListener {
	final FilterGrabWorkerActivity activity;

	FilterGrabWorkerCancelListener(FilterGrabWorkerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.cancelReservation();
	}
}
