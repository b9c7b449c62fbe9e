/*
 * Save button handler that submits the record only when the activity's dirty flag shows an edit
 * was made; otherwise it shows a nothing-edited toast.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;

import com.qoo.common.util.ToastUtils;

class RecordSaveClick implements View.OnClickListener {
    final RecordEditActivity activity;

    RecordSaveClick(RecordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.dirty) {
            ToastUtils.show(activity, "还没有编辑任何内容哦");
        } else {
            activity.submitRecord();
        }
    }
}
