/*
 * Runs a search with the input's current text when the keyboard's search action fires.
 */
package com.cydaza.yihu.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class WorkerSearchEditorActionListener implements TextView.OnEditorActionListener {
	final WorkerSearchActivity activity;
	WorkerSearchEditorActionListener(WorkerSearchActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning true marks the action as handled. Any other action returns false so its
		// default handling still applies.
		if(actionId == EditorInfo.IME_ACTION_SEARCH){
			activity.search(activity.searchInput.getText().toString());
			return true;
		}
		return false;
	}

}
