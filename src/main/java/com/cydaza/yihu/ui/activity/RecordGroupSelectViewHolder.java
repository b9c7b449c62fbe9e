/*
 * Holds the title view and wrap container of one group-select row, together with the owning
 * activity.
 */
package com.cydaza.yihu.ui.activity;

import android.widget.TextView;

import com.cydaza.yihu.ui.view.WrapViewGroup;

class RecordGroupSelectViewHolder {
	final RecordGroupSelectActivity activity;
	TextView title;
	WrapViewGroup wrapView;
	
	RecordGroupSelectViewHolder(RecordGroupSelectActivity activity){
		this.activity = activity;
	}
}
