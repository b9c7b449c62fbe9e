package com.cydaza.yihu.ui.appointment;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Clears the anchor's selected state when the city popup closes, however it was closed.
 */
class CityDeselectListener implements PopupWindow.OnDismissListener {
    final WorkerListFragment owner;
    final View anchor;

    CityDeselectListener(WorkerListFragment owner, View anchor) {
        this.owner = owner;
        this.anchor = anchor;
    }

    @Override
    public void onDismiss() {
        this.anchor.setSelected(false);
    }
}
