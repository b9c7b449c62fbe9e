/*
 * Handles the confirm button of the service-phone dialog by starting a call to the fixed number
 * through the withdraw screen that owns the dialog.
 */
package com.cydaza.yihu.ui.invoice;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CallConfirmListener
  implements DialogInterface.OnClickListener
{
  final WithdrawCallListener listener;

  CallConfirmListener(WithdrawCallListener listener)
  {
    this.listener = listener;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    // ACTION_CALL dials at once instead of opening the dialer, which on Android needs the
    // CALL_PHONE permission.
    this.listener.fragment.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-000-0000")));
  }
}
