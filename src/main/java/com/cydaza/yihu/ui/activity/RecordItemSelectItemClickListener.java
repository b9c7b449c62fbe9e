/*
 * Updates the select screen's set of chosen option ids when an option row is tapped, then redraws
 * the list so the check icons match the set.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cydaza.yihu.model.RecordItem;

class RecordItemSelectItemClickListener implements AdapterView.OnItemClickListener {
	final RecordItemSelectActivity activity;
	RecordItemSelectItemClickListener(RecordItemSelectActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps at or past the option count map to no option and are ignored.
		if(position >= activity.recordItem.options.size()){
			return;
		}
		
		RecordItem option = activity.adapter.getOption(position);
		// single choice: the clicked option replaces the selection
		if(activity.recordItem.type == 2){
			// Tapping the option that is already chosen keeps it, so a single-choice item cannot
			// be emptied by tapping.
			if(!activity.selectedIds.contains(option.id)){
				activity.selectedIds.clear();
				activity.selectedIds.add(option.id);
			}
		}
		// multiple choice: the clicked option is toggled
		else if(activity.recordItem.type == 3){
			if(activity.selectedIds.contains(option.id)){
				activity.selectedIds.remove(option.id);
			}else{
				activity.selectedIds.add(option.id);
			}
		}
		// Types other than 2 and 3 change nothing but still redraw.
		activity.adapter.notifyDataSetChanged();
	}

}
