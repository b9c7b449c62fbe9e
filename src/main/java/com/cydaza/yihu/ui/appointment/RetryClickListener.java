package com.cydaza.yihu.ui.appointment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final WorkerListFragment owner;

    RetryClickListener(WorkerListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Shows the list again and hides both the empty and error views before retrying.
        this.owner.refreshLayout.setVisibility(0);
        this.owner.emptyView.setVisibility(8);
        this.owner.errorView.setVisibility(8);
        // Without a loaded config, the config is fetched again instead of the workers.
        if(this.owner.config == null) {
            this.owner.loadConfig();
        } else {
            this.owner.reloadWorkers();
        }

    }
}
