package com.cydaza.yihu.ui.invoice;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CallConfirmListener
  implements DialogInterface.OnClickListener
{
  final WithdrawCallListener listener;

  CallConfirmListener(WithdrawCallListener paramWithdrawCallListener)
  {
    this.listener = paramWithdrawCallListener;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Intent localIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:400-000-0000"));
    this.listener.fragment.startActivity(localIntent);
  }
}
