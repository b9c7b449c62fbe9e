/*
 * Dismisses the PopupWindow passed in at construction whenever the view it listens to is clicked.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;
import android.widget.PopupWindow;

class ClosePopupListener implements View.OnClickListener {

    final OrderInputActivity activity;
    final PopupWindow popup;

    ClosePopupListener(OrderInputActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }

}
