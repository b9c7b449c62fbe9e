/*
 * Holds the views of one selectable invoice row, found once by id when the row is inflated so that
 * binding does not search the view tree again.
 */
package com.cydaza.yihu.ui.invoice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydaza.yihu.R;

/**
 * ViewHolder
 */
class InvoiceSelectableViewHolder extends RecyclerView.ViewHolder {
    final InvoiceSelectableAdapter adapter ;
    /**
     * The adapter only toggles its selected state, so its drawable must change with that state.
     */
    ImageView statusImage ;
    TextView patientNameText;//患者姓名
    TextView dateRangeText;//日期范围
    TextView daysText;//天

    TextView basePriceText;//单价
    TextView totalText;//总金额

    /**
     * Each id must exist in select_invoice_item_layout, or the matching field stays null and
     * binding throws.
     */
    public InvoiceSelectableViewHolder(InvoiceSelectableAdapter adapter,View view) {
        super(view);
        this.adapter = adapter ;
        statusImage = (ImageView)view.findViewById(R.id.status_image);
        patientNameText = (TextView)view.findViewById(R.id.patient_name_text);
        dateRangeText = (TextView)view.findViewById(R.id.date_range_text);
        daysText =  (TextView)view.findViewById(R.id.days_text);
        basePriceText =  (TextView)view.findViewById(R.id.base_price_text);
        totalText =  (TextView)view.findViewById(R.id.total_text);
    }
}
