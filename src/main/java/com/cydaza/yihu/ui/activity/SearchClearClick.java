package com.cydaza.yihu.ui.activity;

import android.view.View;

class SearchClearClick implements View.OnClickListener {
    final PositionSearchActivity activity;

    SearchClearClick(PositionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clearing the text fires SearchTextWatcher, which also hides the clear button.
        activity.searchInput.setText("");
    }
}
