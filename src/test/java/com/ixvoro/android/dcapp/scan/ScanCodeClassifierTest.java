/*
 * Checks ScanCodeClassifier.classify on one sample for each kind of code, told apart by length,
 * leading character and digits, and that letters give INVALID.
 */
package com.ixvoro.android.dcapp.scan;

import static org.junit.Assert.assertEquals;

import com.ixvoro.android.dcapp.data.enums.ScanCodeType;

import org.junit.Test;

public class ScanCodeClassifierTest {

    @Test
    public void classifiesCodesByLengthPrefixAndDigits() {
        assertEquals(ScanCodeType.SUB_ORDER_22, ScanCodeClassifier.classify("1000000001000112200101"));
        assertEquals(ScanCodeType.TRANS_ORDER, ScanCodeClassifier.classify("10000000010"));
        assertEquals(ScanCodeType.SUB_ORDER_14, ScanCodeClassifier.classify("10000000010001"));
        assertEquals(ScanCodeType.EXPRESS_TRANS_ORDER, ScanCodeClassifier.classify("70000000033001"));
        assertEquals(ScanCodeType.DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_P, ScanCodeClassifier.classify("P1234567"));
        assertEquals(ScanCodeType.SITE_ROUTINE_CAR_ATTENDANCE_CODE, ScanCodeClassifier.classify("1234567"));
        assertEquals(ScanCodeType.INVALID, ScanCodeClassifier.classify("ABC"));
        // A 14-digit sub-order code trimmed to its first 11 digits gives the transport order code
        // above.
        assertEquals("10000000010", ScanCodeClassifier.trimToTransOrderCode("10000000010001"));
    }
}
