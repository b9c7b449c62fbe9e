/*
 * Stand-in for the helper library com.qoo.common: set up once per process with the application
 * context; tells the app's version code.
 */
package com.qoo.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInitializer {
    private static AppInitializer instance;

    private final Context context;

    private AppInitializer(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        getInstance(context);
    }

    public static synchronized AppInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new AppInitializer(context.getApplicationContext());
        }
        return instance;
    }

    public int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
