/*
 * Click handler that closes the given popup, which also runs any dismiss listener that is set on
 * that popup.
 */
package com.cydaza.yihu.ui.appointment;

import android.view.View;
import android.widget.PopupWindow;

class CancelClickListener implements View.OnClickListener {
    final WorkerListFragment owner;
    final PopupWindow popup;

    CancelClickListener(WorkerListFragment owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        this.popup.dismiss();
    }
}
