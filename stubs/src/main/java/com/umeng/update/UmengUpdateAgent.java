// Stand-in for Umeng Update's UmengUpdateAgent: the update server can't be had, so every check answers
// "no update" (status 1) to the listener, later on the main thread as the real check does.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static final int NO_UPDATE = 1;

    private static UmengUpdateListener listener;
    private static boolean updateOnlyWifi = true;
    private static boolean updateAutoPopup = true;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        check();
    }

    public static void forceUpdate(Context context) {
        check();
    }

    /** Shows the dialog of a found update; the stand-in never finds one, so there is nothing to show. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }

    private static void check() {
        final UmengUpdateListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onUpdateReturned(NO_UPDATE, null);
                }
            }
        });
    }
}
