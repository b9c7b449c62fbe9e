/*
 * Opens a confirmation dialog before deleting the patient being edited in PatientEditActivity. The
 * positive button hands off to DeletePatientConfirmListener.
 */
package com.cydaza.yihu.ui.activity;

import android.app.AlertDialog;
import android.view.View;

class DeletePatientClickListener implements View.OnClickListener {
    
    final PatientEditActivity activity;
    
    DeletePatientClickListener(PatientEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without a patient there is no id to delete, so the click is ignored.
        if (activity.patient != null) {
            new AlertDialog.Builder(activity)
            .setMessage("确定删除该被护理人吗？")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定", new DeletePatientConfirmListener(this))
            .show();
        }
    }
}
