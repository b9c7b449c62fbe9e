/*
 * Marks the splash delay as passed before calling goToMainIfReady, so the call already sees the
 * flag set.
 */
package com.cydaza.yihu.ui.activity;

class FirstActivityInitStep implements Runnable {
	final FirstActivityInitTask task;

	FirstActivityInitStep(FirstActivityInitTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.splashTimePassed = true;
		task.activity.goToMainIfReady();
	}
}
