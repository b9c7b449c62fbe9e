/*
 * Runs on its own thread, started by MyApp.logout, and removes the uid alias that AddAliasTask
 * added, using the same alias type. Failures are printed and ignored.
 */
package com.cydaza.yihu;

import com.umeng.message.PushAgent;
import com.cydaza.yihu.model.User;

class RemoveAliasTask implements Runnable {
	final MyApp app;
	final PushAgent agent;
	final User user;

	RemoveAliasTask(MyApp app, PushAgent agent, User user) {
		this.app = app;
		this.agent = agent;
		this.user = user;
	}

	@Override
	public void run() {
		try {
			this.agent.removeAlias(this.user.getUid(), "cydaza");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
