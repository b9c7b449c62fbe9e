/*
 * Popup dismiss callback that resets the selected state of the view it was given, so it no longer
 * shows as active after the popup closes.
 */
package com.cydaza.yihu.ui.appointment;

import android.view.View;
import android.widget.PopupWindow;

class MenuDeselectListener implements PopupWindow.OnDismissListener {
    final WorkerListFragment owner;
    final View anchor;

    MenuDeselectListener(WorkerListFragment owner, View anchor) {
        this.owner = owner;
        this.anchor = anchor;
    }

    @Override
    public void onDismiss() {
        this.anchor.setSelected(false);
    }
}
