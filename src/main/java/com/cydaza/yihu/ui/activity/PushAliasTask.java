/*
 * Registers the current user's uid as a push alias with the Umeng push agent. Any exception is
 * printed and swallowed.
 */
package com.cydaza.yihu.ui.activity;

import com.umeng.message.PushAgent;

class PushAliasTask implements Runnable {

	final MainActivity activity;
	final PushAgent pushAgent;

	PushAliasTask(MainActivity activity, PushAgent pushAgent) {
		this.activity = activity;
		this.pushAgent = pushAgent;
	}

	@Override
	public void run() {
		try {
            pushAgent.addAlias(activity.app.getUserInfo().getUid(), "cydaza");
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

}
