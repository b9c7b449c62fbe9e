/*
 * Retries the last search. It shows the result area again, hides the empty and error views, and
 * searches with the activity's stored keyword rather than the input text.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;

class WorkerSearchResetClickListener implements View.OnClickListener {
	final WorkerSearchActivity activity;
	WorkerSearchResetClickListener(WorkerSearchActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.swipeRefresh.setVisibility(View.VISIBLE);
		activity.emptyView.setVisibility(View.GONE);
		activity.errorView.setVisibility(View.GONE);
		activity.search(activity.keyword);
	}

}
