/*
 * Forwards a tap on a selectable invoice row to the adapter's selectCallback, together with the
 * row view and the holder's position read at click time.
 */
package com.cydaza.yihu.ui.invoice;

import android.view.View;

class InvoiceSelectItemClickListener implements View.OnClickListener {
    final InvoiceSelectableViewHolder holder;
    final InvoiceSelectableAdapter adapter;

    InvoiceSelectItemClickListener(InvoiceSelectableAdapter adapter, InvoiceSelectableViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Read on each tap rather than at bind time, so it reflects later inserts or removals; it
        // is RecyclerView.NO_POSITION (-1) when the row's item is gone.
        int position = holder.getAdapterPosition();
        adapter.selectCallback.onSelect(holder.itemView,position);
    }
}
