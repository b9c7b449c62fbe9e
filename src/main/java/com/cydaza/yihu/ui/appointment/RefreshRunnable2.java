package com.cydaza.yihu.ui.appointment;

class RefreshRunnable2 implements Runnable {

    RefreshRunnable2(OrderListFragment fragment) {
        page = fragment;
    }

    public void run() {
        // The spinner is shown here because onRefresh only posts the request.
        page.refreshLayout.setRefreshing(true);
        page.onRefresh();
    }

    final OrderListFragment page;
}
