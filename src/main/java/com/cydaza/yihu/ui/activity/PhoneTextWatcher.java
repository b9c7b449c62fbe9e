package com.cydaza.yihu.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches LoginActivity's phone and code fields: each edit enables or disables its buttons anew.
 */
class PhoneTextWatcher implements TextWatcher {

	final LoginActivity activity;

	PhoneTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.refreshButtons();
	}

}
