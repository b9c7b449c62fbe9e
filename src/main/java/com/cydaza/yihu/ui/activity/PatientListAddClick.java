package com.cydaza.yihu.ui.activity;

import android.view.View;

class PatientListAddClick implements View.OnClickListener {
    final PatientListActivity activity;

    PatientListAddClick(PatientListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same action as NoPatientsAddClick: opens the add-patient screen, with no reload.
        activity.openAddPatient();
    }
}
