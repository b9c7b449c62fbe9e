package com.cydaza.yihu.ui.appointment;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Clears the anchor's selected state when the filter popup closes, however it was closed.
 */
class FilterDeselectListener implements PopupWindow.OnDismissListener {
    final WorkerListFragment owner;
    final View anchor;

    FilterDeselectListener(WorkerListFragment owner, View anchor) {
        this.owner = owner;
        this.anchor = anchor;
    }

    @Override
    public void onDismiss() {
        this.anchor.setSelected(false);
    }
}
