/*
 * Forwards a row tap to the adapter's itemClickListener, passing the row view and the holder's
 * position.
 */
package com.cydaza.yihu.ui.invoice;

import android.view.View;

class InvoiceHistoryRowClickListener implements View.OnClickListener {

    final InvoiceHistoryListAdapter adapter;
    final InvoiceHistoryViewHolder holder;

    InvoiceHistoryRowClickListener(InvoiceHistoryListAdapter adapter, InvoiceHistoryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time, so it follows rows that were inserted or removed
        // after binding.
        int position = holder.getAdapterPosition();
        adapter.itemClickListener.onItemClick(holder.itemView, position);
    }
}
