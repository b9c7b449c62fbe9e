/*
 * Moves a tapped search result to the end of the activity's historyItems, trims that list to five
 * entries, and finishes the activity with the item.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cydaza.yihu.model.MyPoiItem;

class PoiResultItemClick implements AdapterView.OnItemClickListener {
    final PositionSearchActivity activity;

    PoiResultItemClick(PositionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyPoiItem item = activity.resultAdapter.getPoiItem(position);
        int existingIndex = -1;
        for (int i = 0; i < activity.historyItems.size(); i++) {
            if (item.equals(activity.historyItems.get(i))) {
                existingIndex = i;
            }
        }
        // Dropping the earlier equal entry first moves a repeat to the end: history [A, B] and a
        // tap on A give [B, A].
        if (existingIndex > -1) {
            activity.historyItems.remove(existingIndex);
        }
        activity.historyItems.add(item);
        // Index 0 holds the oldest entry, so adding a sixth pushes it out.
        if (activity.historyItems.size() > 5) {
            activity.historyItems.remove(0);
        }
        activity.finishWithResult(item);
    }
}
