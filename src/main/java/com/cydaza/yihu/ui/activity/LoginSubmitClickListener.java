/*
 * Reads the phone, code and referral fields exactly as typed, possibly empty, and passes them to
 * the activity's login method without validating them here.
 */
package com.cydaza.yihu.ui.activity;

import android.view.View;

class LoginSubmitClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginSubmitClickListener(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.phoneInput.getText().toString();
		String code = activity.codeInput.getText().toString();
		String referral = activity.referralInput.getText().toString();
		activity.login(phone, code, referral);
	}
}
