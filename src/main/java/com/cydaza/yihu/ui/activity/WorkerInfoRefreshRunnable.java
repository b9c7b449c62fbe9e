/*
 * Shows the spinner on the worker info screen's refresh view first, then runs the activity's
 * refresh handler.
 */
package com.cydaza.yihu.ui.activity;

class WorkerInfoRefreshRunnable implements Runnable {
	final WorkerInfoActivity activity;
	
	WorkerInfoRefreshRunnable(WorkerInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.swipeRefresh.setRefreshing(true);
		activity.onRefresh();
	}
	
}
