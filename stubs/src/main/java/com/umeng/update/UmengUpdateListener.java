// Stand-in for Umeng Update's UmengUpdateListener: told the outcome of an update check
// (0 update found, 1 no update, 2 no Wi-Fi, 3 timeout).
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int status, UpdateResponse response);
}
