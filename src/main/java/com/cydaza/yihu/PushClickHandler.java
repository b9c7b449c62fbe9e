/*
 * Handles taps on custom-action push notifications by opening MainActivity and marking the app as
 * started from a notification.
 */
package com.cydaza.yihu;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.cydaza.yihu.ui.activity.MainActivity;

class PushClickHandler extends UmengNotificationClickHandler {
	final MyApp app;

	PushClickHandler(MyApp app) {
		this.app = app;
	}

	@Override
	public void dealWithCustomAction(Context context, UMessage message) {
		super.dealWithCustomAction(context, message);

		Intent intent = new Intent(context, MainActivity.class);
		// The supplied context need not be an Activity, and starting an activity from any other
		// context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		this.app.setFromNotification(true);
	}
}
