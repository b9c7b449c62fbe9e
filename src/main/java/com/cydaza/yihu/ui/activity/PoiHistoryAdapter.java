/*
 * Adapts the activity's search history list to a ListView that shows each entry's title. The order
 * is reversed, so the newest entry appears first.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydaza.yihu.R;
import com.cydaza.yihu.model.MyPoiItem;

class PoiHistoryAdapter extends BaseAdapter {
    final PositionSearchActivity activity;

    PoiHistoryAdapter(PositionSearchActivity activity) {
        this.activity = activity;
    }

    // Newest history entries are shown first
    public MyPoiItem getPoiItem(int position) {
        // Position 0 maps to the last element: with 3 entries, positions 0, 1 and 2 read indexes
        // 2, 1 and 0. getItem goes through the same mapping, so a click gets the entry that is
        // displayed.
        return activity.historyItems.get(activity.historyItems.size() - 1
                - position);
    }

    @Override
    public int getCount() {
        return activity.historyItems.size();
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
    public View getView(int position, View contentView, ViewGroup root) {
        // Only a null convertView is inflated; because there is no holder, the title view is
        // looked up on every bind.
        if (contentView == null) {
            contentView = activity.inflater.inflate(R.layout.item_history_poi,
                    root, false);
        }
        TextView titleView = (TextView) contentView
                .findViewById(R.id.txt_title);

        MyPoiItem item = getPoiItem(position);
        titleView.setText(item.title);

        return contentView;
    }
}
