// Stand-in for Umeng Analytics' MobclickAgent (under the app's obfuscated name): whether activity
// durations are tracked. Nothing is sent: the analytics server can't be had.
package com.umeng.a;

public class b_2 {
    private static boolean activityDurationTrack = true;

    public static void a(boolean open) {
        activityDurationTrack = open;
    }
}
