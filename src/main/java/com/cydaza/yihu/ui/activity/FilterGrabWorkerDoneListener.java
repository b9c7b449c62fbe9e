package com.cydaza.yihu.ui.activity;

import android.view.View;

class FilterGrabWorkerDoneListener implements View.OnClickListener {
	final FilterGrabWorkerActivity activity;

	FilterGrabWorkerDoneListener(FilterGrabWorkerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmOrder();
	}
}
