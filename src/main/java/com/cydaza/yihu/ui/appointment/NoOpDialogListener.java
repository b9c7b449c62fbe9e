/*
 * Dialog button handler on the map screen whose click leaves all state exactly as it is.
 */
package com.cydaza.yihu.ui.appointment;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final AppointmentMapFragment owner;

    NoOpDialogListener(AppointmentMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
