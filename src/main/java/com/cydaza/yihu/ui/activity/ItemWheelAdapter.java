/*
 * Wheel adapter that shows the elements of a shared list as text. The list is read on every call,
 * so changes made to it appear once the wheel is invalidated.
 */
package com.cydaza.yihu.ui.activity;

import android.content.Context;

import com.qoo.common.view.wheel.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;

class ItemWheelAdapter extends AbstractWheelTextAdapter {

    final OrderInputActivity activity;
    final ArrayList items;

    ItemWheelAdapter(OrderInputActivity activity, Context context, int id, ArrayList items) {
        super(context, id);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Each element must be a CharSequence, such as a String, or the cast throws.
        return (CharSequence) items.get(index);
    }

}
