package com.cydaza.yihu.ui.activity;

import android.view.View;

class PatientListRetryClick implements View.OnClickListener {
    final PatientListActivity activity;

    PatientListRetryClick(PatientListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the add-patient screen; it does not reload the list.
        activity.openAddPatient();
    }
}
