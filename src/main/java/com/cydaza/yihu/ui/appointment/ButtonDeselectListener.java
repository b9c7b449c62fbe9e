/*
 * Popup dismiss callback that clears the selected state of the view it was given, whether the
 * popup closed by a tap or by code.
 */
package com.cydaza.yihu.ui.appointment;

import android.view.View;
import android.widget.PopupWindow;

class ButtonDeselectListener implements PopupWindow.OnDismissListener {
    final WorkerListFragment owner;
    final View anchor;

    ButtonDeselectListener(WorkerListFragment owner, View anchor) {
        this.owner = owner;
        this.anchor = anchor;
    }

    @Override
    public void onDismiss() {
        this.anchor.setSelected(false);
    }
}
