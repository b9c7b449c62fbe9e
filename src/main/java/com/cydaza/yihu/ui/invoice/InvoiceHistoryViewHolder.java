/*
 * Holds one history row's three text views, looked up once when the row is created so binding does
 * not search the view tree again.
 */
package com.cydaza.yihu.ui.invoice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydaza.yihu.R;

class InvoiceHistoryViewHolder extends RecyclerView.ViewHolder {

    final InvoiceHistoryListAdapter adapter;
    TextView amountText;
    TextView dateText;
    TextView statusText;

    public InvoiceHistoryViewHolder(InvoiceHistoryListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        // The layout ids differ from the field names: main_amount, detail and flag_text fill
        // amountText, dateText and statusText.
        amountText = (TextView) view.findViewById(R.id.main_amount);
        dateText = (TextView) view.findViewById(R.id.detail);
        statusText = (TextView) view.findViewById(R.id.flag_text);
    }
}
