/*
 * Restores the coupon screen after an error. It shows the refresh layout, hides the empty and
 * error views, then posts a RetryRefreshTask that shows the spinner and reloads.
 */
package com.cydaza.yihu.ui.invoice;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final CouponFragment host;

    RetryClickListener(CouponFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        this.host.refreshLayout.setVisibility(View.VISIBLE);
        this.host.emptyView.setVisibility(View.GONE);
        this.host.errorView.setVisibility(View.GONE);
        this.host.refreshLayout.post(new RetryRefreshTask(this));
    }
}
