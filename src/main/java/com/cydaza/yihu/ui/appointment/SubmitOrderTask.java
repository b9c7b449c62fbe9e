package com.cydaza.yihu.ui.appointment;

/**
 * Runnable that only calls submitOrder on the map screen, so that call can be posted or scheduled.
 */
class SubmitOrderTask implements Runnable {
    final AppointmentMapFragment owner;

    SubmitOrderTask(AppointmentMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.submitOrder();
    }
}
