/*
 * Row holder for InvoiceDetailAdapter. It looks up the status icon and the five text views of
 * item_invoice_detail once, so bindHolder only has to set their content, and it keeps the adapter
 * that created it.
 */
package com.cydaza.yihu.ui.invoice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydaza.yihu.R;

class InvoiceDetailViewHolder extends RecyclerView.ViewHolder {
  final InvoiceDetailAdapter adapter;

  ImageView statusImage;
  TextView dateRangeText;
  TextView daysText;
  TextView basePriceText;
  TextView totalText;
  TextView patientNameText;

  public InvoiceDetailViewHolder(InvoiceDetailAdapter adapter, View itemView) {
    super(itemView);
    this.adapter = adapter;
    statusImage = (ImageView) itemView.findViewById(R.id.status_icon);
    patientNameText = (TextView) itemView.findViewById(R.id.patient_name);
    dateRangeText = (TextView) itemView.findViewById(R.id.date_range);
    daysText = (TextView) itemView.findViewById(R.id.days);
    basePriceText = (TextView) itemView.findViewById(R.id.base_price);
    totalText = (TextView) itemView.findViewById(R.id.total);
  }
}
