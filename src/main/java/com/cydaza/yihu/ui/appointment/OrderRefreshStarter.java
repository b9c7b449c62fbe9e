/*
 * Posted from onResume. It shows the refresh spinner first and then starts the same refresh a pull
 * would.
 */
package com.cydaza.yihu.ui.appointment;

class OrderRefreshStarter implements Runnable {

    OrderRefreshStarter(OrderListFragment fragment) {
        page = fragment;
    }

    public void run() {
        page.refreshLayout.setRefreshing(true);
        page.onRefresh();
    }

    final OrderListFragment page;
}
