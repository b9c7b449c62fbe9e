/*
 * Wheel adapter that shows each list element as text. It reads the list on each call, so in-place
 * changes appear once the wheel is redrawn.
 */
package com.cydaza.yihu.ui.appointment;

import android.content.Context;

import com.qoo.common.view.wheel.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;

class TextWheelAdapter extends AbstractWheelTextAdapter {
    TextWheelAdapter(AppointmentMapFragment fragment, Context context, int resource, ArrayList list) {
        super(context, resource);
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
