/*
 * Dialog button handler whose click does nothing, so declining simply leaves the dialog's own
 * behaviour to apply.
 */
package com.cydaza.yihu.ui.appointment;

import android.content.DialogInterface;

class DeclineRebookListener implements DialogInterface.OnClickListener {
    DeclineRebookListener(AppointmentMapFragment fragment) {
        page = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
    }

    final AppointmentMapFragment page;
}
