/*
 * Runnable that shows the patient list's refresh indicator and starts a reload, without changing
 * any view visibility.
 */
package com.cydaza.yihu.ui.activity;

class PatientListStartRefresh implements Runnable {
    final PatientListActivity activity;

    PatientListStartRefresh(PatientListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(true);
        activity.onRefresh();
    }
}
