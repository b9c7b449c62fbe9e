/*
 * Reruns a past search. The tapped keyword is taken from the history adapter, so its newest-first
 * order holds, and is then put in the input and searched.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class WorkerSearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
	final WorkerSearchActivity activity;
	WorkerSearchHistoryItemClickListener(WorkerSearchActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String keyword = (String) activity.historyAdapter.getItem(position);
		activity.searchInput.setText(keyword);
		activity.search(keyword);
	}

}
