/*
 * Ties the search box's text to the clear button's visibility after every edit; the before and on
 * callbacks do nothing.
 */
package com.cydaza.yihu.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.qoo.common.util.StringUtils;

/**
 * Shows the clear button only while the search box holds text.
 */
class WorkerSearchTextWatcher implements TextWatcher {
    final WorkerSearchActivity activity;

    WorkerSearchTextWatcher(WorkerSearchActivity activity) {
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
        // GONE rather than INVISIBLE, so the hidden button takes no room in the layout.
        activity.clearButton.setVisibility(StringUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }
}
