/*
 * Empties the search input; it neither runs a search nor changes the history.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;

class WorkerSearchClearClickListener implements View.OnClickListener {
	final WorkerSearchActivity activity;
	WorkerSearchClearClickListener(WorkerSearchActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.searchInput.setText("");
	}

}
