/*
 * Binds a list of invoiced orders to item_invoice_detail rows for the invoice detail screen. Each
 * row shows the patient name, the service date range, the day count, the daily rate and the order
 * total. The fee strings are built from string resources through the fragment and rendered as
 * HTML.
 */
package com.cydaza.yihu.ui.invoice;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Invoice;

import java.util.ArrayList;

class InvoiceDetailAdapter extends RecyclerView.Adapter {

  private ArrayList<Invoice> invoices;
  private LayoutInflater inflater;
  final InvoiceDetailFragment fragment;

  public InvoiceDetailAdapter(InvoiceDetailFragment fragment,
      Context context, ArrayList invoices) {
    super();
    this.fragment = fragment;
    this.inflater = LayoutInflater.from(context);
    this.invoices = invoices;
  }

  @Override
  public int getItemCount() {
    // A null list is treated as empty.
    if (invoices != null) {
      return invoices.size();
    }
    return 0;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Holders always come from createHolder, so the cast holds.
    bindHolder((InvoiceDetailViewHolder) holder, position);
  }

  public void bindHolder(InvoiceDetailViewHolder holder, int position) {
    Invoice invoice = invoices.get(position);
    // The status icon is hidden on every row in this list.
    holder.statusImage.setVisibility(View.GONE);
    holder.patientNameText.setText(invoice.getPatient_name());
    String dates =
          String.format("%s至%s", invoice.getStart_time(), invoice.getReality_end_time());
    holder.dateRangeText.setText(dates);
    String daysPattern = fragment.getResources().getString(R.string.item_fee2);
    // item_fee2 is filled with a prefix, the day count and a unit.
    String days = String.format(daysPattern, "共", invoice.getDays(), "天");
    holder.daysText.setText(Html.fromHtml(days));
    String feePattern = fragment.getResources().getString(R.string.item_fee);
    // Prices arrive as strings and are parsed, then rounded to whole units, e.g. "150.5" gives
    // "151"; a null or non-numeric value makes parseDouble throw while binding.
    String basePrice = String
        .format("%.0f", Double.parseDouble(invoice.getBase_price()));
    String base = String.format(feePattern, basePrice, "元/天");
    holder.basePriceText.setText(Html.fromHtml(base));
    String orderTotal = String
          .format("%.0f", Double.parseDouble(invoice.getOrder_total()));
    String total = String.format(feePattern, orderTotal, "元");
    holder.totalText.setText(Html.fromHtml(total));
  }

  public InvoiceDetailViewHolder createHolder(ViewGroup parent, int type) {
    // Inflating with the parent and false gives the row its layout params without attaching it;
    // the RecyclerView attaches it.
    View view = inflater.inflate(R.layout.item_invoice_detail, parent, false);
    InvoiceDetailViewHolder holder = new InvoiceDetailViewHolder(this, view);
    return holder;
  }

}
