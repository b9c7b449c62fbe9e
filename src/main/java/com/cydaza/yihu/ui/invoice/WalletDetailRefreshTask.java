/*
 * Refreshes the wallet detail list by hand: it shows the refresh indicator first, then calls the
 * fragment's onRefresh to load.
 */
package com.cydaza.yihu.ui.invoice;

final class WalletDetailRefreshTask
  implements Runnable
{
  final WalletDetailListFragment fragment;

  WalletDetailRefreshTask(WalletDetailListFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void run()
  {
    this.fragment.refreshLayout.setRefreshing(true);
    this.fragment.onRefresh();
  }
}
