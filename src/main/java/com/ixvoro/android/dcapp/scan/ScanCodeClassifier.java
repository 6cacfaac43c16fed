/*
 * Maps a scanned string to a ScanCodeType, mainly by its length and then by a leading letter or by
 * whether it is all digits; unmatched input gives INVALID and null gives null. Several branches
 * call setNewType or setDesc on the enum constant before returning it. Enum constants are single
 * shared instances, so those values persist and are seen by every later user of the same constant.
 * trimToTransOrderCode cuts long scans down to their first 11 characters.
 */
package com.ixvoro.android.dcapp.scan;

import com.ixvoro.android.dcapp.data.enums.ScanCodeType;

public class ScanCodeClassifier {

    public static ScanCodeType classify(String orderCode) {
        if (orderCode == null) {
            return null;
        }
        int len = orderCode.length();
        // Eight-character codes that start with S or P are decided here and never reach the 7-or-8
        // digit check below; any other 8-character string falls through to it.
        if (len == 8) {
            if (orderCode.startsWith("S") || orderCode.startsWith("s")) {
                if (isAllDigits(orderCode.substring(1))) {
                    ScanCodeType type = ScanCodeType.DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_S;
                    type.setNewType(true);
                    return type;
                }
                return ScanCodeType.INVALID;
            }
            if (orderCode.startsWith("P") || orderCode.startsWith("p")) {
                if (isAllDigits(orderCode.substring(1))) {
                    ScanCodeType type = ScanCodeType.DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_P;
                    type.setNewType(true);
                    return type;
                }
                return ScanCodeType.INVALID;
            }
        }
        // 22 digits form one sub-order type; any other 22-character string is INVALID.
        if (len == 22) {
            if (isAllDigits(orderCode)) {
                ScanCodeType type = ScanCodeType.SUB_ORDER_22;
                type.setNewType(true);
                return type;
            } else {
                return ScanCodeType.INVALID;
            }
        }
        // Only all-digit strings match, e.g. 1234567 and 12345678 both do; this branch also
        // overwrites the description shared by the constant.
        if (len == 7 || len == 8) {
            if (isAllDigits(orderCode)) {
                ScanCodeType type = ScanCodeType.SITE_ROUTINE_CAR_ATTENDANCE_CODE;
                type.setDesc("网点班车");
                return type;
            } else {
                return ScanCodeType.INVALID;
            }
        } else if (len == 9) {
            // Each letter test is a bare if around the inner digits check, so a letter prefix with
            // a non-digit tail falls through to the later tests; e.g. C1234567A skips every branch
            // and ends as INVALID.
            if (orderCode.startsWith("C") || orderCode.startsWith("c"))
                if (isAllDigits(orderCode.substring(1))) {
                    return ScanCodeType.DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_C;
                }
            if (orderCode.startsWith("M") || orderCode.startsWith("m"))
                if (isAllDigits(orderCode.substring(1))) {
                    return ScanCodeType.DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_M;
                }
            if (orderCode.startsWith("P") || orderCode.startsWith("p"))
                if (isAllDigits(orderCode.substring(1))) {//班车考勤二维码
                    return ScanCodeType.DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_P_9;
                }
            if (orderCode.startsWith("S") || orderCode.startsWith("s"))
                if (isAllDigits(orderCode.substring(1))) {//班车考勤二维码
                    return ScanCodeType.DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_S_9;
                }
            // Any 9-character string starting with Q counts as an express order whatever follows;
            // HD is matched case-sensitively, and 9 digits starting with 150, 600 or 610 get a
            // different description than the 7-or-8-digit case.
            if (orderCode.startsWith("Q") || orderCode.startsWith("q")) {//快运运单
                return ScanCodeType.EXPRESS_TRANS_ORDER;
            } else if (orderCode.startsWith("HD")) {
                return ScanCodeType.RECEIPT;//接货单
            } else if (orderCode.startsWith("150") || orderCode.startsWith("600") ||
                    orderCode.startsWith("610")) {
                ScanCodeType type = ScanCodeType.SITE_ROUTINE_CAR_ATTENDANCE_CODE;
                type.setDesc("干线班车");
                return type;
            }
            // Other 9-digit strings map to SUB_ORDER_14 but with newType false, unlike the
            // 14-digit case.
            if (isAllDigits(orderCode)) {
                ScanCodeType type = ScanCodeType.SUB_ORDER_14;
                type.setNewType(false);
                return type;
            } else {
                return ScanCodeType.INVALID;
            }
        } else if (len == 10) {
            // In order: HD, then C or M followed by 9 digits, then 10 digits; anything else,
            // including C or M with a non-digit tail, drops out of the chain to the final INVALID.
            if (orderCode.startsWith("HD")) {//接货单
                return ScanCodeType.RECEIPT;
            } else if (orderCode.startsWith("C") || orderCode.startsWith("c")) {
                //分拨C
                if (isAllDigits(orderCode.substring(1))) {//班车考勤二维码
                    return ScanCodeType.DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_C;
                }
            } else if (orderCode.startsWith("M") || orderCode.startsWith("m")) {//分拨M
                if (isAllDigits(orderCode.substring(1))) {//班车考勤二维码
                    return ScanCodeType.DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_M;
                }
            } else if (isAllDigits(orderCode)) {
                return ScanCodeType.EMPLOYEE_NUMBER;
            }
        } else if (len == 14) {
            // e.g. 70000000000000 and 50123456789012 are express orders, while 12345678901234 is a
            // sub-order; both results get newType true.
            if (isAllDigits(orderCode)) {
                ScanCodeType type;
                if (orderCode.startsWith("7") || orderCode.startsWith("50") || orderCode.startsWith("51")) {
                    type = ScanCodeType.EXPRESS_TRANS_ORDER;
                } else {
                    type = ScanCodeType.SUB_ORDER_14;
                }
                type.setNewType(true);
                return type;
            } else {
                return ScanCodeType.INVALID;
            }
        } else if (len == 11) {//主运单
            // Any 11-character string is accepted as a trans order without any check on its
            // characters.
            ScanCodeType type = ScanCodeType.TRANS_ORDER;
            type.setNewType(true);
            return type;
        } else if (len == 12) {//快运快递面单
            // 12 and 13 characters likewise return EXPRESS_TRANS_ORDER without looking at the
            // content, as length 16 does for OTHER_SUB_ORDER.
            return ScanCodeType.EXPRESS_TRANS_ORDER;
        } else if (len == 13) {//快运子单
            return ScanCodeType.EXPRESS_TRANS_ORDER;
        } else if (len == 16) {
            return ScanCodeType.OTHER_SUB_ORDER;
        } else if (len == 19 || len == 18 || len == 20) {//网点班车
            // Only a W or w prefix is checked for lengths 18 to 20; the rest of the string is not
            // examined.
            if (orderCode.startsWith("W") || orderCode.startsWith("w")) {
                return ScanCodeType.SITE_ROUTINE_CAR_ATTENDANCE_CODE_W;
            }
            return ScanCodeType.INVALID;
        }
        // Reached by lengths that are not listed, such as 0, 15, 17 or 21, and by 10-character
        // strings that no branch accepted.
        return ScanCodeType.INVALID;
    }

    private static boolean isAllDigits(String substring) {
        // \d matches only 0-9 here, and the + makes an empty string fail.
        return substring.matches("^\\d+$");
    }

    public static String trimToTransOrderCode(String scanCode) {
        if (scanCode == null) return null;
        try {
            // Scans shorter than 14 characters come back unchanged; longer ones keep their first
            // 11 characters, e.g. 12345678901234 gives 12345678901.
            if (scanCode.length() < 14) return scanCode;
            return scanCode.substring(0, 11);
        } catch (RuntimeException e) {
        }
        return scanCode;
    }
}
