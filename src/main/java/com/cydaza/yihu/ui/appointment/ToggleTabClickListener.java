/*
 * Click handler that steps a popup through three views in its root layout. It goes from the tags
 * list to the primary and secondary lists, then to the pager, and a click on the pager closes the
 * popup. The current step is read from which view is visible, so no counter is kept.
 */
package com.cydaza.yihu.ui.appointment;

import android.view.View;
import android.widget.PopupWindow;

import com.cydaza.yihu.R;

class ToggleTabClickListener implements View.OnClickListener {
    final WorkerListFragment owner;
    final View root;
    final PopupWindow popup;

    ToggleTabClickListener(WorkerListFragment owner, View root, PopupWindow popup) {
        this.owner = owner;
        this.root = root;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // Step through the three pages; on the last one the popup closes
        View tagsView = this.root.findViewById(R.id.list_tags);
        View listsView = this.root.findViewById(R.id.list_primary_secondary);
        View pagerView = this.root.findViewById(R.id.view_pager);
        // The checks run in order, so a visible tags view wins over the others. If neither the
        // tags view nor the lists are visible, the popup closes.
        if(tagsView.getVisibility() == View.VISIBLE) {
            tagsView.setVisibility(View.GONE);
            listsView.setVisibility(View.VISIBLE);
            pagerView.setVisibility(View.GONE);
        } else if(listsView.getVisibility() == View.VISIBLE) {
            tagsView.setVisibility(View.GONE);
            listsView.setVisibility(View.GONE);
            pagerView.setVisibility(View.VISIBLE);
        } else {
            this.popup.dismiss();
        }
    }
}
