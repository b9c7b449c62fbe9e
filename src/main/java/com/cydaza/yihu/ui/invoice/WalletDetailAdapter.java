/*
 * Feeds the wallet transaction list from WalletDetailListFragment's walletDetails list, which is
 * read live on every call, so the fragment must call notifyDataSetChanged after changing it. Rows
 * are recycled, with a WalletDetailViewHolder kept in each view's tag.
 */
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

  WalletDetailAdapter(WalletDetailListFragment fragment, Context context)
  {
    this.fragment = fragment;
    this.inflater = LayoutInflater.from(context);
  }

  public final int getCount()
  {
    return this.fragment.walletDetails.size();
  }

  public final WalletDetail getWalletDetail(int position)
  {
    return this.fragment.walletDetails.get(position);
  }

  public final View getView(int position, View view, ViewGroup parent)
  {
    WalletDetailViewHolder holder;
    // A new row is inflated and its three text views are cached; a recycled row reuses the holder
    // from its tag.
    if (view == null)
    {
      view = this.inflater.inflate(R.layout.item_wallet_detail_list, parent, false);
      holder = new WalletDetailViewHolder();
      holder.typeView = ((TextView)view.findViewById(R.id.type_title));
      holder.timeView = ((TextView)view.findViewById(R.id.wallet_time));
      holder.moneyView = ((TextView)view.findViewById(R.id.money));
      view.setTag(holder);
    }
    else
    {
      holder = (WalletDetailViewHolder)view.getTag();
    }
    WalletDetail detail = getWalletDetail(position);
    // detail_type indexes the title array directly, so it must lie within the array's bounds.
    holder.typeView.setText(WalletDetail.DetailTypeTitles[detail.detail_type]);
    holder.timeView.setText(detail.detail_time);
    // Types 1 and 3 use the expense color; every other type uses the income color.
    if ((detail.detail_type != 1) && (detail.detail_type != 3))
      holder.moneyView.setTextColor(this.fragment.getResources().getColor(R.color.income));
    else
      holder.moneyView.setTextColor(this.fragment.getResources().getColor(R.color.expense));
    String money;
    // The sign comes from the value, not the type. A value of 5.0 shows a plus before the
    // formatted amount, while 0 and negative values show the formatted value unchanged.
    if (detail.detail_money <= 0.0F)
      money = DateUtil.formatTwoDecimals(detail.detail_money);
    else
      money = "+" + DateUtil.formatTwoDecimals(detail.detail_money);
    holder.moneyView.setText(money);
    return view;
  }

  public final Object getItem(int position)
  {
    return getWalletDetail(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }
}
