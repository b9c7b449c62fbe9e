/*
 * An empty package-private class with no fields or methods.
 */
package com.cydaza.yihu.ui.adapter;

class SpareMarker {
}
