/*
 * Holds a fixed list of numeric codes and a map from sub-codes to resolved codes. resolveCode
 * checks the map first. Only "CODE_PREFIX" has a built-in fallback.
 */
package com.ixvoro.android.dcapp.support.code;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CodeConstants {
    public static final List<Long> codes;
    public static final Map<String, String> codeMap;

    static {
        new Date();
        // Arrays.asList gives a fixed-size list, so add or remove throws
        // UnsupportedOperationException.
        codes = Arrays.asList(631L, 632L, 633L, 634L, 635L, 636L, 637L, 638L, 639L, 640L, 66000L, 66012L, 66013L);
        // The map starts empty here. resolveCode finds entries only if other code adds them to
        // this public field.
        codeMap = new HashMap();
    }

    public static String resolveCode(String subCode) {
        // Map entries take priority over the fallback. Any other unmapped code returns null. A
        // null subCode missing from the map throws NullPointerException at hashCode.
        String resolveCode = codeMap.get(subCode);
        if (resolveCode != null) {
            return resolveCode;
        }
        // Unmapped "CODE_PREFIX" falls back to "997".
        return (subCode.hashCode() != -352655068 || !subCode.equals("CODE_PREFIX")) ? resolveCode : "997";
    }
}
