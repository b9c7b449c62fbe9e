package com.cydaza.yihu.ui.invoice;

import android.view.View;

final class AmountFocusListener
  implements View.OnFocusChangeListener
{
  final RechargeFragment fragment;

  AmountFocusListener(RechargeFragment paramRechargeFragment)
  {
    this.fragment = paramRechargeFragment;
  }

  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      this.fragment.amountOption1.setSelected(false);
      this.fragment.amountOption2.setSelected(false);
      this.fragment.amountOption3.setSelected(false);
    }
  }
}
