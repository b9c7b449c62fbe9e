/*
 * Retries loading the patient list: it shows the refresh layout, hides the list and the empty
 * view, then posts a runnable that starts the spinner and the reload.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;

class PatientListRefreshClick implements View.OnClickListener {
    final PatientListActivity activity;

    PatientListRefreshClick(PatientListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshLayout.setVisibility(View.VISIBLE);
        activity.listContainer.setVisibility(View.GONE);
        activity.emptyView.setVisibility(View.GONE);
        // Posting runs the refresh on the layout's message queue, after these visibility changes.
        activity.refreshLayout.post(new PatientListRefreshRunnable(this));
    }
}
