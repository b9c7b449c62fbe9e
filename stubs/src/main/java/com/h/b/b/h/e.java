// Stand-in for the WeChat SDK's WXAPIFactory (under the app's obfuscated name): makes the API object.
package com.h.b.b.h;

import android.content.Context;

public class e {
    /** createWXAPI(context, appId) */
    public static a_2 a(Context context, String appId) {
        return new a_2(context, appId);
    }
}
