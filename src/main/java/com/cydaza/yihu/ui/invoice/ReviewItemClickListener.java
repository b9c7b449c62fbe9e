package com.cydaza.yihu.ui.invoice;

import android.view.View;

class ReviewItemClickListener implements View.OnClickListener {

    final InvoiceHistoryListAdapter adapter;
    final ReviewItemHolder holder;

    ReviewItemClickListener(InvoiceHistoryListAdapter adapter, ReviewItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        adapter.itemClickListener.onItemClick(holder.itemView, position);
    }
}
