/*
 * Searches with whatever the input holds when the search button is tapped, the same call the
 * keyboard search action makes.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;

class WorkerSearchSubmitClickListener implements View.OnClickListener {
	final WorkerSearchActivity activity;
	WorkerSearchSubmitClickListener(WorkerSearchActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.search(activity.searchInput.getText().toString());
	}

}
