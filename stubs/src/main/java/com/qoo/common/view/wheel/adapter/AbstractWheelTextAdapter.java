/*
 * Stand-in for the helper library com.qoo.common: gives a WheelView its items as text. Each item
 * is shown in a view inflated from the item layout given to the constructor (a TextView).
 */
package com.qoo.common.view.wheel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {
    private final Context context;
    private final int itemResource;

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this.context = context;
        this.itemResource = itemResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /** The view of item index, reusing convertView when given. */
    public View getItem(int index, View convertView) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(context).inflate(itemResource, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.setText(getItemText(index));
        return view;
    }
}
