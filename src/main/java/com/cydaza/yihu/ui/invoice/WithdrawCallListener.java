/*
 * Handles a tap on the withdraw screen's service-phone row with a dialog that shows the number.
 * Only the call button goes on to CallConfirmListener; cancel just dismisses the dialog.
 */
package com.cydaza.yihu.ui.invoice;

import android.app.AlertDialog;
import android.view.View;

final class WithdrawCallListener
  implements View.OnClickListener
{
  final WithdrawFragment fragment;

  WithdrawCallListener(WithdrawFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onClick(View view)
  {
    new AlertDialog.Builder(this.fragment.getActivity()).setMessage("400-000-0000").setNegativeButton("取消", null).setPositiveButton("拨打", new CallConfirmListener(this)).show();
  }
}
