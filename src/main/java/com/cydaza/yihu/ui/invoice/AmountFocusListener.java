/*
 * Deselects the three preset amount options whenever the custom amount field gains focus; losing
 * focus changes nothing.
 */
package com.cydaza.yihu.ui.invoice;

import android.view.View;

final class AmountFocusListener
  implements View.OnFocusChangeListener
{
  final RechargeFragment fragment;

  AmountFocusListener(RechargeFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onFocusChange(View view, boolean hasFocus)
  {
    // The submit handler checks presets first, so they must be cleared for the typed amount to
    // count.
    if (hasFocus)
    {
      this.fragment.amountOption1.setSelected(false);
      this.fragment.amountOption2.setSelected(false);
      this.fragment.amountOption3.setSelected(false);
    }
  }
}
