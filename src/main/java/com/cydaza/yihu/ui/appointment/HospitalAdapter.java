/*
 * Lists hospital places for the hospital popup from a list held by reference, so changes made to
 * that list show after notifyDataSetChanged. A row is tinted with the accent colour when its id
 * equals the fragment's current hospital id; other rows get the secondary text colour.
 */
package com.cydaza.yihu.ui.appointment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Config.Place;

import java.util.ArrayList;

class HospitalAdapter extends BaseAdapter
{
    final WorkerListFragment fragment;
    /**
     * Raw list, so every element must be a Place, since getPlace casts on read.
     */
    final ArrayList places;

    HospitalAdapter(WorkerListFragment fragment, ArrayList places)
    {
        this.fragment = fragment;
        this.places = places;
    }

    public Place getPlace(int position)
    {
        return (Place)places.get(position);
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
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if(convertView==null)convertView = fragment.inflater.inflate(R.layout.item_select_place, parent, false);
        Place hospital = getPlace(position);
        TextView textView = (TextView)convertView.findViewById(R.id.dateselect_item_text);
        textView.setText(hospital.getName());
        // Compared by id rather than by reference, since the fragment's hospital may be a
        // different object for the same place.
        if(fragment.hospital!=null&&hospital.getId().equals(fragment.hospital.getId()))
            textView.setTextColor(fragment.getResources().getColor(R.color.globalTintColor));
        else textView.setTextColor(fragment.getResources().getColor(R.color.secondaryTextColor));
        return convertView;
    }
}
