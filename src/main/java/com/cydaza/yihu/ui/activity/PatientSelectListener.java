/*
 * Item click handler for when the patient list is used to pick one. It marks the tapped patient as
 * selected and returns it to the caller under the extra key patient with RESULT_OK. Then the
 * screen finishes.
 */
package com.cydaza.yihu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cydaza.yihu.model.Patient;

class PatientSelectListener implements AdapterView.OnItemClickListener {

    final PatientListActivity activity;

    PatientSelectListener(PatientListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Patient patient = activity.adapter.getPatient(position);
        activity.adapter.setSelectedPatient(patient);
        // Redraws the list so the selection mark shows before the screen closes.
        activity.adapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putExtra("patient", patient);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

}
