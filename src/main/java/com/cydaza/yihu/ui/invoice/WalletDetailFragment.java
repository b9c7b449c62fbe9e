/*
 * Shows one wallet transaction in full. newInstance stores the WalletDetail in the arguments under
 * wallet_detail_info, and onCreate reads it back. Creating the fragment without those arguments
 * therefore fails in onCreate. The type decides both the label and the color of the amount: types
 * 1 and 3 show as expense, and all others show as income.
 */
package com.cydaza.yihu.ui.invoice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydaza.yihu.R;
import com.cydaza.yihu.model.WalletDetail;
import com.cydaza.yihu.store.DateUtil;
import com.cydaza.yihu.ui.base.BaseFragment;

public class WalletDetailFragment extends BaseFragment
{
  private WalletDetail detail;

  public static WalletDetailFragment newInstance(WalletDetail paramWalletDetail)
  {
    WalletDetailFragment localWalletDetailFragment = new WalletDetailFragment();
    Bundle localBundle = new Bundle();
    localBundle.putSerializable("wallet_detail_info", paramWalletDetail);
    localWalletDetailFragment.setArguments(localBundle);
    return localWalletDetailFragment;
  }

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.detail = ((WalletDetail)getArguments().getSerializable("wallet_detail_info"));
  }

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    this.rootView = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    // Content is filled only when the base class returns no root view. detail_type indexes the
    // title array directly and must be within its bounds.
    if (this.rootView == null)
    {
      this.rootView = paramLayoutInflater.inflate(R.layout.fragment_wallet_detail_info, paramViewGroup, false);
      ((TextView)findViewById(R.id.detail_no)).setText(this.detail.detail_no);
      ((TextView)findViewById(R.id.detail_type)).setText(WalletDetail.DetailTypeTitles[this.detail.detail_type]);
      ((TextView)findViewById(R.id.detail_time)).setText(this.detail.detail_time);
      ((TextView)findViewById(R.id.wallet_money)).setText(DateUtil.formatTwoDecimals(this.detail.wallet_money) + "元");
      TextView moneyLabel = (TextView)findViewById(R.id.money_label);
      TextView moneyView = (TextView)findViewById(R.id.detail_money);
      if ((this.detail.detail_type == 1) || (this.detail.detail_type == 3))
      {
        moneyView.setTextColor(getResources().getColor(R.color.expense));
        moneyLabel.setText("支出:");
      }
      else
      {
        moneyView.setTextColor(getResources().getColor(R.color.income));
        moneyLabel.setText("收入:");
      }
      // Amounts get the yuan suffix; no plus sign is added here, unlike in the list row.
      moneyView.setText(DateUtil.formatTwoDecimals(this.detail.detail_money) + "元");
      setTitleText("交易明细");
      setBackButton();
    }
    return this.rootView;
  }
}
