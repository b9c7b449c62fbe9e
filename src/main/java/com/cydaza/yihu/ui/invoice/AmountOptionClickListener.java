package com.cydaza.yihu.ui.invoice;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class AmountOptionClickListener
  implements View.OnClickListener
{
  final RechargeFragment fragment;

  AmountOptionClickListener(RechargeFragment paramRechargeFragment)
  {
    this.fragment = paramRechargeFragment;
  }

  public final void onClick(View paramView)
  {
    if (this.fragment.getActivity().getCurrentFocus() != null)
      ((InputMethodManager)this.fragment.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(this.fragment.getActivity().getCurrentFocus().getWindowToken(), 2);
    this.fragment.amountInput.clearFocus();
    this.fragment.amountOption1.setSelected(false);
    this.fragment.amountOption2.setSelected(false);
    this.fragment.amountOption3.setSelected(false);
    paramView.setSelected(true);
  }
}
