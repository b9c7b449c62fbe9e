/*
 * Dialog button handler on the map screen that resets its state and submits the order again.
 */
package com.cydaza.yihu.ui.appointment;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final AppointmentMapFragment owner;

    ConfirmDialogListener(AppointmentMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.hasWorkers = false;
        // The flag, the status and the minute and second fields are all reset before submitOrder
        // runs, so that call sees the fresh values.
        this.owner.resetStatus();
        this.owner.minute = 15;
        this.owner.second = 0;
        this.owner.submitOrder();
    }
}
