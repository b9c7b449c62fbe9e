/*
 * Click handler that closes the popup it holds, which also runs any dismiss listener that is set
 * on that popup.
 */
package com.cydaza.yihu.ui.appointment;

import android.view.View;
import android.widget.PopupWindow;

class DismissClickListener implements View.OnClickListener {
    final WorkerListFragment owner;
    final PopupWindow popup;

    DismissClickListener(WorkerListFragment owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        this.popup.dismiss();
    }
}
