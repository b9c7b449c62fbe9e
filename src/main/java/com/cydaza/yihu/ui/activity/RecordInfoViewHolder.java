/*
 * Holds the name, detail, item image and value thumbnail views of one record info row, so reused
 * rows skip view lookups.
 */
package com.cydaza.yihu.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

class RecordInfoViewHolder {
	final RecordInfoActivity activity;
	TextView name;
	TextView detail;
	ImageView image;
	ImageView thumb;
	
	RecordInfoViewHolder(RecordInfoActivity activity){
		this.activity = activity;
	}
}
