/*
 * Withdrawal screen with no form of its own. It only shows the layout and a service-phone row,
 * which leads through WithdrawCallListener to a confirmed call.
 */
package com.cydaza.yihu.ui.invoice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydaza.yihu.R;
import com.cydaza.yihu.ui.base.BaseFragment;

public class WithdrawFragment extends BaseFragment
{
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);
    // Views are wired only when the base class returns no root view; otherwise that view is
    // returned unchanged.
    if (this.rootView == null)
    {
      this.rootView = inflater.inflate(R.layout.fragment_wallet_cash, container, false);
      findViewById(R.id.service_phone).setOnClickListener(new WithdrawCallListener(this));
      setTitleText("余额提现");
      setBackButton();
    }
    return this.rootView;
  }
}
