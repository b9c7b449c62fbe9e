/*
 * Regenerates the list of 90 formatted dates that follow whichever day is chosen on the wheel that
 * just stopped scrolling, then redraws the wheel passed to the constructor so it shows the new
 * list.
 */
package com.cydaza.yihu.ui.appointment;

import com.qoo.common.view.wheel.OnWheelScrollListener;
import com.qoo.common.view.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

class BookingDateWheelListener implements OnWheelScrollListener {
    BookingDateWheelListener(AppointmentMapFragment fragment, ArrayList dateList, SimpleDateFormat dateFormat, WheelView dateWheel) {
        page = fragment;
        dates = dateList;
        format = dateFormat;
        wheel = dateWheel;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // rebuild the following 90 days after the selected day
        Calendar calendar = Calendar.getInstance();
        // The parameter `wheel` shadows the field, so this reads the wheel that was scrolled. For
        // example, an index of 2 makes the loop produce today + 3 through today + 92.
        calendar.add(Calendar.DAY_OF_MONTH, wheel.getCurrentItem());
        // The list is cleared in place rather than replaced, because the wheel adapter reads this
        // same list object.
        dates.clear();
        for (int i = 0; i < 90; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            dates.add(format.format(calendar.getTime()));
        }
        // `this.wheel` is the dependent wheel given at construction, not the one that was
        // scrolled. It must be invalidated, or it keeps showing the old dates.
        this.wheel.invalidateWheel(false);
    }

    final AppointmentMapFragment page;
    final ArrayList dates;
    final SimpleDateFormat format;
    final WheelView wheel;
}
