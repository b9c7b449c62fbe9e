/*
 * View click handler that dismisses the popup window supplied at construction. The fragment is
 * kept only as a field.
 */
package com.cydaza.yihu.ui.appointment;

import android.view.View;
import android.widget.PopupWindow;

class ClosePopupListener implements View.OnClickListener {
    ClosePopupListener(AppointmentMapFragment fragment, PopupWindow popupWindow) {
        page = fragment;
        window = popupWindow;
    }

    public void onClick(View v) {
        window.dismiss();
    }

    final AppointmentMapFragment page;
    final PopupWindow window;
}
