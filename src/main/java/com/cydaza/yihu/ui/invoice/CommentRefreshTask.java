/*
 * Starts a comment load the way a pull-to-refresh does: it shows the spinner, then calls the
 * fragment's onRefresh.
 */
package com.cydaza.yihu.ui.invoice;

class CommentRefreshTask implements Runnable {
    final CommentListFragment host;

    CommentRefreshTask(CommentListFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        this.host.refreshLayout.setRefreshing(true);
        this.host.onRefresh();
    }
}
