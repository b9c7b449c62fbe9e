/*
 * Back-button handler for the invoice list screen; it only calls the fragment's goBack.
 */
package com.cydaza.yihu.ui.invoice;

import android.view.View;

class InvoiceListBackClickListener implements View.OnClickListener {
  final InvoiceListFragment fragment;

  InvoiceListBackClickListener(InvoiceListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
      fragment.goBack();
  }
}
