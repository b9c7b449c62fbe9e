/*
 * Asks the activity for the next page when the result list is scrolled near its end.
 */
package com.cydaza.yihu.ui.activity;

import android.widget.AbsListView;

class WorkerSearchScrollListener implements AbsListView.OnScrollListener {
	final WorkerSearchActivity activity;
	
	WorkerSearchScrollListener(WorkerSearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Fires one row before the end: with 20 rows, first item 10 and 9 visible gives 10 + 9 + 1
		// = 20 ≥ 20. It fires on every scroll event in that range; an empty list never fires.
		if(firstVisibleItem + visibleItemCount + 1 >= totalItemCount && totalItemCount > 0){
			activity.loadNextPage();
		}
	}

}
