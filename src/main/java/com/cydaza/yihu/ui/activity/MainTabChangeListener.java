/*
 * Forwards every TabHost tab change to the main activity, which then resyncs its own tab selection
 * state.
 */
package com.cydaza.yihu.ui.activity;

import android.widget.TabHost;

class MainTabChangeListener implements TabHost.OnTabChangeListener {

    final MainActivity activity;

    MainTabChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        activity.syncTabSelection();
    }

}
