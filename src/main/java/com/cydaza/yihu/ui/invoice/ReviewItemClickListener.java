package com.cydaza.yihu.ui.invoice;

import android.view.View;

class ReviewItemClickListener implements View.OnClickListener {

    final ReviewAdapter adapter;
    final ReviewItemHolder holder;

    ReviewItemClickListener(ReviewAdapter adapter, ReviewItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        adapter.listener.onItemClick(holder.itemView, position);
    }
}
