/*
 * Keeps the signed-in user in memory and ties login state to push registration. login saves uid
 * and token to preferences, stores the user, enables push and adds the uid alias on a new thread.
 * logout undoes these steps in reverse order. onCreate installs the handler that sets the
 * fromNotification flag.
 */
package com.cydaza.yihu;

import android.app.Application;

import com.qoo.common.util.PrefUtils;
import com.umeng.message.PushAgent;
import com.cydaza.yihu.model.User;

public class MyApp extends Application {
	private User user;
	private boolean fromNotification = false;
	private PushAgent pushAgent;

	public User getUserInfo() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setFromNotification(boolean fromNotification) {
		this.fromNotification = fromNotification;
	}

	public void logout() {
		User user = this.getUserInfo();

		if (user != null) {
			PushAgent agent = PushAgent.getInstance(this);
			// The user is captured before setUser(null) below, so this background task still holds
			// the old uid to remove.
			new Thread(new RemoveAliasTask(this, agent, user)).start();
		}
		
		//清除用户登陆态
		PrefUtils.putString(this, "uid", "");
		PrefUtils.putString(this, "token", "");
		
		this.setUser(null);
	}

	public void login(User user) {
		PrefUtils.putString(this, "uid", user.getUid());
		PrefUtils.putString(this, "token", user.getToken());
		this.setUser(user);

		PushAgent agent = PushAgent.getInstance(this);
		agent.enable();
		new Thread(new AddAliasTask(this, agent, user)).start();
	}

	public boolean isLoggedIn() {
		// Reads only the in-memory user, not the saved uid and token, so it stays false after a
		// process restart until login or setUser is called.
		return this.user != null;
	}

	public boolean isFromNotification() {
		return this.fromNotification;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		PushAgent agent = PushAgent.getInstance(this);
		pushAgent = agent;
		agent.setDebugMode(true);

		agent.setNotificationClickHandler(new PushClickHandler(this));
	}
}
