/*
 * Posts a FirstActivityCheckStep to the activity's UI thread, where the shared navigated flag is
 * read and written.
 */
package com.cydaza.yihu.ui.activity;

/**
 * 切换到主线程执行
 * 
 */
class FirstActivityCheckTask implements Runnable {
	final FirstActivity activity;

	FirstActivityCheckTask(FirstActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new FirstActivityCheckStep(this));
	}
}
