/*
 * Clears all four filter choices back to null, which the option list shows as the all entry, and
 * refreshes only that list; the screen stays open until apply is pressed.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;

class FilterWorkersResetListener implements View.OnClickListener {
	final FilterWorkersActivity activity;

	FilterWorkersResetListener(FilterWorkersActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.gender = null;
		activity.level = null;
		activity.province = null;
		activity.department = null;
		activity.valueAdapter.notifyDataSetChanged();
	}
}
