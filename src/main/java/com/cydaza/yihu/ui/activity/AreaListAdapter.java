/*
 * Supplies the rows of the area column inside OrderInputActivity: row 0 is a fixed label for every
 * area, and each later row shows one entry of activity.config.areas shifted by one. The row equal
 * to activity.selectedIndex gets a different background. Whoever changes selectedIndex must call
 * notifyDataSetChanged for the highlight to move.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Config.Place;

class AreaListAdapter extends BaseAdapter {

    final OrderInputActivity activity;

    AreaListAdapter(OrderInputActivity activity) {
        this.activity = activity;
    }

    // position 0 stands for all areas
    public Place getArea(int position) {
        if (position == 0) {
            return null;
        } else {
            // Position 2 maps to areas index 1; valid positions here run from 1 to areas.size().
            return activity.config.areas.get(position - 1);
        }
    }

    @Override
    public int getCount() {
        // One extra row for the leading entry, so three areas give a count of 4.
        return activity.config.areas.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return getArea(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.inflater.inflate(R.layout.view_address_item2, parent, false);
        }
        if (position == activity.selectedIndex) {
            convertView.setBackgroundResource(R.color.mountain);
        } else {
            convertView.setBackgroundResource(R.color.wild_sand);
        }
        TextView label = (TextView) convertView.findViewById(R.id.label);
        if (position == 0) {
            label.setText("全部");
        } else {
            Place area = getArea(position);
            label.setText(area.getName());
        }
        return convertView;
    }

}
