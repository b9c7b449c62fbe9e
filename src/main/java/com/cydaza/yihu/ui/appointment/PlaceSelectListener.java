/*
 * Hospital list tap handler that takes the place at the tapped position from the list it was
 * given, passes it to the owner's setHospital and closes the popup.
 */
package com.cydaza.yihu.ui.appointment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.cydaza.yihu.model.Config;

import java.util.ArrayList;

class PlaceSelectListener implements AdapterView.OnItemClickListener {
    final WorkerListFragment owner;
    final ArrayList places;
    final PopupWindow popup;

    PlaceSelectListener(WorkerListFragment owner, ArrayList places, PopupWindow popup) {
        this.owner = owner;
        this.places = places;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight onto the list with no offset, unlike the filter lists that
        // reserve row 0.
        Config.Place place = (Config.Place)this.places.get(position);
        this.owner.setHospital(place);
        this.popup.dismiss();
    }
}
