package com.cydaza.yihu.ui.invoice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
      this.rootView = paramLayoutInflater.inflate(2130968648, paramViewGroup, false);
      ((TextView)findViewById(2131558692)).setOnClickListener(new WithdrawCallListener(this));
      setTitleText("余额提现");
      setBackButton();
    }
    return this.rootView;
  }
}
