/*
 * Runnable posted by PatientListRefreshClick that turns on the refresh indicator and then calls
 * the activity's onRefresh to reload the patients.
 */
package com.cydaza.yihu.ui.activity;

class PatientListRefreshRunnable implements Runnable {
    final PatientListRefreshClick clickListener;

    PatientListRefreshRunnable(PatientListRefreshClick clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.activity.refreshLayout.setRefreshing(true);
        clickListener.activity.onRefresh();
    }
}
