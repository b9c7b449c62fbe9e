/*
 * Shows the history panel only when there is history, refreshing the adapter first so entries
 * changed since the last showing appear.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;

class WorkerSearchHistoryToggleClickListener implements View.OnClickListener {
	final WorkerSearchActivity activity;
	WorkerSearchHistoryToggleClickListener(WorkerSearchActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if(activity.searchHistory.size() > 0){
			activity.historyAdapter.notifyDataSetChanged();
			activity.historyPanel.setVisibility(View.VISIBLE);
		}
	}

}
