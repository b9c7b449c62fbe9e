/*
 * Opens the care log screen for the patient stored in the clicked view's tag, passing only the
 * patient's name as the extra.
 */
package com.cydaza.yihu.ui.activity;

import android.content.Intent;
import android.view.View;

import com.cydaza.yihu.model.Patient;

class PatientCareLogsClick implements View.OnClickListener {
    final PatientListActivity activity;

    PatientCareLogsClick(PatientListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views whose tag is not a Patient, including views with a null tag, are ignored.
        if (tag instanceof Patient) {
            Patient item = (Patient) tag;
            Intent intent = new Intent(activity, CareLogsActivity.class);
            intent.putExtra("patient", item.name);
            activity.startActivity(intent);
        }
    }
}
