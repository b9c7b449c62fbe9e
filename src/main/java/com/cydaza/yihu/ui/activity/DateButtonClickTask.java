/*
 * Runnable that triggers the given date button's click handling through performClick whenever it
 * is run.
 */
package com.cydaza.yihu.ui.activity;

import android.widget.Button;

class DateButtonClickTask implements Runnable {

	final MainActivity activity;
	final Button button;

	DateButtonClickTask(MainActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void run() {
		button.performClick();
	}

}
