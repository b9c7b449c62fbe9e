/*
 * Dialog button handler that cancels the dialog it belongs to, so any cancel listener set on that
 * dialog also runs.
 */
package com.cydaza.yihu.ui.appointment;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    CancelDialogClickListener(AppointmentMapFragment fragment) {
        page = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    final AppointmentMapFragment page;
}
