package com.cydaza.yihu.ui.activity;

import android.view.View;

class PatientListReloadClick implements View.OnClickListener {
    final PatientListActivity activity;

    PatientListReloadClick(PatientListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same action as PatientListRetryClick: opens the add-patient screen, with no reload.
        activity.openAddPatient();
    }
}
