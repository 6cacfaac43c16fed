/*
 * Accepts only eleven-digit strings that begin with 1 followed by 3, 4, 5, 7 or 8; null or empty
 * input gives false.
 */
package com.ixvoro.android.dcapp.helper;

import com.ixvoro.android.dcapp.scan.StringUtils;

public class PhoneValidator {
    public static boolean isPhone(String phone) {
        if (StringUtils.isEmpty(phone)) {
            return false;
        }
        return phone.matches("^1[34578]\\d{9}$");
    }
}
