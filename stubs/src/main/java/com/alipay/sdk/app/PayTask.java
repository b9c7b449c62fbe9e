// Stand-in for the Alipay SDK's PayTask: billing stand-in. Alipay can't be had, so pay() answers that the
// payer cancelled (resultStatus 6001). No order info (e.g. signing failed) answers 4000, order failed.
// The answer is a result string as Alipay gives it: resultStatus={..};memo={..};result={..}.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Pays the signed order; blocks until the payer is done, so it is called off the main thread. */
    public String pay(String orderInfo) {
        if (orderInfo == null || orderInfo.isEmpty()) {
            return "resultStatus={4000};memo={订单信息为空};result={}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
