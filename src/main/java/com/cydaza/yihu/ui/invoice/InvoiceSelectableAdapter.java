/*
 * Binds invoices for InvoiceListFragment into rows of select_invoice_item_layout. Each row shows a
 * selection image, the patient name, a date range, the day count, the daily price and the total.
 * The selected look comes only from each Invoice's isSelected flag, so changing a selection means
 * changing that flag and rebinding the row. Taps go through InvoiceSelectItemClickListener to
 * selectCallback, which is attached during binding only once setSelectCallback has been called.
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
 *
 *可选择的
 */
class InvoiceSelectableAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private ArrayList<Invoice> invoices;
    final InvoiceListFragment fragment;

    //监听点击事件
    InvoiceSelectCallback selectCallback;

    /**
     * The list is kept by reference; a null list yields zero rows.
     */
    public InvoiceSelectableAdapter(InvoiceListFragment fragment,Context context, ArrayList invoices) {
        this.fragment = fragment ;
        inflater = LayoutInflater.from(context);
        this.invoices = invoices;
    }

    void setSelectCallback(InvoiceSelectCallback callback){
        this.selectCallback = callback ;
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
        bindHolder((InvoiceSelectableViewHolder)viewHolder,i);
    }

    public void bindHolder(InvoiceSelectableViewHolder holder,int position){
        Invoice invoice = invoices.get(position);

        // Both branches set the state because holders are recycled; setting only true would leave
        // an earlier row's selection showing.
        if(invoice.isSelected()){
            holder.statusImage.setSelected(true);
        } else {
            holder.statusImage.setSelected(false);
        }
        // Rows bound before setSelectCallback stay untappable until they are bound again.
        if (selectCallback != null){
            holder.itemView.setOnClickListener(new InvoiceSelectItemClickListener(this,holder));
        }

        holder.patientNameText.setText(invoice.getPatient_name());
        //日期范围
        String dateStart = invoice.getStart_time();
        String dateEnd = invoice.getReality_end_time();

        // Both times go through %s, so a null time prints as "null".
        holder.dateRangeText.setText(String.format("%s至%s",dateStart,dateEnd));

        //天数
        String dayString = fragment.getResources().getString(R.string.order_info_days);
        // Three arguments are handed to the order_info_days format: the prefix 共, the day count
        // and the unit 天.
        holder.daysText.setText(Html.fromHtml(String.format(dayString,"共",invoice.getDays(),"天")));


        //单价
        String basePriceString = fragment.getResources().getString(R.string.base_price);
        // getBase_price must parse as a number; for example "120.0" becomes "120" and is shown
        // with 元/天.
        double price = Double.parseDouble(invoice.getBase_price());
        holder.basePriceText.setText(Html.fromHtml(String.format(basePriceString,String.format("%.0f",price),"元/天")));

        // The total from getCount is used as given, without parsing or rounding, in the same
        // base_price format with the unit 元.
        holder.totalText.setText(Html.fromHtml(String.format(basePriceString,invoice.getCount(),"元")));


    }

    public InvoiceSelectableViewHolder createHolder(ViewGroup viewGroup,int position){
        return new InvoiceSelectableViewHolder(this,inflater.inflate(R.layout.select_invoice_item_layout,viewGroup,false));
    }

}
