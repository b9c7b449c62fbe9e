package com.cydaza.yihu.ui.invoice;

import android.os.Bundle;
import android.view.View;

/**
 * The help icon of the coupon list: opens the app's question page.
 */
class CouponHelpClickListener implements View.OnClickListener {
    final CouponFragment host;

    CouponHelpClickListener(CouponFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://m.carehome.example/question.html?src=app");
        this.host.startRootFragment(WebPageFragment.class.getName(), bundle);
    }
}
