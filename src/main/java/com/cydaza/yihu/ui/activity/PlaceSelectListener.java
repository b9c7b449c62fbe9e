/*
 * Handles a tap in the department list. The Place at that position in the shared list goes to
 * activity.setDepartment, and the popup closes.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.cydaza.yihu.model.Config.Place;

import java.util.ArrayList;

class PlaceSelectListener implements AdapterView.OnItemClickListener {

    final OrderInputActivity activity;
    final ArrayList places;
    final PopupWindow popup;

    PlaceSelectListener(OrderInputActivity activity, ArrayList places, PopupWindow popup) {
        this.activity = activity;
        this.places = places;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position must index the same list the adapter shows, such as the one
        // DepartmentSelectListener refills.
        Place place = (Place) places.get(position);
        activity.setDepartment(place);
        popup.dismiss();
    }

}
