/*
 * Keeps the second date wheel in step with the first. When scrolling stops on the start wheel, the
 * shared dates list is refilled with the following days formatted by the given SimpleDateFormat,
 * and the second wheel is redrawn.
 */
package com.cydaza.yihu.ui.activity;

import com.qoo.common.view.wheel.OnWheelScrollListener;
import com.qoo.common.view.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

class DateWheelListener implements OnWheelScrollListener {

    final OrderInputActivity activity;
    final ArrayList dates;
    final SimpleDateFormat dateFormat;
    final WheelView wheel;

    DateWheelListener(OrderInputActivity activity, ArrayList dates, SimpleDateFormat dateFormat, WheelView wheel) {
        this.activity = activity;
        this.dates = dates;
        this.dateFormat = dateFormat;
        this.wheel = wheel;
    }

    @Override
    public void onScrollingStarted(WheelView wheelView) {
    }

    @Override
    public void onScrollingFinished(WheelView wheelView) {
        // rebuild the 90 days that follow the selected start date
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, wheelView.getCurrentItem());
        dates.clear();
        for (int i = 0; i < 90; i++) {
            // Adding before formatting makes the first entry the day after the start. Start item 0
            // (today) gives tomorrow through today+90, which matches the + 1 in
            // DateRangeConfirmListener.
            calendar.add(Calendar.DATE, 1);
            dates.add(dateFormat.format(calendar.getTime()));
        }
        // The list is changed in place, so the wheel has to be invalidated to show the new texts.
        wheel.invalidateWheel(false);
    }

}
