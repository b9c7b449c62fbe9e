/*
 * Hides the keyboard and closes the search history panel; the close listener runs the same two
 * steps.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;

class WorkerSearchCancelClickListener implements View.OnClickListener {
	final WorkerSearchActivity activity;
	WorkerSearchCancelClickListener(WorkerSearchActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.hideKeyboard();
		activity.historyPanel.setVisibility(View.GONE);
	}

}
