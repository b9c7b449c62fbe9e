// Stand-in for the WeChat SDK's IWXAPI: billing stand-in. WeChat can't be had, so a pay request answers
// unpaid: the result comes back the way WeChat's answer reaches the app, as the broadcast
// "com.cydaza.action.WX_PAY" with the request's "prepay_id" and "err_code" -2 (the payer cancelled).
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    String ACTION_PAY_RESULT = "com.cydaza.action.WX_PAY";

    boolean registerApp(String appId);

    /** Whether the WeChat app is on the device. */
    boolean isWXAppInstalled();

    /** WeChat's answer comes back later as a broadcast. */
    boolean sendReq(PayReq payRequest);
}
