/*
 * Handles a click on one option inside an option group. It updates that group's set of selected
 * option ids, which the activity keeps keyed by the group item's id, then redraws the activity's
 * list so the change shows.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;

import com.cydaza.yihu.model.RecordItem;

import java.util.HashSet;

class RecordGroupOptionClickListener implements View.OnClickListener {
	final GroupOptionAdapter owner;
	final RecordItem item;
	final RecordItem subItem;
	RecordGroupOptionClickListener(GroupOptionAdapter owner, 
			RecordItem item, 
			RecordItem subItem){
		this.owner = owner;
		this.item = item;
		this.subItem = subItem;
	}
	@Override
	public void onClick(View v) {
		// Precondition: the activity's map already holds a set for item.id. Types other than 2 and
		// 3 leave the set unchanged but still redraw the list.
		HashSet<String> selectedIds = owner.activity.selectedIds.get(item.id);
		// single choice: the clicked option replaces the selection
		if(item.type == 2){
			if(!selectedIds.contains(subItem.id)){
				selectedIds.clear();
				selectedIds.add(subItem.id);
			}
		}
		// multiple choice: the clicked option is toggled
		else if(item.type == 3){
			if(selectedIds.contains(subItem.id)){
				selectedIds.remove(subItem.id);
			}else{
				selectedIds.add(subItem.id);
			}
		}
		
		owner.activity.adapter.notifyDataSetChanged();
	}

}
