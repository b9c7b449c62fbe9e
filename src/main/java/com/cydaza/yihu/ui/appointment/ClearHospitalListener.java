/*
 * Clear button of the hospital popup: drops the hospital filter through setHospital(null), which
 * reloads workers only if one was set, then closes the popup.
 */
package com.cydaza.yihu.ui.appointment;

import android.view.View;
import android.widget.PopupWindow;

class ClearHospitalListener implements View.OnClickListener
{
    final WorkerListFragment fragment;
    final PopupWindow window;

    ClearHospitalListener(WorkerListFragment fragment, PopupWindow window)
    {
        this.fragment = fragment;
        this.window = window;
    }

    @Override
    public void onClick(View v)
    {
        fragment.setHospital(null);
        window.dismiss();
    }
}
