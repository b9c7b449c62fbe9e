/*
 * Selects a tapped nearby place in the position picker: it marks the row as selected, redraws the
 * list and moves the map camera to the place's coordinates.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.cydaza.yihu.model.MyPoiItem;

class PoiListItemClick implements AdapterView.OnItemClickListener {
    final PositionSelectActivity activity;

    PoiListItemClick(PositionSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The flag is set before the camera moves, so it is already in place for any handling that
        // the move triggers.
        activity.skipCameraSearch = true;
        activity.poiAdapter.setSelectedPosition(position);
        activity.poiAdapter.notifyDataSetChanged();
        MyPoiItem item = activity.poiAdapter.getPoiItem(position);
        activity.map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(item.latitude, item.longitude)));
    }
}
