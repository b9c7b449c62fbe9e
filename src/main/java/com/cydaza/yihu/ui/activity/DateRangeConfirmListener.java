/*
 * Turns the two wheel positions of the date-range popup into start and end calendars counted from
 * today. It passes them to activity.setServiceDates and closes the popup.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.qoo.common.view.wheel.WheelView;

import java.util.Calendar;

class DateRangeConfirmListener implements View.OnClickListener {

    final OrderInputActivity activity;
    final WheelView startWheel;
    final WheelView spanWheel;
    final PopupWindow popup;

    DateRangeConfirmListener(OrderInputActivity activity, WheelView startWheel, WheelView spanWheel, PopupWindow popup) {
        this.activity = activity;
        this.startWheel = startWheel;
        this.spanWheel = spanWheel;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, startWheel.getCurrentItem());
        Calendar end = Calendar.getInstance();
        // End is start plus span plus one day. For example, start item 2 and span item 0 give
        // today+2 to today+3, so the range is never empty.
        end.add(Calendar.DATE, startWheel.getCurrentItem() + spanWheel.getCurrentItem() + 1);
        activity.setServiceDates(start, end);
        popup.dismiss();
    }

}
