/*
 * Requests the worker list again, then schedules activity.refreshTask for five seconds later; when
 * that field holds this task, polling repeats until it is removed from the handler.
 */
package com.cydaza.yihu.ui.activity;

/**
 * 定时刷新等待抢单队列的线程
 * 
 */
class GrabWorkerPollTask implements Runnable {
	final FilterGrabWorkerActivity activity;

	GrabWorkerPollTask(FilterGrabWorkerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestWorkers();
		activity.handler.postDelayed(activity.refreshTask, 5 * 1000);
	}
}
