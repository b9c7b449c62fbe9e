/*
 * Hides whichever view was clicked; the stored activity is not used by the click.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;

class RecordInfoHideClickListener implements View.OnClickListener {
	final RecordInfoActivity activity;
	RecordInfoHideClickListener(RecordInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
	}
	
}
