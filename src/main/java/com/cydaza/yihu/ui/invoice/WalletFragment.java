/*
 * Wallet home screen that shows the balance and opens the recharge, withdraw and transaction-list
 * screens. On each resume while logged in, it first shows the balance cached in the app's user
 * info. It then posts WalletRefreshRunnable, which starts the spinner and calls onRefresh to post
 * a UserRequest. onResponse writes the fresh balance on success and stops the spinner either way.
 * Event-bus registration and the app reference last from onAttach to onDetach.
 */
package com.cydaza.yihu.ui.invoice;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qoo.common.event.Event;
import com.qoo.common.event.EventBus;
import com.qoo.common.event.ResultCode;
import com.cydaza.yihu.R;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.request.UserRequest;
import com.cydaza.yihu.store.DateUtil;
import com.cydaza.yihu.ui.base.BaseFragment;

public class WalletFragment extends BaseFragment
  implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener
{
  private MyApp app;
  private TextView balanceView;
  SwipeRefreshLayout refreshLayout;

  @Override
  public void onResponse(Event event)
  {
    if ((event instanceof UserRequest))
    {
      if (event.getResultCode() == ResultCode.OK)
      {
        UserRequest request = (UserRequest)event;
        // A failed request leaves the cached balance from onResume on screen.
        this.balanceView.setText("￥" + DateUtil.formatTwoDecimals(request.getUser().getWallet().money));
      }
      // Stops the spinner for every UserRequest reply, including failures.
      this.refreshLayout.setRefreshing(false);
    }
  }

  public void onAttach(Activity paramActivity)
  {
    super.onAttach(paramActivity);
    EventBus.getInstance().register(this);
    this.app = ((MyApp)paramActivity.getApplication());
  }

  public void onClick(View view)
  {
    // Routes the three buttons wired in onCreateView; any other id does nothing.
    switch (view.getId())
    {
    case R.id.cash:
      startRootFragment(WithdrawFragment.class.getName(), null);
      return;
    case R.id.recharge:
      startRootFragment(RechargeFragment.class.getName(), null);
      return;
    case R.id.wallet_detail:
      startRootFragment(WalletDetailListFragment.class.getName(), null);
      return;
    }
  }

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
  }

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    this.rootView = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    if (this.rootView == null)
    {
      this.rootView = paramLayoutInflater.inflate(R.layout.fragment_wallet, paramViewGroup, false);
      this.refreshLayout = ((SwipeRefreshLayout)findViewById(R.id.refresh_layout));
      this.refreshLayout.setOnRefreshListener(this);
      this.balanceView = ((TextView)findViewById(R.id.money));
      findViewById(R.id.recharge).setOnClickListener(this);
      findViewById(R.id.wallet_detail).setOnClickListener(this);
      findViewById(R.id.cash).setOnClickListener(this);
      setTitleText("我的钱包");
      setBackButton();
    }
    return this.rootView;
  }

  public void onDetach()
  {
    EventBus.getInstance().unregister(this);
    this.app = null;
    super.onDetach();
  }

  public void onRefresh()
  {
    // app is null after onDetach, so this must only run while the fragment is attached.
    EventBus.getInstance().post(new UserRequest(this.app.getUserInfo().getUid(), this.app.getUserInfo().getToken()));
  }

  public void onResume()
  {
    super.onResume();
    // When logged out, neither the balance nor the refresh is touched, so the balance keeps
    // whatever it last showed.
    if (this.app.isLoggedIn())
    {
      // Shown before the network reply so the screen has a value at once; onResponse later
      // overwrites it.
      this.balanceView.setText("￥" + DateUtil.formatTwoDecimals(this.app.getUserInfo().getWallet().money));
      this.refreshLayout.post(new WalletRefreshRunnable(this));
    }
  }
}
