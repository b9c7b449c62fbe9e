/*
 * Runs on the UI thread to redraw the login buttons after each countdown tick.
 */
package com.cydaza.yihu.ui.activity;

class LoginCountdownUiTask implements Runnable {

	final LoginCountdownTask task;

	LoginCountdownUiTask(LoginCountdownTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.refreshButtons();
	}

}
