/*
 * Lists the user's wallet transactions with pull-to-refresh. A swipe, or a resume while the list
 * is empty, posts a WalletRequest on the event bus. onResponse then replaces walletDetails, which
 * WalletDetailAdapter reads directly, and stops the spinner. Tapping a row opens
 * WalletDetailFragment for that entry. Event-bus registration and the application reference last
 * from onAttach to onDetach, so requests can only be posted while the fragment is attached.
 */
package com.cydaza.yihu.ui.invoice;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qoo.common.event.Event;
import com.qoo.common.event.EventBus;
import com.qoo.common.event.ResultCode;
import com.qoo.common.util.ToastUtils;
import com.cydaza.yihu.R;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.model.WalletDetail;
import com.cydaza.yihu.request.WalletRequest;
import com.cydaza.yihu.ui.base.BaseFragment;

import java.util.ArrayList;

public class WalletDetailListFragment extends BaseFragment
  implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener
{
  private MyApp app;
  private WalletDetailAdapter adapter;
  private ListView listView;
  SwipeRefreshLayout refreshLayout;
  /**
   * The adapter reads this list on every call, so notifyDataSetChanged must run after each change.
   */
  final ArrayList<WalletDetail> walletDetails = new ArrayList();

  @Override
  public void onResponse(Event event)
  {
    if ((event instanceof WalletRequest))
    {
      WalletRequest request = (WalletRequest)event;
      if (event.getResultCode() == ResultCode.OK)
      {
        // The response replaces the list rather than adding to it, so rows are not duplicated
        // across refreshes.
        this.walletDetails.clear();
        this.walletDetails.addAll(request.getDetails());
        if (this.walletDetails.size() == 0)
          ToastUtils.show(getActivity(), "暂无消费明细");
        this.adapter.notifyDataSetChanged();
      }
      else
      {
        ToastUtils.show(getActivity(), event.getMessage());
      }
      // Reached on both success and failure, so the spinner stops after every WalletRequest reply.
      this.refreshLayout.setRefreshing(false);
    }
  }

  public void onAttach(Activity paramActivity)
  {
    super.onAttach(paramActivity);
    EventBus.getInstance().register(this);
    this.app = ((MyApp)paramActivity.getApplication());
  }

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Created in onCreate, which runs after onAttach, so getActivity is already set.
    this.adapter = new WalletDetailAdapter(this, getActivity());
  }

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    this.rootView = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    if (this.rootView == null)
    {
      this.rootView = paramLayoutInflater.inflate(R.layout.fragment_wallet_detail_list, paramViewGroup, false);
      this.refreshLayout = ((SwipeRefreshLayout)findViewById(R.id.refresh_layout));
      this.refreshLayout.setOnRefreshListener(this);
      this.listView = ((ListView)findViewById(R.id.list_view));
      this.listView.setAdapter(this.adapter);
      this.listView.setOnItemClickListener(this);
      setTitleText("消费明细");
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

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // No header views are added, so the list position matches the adapter position.
    showFragment(WalletDetailFragment.newInstance(this.adapter.getWalletDetail(position)));
  }

  public void onRefresh()
  {
    // The argument order here is uid, then token.
    EventBus.getInstance().post(new WalletRequest(this.app.getUserInfo().getUid(), this.app.getUserInfo().getToken()));
  }

  public void onResume()
  {
    super.onResume();
    // Fetches only when the list is empty, so returning from a detail screen keeps the loaded
    // rows. Posting to refreshLayout delays the task until the view's message queue runs it.
    if (this.walletDetails.size() == 0)
      this.refreshLayout.post(new WalletDetailRefreshTask(this));
  }
}
