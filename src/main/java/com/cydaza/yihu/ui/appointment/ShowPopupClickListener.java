/*
 * Dialog button handler that shows the options popup at the bottom of the fragment's bottom bar.
 */
package com.cydaza.yihu.ui.appointment;

import android.content.DialogInterface;
import android.view.Gravity;

class ShowPopupClickListener implements DialogInterface.OnClickListener {
    ShowPopupClickListener(AppointmentMapFragment fragment) {
        page = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Nothing happens if the popup does not exist. The isShowing check stops a popup that is
        // already open from being shown again.
        if (page.optionsPopup != null && !page.optionsPopup.isShowing()) page.optionsPopup.showAtLocation(page.bottomBar, Gravity.BOTTOM, 0, 0);
    }

    final AppointmentMapFragment page;
}
