package com.cydaza.yihu.ui.activity;

import android.view.View;

class RecordSubmitClick implements View.OnClickListener {
    final RecordEditActivity activity;

    RecordSubmitClick(RecordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hands off to confirmExit; nothing is submitted here.
        activity.confirmExit();
    }
}
