/*
 * Runs on its own thread, started by MyApp.login, and registers the user's uid as a push alias
 * under the same alias type that RemoveAliasTask removes. Any exception is printed and dropped.
 */
package com.cydaza.yihu;

import com.umeng.message.PushAgent;
import com.cydaza.yihu.model.User;

class AddAliasTask implements Runnable {
	final MyApp app;
	final PushAgent agent;
	final User user;

	AddAliasTask(MyApp app, PushAgent agent, User user) {
		this.app = app;
		this.agent = agent;
		this.user = user;
	}

	@Override
	public void run() {
		try {
			this.agent.addAlias(this.user.getUid(), "cydaza");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
