/*
 * Feeds the places list to a list view row by row, reading the activity's inflater and
 * selectedIndex each time a row is drawn.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Config.Place;

import java.util.ArrayList;

/**
 * Top-level department column. The row at selectedIndex gets the mountain background.
 */
class ParentDepartmentListAdapter extends BaseAdapter {

    final OrderInputActivity activity;
    final ArrayList<Place> places;

    ParentDepartmentListAdapter(OrderInputActivity activity, ArrayList<Place> places) {
        this.activity = activity;
        this.places = places;
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public Object getItem(int position) {
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay tied to a place when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are reused, so the background below is set on every call, not only when
            // inflating; otherwise a recycled row would keep its old highlight.
            convertView = activity.inflater.inflate(R.layout.view_address_item2, parent, false);
        }
        // selectedIndex is read at draw time, so a change shows only once the rows are redrawn.
        if (position == activity.selectedIndex) {
            convertView.setBackgroundResource(R.color.mountain);
        } else {
            convertView.setBackgroundResource(R.color.wild_sand);
        }
        ((TextView) convertView.findViewById(R.id.label)).setText(places.get(position).getName());
        return convertView;
    }

}
