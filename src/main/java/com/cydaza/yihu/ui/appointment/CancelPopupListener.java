/*
 * View click handler that dismisses the popup window supplied at construction. It stores the
 * fragment as well, but this click does nothing else.
 */
package com.cydaza.yihu.ui.appointment;

import android.view.View;
import android.widget.PopupWindow;

class CancelPopupListener implements View.OnClickListener {
    CancelPopupListener(AppointmentMapFragment fragment, PopupWindow popupWindow) {
        page = fragment;
        window = popupWindow;
    }

    public void onClick(View v) {
        window.dismiss();
    }

    final AppointmentMapFragment page;
    final PopupWindow window;
}
