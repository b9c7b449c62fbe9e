/* Stand-in for the helper library com.qoo.common: shows a short toast message. */
package com.qoo.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
