/*
 * Forwards a click on a worker row's reject button to the adapter's WorkerActionListener, passing
 * the position looked up at click time rather than at bind time.
 */
package com.cydaza.yihu.ui.adapter;

import android.view.View;

class RejectClickListener implements View.OnClickListener{

    final WorkerAdapter adapter;
    final WorkerViewHolder holder;

    RejectClickListener(WorkerAdapter adapter, WorkerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        adapter.listener.onRejectClick(holder.rejectButton, position);
    }
}
