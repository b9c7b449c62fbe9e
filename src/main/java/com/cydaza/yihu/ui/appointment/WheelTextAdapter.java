/*
 * Wheel adapter that shows the given list's entries as text, reading the list on each call, so
 * refilling it and redrawing the wheel updates the display. Entries must be CharSequences, or the
 * cast fails.
 */
package com.cydaza.yihu.ui.appointment;

import android.content.Context;

import com.qoo.common.view.wheel.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;

class WheelTextAdapter extends AbstractWheelTextAdapter {
    final WorkerListFragment owner;
    final ArrayList items;

    WheelTextAdapter(WorkerListFragment owner, Context context, int layoutId, ArrayList items) {
        super(context, layoutId);
        this.owner = owner;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return this.items.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return (CharSequence)this.items.get(index);
    }
}
