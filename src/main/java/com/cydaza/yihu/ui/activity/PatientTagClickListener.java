/*
 * Click handler for views that carry a Patient as their tag; it opens the edit screen for that
 * patient.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;

import com.cydaza.yihu.model.Patient;

class PatientTagClickListener implements View.OnClickListener {

    final PatientListActivity activity;

    PatientTagClickListener(PatientListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views with no tag, or a tag of another type, are ignored.
        if (!(tag instanceof Patient)) {
            return;
        }
        Patient patient = (Patient) tag;
        activity.openPatientEdit(patient);
    }

}
