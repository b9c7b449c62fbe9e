/*
 * Confirm button of the date popup. It turns the two wheel positions into start and end Calendars
 * on the list fragment, tells the fragment the time changed, and then closes the popup.
 */
package com.cydaza.yihu.ui.appointment;

import android.view.View;
import android.widget.PopupWindow;

import com.qoo.common.view.wheel.WheelView;

import java.util.Calendar;

class DateRangeConfirmListener implements View.OnClickListener {
    final WorkerListFragment owner;
    final WheelView dayWheel;
    final WheelView countWheel;
    final PopupWindow popup;

    DateRangeConfirmListener(WorkerListFragment owner, WheelView dayWheel, WheelView countWheel, PopupWindow popup) {
        this.owner = owner;
        this.dayWheel = dayWheel;
        this.countWheel = countWheel;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // Both dates count from today. Example: day wheel at 2 and count wheel at 4 give a start
        // of today+2 and an end of today+7. A count of 0 still spans one day.
        this.owner.startDate = Calendar.getInstance();
        this.owner.startDate.add(Calendar.DATE, this.dayWheel.getCurrentItem());
        this.owner.endDate = Calendar.getInstance();
        this.owner.endDate.add(Calendar.DATE, this.dayWheel.getCurrentItem() + this.countWheel.getCurrentItem() + 1);
        // The fields are set first, so onTimeChanged reads the new range.
        this.owner.onTimeChanged();
        this.popup.dismiss();
    }
}
