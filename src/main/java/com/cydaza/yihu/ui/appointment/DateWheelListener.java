/*
 * Scroll listener on the start-day wheel. Once scrolling stops, it refills a shared list of
 * formatted dates and redraws the other wheel. Only the finish event does any work.
 */
package com.cydaza.yihu.ui.appointment;

import com.qoo.common.view.wheel.OnWheelScrollListener;
import com.qoo.common.view.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

class DateWheelListener implements OnWheelScrollListener {
    final WorkerListFragment owner;
    final ArrayList dates;
    final SimpleDateFormat dateFormat;
    final WheelView wheel;

    DateWheelListener(WorkerListFragment owner, ArrayList dates, SimpleDateFormat dateFormat, WheelView wheel) {
        this.owner = owner;
        this.dates = dates;
        this.dateFormat = dateFormat;
        this.wheel = wheel;
    }

    @Override
    public void onScrollingStarted(WheelView wheelView) {
    }

    @Override
    public void onScrollingFinished(WheelView wheelView) {
        // Rebuild the end-date choices: the 90 days following the chosen start day
        Calendar calendar = Calendar.getInstance();
        // Example: start wheel at item 3 means today+3, so the list becomes today+4 through
        // today+93, which is 90 entries.
        calendar.add(Calendar.DATE, wheelView.getCurrentItem());
        // The list handed in is cleared and reused, so its identity stays the same.
        this.dates.clear();

        for(int index = 0; index < 90; ++index) {
            calendar.add(Calendar.DATE, 1);
            this.dates.add(this.dateFormat.format(calendar.getTime()));
        }

        // The wheel is redrawn only after the list is full, so it shows the new texts.
        this.wheel.invalidateWheel(false);
    }
}
