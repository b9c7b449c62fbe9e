package com.cydaza.yihu.ui.invoice;

import android.view.View;

/**
 * The empty view's button: hides the empty view and loads the coupons again.
 */
class EmptyRetryClickListener implements View.OnClickListener {
    final CouponFragment host;

    EmptyRetryClickListener(CouponFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        this.host.emptyView.setVisibility(View.GONE);
        this.host.refreshLayout.post(new CouponRefreshTask(this.host));
    }
}
