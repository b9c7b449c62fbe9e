// Stand-in for the WeChat SDK's PayReq (under the app's obfuscated name): a pay request. Fields: c appId,
// d partnerId, e prepayId, f nonceStr, g timeStamp, h packageValue, i sign.
package com.h.b.b.g;

public class a_2 {
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
}
