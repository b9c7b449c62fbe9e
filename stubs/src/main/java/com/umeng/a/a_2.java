// Stand-in for Umeng Analytics' AnalyticsConfig (under the app's obfuscated name). Nothing is sent: the
// analytics server can't be had.
package com.umeng.a;

public class a_2 {
    /** enableEncrypt(boolean): whether sent logs are encrypted. */
    public static void a(boolean enableEncrypt) {
    }
}
