/*
 * On a touch, when results exist, hides the keyboard and the history panel.
 */
package com.cydaza.yihu.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class WorkerSearchTouchListener implements View.OnTouchListener{
	final WorkerSearchActivity activity;
	WorkerSearchTouchListener(WorkerSearchActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(activity.resultList.getCount() > 0){
			activity.hideKeyboard();
			activity.historyPanel.setVisibility(View.GONE);
		}
		// Returning false lets the touch go on to its normal handling.
		return false;
	}
}
