/*
 * Starts the wallet refresh by turning on the spinner, which only a swipe turns on by itself, and
 * then requesting the data.
 */
package com.cydaza.yihu.ui.invoice;

final class WalletRefreshRunnable
  implements Runnable
{
  final WalletFragment fragment;

  WalletRefreshRunnable(WalletFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void run()
  {
    this.fragment.refreshLayout.setRefreshing(true);
    this.fragment.onRefresh();
  }
}
