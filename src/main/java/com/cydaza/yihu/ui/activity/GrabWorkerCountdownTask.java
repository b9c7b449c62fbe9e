/*
 * Counts the activity's minute and second down by one tick per run while waiting; for example,
 * 2:00 becomes 1:59. At 0:00 it clears waiting and returns "over_time" under "reserve" with
 * RESULT_OK.
 */
package com.cydaza.yihu.ui.activity;

import android.app.Activity;
import android.content.Intent;

class GrabWorkerCountdownTask implements Runnable {
	final FilterGrabWorkerActivity activity;

	GrabWorkerCountdownTask(FilterGrabWorkerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.waiting) {
			if (activity.minute != 0) {
				if (activity.second == 0) {
					activity.minute --;
					activity.second = 59;
				} else {
					activity.second --;
				}
			} else {
				if (activity.second == 0) {
					activity.waiting = false;
                    Intent data = new Intent();
                    data.putExtra("reserve", "over_time");
					activity.setResult(Activity.RESULT_OK, data);
					activity.finish();
				} else {
					activity.second --;
				}
			}
		}
		// The task reposts itself every second even when not waiting, so it keeps running until it
		// is removed from the handler.
		activity.handler.postDelayed(this, 1000);
	}
}
