/*
 * Caches the child views of one coupon row so that CouponAdapter looks them up only once, when the
 * row is inflated.
 */
package com.cydaza.yihu.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CouponViewHolder {

    final CouponAdapter adapter;

    // 优惠券背景
    View container;

    // 标题名称
    TextView nameText;

    // 折扣图标
    ImageView discountIcon;

    // 折扣文本内容
    TextView discountText;

    /**
     * Visible only for discount_type 1.
     */
    TextView unitText;

    // 使用规则
    TextView ruleText;

    // 优惠券有效性的表示图标
    ImageView statusIcon;

    // 使用时间
    TextView timeText;

    // 支付方式
    TextView paymentText;

    CouponViewHolder(CouponAdapter adapter) {
        this.adapter = adapter;
    }
}
