/*
 * Dialog button handler that closes the record editor without saving, so whatever has been entered
 * is discarded.
 */
package com.cydaza.yihu.ui.activity;

import android.content.DialogInterface;

class ExitRecordClick implements DialogInterface.OnClickListener {
    final RecordEditActivity activity;

    ExitRecordClick(RecordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
