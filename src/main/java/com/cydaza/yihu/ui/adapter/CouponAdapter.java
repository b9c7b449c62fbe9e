/*
 * CouponAdapter feeds a ListView with coupon rows. getView inflates item_coupon only when no
 * recycled view is offered, caches the child views in a CouponViewHolder stored as the view's tag,
 * and then restyles the row from the coupon's status and discount_type. The status branch sets
 * background, colors and icons in both of its cases. As a result, a recycled row that was gray for
 * an expired coupon turns colored again for an active one.
 */
package com.cydaza.yihu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Coupon;

import java.util.ArrayList;

public class CouponAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so the adapter reads the caller's list directly and changes to it show
     * only after notifyDataSetChanged.
     */
    private final ArrayList<Coupon> coupons;

    public CouponAdapter(Context context, ArrayList<Coupon> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    public Coupon getCoupon(int position) {
        return coupons.get(position);
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return getCoupon(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CouponViewHolder holder = null;
        if (convertView == null) {

            holder = new CouponViewHolder(this);

            // attachToRoot is false so the parent's layout params apply while the ListView adds
            // the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon, parent, false);
            holder.container = convertView.findViewById(R.id.container);
            holder.ruleText = (TextView) convertView.findViewById(R.id.rule);
            holder.timeText = (TextView) convertView.findViewById(R.id.time);
            holder.paymentText = (TextView) convertView.findViewById(R.id.payment);
            holder.nameText = (TextView) convertView.findViewById(R.id.coupon_name);
            holder.discountText = (TextView) convertView.findViewById(R.id.discount);
            holder.discountIcon = (ImageView) convertView.findViewById(R.id.discount_icon);
            holder.unitText = (TextView) convertView.findViewById(R.id.unit);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.status_icon);

            convertView.setTag(holder);

        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

        Coupon coupon = getCoupon(position);

        // setBackgroundResource resets padding to the drawable's own padding, so the current
        // padding is saved here and restored after the background switch below.
        int paddingLeft = holder.container.getPaddingLeft();
        int paddingRight = holder.container.getPaddingRight();
        int paddingTop = holder.container.getPaddingTop();
        int paddingBottom = holder.container.getPaddingBottom();

        // Status 0 gets the normal look and hides the status icon. Any other status gets the gray
        // look, shown as used for status 1 and as timed out for every other value, for example 2.
        if (coupons.get(position).status == 0) {
            holder.container.setBackgroundResource(R.drawable.coupon_figure);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.coupon_title));
            holder.discountIcon.setImageResource(R.mipmap.coupon_icon_deep);
            holder.discountText.setTextColor(context.getResources().getColor(R.color.coupon_content));
            holder.unitText.setTextColor(context.getResources().getColor(R.color.coupon_content));

            holder.statusIcon.setVisibility(View.GONE);

        } else {
            holder.container.setBackgroundResource(R.drawable.coupon_figure_gray);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.coupon_title_invalid));
            holder.discountIcon.setImageResource(R.mipmap.coupon_icon_gray);
            holder.discountText.setTextColor(context.getResources().getColor(R.color.coupon_title_invalid));
            holder.unitText.setTextColor(context.getResources().getColor(R.color.coupon_title_invalid));

            holder.statusIcon.setVisibility(View.VISIBLE);

            if (coupons.get(position).status == 1) {
                holder.statusIcon.setImageResource(R.mipmap.invalid_and_used);
            } else {
                holder.statusIcon.setImageResource(R.mipmap.invalid_time_out);
            }

        }
        holder.container.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        holder.nameText.setText(coupon.name);

        // Type 1 prints the full value next to the unit text, so 8.5 shows as 8.5. Type 0
        // truncates to an int beside the discount icon, so 8.5 shows as 8. For any other type
        // neither branch runs, and a recycled row keeps the previous coupon's discount text and
        // visibility.
        if (coupon.discount_type == 1) {
            holder.discountText.setText("" + coupon.discount);
            holder.discountIcon.setVisibility(View.GONE);
            holder.unitText.setVisibility(View.VISIBLE);
        } else if (coupon.discount_type == 0) {
            holder.discountText.setText("" + (int) coupon.discount);
            holder.discountIcon.setVisibility(View.VISIBLE);
            holder.unitText.setVisibility(View.GONE);
        }

        holder.ruleText.setText(coupon.rule);
        holder.timeText.setText(coupon.time);

        // A null payment falls back to the default label saying any payment method is accepted.
        String payment = "不限支付方式";
        if (coupon.payment != null) {
            payment = coupon.payment;
        }
        holder.paymentText.setText(payment);

        return convertView;
    }
}
