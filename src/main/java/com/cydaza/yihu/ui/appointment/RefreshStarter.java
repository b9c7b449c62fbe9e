/*
 * Puts the owner's refresh layout into its refreshing state, then runs onRefresh, so the indicator
 * shows before loading starts.
 */
package com.cydaza.yihu.ui.appointment;

class RefreshStarter implements Runnable {
    final WorkerListFragment owner;

    RefreshStarter(WorkerListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.refreshLayout.setRefreshing(true);
        this.owner.onRefresh();
    }
}
