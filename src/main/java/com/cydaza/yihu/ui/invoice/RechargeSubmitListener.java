/*
 * Validates the recharge form and starts payment creation. The amount comes from the label of the
 * first selected preset, or else from the input field. The chosen pay row sets the fragment's
 * paymentType. A CreatePaymentRequest with the user's token, uid, type and amount is then posted,
 * while a non-cancelable loading dialog blocks the screen until RechargeFragment.onResponse
 * answers.
 */
package com.cydaza.yihu.ui.invoice;

import android.view.View;
import android.widget.TextView;

import com.qoo.common.event.EventBus;
import com.qoo.common.util.ToastUtils;
import com.qoo.common.util.ValidationUtils;
import com.qoo.common.view.LoadingDialog;
import com.cydaza.yihu.R;
import com.cydaza.yihu.request.CreatePaymentRequest;

final class RechargeSubmitListener
  implements View.OnClickListener
{
  final RechargeFragment fragment;

  RechargeSubmitListener(RechargeFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onClick(View view)
  {
    String amount;
    if (this.fragment.amountOption1.isSelected())
      amount = ((TextView)this.fragment.findViewById(R.id.amount_100_text)).getText().toString();
    else if (this.fragment.amountOption2.isSelected())
      amount = ((TextView)this.fragment.findViewById(R.id.amount_200_text)).getText().toString();
    else if (this.fragment.amountOption3.isSelected())
      amount = ((TextView)this.fragment.findViewById(R.id.amount_500_text)).getText().toString();
    else
      amount = this.fragment.amountInput.getText().toString();
    // && binds tighter than ||, so the literal 0.01 is accepted outright. Any other text must pass
    // isNumeric and parse above zero, so 0 gets the invalid-amount toast.
    if ((amount.equals("0.01")) || (ValidationUtils.isNumeric(amount)) && (Double.parseDouble(amount) > 0))
    {
      if (this.fragment.alipayCheck.isSelected())
      {
        this.fragment.paymentType = 2;
      }
      else if (this.fragment.wechatCheck.isSelected())
      {
        this.fragment.paymentType = 4;
      }
      else
      {
        ToastUtils.show(this.fragment.getActivity(), "请选择支付方式");
        return;
      }
      // Posted before the dialog opens. app must be non-null, which holds between onAttach and
      // onDetach.
      EventBus.getInstance().post(new CreatePaymentRequest(this.fragment.app.getUserInfo().getToken(), this.fragment.app.getUserInfo().getUid(), this.fragment.paymentType, amount));
      this.fragment.loadingDialog = LoadingDialog.show(this.fragment.getActivity());
      this.fragment.loadingDialog.setCancelable(false);
    }
    else
    {
      ToastUtils.show(this.fragment.getActivity(), "请输入正确金额");
    }
  }
}
