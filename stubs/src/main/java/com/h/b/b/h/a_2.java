// Stand-in for the WeChat SDK's IWXAPI (under the app's obfuscated name): billing stand-in. WeChat can't be
// had, so a pay request answers unpaid: the result comes back the way WeChat's answer reaches the app, as
// the broadcast "com.cydaza.action.WX_PAY" with the request's "prepay_id" and "err_code" -2 (the payer
// cancelled).
package com.h.b.b.h;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class a_2 {
    public static final String ACTION_PAY_RESULT = "com.cydaza.action.WX_PAY";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final Context context;

    a_2(Context context, String appId) {
        this.context = context.getApplicationContext();
    }

    /** registerApp(appId) */
    public boolean a(String appId) {
        return true;
    }

    /** isWXAppInstalled(): whether the WeChat app is on the device. */
    public boolean a() {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** sendReq(payRequest): WeChat's answer comes back later as a broadcast. */
    public boolean a(com.h.b.b.g.a_2 payRequest) {
        Intent result = new Intent(ACTION_PAY_RESULT);
        result.putExtra("prepay_id", payRequest.e);
        result.putExtra("err_code", -2);
        context.sendBroadcast(result);
        return true;
    }
}
