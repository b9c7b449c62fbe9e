// Stand-in for Umeng Push's UmengNotificationClickHandler: told when the user opens a pushed notification.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    /** A notification with a custom action was opened; the app decides what to do. */
    public void dealWithCustomAction(Context context, UMessage message) {
    }
}
