/*
 * Posts a FirstActivityInitStep to the activity's UI thread, so the splash flag is changed there
 * whatever thread runs this task.
 */
package com.cydaza.yihu.ui.activity;

/**
 * 切换到主线程执行
 * 
 */
class FirstActivityInitTask implements Runnable {
	final FirstActivity activity;

	FirstActivityInitTask(FirstActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new FirstActivityInitStep(this));
	}
}
