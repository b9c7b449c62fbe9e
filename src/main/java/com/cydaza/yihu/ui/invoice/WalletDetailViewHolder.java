/*
 * Holds the three text views of one transaction row so getView skips repeated lookups.
 */
package com.cydaza.yihu.ui.invoice;

import android.widget.TextView;

final class WalletDetailViewHolder
{
  public TextView moneyView;
  public TextView timeView;
  public TextView typeView;
}
