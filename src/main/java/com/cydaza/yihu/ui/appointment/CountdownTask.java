/*
 * Runs as a one-second tick on the fragment's handler and reposts itself every time, so it runs
 * until removed from that handler. While `hasWorkers` is set, it counts the fragment's minute and
 * second fields down to 0:00. At zero it clears `hasWorkers`, resets status and may show a dialog.
 * It also swaps one displayed worker for one from the available pool every even second.
 */
package com.cydaza.yihu.ui.appointment;

import com.cydaza.yihu.model.AWorker;

import java.util.Random;

class CountdownTask implements Runnable {
    CountdownTask(AppointmentMapFragment fragment) {
        page = fragment;
    }

    public void run() {
        if (page.hasWorkers) {
            if (page.minute != 0) {
                // Borrowing a minute: for example, 1:00 becomes 0:59.
                if (page.second == 0) {
                    page.minute --;
                    page.second = 59;
                } else {
                    page.second --;
                }
            } else if (page.second == 0) {
                // Clearing the flag stops further counting, while the task itself keeps
                // rescheduling.
                page.hasWorkers = false;
                page.resetStatus();
                // A dialog appears in only two cases: opened from a notification with filtered
                // workers, which gives the overtime dialog, or opened otherwise with no filtered
                // workers, which gives the order-failed dialog. Every other combination shows
                // nothing.
                if (page.app.isFromNotification() && page.filterWorkers.size() > 0) {
                    page.showOverTimeDialog();
                } else if (!page.app.isFromNotification() && page.filterWorkers.size() <= 0) {
                    page.showOrderFailedDialog();
                }
            } else {
                page.second --;
            }
            // every two seconds a random worker is moved to a random slot
            if (page.second % 2 == 0 && page.availableWorkers != null && page.availableWorkers.size() > 0
                    && page.workerAdapter != null) {
                Random rand = new Random();
                int pos1;
                // The slot index is below 9 when the pool has more than 9 workers. Otherwise it is
                // below the pool size.
                if (page.availableWorkers.size() > 9) {
                    pos1 = rand.nextInt(9);
                } else {
                    pos1 = rand.nextInt(page.availableWorkers.size());
                }
                int pos2 = rand.nextInt(page.availableWorkers.size());
                // The chosen worker leaves the pool. The worker displaced from slot `pos1` is then
                // added to the pool in its place, so the pool size does not change.
                AWorker worker = (AWorker) page.availableWorkers.remove(pos2);
                AWorker newWorker = page.workerAdapter.replaceWorker(worker, pos1);
                page.availableWorkers.add(newWorker);
            }
        }
        // Reposting unconditionally keeps the tick alive even after the countdown ends.
        page.handler.postDelayed(this, 1000);
    }

    final AppointmentMapFragment page;
}
