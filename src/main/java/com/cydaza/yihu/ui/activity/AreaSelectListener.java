/*
 * Handles a tap in the area column. It records the row in activity.selectedIndex and refills the
 * shared places list with the hospitals of that area, or with every hospital for row 0. Both
 * adapters are then told to redraw: the area list for its highlight, the hospital list for its new
 * contents.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.cydaza.yihu.model.Config.Place;

import java.util.ArrayList;

class AreaSelectListener implements AdapterView.OnItemClickListener {

    final OrderInputActivity activity;
    final ArrayList places;
    final BaseAdapter areaAdapter;
    final BaseAdapter hospitalAdapter;

    AreaSelectListener(OrderInputActivity activity, ArrayList places, BaseAdapter areaAdapter, BaseAdapter hospitalAdapter) {
        this.activity = activity;
        this.places = places;
        this.areaAdapter = areaAdapter;
        this.hospitalAdapter = hospitalAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the row already selected does nothing, so the list is not rebuilt.
        if (activity.selectedIndex != position) {
            activity.selectedIndex = position;
            places.clear();
            if (activity.selectedIndex == 0) {
                places.addAll(activity.config.hospitals);
            } else {
                // position - 1 undoes the leading row that AreaListAdapter adds.
                Place parentPlace = activity.config.areas.get(position - 1);
                for (int i = 0; i < activity.config.hospitals.size(); i++) {
                    Place place = activity.config.hospitals.get(i);
                    if (place.getAreaId().equals(parentPlace.getId())) {
                        places.add(place);
                    }
                }
            }
            areaAdapter.notifyDataSetChanged();
            hospitalAdapter.notifyDataSetChanged();
        }
    }

}
