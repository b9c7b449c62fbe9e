/*
 * Clears the main activity's exitPending flag when run.
 */
package com.cydaza.yihu.ui.activity;

class ResetMainFlagTask implements Runnable {

	final MainActivity activity;

	ResetMainFlagTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.exitPending = false;
	}

}
