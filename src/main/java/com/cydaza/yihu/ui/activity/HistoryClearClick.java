/*
 * Clears the position search history: it asks the activity to switch its visibility state, then
 * empties the in-memory history list.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;

class HistoryClearClick implements View.OnClickListener {
    final PositionSearchActivity activity;

    HistoryClearClick(PositionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateVisibility(false);
        activity.historyItems.clear();
    }
}
