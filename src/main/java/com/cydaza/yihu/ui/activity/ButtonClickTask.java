/*
 * Runnable that fires the given button's click handling by calling performClick when it runs.
 */
package com.cydaza.yihu.ui.activity;

import android.widget.Button;

class ButtonClickTask implements Runnable {

	final MainActivity activity;
	final Button button;

	ButtonClickTask(MainActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void run() {
		button.performClick();
	}

}
