/*
 * Dialog button handler that saves the record by calling the editor's submitRecord, unlike
 * ExitRecordClick, which discards it.
 */
package com.cydaza.yihu.ui.activity;

import android.content.DialogInterface;

class SaveRecordClick implements DialogInterface.OnClickListener {
    final RecordEditActivity activity;

    SaveRecordClick(RecordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.submitRecord();
    }
}
