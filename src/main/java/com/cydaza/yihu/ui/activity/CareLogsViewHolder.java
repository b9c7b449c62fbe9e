/*
 * Keeps the child views of one care-log row so CareLogsAdapter can refill a recycled row without
 * looking them up again.
 */
package com.cydaza.yihu.ui.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 关爱记录项视图持有者
 * 
 */
class CareLogsViewHolder {
	final CareLogsActivity activity;		// 关爱记录页面
	LinearLayout rowLayout;
	TextView dateView;
	TextView weekView;
	LinearLayout tagsLayout;
	TextView statusView;
	
	CareLogsViewHolder(CareLogsActivity activity) {
		super();
		this.activity = activity;
	}
}
