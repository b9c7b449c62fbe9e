/*
 * Shows one tab per entry in the activity's filterNames and gives the tab at currentFilter its own
 * background. FilterWorkersTabListener changes currentFilter and then refreshes this adapter.
 */
package com.cydaza.yihu.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydaza.yihu.R;

/**
 * 筛选类别的数据适配器
 * 
 */
class FilterWorkersTabAdapter extends BaseAdapter {
	final FilterWorkersActivity activity;

	FilterWorkersTabAdapter(FilterWorkersActivity activity) {
		super();
		this.activity = activity;
	}

	public String getOption(int location) {
		return activity.filterNames[location];
	}

	@Override
	public int getCount() {
		return activity.filterNames.length;
	}

	@Override
	public Object getItem(int location) {
		return getOption(location);
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		if (convertView == null)  {
			convertView = LayoutInflater.from(activity).inflate(R.layout.layout_filter_workers_tab_item, parent, false);
		}

		// The current tab gets bg_no_border and every other tab gets
		// bg_filter_workers_tab_selected. Tab indexes must line up with the category numbers the
		// option adapter switches on.
		if (location == activity.currentFilter) {
			convertView.setBackgroundResource(R.color.bg_no_border);
		} else {
			convertView.setBackgroundResource(R.color.bg_filter_workers_tab_selected);
		}

		((TextView)convertView.findViewById(R.id.tv_filter_worker_tab_item)).setText(getOption(location));
		
		return convertView;
	}
}
