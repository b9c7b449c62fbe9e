/* Stand-in for the helper library com.qoo.common: string checks. */
package com.qoo.common.util;

public class StringUtils {
    /** True for null or for text of length 0. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
