/*
 * After confirmation, posts a DeletePatientRequest on the EventBus with the patient's id and the
 * user's token and uid. It then shows a loading dialog that cannot be cancelled and stores it in
 * the activity's loadingDialog field.
 */
package com.cydaza.yihu.ui.activity;

import android.content.DialogInterface;

import com.qoo.common.event.EventBus;
import com.qoo.common.view.LoadingDialog;
import com.cydaza.yihu.request.DeletePatientRequest;

class DeletePatientConfirmListener implements DialogInterface.OnClickListener {

    final DeletePatientClickListener parent;

    DeletePatientConfirmListener(DeletePatientClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reads activity.patient again at confirm time; DeletePatientClickListener opens the
        // dialog only when it was non-null.
        DeletePatientRequest request = new DeletePatientRequest(parent.activity.patient.id, parent.activity.app.getUserInfo().getToken(), parent.activity.app.getUserInfo().getUid());
        EventBus.getInstance().post(request);
        parent.activity.loadingDialog = LoadingDialog.show(parent.activity);
        parent.activity.loadingDialog.setCancelable(false);
    }
}
