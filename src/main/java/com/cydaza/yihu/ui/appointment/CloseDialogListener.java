/*
 * Dialog button handler whose click does nothing, so pressing the button has only whatever effect
 * the dialog itself applies.
 */
package com.cydaza.yihu.ui.appointment;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    CloseDialogListener(AppointmentMapFragment fragment) {
        page = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
    }

    final AppointmentMapFragment page;
}
