/*
 * Sort list tap handler that passes the tapped position to the owner's setSortIndex and then
 * closes the popup. The row position therefore doubles as the sort index.
 */
package com.cydaza.yihu.ui.appointment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class ItemSelectDismissListener implements AdapterView.OnItemClickListener {
    final WorkerListFragment owner;
    final PopupWindow popup;

    ItemSelectDismissListener(WorkerListFragment owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.owner.setSortIndex(position);
        this.popup.dismiss();
    }
}
