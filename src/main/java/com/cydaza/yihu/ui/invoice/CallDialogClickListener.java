/*
 * Positive-button handler for the invoice history call dialog: on click it starts an ACTION_CALL
 * intent for the hotline number through the owning fragment.
 */
package com.cydaza.yihu.ui.invoice;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallDialogClickListener implements DialogInterface.OnClickListener {
  final InvoiceHistoryFragment fragment;

  CallDialogClickListener(InvoiceHistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent(Intent.ACTION_CALL,
        Uri.parse("tel:400-555-0100"));
    fragment.startActivity(intent);
  }
}
