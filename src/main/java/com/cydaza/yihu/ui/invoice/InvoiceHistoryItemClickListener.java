/*
 * Handles a tap on an invoice history row: the invoice at that position of the fragment's list
 * goes into a Bundle under "invoice_history", and startRootFragment opens InvoiceHistoryFragment
 * with it.
 */
package com.cydaza.yihu.ui.invoice;

import android.os.Bundle;
import android.view.View;

class InvoiceHistoryItemClickListener implements OnItemClickListener {
    final InvoiceHistoryListFragment fragment;

    InvoiceHistoryItemClickListener(InvoiceHistoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        // Position indexes the fragment's list, the one the adapter shows.
        bundle.putSerializable("invoice_history", fragment.invoices.get(position));

        // The fragment class is passed by name, and the invoice arrives in that fragment only
        // through this Bundle.
        fragment.startRootFragment(InvoiceHistoryFragment.class.getName(), bundle);
    }
}
