/*
 * Lists the options for the category chosen by activity.currentFilter: 0 gender, 1 province, 2
 * worker level, 3 department. Position 0 of every category is the 全部 (all) entry, and each later
 * position is shifted down by one into its source list. An option is highlighted when it matches
 * the activity's stored choice, with null matching the all entry. The tab and reset listeners
 * refresh this adapter after they change that state.
 */
package com.cydaza.yihu.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Config.Place;
import com.cydaza.yihu.model.Config.WorkerLevel;

/**
 * 筛选内容的数据适配器
 * 
 */
class FilterWorkersOptionAdapter extends BaseAdapter {
	final FilterWorkersActivity activity;

	FilterWorkersOptionAdapter(FilterWorkersActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Each count is the source size plus one for the all entry; for example, two gender names
		// give three rows. A currentFilter outside 0–3 leaves the count at zero.
		int count = 0;
		switch (activity.currentFilter) {
			case 0: count = activity.genderNames.length + 1; break;
			case 1: count = activity.config.provinces.size() + 1; break;
			case 2: count = activity.config.worker_levels.size() + 1; break;
			case 3: count = activity.config.primaryDepartments.size() + 1; break;
		}
		return count;
	}

	@Override
	public Object getItem(int location) {
		return location;
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		// The flag stays false for an unknown category, so the text falls back to the dark colour.
		boolean selected = false;
		if (convertView == null)  {
			convertView = LayoutInflater.from(activity).inflate(R.layout.layout_filter_workers_option_item, parent, false);
		}

		TextView view = (TextView)convertView.findViewById(R.id.tv_filter_worker_tab_item);
		switch (activity.currentFilter) {
			case 0:
				if (location == 0) {
					view.setText("全部");
					selected = (activity.gender == null);
				} else {
					view.setText(activity.genderNames[location - 1]);
					// Gender is matched by its display name, while province, level and department
					// below are matched by comparing the stored id with the item's getId.
					selected = (activity.gender != null && activity.gender.equals(activity.genderNames[location - 1]));
				}
				break;
			case 1:
				if (location == 0) {
					view.setText("全部");
					selected = (activity.province == null);
				} else {
					// location - 1 skips the all entry, so row 1 shows provinces.get(0).
					Place province = activity.config.provinces.get(location - 1);
					view.setText(province.getName());
					selected = (activity.province != null && activity.province.equals(province.getId()));
				}
				break;
			case 2:
				if (location == 0) {
					view.setText("全部");
					selected = (activity.level == null);
				} else {
					WorkerLevel level = activity.config.worker_levels.get(location - 1);
					view.setText(level.getName());
					selected = (activity.level != null && activity.level.equals(level.getId()));
				}
				break;
			case 3:
				if (location == 0) {
					view.setText("全部");
					selected = (activity.department == null);
				} else {
					Place department = activity.config.primaryDepartments.get(location - 1);
					view.setText(department.getName());
					selected = (activity.department != null && activity.department.equals(department.getId()));
				}
				break;
		}
		
		if (selected) {
			view.setTextColor(activity.getResources().getColor(R.color.text_header));
		} else {
			view.setTextColor(activity.getResources().getColor(R.color.text_dark));
		}
		
		return convertView;
	}
}
