/*
 * Dialog button handler that sends the user to the login screen, using the fragment's activity as
 * the context.
 */
package com.cydaza.yihu.ui.appointment;

import android.content.DialogInterface;
import android.content.Intent;

import com.cydaza.yihu.ui.activity.LoginActivity;

class LoginRedirectListener implements DialogInterface.OnClickListener {
    LoginRedirectListener(AppointmentMapFragment fragment) {
        page = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(page.activity, LoginActivity.class);
        page.startActivity(intent);
    }

    final AppointmentMapFragment page;
}
