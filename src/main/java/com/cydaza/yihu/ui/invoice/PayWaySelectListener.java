/*
 * Keeps the recharge screen's two payment options mutually exclusive. On a row click it deselects
 * both check views, then selects the one that matches the clicked row's id.
 */
package com.cydaza.yihu.ui.invoice;

import android.view.View;

import com.cydaza.yihu.R;

class PayWaySelectListener implements View.OnClickListener {
    final RechargeFragment host;

    PayWaySelectListener(RechargeFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.alipayCheck.setSelected(false);
        host.wechatCheck.setSelected(false);
        switch (v.getId()) {
            case R.id.alipay_row:
                host.alipayCheck.setSelected(true);
                break;
            case R.id.wechat_row:
                host.wechatCheck.setSelected(true);
                break;
            // A view with any other id leaves both options deselected.
            default:
                break;
        }
    }
}
