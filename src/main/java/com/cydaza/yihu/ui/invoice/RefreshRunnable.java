package com.cydaza.yihu.ui.invoice;

final class RefreshRunnable
  implements Runnable
{
  final WalletDetailListFragment fragment;

  RefreshRunnable(WalletDetailListFragment paramWalletDetailListFragment)
  {
    this.fragment = paramWalletDetailListFragment;
  }

  public final void run()
  {
    this.fragment.refreshLayout.setRefreshing(true);
    this.fragment.onRefresh();
  }
}
