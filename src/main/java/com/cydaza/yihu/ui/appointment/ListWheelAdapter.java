/*
 * Wheel adapter that shows each element of the given list as a line of text. It reads the list
 * live, so in-place changes appear once the wheel is invalidated.
 */
package com.cydaza.yihu.ui.appointment;

import android.content.Context;

import com.qoo.common.view.wheel.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;

class ListWheelAdapter extends AbstractWheelTextAdapter {
    ListWheelAdapter(AppointmentMapFragment fragment, Context context, int itemLayoutId, ArrayList list) {
        super(context, itemLayoutId);
        page = fragment;
        items = list;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Elements must be CharSequence instances, or this cast throws.
        return ((CharSequence) items.get(index));
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    final AppointmentMapFragment page;
    final ArrayList items;
}
