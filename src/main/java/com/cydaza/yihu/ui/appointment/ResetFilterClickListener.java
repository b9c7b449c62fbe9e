/*
 * Reset button of the filter popup that clears gender, native province, worker level and
 * department on the owner. onFilterChanged runs once, and only if at least one of them was set.
 * The popup closes in either case.
 */
package com.cydaza.yihu.ui.appointment;

import android.view.View;
import android.widget.PopupWindow;

class ResetFilterClickListener implements View.OnClickListener {
    final WorkerListFragment owner;
    final PopupWindow popup;

    ResetFilterClickListener(WorkerListFragment owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        boolean changed = false;
        if(this.owner.gender != null) {
            changed = true;
            this.owner.gender = null;
        }

        if(this.owner.nativeProvince != null) {
            changed = true;
            this.owner.nativeProvince = null;
        }

        if(this.owner.workerLevel != null) {
            changed = true;
            this.owner.workerLevel = null;
        }

        if(this.owner.department != null) {
            changed = true;
            this.owner.department = null;
        }

        // Example: with only gender set, one reload happens; with nothing set, no reload happens.
        if(changed) {
            this.owner.onFilterChanged();
        }

        this.popup.dismiss();
    }
}
