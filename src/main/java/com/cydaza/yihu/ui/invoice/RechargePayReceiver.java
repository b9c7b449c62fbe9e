/*
 * Handles a broadcast that reports a payment result. It acts only when the broadcast's prepay_id
 * matches the fragment's current payment. It then closes the loading dialog. Error code 0 shows
 * success and finishes the activity; any other code shows the failure with that code.
 */
package com.cydaza.yihu.ui.invoice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qoo.common.util.ToastUtils;

final class RechargePayReceiver extends BroadcastReceiver
{
  final RechargeFragment fragment;

  RechargePayReceiver(RechargeFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onReceive(Context context, Intent intent)
  {
    String prepayId = intent.getStringExtra("prepay_id");
    // A broadcast without err_code reads as -1 and so counts as a failure.
    int errCode = intent.getIntExtra("err_code", -1);
    // Broadcasts for another payment, or with no prepay id on either side, are ignored.
    if ((this.fragment.payment != null) && (this.fragment.payment.prepayid != null) && (prepayId != null) && (prepayId.equals(this.fragment.payment.prepayid)))
    {
      if ((this.fragment.loadingDialog != null) && (this.fragment.loadingDialog.isShowing()))
      {
        this.fragment.loadingDialog.cancel();
        // The dialog is nulled after cancelling, so a later result finds nothing to cancel.
        this.fragment.loadingDialog = null;
      }
      if (errCode == 0)
      {
        ToastUtils.show(this.fragment.getActivity(), "支付成功");
        this.fragment.getActivity().finish();
      }
      else
      {
        ToastUtils.show(this.fragment.getActivity(), "支付失败(" + errCode + ")");
      }
    }
  }
}
