/*
 * On the UI thread, sets the activity's navigated flag before calling goToMainIfReady, so the call
 * happens at most once and any later run does nothing.
 */
package com.cydaza.yihu.ui.activity;

class FirstActivityCheckStep implements Runnable {
	final FirstActivityCheckTask task;

	FirstActivityCheckStep(FirstActivityCheckTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		if (!task.activity.navigated) {
			task.activity.navigated = true;
			task.activity.goToMainIfReady();
		}
	}
}
