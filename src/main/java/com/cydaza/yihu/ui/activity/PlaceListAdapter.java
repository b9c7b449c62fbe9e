/*
 * Adapter for a hospital column, reading a list of Place objects that its owner can refill in
 * place before calling notifyDataSetChanged. Each row shows a name, drawn in a highlight color
 * when its id matches the hospital stored in activity.draft.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Config.Place;

import java.util.ArrayList;

class PlaceListAdapter extends BaseAdapter {

    final OrderInputActivity activity;
    final ArrayList places;

    PlaceListAdapter(OrderInputActivity activity, ArrayList places) {
        this.activity = activity;
        this.places = places;
    }

    public Place getPlace(int position) {
        return (Place) places.get(position);
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public Object getItem(int position) {
        return getPlace(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only new rows are inflated; recycled ones keep their old color, which is why the
            // color is set in both branches below.
            convertView = activity.inflater.inflate(R.layout.view_address_item2, parent, false);
        }
        Place place = getPlace(position);
        TextView label = (TextView) convertView.findViewById(R.id.label);
        label.setText(place.getName());
        // A draft with no hospital yet leaves every row in the normal color.
        if (activity.draft.getHospital() != null && place.getId().equals(activity.draft.getHospital().getId())) {
            label.setTextColor(activity.getResources().getColor(R.color.indian_red));
        } else {
            label.setTextColor(activity.getResources().getColor(R.color.dark_moderate_cyan));
        }
        return convertView;
    }

}
