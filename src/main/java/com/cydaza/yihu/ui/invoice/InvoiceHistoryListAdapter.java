/*
 * Binds the invoice history list into rows of review_item_layout. Each row shows the invoice total
 * rounded to whole yuan, the apply time and a send status label. The list is kept by reference,
 * not copied, so the fragment's clear, addAll and notifyDataSetChanged are what refresh these
 * rows. Click handling is attached during binding, and only if setItemClickListener was called
 * before that bind.
 */
package com.cydaza.yihu.ui.invoice;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Invoice;

import java.util.ArrayList;

/**
 * 开票历史
 */
class InvoiceHistoryListAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private ArrayList<Invoice> invoices;
    /**
     * Used only to reach getResources for the price format string.
     */
    final InvoiceHistoryListFragment fragment;

    //监听点击事件
    OnItemClickListener itemClickListener;

    /**
     * The raw ArrayList is stored as given, so it must hold Invoice objects; a null list makes
     * getItemCount report zero rows.
     */
    public InvoiceHistoryListAdapter(InvoiceHistoryListFragment fragment, Context context, ArrayList invoices) {
        this.fragment = fragment ;
        inflater = LayoutInflater.from(context);
        this.invoices = invoices;
    }

    void setItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener ;
    }

    @Override
    public int getItemCount() {
        return invoices != null ? invoices.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((InvoiceHistoryViewHolder)viewHolder,i);
    }

    /**
     * Every view of the holder is set on each bind because holders are recycled and would
     * otherwise keep an earlier row's text.
     */
    public void bindHolder(InvoiceHistoryViewHolder holder,int position){
        Invoice invoice = invoices.get(position);
        //价格
        String priceString = fragment.getResources().getString(R.string.base_price);
        // getInvoice_total must be numeric text, since parseDouble throws on null or non-numeric
        // input; %.0f rounds half up, so "99.5" is shown as "100" in the base_price format with 元.
        double price = Double.parseDouble(invoice.getInvoice_total());
        holder.amountText.setText(Html.fromHtml(String.format(priceString, String.format("%.0f",price), "元")));

        //申请时间
        holder.dateText.setText(invoice.getApply_time());

        //待开票，已邮寄
        if(invoice.getSend_status().equals("1")){
            // "1" shows 待开票 and "2" shows 已邮寄; any other value clears the recycled row's text.
            holder.statusText.setText("待开票");
        } else if(invoice.getSend_status().equals("2")){
            holder.statusText.setText("已邮寄");
        } else {
            holder.statusText.setText("");
        }

        // Rows bound before a listener is set stay unclickable until they are bound again.
        if (itemClickListener != null){
            holder.itemView.setOnClickListener(new InvoiceHistoryRowClickListener(this,holder));
        }
    }

    public InvoiceHistoryViewHolder createHolder(ViewGroup viewGroup,int position){
        // attachToRoot is false because RecyclerView attaches the row itself; the view type
        // argument is ignored, so all rows share one layout.
        return new InvoiceHistoryViewHolder(this,inflater.inflate(R.layout.review_item_layout,viewGroup,false));
    }

}
