// Stand-in for the WeChat SDK's WXAPIFactory: makes the API object (see IWXAPI).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId) {
        final Context appContext = context.getApplicationContext();
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    appContext.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(PayReq payRequest) {
                // Unlike the real SDK, which passes the request to the WeChat app, this answers at
                // once with a cancelled result, even without WeChat.
                Intent result = new Intent(ACTION_PAY_RESULT);
                result.putExtra("prepay_id", payRequest.prepayId);
                result.putExtra("err_code", -2);
                appContext.sendBroadcast(result);
                return true;
            }
        };
    }
}
