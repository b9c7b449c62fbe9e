/*
 * Handles the confirm button of the booking date popup: it turns the two wheel selections into a
 * start and end time on the fragment, asks the fragment to display that range, and then closes the
 * popup.
 */
package com.cydaza.yihu.ui.appointment;

import android.view.View;
import android.widget.PopupWindow;

import com.qoo.common.view.wheel.WheelView;

import java.util.Calendar;

class BookingDateConfirmListener implements View.OnClickListener {
    BookingDateConfirmListener(AppointmentMapFragment fragment, WheelView dayWheelView, WheelView countWheelView, PopupWindow popupWindow) {
        page = fragment;
        dayWheel = dayWheelView;
        countWheel = countWheelView;
        window = popupWindow;
    }

    /**
     * The day wheel index is the number of days from now until the start, and the end is start
     * plus count index plus one day. For example, day 2 and count 4 give start at today + 2 and
     * end at today + 7. Both times keep the current time of day.
     */
    public void onClick(View v) {
        page.startTime = Calendar.getInstance();
        page.startTime.add(Calendar.DAY_OF_MONTH, dayWheel.getCurrentItem());
        page.endTime = Calendar.getInstance();
        page.endTime.add(Calendar.DAY_OF_MONTH, dayWheel.getCurrentItem() + countWheel.getCurrentItem() + 1);
        page.showDateRange(page.startTime, page.endTime);
        window.dismiss();
    }

    final AppointmentMapFragment page;
    final WheelView dayWheel;
    final WheelView countWheel;
    final PopupWindow window;
}
