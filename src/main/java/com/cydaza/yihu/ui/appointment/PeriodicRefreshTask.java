/*
 * Repeats every five seconds on the fragment's handler, requesting workers only while `hasWorkers`
 * is set. Stopping it requires removing it from that handler.
 */
package com.cydaza.yihu.ui.appointment;

class PeriodicRefreshTask implements Runnable {
    PeriodicRefreshTask(AppointmentMapFragment fragment) {
        page = fragment;
    }

    public void run() {
        if (page.hasWorkers) {
            page.requestWorkers();
        }
        page.handler.postDelayed(this, 5000);
    }

    final AppointmentMapFragment page;
}
