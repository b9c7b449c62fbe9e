/*
 * Popup dismiss callback that clears the selected state of the view it was built with, so that
 * view stops looking highlighted however the popup closes.
 */
package com.cydaza.yihu.ui.appointment;

import android.view.View;
import android.widget.PopupWindow;

class AnchorDeselectListener implements PopupWindow.OnDismissListener {
    final WorkerListFragment owner;
    final View anchor;

    AnchorDeselectListener(WorkerListFragment owner, View anchor) {
        this.owner = owner;
        this.anchor = anchor;
    }

    @Override
    public void onDismiss() {
        this.anchor.setSelected(false);
    }
}
