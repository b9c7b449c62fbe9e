package com.cydaza.yihu.ui.invoice;

import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

class InvoiceHistoryItemClickListener implements OnItemClickListener {
    final InvoiceHistoryListFragment fragment;

    InvoiceHistoryItemClickListener(InvoiceHistoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        // Position indexes the fragment's list, the one the adapter shows; the cast requires
        // Invoice to be Serializable.
        bundle.putSerializable("invoice_history",(Serializable) fragment.invoices.get(position));

        fragment.startRootFragment(InvoiceHistoryFragment.class.getName(), bundle);
    }
}
