/*
 * Opens the protocol page in a WebPageFragment hosted by MyFragmentActivity, passing the fragment
 * class name in "RootFragment" and the page address in "url".
 */
package com.cydaza.yihu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cydaza.yihu.ui.base.MyFragmentActivity;
import com.cydaza.yihu.ui.invoice.WebPageFragment;

class LoginProtocolClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginProtocolClickListener(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Bundle args = new Bundle();
		args.putString("url", "http://m.carehelper.example/protocol.html?src=app");
		Intent i = new Intent(activity, MyFragmentActivity.class);
		i.putExtra("RootFragment", WebPageFragment.class.getName());
		i.putExtras(args);
		activity.startActivity(i);
	}
}
