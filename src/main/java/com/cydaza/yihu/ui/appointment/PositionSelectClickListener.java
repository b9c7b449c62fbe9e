/*
 * Opens the position selection screen for a result with request code 4. The result comes back to
 * the owner fragment under that code.
 */
package com.cydaza.yihu.ui.appointment;

import android.content.Intent;
import android.view.View;

import com.cydaza.yihu.ui.activity.PositionSelectActivity;

class PositionSelectClickListener implements View.OnClickListener {
    final WorkerListFragment owner;

    PositionSelectClickListener(WorkerListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.owner.getActivity(), PositionSelectActivity.class);
        this.owner.startActivityForResult(intent, 4);
    }
}
