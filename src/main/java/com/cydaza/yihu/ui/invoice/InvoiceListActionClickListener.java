package com.cydaza.yihu.ui.invoice;

import android.view.View;

/**
 * Back button handler for InvoiceListFragment. It calls goBack.
 */
class InvoiceListActionClickListener implements View.OnClickListener {
  final InvoiceListFragment fragment;

  InvoiceListActionClickListener(InvoiceListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
      fragment.goBack();
  }
}
