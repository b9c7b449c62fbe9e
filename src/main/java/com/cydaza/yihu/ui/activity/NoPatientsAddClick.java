/*
 * Click handler for the empty patient list that opens the add-patient screen through the activity.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;

class NoPatientsAddClick implements View.OnClickListener {
    final PatientListActivity activity;

    NoPatientsAddClick(PatientListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAddPatient();
    }
}
