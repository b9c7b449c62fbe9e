/*
 * Shows the refresh spinner on the order screen and then runs its onRefresh, packaged as a
 * Runnable that can be posted to run later.
 */
package com.cydaza.yihu.ui.activity;

class RefreshOrderRunnable implements Runnable {

    final OrderInfoActivity activity;

    RefreshOrderRunnable(OrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(true);
        activity.onRefresh();
    }
}
