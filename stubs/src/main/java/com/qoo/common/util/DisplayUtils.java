/* Stand-in for the helper library com.qoo.common: converts density-independent pixels to pixels. */
package com.qoo.common.util;

import android.content.Context;

public class DisplayUtils {
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
