// Stand-in for Umeng Analytics' MobclickAgent (under the app's obfuscated name). Nothing is sent: the
// analytics server can't be had.
package com.umeng.a;

public class b_2 {
    /** openActivityDurationTrack(boolean): whether activity durations are tracked. */
    public static void a(boolean open) {
    }
}
