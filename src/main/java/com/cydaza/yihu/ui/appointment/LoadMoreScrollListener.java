/*
 * Scroll listener on the worker list that asks the owner to load more as the end comes into view.
 * Only onScroll does any work.
 */
package com.cydaza.yihu.ui.appointment;

import android.util.Log;
import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final WorkerListFragment owner;

    LoadMoreScrollListener(WorkerListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Load the next page once the list is scrolled to its end
        if(firstVisibleItem + visibleItemCount + 1 >= totalItemCount && totalItemCount > 0) {
            Log.d("yihu", firstVisibleItem + " + " + visibleItemCount + " = " + totalItemCount);
            this.owner.loadMore();
        }

    }
}
