// Stand-in for Umeng Update's UmengUpdateAgent: the update server can't be had, so the latest version is a
// setting, the system property "umeng.update.version" (a version code; unset, nothing is newer). A check
// compares it with the app's own versionCode and answers the listener later on the main thread, as the real
// check does: 0 with the newer version, or 1, no update. With auto-popup on, a newer version shows the update
// dialog itself. Nothing is downloaded.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    public static final String VERSION_PROPERTY = "umeng.update.version";
    private static final int UPDATE = 0;
    private static final int NO_UPDATE = 1;

    private static UmengUpdateListener listener;
    private static boolean updateAutoPopup = true;

    /** The check needs no network, so there is no Wi-Fi to wait for. */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        check(context);
    }

    public static void forceUpdate(Context context) {
        check(context);
    }

    /** Names the newer version; its one button closes the dialog. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
        new AlertDialog.Builder(context).setTitle("发现新版本").setMessage("最新版本: " + response.version)
                .setPositiveButton("关闭", null).show();
    }

    private static void check(final Context context) {
        final UmengUpdateListener l = listener;
        final boolean autoPopup = updateAutoPopup;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UpdateResponse newer = newerVersion(context);
                if (l != null) {
                    l.onUpdateReturned(newer != null ? UPDATE : NO_UPDATE, newer);
                }
                if (newer != null && autoPopup) {
                    showUpdateDialog(context, newer);
                }
            }
        });
    }

    /** The setting's version if it is above the app's own versionCode, else null. */
    private static UpdateResponse newerVersion(Context context) {
        Integer latest = Integer.getInteger(VERSION_PROPERTY);
        try {
            int own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            return latest != null && latest > own ? new UpdateResponse(latest) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
