/*
 * Handles a tap on one row of the invoice list by toggling that order's selection and moving the
 * fragment's running total by the order's parsed getCount. For example, tapping an unselected
 * order worth 80 when the total is 100 makes it 180, and tapping it again returns it to 100. It
 * then refreshes the totals, redraws the list and updates the submit button.
 */
package com.cydaza.yihu.ui.invoice;

import android.view.View;

import com.cydaza.yihu.model.Invoice;

class InvoiceSelectListener implements InvoiceSelectCallback {
  final InvoiceListFragment fragment;

  InvoiceSelectListener(InvoiceListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSelect(View view, int position) {
    Invoice invoice = fragment.invoices.get(position);
    // Parsed before the branch, so a non-numeric count throws before any selection state changes.
    double amount = Double.parseDouble(invoice.getCount());
    if (invoice.isSelected()) {
      invoice.setIsSelected(false);
      if (fragment.selectedInvoices.contains(invoice)) {
        fragment.selectedInvoices.remove(invoice);
      }
      fragment.totalPrice -= amount;
    } else {
      invoice.setIsSelected(true);
      fragment.selectedInvoices.add(invoice);
      fragment.totalPrice += amount;
    }
    fragment.refreshTotals();
    fragment.adapter.notifyDataSetChanged();
    fragment.updateSubmitState();
  }
}
