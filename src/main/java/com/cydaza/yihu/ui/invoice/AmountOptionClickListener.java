/*
 * Click handler shared by the recharge fragment's three amount options. It hides the soft keyboard
 * and drops focus from the amount field, then makes the tapped view the selected option.
 */
package com.cydaza.yihu.ui.invoice;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class AmountOptionClickListener
  implements View.OnClickListener
{
  final RechargeFragment fragment;

  AmountOptionClickListener(RechargeFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onClick(View view)
  {
    // The keyboard is hidden only when some view has focus, since hiding needs that view's window
    // token.
    if (this.fragment.getActivity().getCurrentFocus() != null)
      ((InputMethodManager)this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.fragment.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    this.fragment.amountInput.clearFocus();
    this.fragment.amountOption1.setSelected(false);
    this.fragment.amountOption2.setSelected(false);
    this.fragment.amountOption3.setSelected(false);
    // All three options are cleared before the tapped view is set, so when it is one of them it
    // ends up the only one selected.
    view.setSelected(true);
  }
}
