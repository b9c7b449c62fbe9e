/*
 * Tab list tap handler that changes the owner's selectedAreaIndex and asks both adapters to redraw
 * from the new index. Tapping the tab that is already current does nothing.
 */
package com.cydaza.yihu.ui.appointment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

class TabSwitchListener implements AdapterView.OnItemClickListener {
    final WorkerListFragment owner;
    final BaseAdapter primaryAdapter;
    final BaseAdapter secondaryAdapter;

    TabSwitchListener(WorkerListFragment owner, BaseAdapter primaryAdapter, BaseAdapter secondaryAdapter) {
        this.owner = owner;
        this.primaryAdapter = primaryAdapter;
        this.secondaryAdapter = secondaryAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(this.owner.selectedAreaIndex != position) {
            this.owner.selectedAreaIndex = position;
            this.primaryAdapter.notifyDataSetChanged();
            this.secondaryAdapter.notifyDataSetChanged();
        }

    }
}
