/*
 * Passes the phone number typed in the login form to requestCode, with no checking here.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;

class LoginSmsClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginSmsClickListener(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestCode(activity.phoneInput.getText().toString());
	}
}
