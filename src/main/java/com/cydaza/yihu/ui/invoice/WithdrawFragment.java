package com.cydaza.yihu.ui.invoice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydaza.yihu.R;
import com.cydaza.yihu.ui.base.BaseFragment;

public class WithdrawFragment extends BaseFragment
{
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
  }

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    this.rootView = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    if (this.rootView == null)
    {
      this.rootView = paramLayoutInflater.inflate(R.layout.fragment_wallet_cash, paramViewGroup, false);
      ((TextView)findViewById(R.id.service_phone)).setOnClickListener(new WithdrawCallListener(this));
      setTitleText("余额提现");
      setBackButton();
    }
    return this.rootView;
  }
}
