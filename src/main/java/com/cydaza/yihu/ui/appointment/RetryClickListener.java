/*
 * Retry button that shows the list again and hides the empty and error views. It then reloads the
 * config if that never loaded, and otherwise only the workers.
 */
package com.cydaza.yihu.ui.appointment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final WorkerListFragment owner;

    RetryClickListener(WorkerListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.refreshLayout.setVisibility(View.VISIBLE);
        this.owner.emptyView.setVisibility(View.GONE);
        this.owner.errorView.setVisibility(View.GONE);
        if(this.owner.config == null) {
            this.owner.loadConfig();
        } else {
            this.owner.reloadWorkers();
        }

    }
}
