/* Stand-in for the helper library com.qoo.common: a subscriber of the EventBus. */
package com.qoo.common.event;

public interface EventHandler {
    void onResponse(Event event);
}
