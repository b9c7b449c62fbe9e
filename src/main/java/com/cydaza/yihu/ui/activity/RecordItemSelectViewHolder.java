/*
 * Holds the check icon, title and hint views of one option row on the item select screen.
 */
package com.cydaza.yihu.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

class RecordItemSelectViewHolder {
	final RecordItemSelectActivity activity;
	ImageView icon;
	TextView title;
	TextView hint;
	
	RecordItemSelectViewHolder(RecordItemSelectActivity activity){
		this.activity = activity;
	}
}
