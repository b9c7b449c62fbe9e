/*
 * PoiAdapter shows place search results in a ListView, one title and snippet per row, and marks at
 * most one row as selected by its position. There is no view holder, so each bind looks up the
 * row's views again with findViewById.
 */
package com.cydaza.yihu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydaza.yihu.R;
import com.cydaza.yihu.model.MyPoiItem;

import java.util.ArrayList;

public class PoiAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MyPoiItem> poiItems = new ArrayList<>();
    /**
     * -1 means no selection, since no row has a negative position.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;

    public PoiAdapter(Context context, ArrayList<MyPoiItem> poiItems) {
        this.context = context;
        this.poiItems = poiItems;

        inflater = LayoutInflater.from(context);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the value; the marker moves once the list redraws.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public MyPoiItem getPoiItem(int position) {
        // Positions at or past the end return null instead of throwing, while negative positions
        // still reach get and throw.
        if (position >= poiItems.size()) {
            return null;
        }
        return poiItems.get(position);
    }

    @Override
    public int getCount() {
        return poiItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getPoiItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_poi, parent, false);
        }
        MyPoiItem poiItem = getPoiItem(position);
        TextView titleText = (TextView) convertView.findViewById(R.id.poi_title);
        TextView contentText = (TextView) convertView.findViewById(R.id.content);

        titleText.setText(poiItem.title);
        contentText.setText(poiItem.snippet);

        // The else branch hides the marker on recycled rows that showed it for an earlier
        // position.
        if (selectedPosition == position) {
            convertView.findViewById(R.id.poi_selected).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.poi_selected).setVisibility(View.GONE);
        }

        return convertView;
    }
}
