/*
 * Search button handler for the position search: it shows the result area, hides the empty and
 * error views, then searches for the typed keyword.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;

import com.qoo.common.util.StringUtils;

class SearchSubmitClick implements View.OnClickListener {
    final PositionSearchActivity activity;

    SearchSubmitClick(PositionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshLayout.setVisibility(View.VISIBLE);
        activity.emptyView.setVisibility(View.GONE);
        activity.errorView.setVisibility(View.GONE);

        String keyword = activity.searchInput.getText().toString();
        // An empty keyword only resets the views and starts no search.
        if (!StringUtils.isEmpty(keyword)) {
            activity.searchPoi(keyword);
        }
    }
}
