/*
 * Hides the history panel and empties the history list. The adapter is not notified here; the
 * toggle listener notifies it before showing the panel again.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;

class WorkerSearchHistoryClearClickListener implements View.OnClickListener {
	final WorkerSearchActivity activity;
	WorkerSearchHistoryClearClickListener(WorkerSearchActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.historyPanel.setVisibility(View.GONE);
		activity.searchHistory.clear();
	}

}
