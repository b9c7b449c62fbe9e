/*
 * Closes the feedback activity by calling finish when the attached view is clicked.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;

class FeedbackCloseListener implements View.OnClickListener {
	final FeedbackActivity activity;

	FeedbackCloseListener(FeedbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
