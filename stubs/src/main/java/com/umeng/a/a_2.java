// Stand-in for Umeng Analytics' AnalyticsConfig (under the app's obfuscated name): whether the logs it
// would send are encrypted. Nothing is sent: the analytics server can't be had.
package com.umeng.a;

public class a_2 {
    private static boolean encrypt;

    public static void a(boolean enableEncrypt) {
        encrypt = enableEncrypt;
    }
}
