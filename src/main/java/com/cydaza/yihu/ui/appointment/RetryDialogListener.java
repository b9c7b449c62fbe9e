/*
 * Dialog button handler that submits the map screen's order again, leaving its flags and minute
 * and second fields untouched.
 */
package com.cydaza.yihu.ui.appointment;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {
    final AppointmentMapFragment owner;

    RetryDialogListener(AppointmentMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.submitOrder();
    }
}
