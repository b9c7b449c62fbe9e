package com.cydaza.yihu.ui.appointment;

/**
 * When run, calls submitOrder on the map fragment.
 */
class RefreshRunnable implements Runnable {
    final AppointmentMapFragment owner;

    RefreshRunnable(AppointmentMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.submitOrder();
    }
}
