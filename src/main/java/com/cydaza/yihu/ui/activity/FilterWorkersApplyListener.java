/*
 * Returns the current gender, province, level and department choices to the caller as RESULT_OK
 * extras and closes the filter screen. A null choice, which the option list shows as the 全部 (all)
 * entry, is passed on as a null extra.
 */
package com.cydaza.yihu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class FilterWorkersApplyListener implements View.OnClickListener {
	final FilterWorkersActivity activity;

	FilterWorkersApplyListener(FilterWorkersActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("filter_gender", activity.gender);
		data.putExtra("filter_province", activity.province);
		data.putExtra("filter_level", activity.level);
		data.putExtra("filter_department", activity.department);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
