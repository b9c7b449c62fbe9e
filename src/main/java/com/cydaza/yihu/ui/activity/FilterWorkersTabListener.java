/*
 * Switches the active filter category when a tab is clicked.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 筛选类别的点击事件处理
 * 
 */
class FilterWorkersTabListener implements AdapterView.OnItemClickListener {
	final FilterWorkersActivity activity;

	FilterWorkersTabListener(FilterWorkersActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicking the current tab does nothing. Otherwise both adapters are refreshed, because
		// the tab highlight and the option list both depend on currentFilter.
		if (activity.currentFilter != position) {
			activity.currentFilter = position;
			activity.filterAdapter.notifyDataSetChanged();
			activity.valueAdapter.notifyDataSetChanged();
		}
	}
}
