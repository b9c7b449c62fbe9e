// Stand-in for Umeng Push's PushAgent: the push service can't be had here, so nothing is ever pushed; the
// agent keeps its click handler and the device's aliases (one per alias type).
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
    private static PushAgent instance;

    private final Map<String, String> aliases = new HashMap<>();
    private UmengNotificationClickHandler clickHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Turns push on; without a push server nothing arrives. */
    public void enable() {
    }

    /** Marks the start of the app; without a push server there is no start to report. */
    public void onAppStart() {
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.clickHandler = handler;
    }

    public synchronized boolean addAlias(String alias, String type) {
        aliases.put(type, alias);
        return true;
    }

    public synchronized boolean removeAlias(String alias, String type) {
        if (alias != null && alias.equals(aliases.get(type))) {
            aliases.remove(type);
            return true;
        }
        return false;
    }
}
