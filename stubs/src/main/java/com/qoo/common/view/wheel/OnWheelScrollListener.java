/* Stand-in for the helper library com.qoo.common: told when a WheelView starts and stops scrolling. */
package com.qoo.common.view.wheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
