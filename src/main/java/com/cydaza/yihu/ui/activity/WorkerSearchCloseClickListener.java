/*
 * Hides the keyboard and closes the search history panel; the cancel listener runs the same two
 * steps.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;

class WorkerSearchCloseClickListener implements View.OnClickListener {
	final WorkerSearchActivity activity;
	WorkerSearchCloseClickListener(WorkerSearchActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.hideKeyboard();
		activity.historyPanel.setVisibility(View.GONE);
	}

}
