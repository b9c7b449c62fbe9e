/*
 * Item click handler for the patient list. It looks up the tapped row's Patient through the
 * activity's adapter and opens the edit screen for it with openPatientEdit.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cydaza.yihu.model.Patient;

class PatientItemClickListener implements AdapterView.OnItemClickListener {

    final PatientListActivity activity;

    PatientItemClickListener(PatientListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Patient patient = activity.adapter.getPatient(position);
        activity.openPatientEdit(patient);
    }

}
