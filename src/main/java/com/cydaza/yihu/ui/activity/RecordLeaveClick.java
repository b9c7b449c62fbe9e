/*
 * Leave button handler for the record editor; it calls the activity's confirmExit instead of
 * closing the screen directly.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;

class RecordLeaveClick implements View.OnClickListener {
    final RecordEditActivity activity;

    RecordLeaveClick(RecordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmExit();
    }
}
