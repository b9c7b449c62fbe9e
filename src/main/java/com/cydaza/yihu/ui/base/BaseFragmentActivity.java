package com.cydaza.yihu.ui.base;

import android.support.v4.app.FragmentActivity;

import com.qoo.common.event.Event;
import com.qoo.common.event.EventHandler;

/**
 * Base of the screens that host fragments. Subclasses that register with the EventBus get the
 * requests back in onResponse.
 */
public class BaseFragmentActivity extends FragmentActivity implements EventHandler {

    @Override
    public void onResponse(Event event) {
    }
}
