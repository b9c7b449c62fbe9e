/*
 * An empty class with only a no-argument constructor; it holds no state.
 */
package com.cydaza.yihu.ui.invoice;

class PlaceholderHolder {
    PlaceholderHolder() {
    }
}
