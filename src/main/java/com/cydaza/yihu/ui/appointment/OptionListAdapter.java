/*
 * Adapter for the sort popup list. It shows the owner's sortLabels in order and puts a check mark
 * on the row whose index equals owner.sortIndex. Row index, item id and sort index are the same
 * number, and the tap handler relies on this when it passes the position to setSortIndex.
 */
package com.cydaza.yihu.ui.appointment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydaza.yihu.R;

class OptionListAdapter extends BaseAdapter {
    final WorkerListFragment owner;

    OptionListAdapter(WorkerListFragment fragment) {
        this.owner = fragment;
    }

    public String getOption(int index) {
        return owner.sortLabels[index];
    }

    @Override
    public int getCount() {
        return owner.sortLabels.length;
    }

    @Override
    public Object getItem(int index) {
        return this.getOption(index);
    }

    @Override
    public long getItemId(int index) {
        return (long)index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = owner.inflater.inflate(R.layout.list_item_text, parent, false);
        }

        TextView tv = (TextView)convertView.findViewById(R.id.tv_text_list_item);
        tv.setText(this.getOption(index));
        // The current option gets a check mark on its right side
        if(index == owner.sortIndex) {
            Drawable d = owner.getResources().getDrawable(R.drawable.ic_done);
            // Bounds must be set by hand because setCompoundDrawables, unlike its
            // WithIntrinsicBounds variant, draws nothing without them.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            tv.setCompoundDrawables((Drawable)null, (Drawable)null, d, (Drawable)null);
        } else {
            // Every drawable is cleared, so a recycled view that once held the check mark loses
            // it.
            tv.setCompoundDrawables((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
        }

        return convertView;
    }
}
