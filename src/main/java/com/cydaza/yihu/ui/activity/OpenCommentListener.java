/*
 * Opens CommentFragment through activity.startRootFragment, passing the current order in a Bundle
 * under the key order_info. putSerializable needs the order type to be Serializable.
 */
package com.cydaza.yihu.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.cydaza.yihu.ui.invoice.CommentFragment;

class OpenCommentListener implements View.OnClickListener {

    final OrderInfoActivity activity;

    OpenCommentListener(OrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_info", activity.order);
        activity.startRootFragment(CommentFragment.class.getName(), bundle);
    }

}
