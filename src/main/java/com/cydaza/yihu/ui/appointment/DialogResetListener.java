/*
 * Dialog button handler on the map screen that resets its state without submitting anything.
 */
package com.cydaza.yihu.ui.appointment;

import android.content.DialogInterface;

class DialogResetListener implements DialogInterface.OnClickListener {
    final AppointmentMapFragment owner;

    DialogResetListener(AppointmentMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.hasWorkers = false;
        this.owner.resetStatus();
        // The state is read after resetStatus, so this check sees what that call left. Only state
        // 0 leads to cancelOrder.
        if(this.owner.orderCreator.getState() == 0) {
            this.owner.cancelOrder();
        }

        this.owner.minute = 15;
        this.owner.second = 0;
    }
}
