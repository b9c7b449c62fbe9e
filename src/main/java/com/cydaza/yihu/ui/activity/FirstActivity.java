/*
 * Splash screen that starts three background jobs (a config request, a refresh of the cached user
 * when one is saved, and an AMap network location) and opens MainActivity once each has reported
 * and the minimum splash time has passed. Each job's completion sets its flag and calls
 * goToMainIfReady, so the last one to finish triggers the move. A second timer forces the move
 * after locationTimeout even if some job never answers. Request replies come through EventBus to
 * onResponse between register in onCreate and unregister in onDestroy. On first run it also
 * broadcasts a home-screen shortcut request.
 */
package com.cydaza.yihu.ui.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.qoo.common.event.Event;
import com.qoo.common.event.EventBus;
import com.qoo.common.event.ResultCode;
import com.qoo.common.util.AppInitializer;
import com.qoo.common.util.PrefUtils;
import com.qoo.common.util.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Config;
import com.cydaza.yihu.model.Config.Place;
import com.cydaza.yihu.model.User;
import com.cydaza.yihu.request.ConfigRequest;
import com.cydaza.yihu.request.UserRequest;
import com.cydaza.yihu.ui.base.BaseActivity;
import com.cydaza.yihu.store.PrefsStore;

public class FirstActivity extends BaseActivity implements
        AMapLocationListener {

    private MyApp app;

    /**
     * Minimum time on the splash screen, in ms (2000 = 2 s). When it passes, splashTimePassed is set.
     */
    private int splashDelay = 2 * 1000;

    /**
     * Upper bound on the wait, in ms. With splashDelay at 2000 and this at 5000, a screen whose
     * jobs finish by 1 s still waits until 2 s, and one whose location never arrives leaves at 5
     * s.
     */
    private int locationTimeout = 5 * 1000;

    /**
     * Set only by the first delayed runnable and cleared again when navigation happens.
     */
    boolean splashTimePassed = false;

    /**
     * Once true, goToMainIfReady goes ahead no matter what the other flags hold, unless the screen
     * is already finishing.
     */
    boolean navigated = false;

    /**
     * Set on any ConfigRequest reply, successful or not, so a failed config load does not hold the
     * splash.
     */
    private boolean configReady = false;

    /**
     * Stays false only while a UserRequest is outstanding; onCreate sets it true at once when
     * there is nothing to fetch.
     */
    private boolean userLoaded = false;

    /**
     * Set by the AMapLocation callback on the first fix it delivers.
     */
    private boolean locationReady = false;

    private LocationManagerProxy locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // add shortcut in homescreen
        boolean shortcutAdded = PrefUtils.getBoolean(this, "has_add_shortcut");
        // The preference makes the shortcut broadcast go out once for as long as the stored flag
        // survives.
        if (!shortcutAdded) {
            addShortcut();
            PrefUtils.putBoolean(this, "has_add_shortcut", true);
        }

        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();

        MobclickAgent.enableEncrypt(true);
        MobclickAgent.openActivityDurationTrack(false);
        AppInitializer.init(this);

        EventBus.getInstance().register(this);

        locationManager = LocationManagerProxy.getInstance(this);
        // Fixes arrive in onLocationChanged(AMapLocation); the update request is removed in
        // onDestroy.
        locationManager.requestLocationData(
                LocationProviderProxy.AMapNetwork, -1, 10, this);
        ConfigRequest request = new ConfigRequest();

        // A city chosen on an earlier run is sent with the request; on first run there is none and
        // the request goes out without it.
        Place place = PrefsStore.getSelectedCity(this);
        if (place != null) {
            request.addCityParam(place.getId());
        }
        EventBus.getInstance().post(request);

        // read user from cache
        app = (MyApp) this.getApplication();

        // Three cases: user already in memory, so done; uid and token both saved, so refresh
        // through UserRequest and wait; otherwise continue as logged out.
        if (app.getUserInfo() == null) {
            String uid = PrefUtils.getString(this, "uid");
            String token = PrefUtils.getString(this, "token");
            if (!StringUtils.isEmpty(uid) && !StringUtils.isEmpty(token)) {
                userLoaded = false;
                EventBus.getInstance().post(new UserRequest(uid, token));
            } else {
                userLoaded = true;
            }
        } else {
            userLoaded = true;
        }

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // minimum splash time has passed
                splashTimePassed = true;
                goToMainIfReady();
            }
        }, splashDelay);

        // Timeout path: setting navigated before the call makes goToMainIfReady pass whatever the
        // other flags hold. If navigation already happened, navigated is true and this does
        // nothing.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // stop waiting and go on after the timeout
                if (!navigated) {
                    navigated = true;
                    goToMainIfReady();
                }
            }
        }, locationTimeout);
    }

    /**
     * Needs all four flags, or navigated. It clears the flags and calls finish(), so Back from
     * MainActivity does not return to the splash screen; once finishing (gone on, or left with
     * Back), later callbacks open nothing.
     */
    final void goToMainIfReady() {
        if (!isFinishing() && (((splashTimePassed && configReady && userLoaded && locationReady))
                || navigated)) {
            // navigated stays true after the flags are cleared, so the timeout runnable skips its
            // call.
            navigated = true;
            splashTimePassed = false;
            configReady = false;
            userLoaded = false;
            locationReady = false;
            startActivity(new Intent(FirstActivity.this, MainActivity.class));
            this.finish();
        }
    }

    /**
     * Asks the launcher, through the INSTALL_SHORTCUT broadcast, for a home-screen icon with the
     * app name and launcher icon.
     */
    private void addShortcut() {
        Intent shortcut = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");

        // 快捷方式名称
        shortcut.putExtra(
                Intent.EXTRA_SHORTCUT_NAME,
                getString(R.string.app_name));
        shortcut.putExtra("duplicate", false); // 不允许重复创建

        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The shortcut opens this same activity, so launching from it passes through the splash
        // again.
        shortcutIntent.setClass(this, this.getClass());

        shortcut.putExtra("android.intent.extra.shortcut.INTENT",
                shortcutIntent);

        // 快捷方式的图标
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
                .fromContext(this, R.mipmap.ic_launcher);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

        sendBroadcast(shortcut);
    }

    @Override
    public void onResponse(Event event) {
        if (event instanceof ConfigRequest) {
            if (event.getResultCode() == ResultCode.OK) {
                ConfigRequest request = (ConfigRequest) event;
                Config config = request.getConfig();
                PrefsStore.saveConfig(this, config);

                // With no city chosen yet, the first city in the config's open_cities becomes the
                // default.
                if (PrefsStore.getSelectedCity(this) == null) {
                    PrefsStore.saveSelectedCity(this, config.open_cities.get(0));
                }
            }
            // Marked ready whatever the result code, so a failed request still lets the splash
            // continue.
            this.configReady = true;
            this.goToMainIfReady();
        } else if (event instanceof UserRequest) {
            if (event.getResultCode() == ResultCode.OK) {
                UserRequest request = (UserRequest) event;
                User user = request.getUser();
                this.app.setUser(user);
            }

            // Marked ready even when the refresh fails; in that case the user is left unset.
            this.userLoaded = true;
            this.goToMainIfReady();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(this);
        // Location updates are removed before the proxy is destroyed.
        locationManager.removeUpdates(this);
        locationManager.destroy();
        super.onDestroy();
    }

    /**
     * Empty; only the AMapLocation overload below drives the flow.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        locationReady = true;
        this.goToMainIfReady();
    }
}
