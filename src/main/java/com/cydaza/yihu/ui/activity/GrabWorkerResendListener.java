/*
 * Ends the grab-worker screen with RESULT_OK and "reserve" set to "send_again", a value the caller
 * can tell apart from the countdown's "over_time".
 */
package com.cydaza.yihu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class GrabWorkerResendListener implements View.OnClickListener {
	final FilterGrabWorkerActivity activity;

	GrabWorkerResendListener(FilterGrabWorkerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("reserve", "send_again");
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
