/*
 * Click handler on the invoice list that goes through startRootFragment, so the history list opens
 * as its own activity instead of replacing this fragment.
 */
package com.cydaza.yihu.ui.invoice;

import android.view.View;

/**
 * Opens InvoiceHistoryListFragment with no arguments.
 */
class OpenHistoryClickListener implements View.OnClickListener {
  final InvoiceListFragment fragment;

  OpenHistoryClickListener(InvoiceListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // With null, intentFor skips putExtras, so the history fragment gets an empty argument bundle.
    fragment.startRootFragment(InvoiceHistoryListFragment.class.getName(), null);
  }
}
