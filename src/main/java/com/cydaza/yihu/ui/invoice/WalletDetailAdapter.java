package com.cydaza.yihu.ui.invoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydaza.yihu.R;
import com.cydaza.yihu.model.WalletDetail;
import com.cydaza.yihu.store.DateUtil;

final class WalletDetailAdapter extends BaseAdapter
{
  final WalletDetailListFragment fragment;
  private LayoutInflater inflater;

  WalletDetailAdapter(WalletDetailListFragment paramWalletDetailListFragment, Context paramContext)
  {
    this.fragment = paramWalletDetailListFragment;
    this.inflater = LayoutInflater.from(paramContext);
  }

  public final int getCount()
  {
    return this.fragment.walletDetails.size();
  }

  public final WalletDetail getWalletDetail(int paramInt)
  {
    return (WalletDetail)this.fragment.walletDetails.get(paramInt);
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    WalletDetailViewHolder localWalletDetailViewHolder;
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.item_wallet_detail_list, paramViewGroup, false);
      localWalletDetailViewHolder = new WalletDetailViewHolder();
      localWalletDetailViewHolder.typeView = ((TextView)paramView.findViewById(R.id.type_title));
      localWalletDetailViewHolder.timeView = ((TextView)paramView.findViewById(R.id.wallet_time));
      localWalletDetailViewHolder.moneyView = ((TextView)paramView.findViewById(R.id.money));
      paramView.setTag(localWalletDetailViewHolder);
    }
    else
    {
      localWalletDetailViewHolder = (WalletDetailViewHolder)paramView.getTag();
    }
    WalletDetail localWalletDetail = getWalletDetail(paramInt);
    localWalletDetailViewHolder.typeView.setText(WalletDetail.DetailTypeTitles[localWalletDetail.detail_type]);
    localWalletDetailViewHolder.timeView.setText(localWalletDetail.detail_time);
    if ((localWalletDetail.detail_type != 1) && (localWalletDetail.detail_type != 3))
      localWalletDetailViewHolder.moneyView.setTextColor(this.fragment.getResources().getColor(R.color.income));
    else
      localWalletDetailViewHolder.moneyView.setTextColor(this.fragment.getResources().getColor(R.color.expense));
    String str;
    if (localWalletDetail.detail_money <= 0.0F)
      str = DateUtil.formatTwoDecimals(localWalletDetail.detail_money);
    else
      str = "+" + DateUtil.formatTwoDecimals(localWalletDetail.detail_money);
    localWalletDetailViewHolder.moneyView.setText(str);
    return paramView;
  }

  public final Object getItem(int paramInt)
  {
    return getWalletDetail(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
}
