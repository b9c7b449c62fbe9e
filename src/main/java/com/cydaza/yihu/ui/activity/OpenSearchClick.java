/*
 * Opens the position search screen from the position picker and expects a result under request
 * code 4, which the picker's result handling must match.
 */
package com.cydaza.yihu.ui.activity;

import android.content.Intent;
import android.view.View;

class OpenSearchClick implements View.OnClickListener {
    final PositionSelectActivity activity;

    OpenSearchClick(PositionSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PositionSearchActivity.class);
        activity.startActivityForResult(intent, 4);
    }
}
