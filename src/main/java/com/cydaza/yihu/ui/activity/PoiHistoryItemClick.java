/*
 * Returns the tapped history entry as the search result. getItem applies the adapter's reversed
 * order, so the position maps to the entry the user sees.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cydaza.yihu.model.MyPoiItem;

class PoiHistoryItemClick implements AdapterView.OnItemClickListener {
    final PositionSearchActivity activity;

    PoiHistoryItemClick(PositionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        MyPoiItem item = (MyPoiItem) activity.historyAdapter.getItem(position);
        activity.finishWithResult(item);
    }
}
