/*
 * Commit handler for CommentFragment. It reads the rating bar's progress and the comment text, and
 * refuses a progress of zero or less with a toast. Otherwise it posts a CommentRequest with the
 * user's token and uid, the order number, the rating and the comment. It then shows a
 * non-cancelable loading dialog, which the fragment's onResponse closes.
 */
package com.cydaza.yihu.ui.invoice;

import android.view.View;

import com.qoo.common.event.EventBus;
import com.qoo.common.util.ToastUtils;
import com.qoo.common.view.LoadingDialog;
import com.cydaza.yihu.request.CommentRequest;

class CommentSubmitListener implements View.OnClickListener {

    final CommentFragment owner;

    CommentSubmitListener(CommentFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        int rating = owner.ratingBar.getProgress();
        String comment = owner.commentEdit.getText().toString();

        if (rating <= 0) {
            ToastUtils.show(owner.getActivity(), "");
            return;
        }

        CommentRequest request = new CommentRequest(owner.app.getUserInfo().getToken(),
                owner.app.getUserInfo().getUid(),
                owner.order.order_no, rating, comment);
        EventBus.getInstance().post(request);

        owner.loadingDialog = LoadingDialog.show(owner.getActivity());
        owner.loadingDialog.setCancelable(false);
    }
}
