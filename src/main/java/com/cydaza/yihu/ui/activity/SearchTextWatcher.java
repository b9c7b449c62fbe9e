/*
 * Runs a position search on every text change. It also toggles the clear button and the activity's
 * visibility state to match whether the box is empty.
 */
package com.cydaza.yihu.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.qoo.common.util.StringUtils;

class SearchTextWatcher implements TextWatcher {
    final PositionSearchActivity activity;

    SearchTextWatcher(PositionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text hides the clear button; any other text shows it along with the result list.
        if (StringUtils.isEmpty(s.toString())) {
            activity.clearButton.setVisibility(View.GONE);
            activity.updateVisibility(true);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.refreshLayout.setVisibility(View.VISIBLE);
            activity.updateVisibility(false);
        }
        // The search is started after the visibility switch and for every change, including when
        // the box has just been emptied.
        activity.searchPoi(s.toString());
    }
}
