/*
 * Shows the spinner on the activity's refresh layout first, then runs the activity's refresh
 * handler.
 */
package com.cydaza.yihu.ui.activity;

class CareLogsRefreshRunnable implements Runnable{
	final CareLogsActivity activity;
	CareLogsRefreshRunnable(CareLogsActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.refreshLayout.setRefreshing(true);
		activity.onRefresh();
	}
	
}
