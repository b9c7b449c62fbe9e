/*
 * Posted by the retry button's listener. It reaches the CouponFragment through that listener to
 * show the spinner and call onRefresh.
 */
package com.cydaza.yihu.ui.invoice;

class RetryRefreshTask implements Runnable {
    final RetryClickListener host;

    RetryRefreshTask(RetryClickListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        this.host.host.refreshLayout.setRefreshing(true);
        this.host.host.onRefresh();
    }
}
