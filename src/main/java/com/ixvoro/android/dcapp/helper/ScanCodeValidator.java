/*
 * Static checks that a scanned string matches one of four code formats; each check returns false
 * for null or empty input before it tests the format.
 */
package com.ixvoro.android.dcapp.helper;

import com.ixvoro.android.dcapp.scan.StringUtils;

public class ScanCodeValidator {

    public static boolean isLcCode(String code) {
        if (StringUtils.isEmpty(code)) {
            return false;
        }
        return code.matches("^(LC|lc)\\d{8}$");
    }

    public static boolean isZzOrZrCode(String code) {
        if (StringUtils.isEmpty(code)) {
            return false;
        }
        // Only this check and isBscyxCode trim first, so a 23-character code with a trailing space
        // still passes here, while isLcCode and isFqCode reject any surrounding whitespace.
        code = code.trim();
        if (code.length() != 23) {
            return false;
        }
        // Upper-casing lets lowercase zz or zr prefixes pass; the remaining 21 characters are not
        // inspected at all.
        code = code.toUpperCase();
        return (code.startsWith("ZZ")
                || code.startsWith("ZR"));
    }

    public static boolean isFqCode(String code) {
        if (StringUtils.isEmpty(code)) {
            return false;
        }
        return code.matches("^(FQ|fq)\\d{18}$");
    }

    public static boolean isBscyxCode(String code) {
        if (StringUtils.isEmpty(code)) {
            return false;
        }
        // After upper-casing, the letter class can only meet uppercase letters or digits; e.g.
        // bscyxa1234567 becomes BSCYXA1234567, which is 5 letters, 1 symbol and 7 digits, and
        // passes.
        code = code.trim().toUpperCase();
        return code.matches("^BSCYX[a-zA-Z0-9]\\d{7}$");
    }
}
