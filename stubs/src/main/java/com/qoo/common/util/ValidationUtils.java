/*
 * Stand-in for the helper library com.qoo.common: input checks. A mobile number is 11 digits
 * starting with 1; an SMS code is 4 to 6 digits; a numeric string is one or more digits.
 */
package com.qoo.common.util;

public class ValidationUtils {
    public static boolean isMobile(String text) {
        return text != null && text.matches("1\\d{10}");
    }

    public static boolean isVerifyCode(String text) {
        return text != null && text.matches("\\d{4,6}");
    }

    public static boolean isNumeric(String text) {
        return text != null && text.matches("\\d+");
    }
}
