/*
 * Triggers paging when the list is scrolled near its end, leaving loadMore to decide whether a
 * request is actually sent.
 */
package com.cydaza.yihu.ui.appointment;

import android.widget.AbsListView;

class OrderLoadMoreListener implements AbsListView.OnScrollListener {
    OrderLoadMoreListener(OrderListFragment fragment) {
        page = fragment;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This fires when the last visible item is within one of the end. For example, first 10
        // plus visible 8 plus 1 reaches a total of 19. An empty list never triggers it.
        if ((firstVisibleItem + visibleItemCount + 1 >= totalItemCount) && (totalItemCount > 0)) {
            page.loadMore();
        }
    }

    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    final OrderListFragment page;
}
