/*
 * Classifies scanned barcodes by their length and prefix, pulls waybill numbers, sub-order
 * numbers, versions and short codes out of them, and builds work orders and scan records stamped
 * with the logged-in user from UserPrefs. detectScanCodeType is the hub: its result drives
 * truncateScanCode, getTransOrderCode and parseVersion, and createScanRecord combines all three
 * into one pending-upload record. Routine-car codes go through normalizeScanCode, which
 * reclassifies them with ScanCodeClassifier and rewrites the S, S_9 and M forms with
 * convertRoutineCarCode before upper-casing. Every method is static and the class keeps no state,
 * but detectScanCodeType writes the newType flag and the description onto the shared ScanCodeType
 * constants it returns.
 */
package com.ixvoro.android.dcapp.helper;

import android.content.Context;

import com.ixvoro.android.dcapp.util.ErrorLogger;

import com.ixvoro.android.dcapp.data.db.bean.ChangeOrder;
import com.ixvoro.android.dcapp.data.db.bean.ScannedChangeOrder;
import com.ixvoro.android.dcapp.data.db.bean.SysSite;
import com.ixvoro.android.dcapp.data.db.bean.WorkOrder;
import com.ixvoro.android.dcapp.data.db.bean.WorkOrderScanRecord;
import com.ixvoro.android.dcapp.data.enums.BusinessOrigin;
import com.ixvoro.android.dcapp.data.enums.ScanCodeType;
import com.ixvoro.android.dcapp.data.enums.ScanOrigin;
import com.ixvoro.android.dcapp.data.enums.WorkOrderScanRecordStatus;
import com.ixvoro.android.dcapp.data.enums.WorkOrderStatus;
import com.ixvoro.android.dcapp.data.enums.WorkOrderType;
import com.ixvoro.android.dcapp.scan.ScanCodeClassifier;

import java.util.Date;
import java.util.Set;

import static com.ixvoro.android.dcapp.data.enums.ScanCodeType.*;

/**
 * 订单扫描工具类
 * <ul>
 *     <li>扫描码类型识别</li>
 *     <li>运单号、子单号、周转箱码提取</li>
 *     <li>封签码、工号</li>
 *     <li>网点班车、分拨班车</li>
 * </ul>
 */
public class ScanCodeUtils {

    public static boolean isValidTransOrder(String code) {
        // The whole check is delegated to ScanCodeValidator; detectScanCodeType never calls this
        // method and applies its own length rules.
        return ScanCodeValidator.isBscyxCode(code);
    }

    /**
     * The check digit is the 11th digit and must equal the first ten digits read as a number
     * modulo 7. Example: 1234567890 % 7 = 3, so "12345678903…" passes and "12345678904…" fails.
     */
    private static boolean isValidCheckDigit(String code) {
        boolean result = false;
        // The code must be digits only and start with 1, 7, 8 or 9. Within this class it is only
        // called for 14- and 22-character codes, so the substrings up to index 11 always exist.
        if (!code.matches("^(1|7|8|9)\\d+$")) {
            return result;
        }
        try {
            Long pre = Long.valueOf(code.substring(0, 10));
            Long check = Long.valueOf(code.substring(10, 11));
            long re = pre % 7;
            if (check == re) {
                result = true;
            }
        } catch (NumberFormatException e) {
            ErrorLogger.log(e);
        }
        return result;
    }

    /**
     * The result is null for null input or for a trimmed length under 14. Longer codes are cut to
     * their first 14 characters, so callers must treat null as "too short".
     */
    public static String trimToFourteen(String code) {
        if (code == null) return null;
        code = code.trim();
        if (code.length() >= 14) {
            return code.substring(0, 14);
        }
        return null;
    }

    /**
     * 构建扫描后的 ScannedChangeOrder 对象
     *
     * @param scanCodeVersion 扫描子单号的版本
     * @param changeOrder     流向单
     */
    public static ScannedChangeOrder buildScannedChangeOrder(Context context, String subOrderCode, int scanCodeVersion, ChangeOrder changeOrder, int isNewestVersion) {
        // changeOrder must be non-null, and only its change type is copied. The owner site and
        // work team come from UserPrefs, and confirmMenu always starts at 0.
        ScannedChangeOrder scannedChangeOrder = new ScannedChangeOrder();
        scannedChangeOrder.setCargoId(subOrderCode);
        scannedChangeOrder.setVersion(scanCodeVersion);
        scannedChangeOrder.setChangeOrderType(changeOrder.getChangeType());
        scannedChangeOrder.setNewest(isNewestVersion);
        scannedChangeOrder.setConfirmMenu(0);
        scannedChangeOrder.setOwnerSiteCode(UserPrefs.getUserSiteCode());
        scannedChangeOrder.setOwnerSiteName(UserPrefs.getUserSiteName());
        scannedChangeOrder.setWorkTeamName(UserPrefs.getUserNameAlias());
        scannedChangeOrder.setWorkTeamCode(String.valueOf(UserPrefs.getUserIdAlias()));
        return scannedChangeOrder;
    }

    public static WorkOrder createDelayWorkOrder() {
        // This builds a virtual DELAY work order in PIN status for the current user. It has no
        // next site and no scan code, unlike createSiteWorkOrder.
        WorkOrder workOrder = new WorkOrder();
        workOrder.setWorkOrderType(WorkOrderType.DELAY);
        workOrder.setWorkOrderStatus(WorkOrderStatus.PIN);
        workOrder.setOperateUserId(UserPrefs.getUserId());
        workOrder.setOperateUserNameCN(UserPrefs.getUserNameCn());
        workOrder.setOperateUserWorkTeamId(UserPrefs.getUserIdAlias());
        workOrder.setOperateUserWorkTeamName(UserPrefs.getUserNameAlias());
        workOrder.setOperateUserSiteId(UserPrefs.getUserSiteId());
        workOrder.setOperateUserSiteCode(UserPrefs.getUserSiteCode());
        workOrder.setOperateUserSiteName(UserPrefs.getUserSiteName());
        // The create time and the start time come from two separate Date instances, so they can
        // differ by a few milliseconds.
        workOrder.setCreateTime(new Date());
        workOrder.setStartPerformTime(new Date());
        workOrder.setVirtualWorkOrder(true);
        return workOrder;
    }

    public static WorkOrder createSiteWorkOrder(BusinessOrigin businessOrigin, String scanCode, SysSite nextSite) {
        final WorkOrder workOrder = new WorkOrder();
        // The work-order type is looked up from the business origin. nextSite must be non-null
        // because its code and name are read directly.
        workOrder.setWorkOrderType(BusinessOrigin.getWorkOrderTypeBy(businessOrigin));
        workOrder.setWorkOrderStatus(WorkOrderStatus.PIN);
        workOrder.setPreOrNextSiteCode(nextSite.getCode());
        workOrder.setPreOrNextSiteName(nextSite.getName());
        // The scan code is stored exactly as passed in; this method does not call
        // normalizeScanCode.
        workOrder.setRoutineCarAttendanceCode(scanCode);
        // 当前操作人信息
        workOrder.setOperateUserId(UserPrefs.getUserId());
        workOrder.setOperateUserNameCN(UserPrefs.getUserNameCn());
        workOrder.setOperateUserWorkTeamId(UserPrefs.getUserIdAlias());
        workOrder.setOperateUserWorkTeamName(UserPrefs.getUserNameAlias());
        workOrder.setOperateUserSiteId(UserPrefs.getUserSiteId());
        workOrder.setOperateUserSiteCode(UserPrefs.getUserSiteCode());
        workOrder.setOperateUserSiteName(UserPrefs.getUserSiteName());
        workOrder.setCreateTime(new Date());
        workOrder.setStartPerformTime(new Date());
        workOrder.setVirtualWorkOrder(true);
        workOrder.setBusinessOrigin(businessOrigin);
        // The arrival-delivery combined flag is true only for the DAO_DEIIVERY origin and false
        // for every other origin.
        workOrder.setArrivalDeliveryCombined(BusinessOrigin.DAO_DEIIVERY == businessOrigin);
        return workOrder;
    }

    /**
     * 创建扫描记录
     *
     * @param workOrder      父工单
     * @param subOrderCode   单号条码
     * @param scanCodeType   单号类型 从 ScanCodeType 里通过扫描单号得到的
     * @param businessOrigin 扫描来源
     */
    public static WorkOrderScanRecord createScanRecord(WorkOrder workOrder, String subOrderCode, ScanCodeType scanCodeType, ScanOrigin businessOrigin) {
        // workOrder must already carry its local id, because the record links to its parent only
        // through that id.
        final WorkOrderScanRecord workOrderScanRecord = new WorkOrderScanRecord();
        workOrderScanRecord.setLocalWorkOrderId(workOrder.getLocalWorkOrderId());
        // The truncation, waybill and version helpers all receive the original scanCodeType. For a
        // 22-digit sub-order this gives the first 14 characters as the sub-order, the first 11 as
        // the waybill and the digit at index 14 as the version.
        workOrderScanRecord.setSubOrderCode(truncateScanCode(subOrderCode, scanCodeType));
        workOrderScanRecord.setTransOrderCode(getTransOrderCode(subOrderCode,scanCodeType));
        workOrderScanRecord.setScanCode(subOrderCode);
        workOrderScanRecord.setSubOrderVersionCode(String.valueOf(parseVersion(subOrderCode, scanCodeType)));
        workOrderScanRecord.setCreateTime(new Date());
        workOrderScanRecord.setScanOrigin(businessOrigin);
        // Only after those helpers have run are the ZZ and ZR tote types stored as TURNOVER_BOX.
        // Collapsing them earlier would stop the helpers from recognising the tote layout.
        if (scanCodeType == ScanCodeType.TOTE_BOX_ZZ || scanCodeType == ScanCodeType.TOTE_BOX_ZR) {
            workOrderScanRecord.setScanCodeType(ScanCodeType.TURNOVER_BOX);
        } else {
            workOrderScanRecord.setScanCodeType(scanCodeType);
        }
        // Every record starts in PENDING_UPLOAD status.
        workOrderScanRecord.setScanRecordStatus(WorkOrderScanRecordStatus.PENDING_UPLOAD);
        return workOrderScanRecord;
    }

    /**
     * 格式化班车码: 按需转换为标准班车码并转为大写, 其他码原样返回
     */
    public static String normalizeScanCode(String code) {
        // Null is passed through unchanged.
        if (code == null) return null;
        // Classification here comes from ScanCodeClassifier, not from detectScanCodeType.
        ScanCodeType tmpType = ScanCodeClassifier.classify(code);
        // Any code that is not a routine-car type is returned untouched, including its original
        // letter case.
        if (!isRoutineCarType(tmpType)) return code;
        if (ScanCodeType.DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_S.equals(tmpType)
                || ScanCodeType.DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_S_9.equals(tmpType)
                || ScanCodeType.DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_M.equals(tmpType)) {
            // Only the S, S_9 and M forms are rewritten. For example, "S1234567" becomes
            // "P2345671".
            code = convertRoutineCarCode(code, tmpType);
        }
        // Upper-casing applies to every routine-car code, so a "p…" or "w…" code also comes back
        // upper-case.
        code = code.toUpperCase();
        return code;
    }

    public static String extractCode(String code) {
        // For null input the detected type is null, and extractShortCode then returns "unknown".
        ScanCodeType tmpType = detectScanCodeType(code);
        return extractShortCode(code, tmpType);
    }

    public static String extractShortCode(String code, ScanCodeType tmpType) {
        // A 20-character roll-container seal yields its last 5 characters (indexes 15–19).
        if (tmpType == ScanCodeType.ROLL_CONTAINER_SEAL && code != null && code.length() == 20) {
            return code.substring(15, 20);
        }
        // A 23-character tote code yields its last 7 characters (indexes 16–22), which follow the
        // version digit at index 15.
        if ((tmpType == ScanCodeType.TOTE_BOX_ZZ || tmpType == ScanCodeType.TOTE_BOX_ZR) && code != null && code.length() == 23) {
            return code.substring(16, 23);
        }
        // This length test ignores tmpType, so any 22-character code yields indexes 15–21, the
        // part after the version digit at index 14.
        if (code != null && code.length() == 22) {
            return code.substring(15, 22);
        }
        // Unmatched input gives the literal "unknown" rather than null.
        return "unknown";
    }

    public static String buildCombinedCode(String code, String sourceSite) {
        // The result is 14 characters of sourceSite followed by 8 characters of the trimmed code.
        // For example, a 23-character code and a 16-character site give the site's first 14
        // characters plus the code's indexes 15–22, which is 22 characters in total.
        if (code == null || sourceSite == null) {
            return null;
        }
        String trim = code.trim();
        if (trim.length() != 23) {
            return null;
        }
        // A sourceSite whose trimmed length is under 14 makes trimToFourteen return null, which is
        // returned here as well.
        String destCode = ScanCodeUtils.trimToFourteen(sourceSite);
        if (destCode == null) {
            return null;
        }
        return destCode + trim.substring(15, 23);
    }

    public static boolean isOrderDone(WorkOrder workOrder) {
        // A null work order counts as not done.
        if (workOrder == null) return false;
        return workOrder.getWorkOrderStatus() == WorkOrderStatus.DONE;
    }

    public static boolean isDistributionCarAttendance(ScanCodeType scanCodeType) {
        // This matches only the six distribution routine-car types; the two site routine-car types
        // that isRoutineCarType accepts are excluded here.
        return scanCodeType == DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_S
                || scanCodeType == DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_P
                || scanCodeType == DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_S_9
                || scanCodeType == DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_P_9
                || scanCodeType == DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_C
                || scanCodeType == DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_M;
    }

    public static boolean isNotInExcludedSet(String scanCode, Set<String> subOrderCodesToBeExcludedSet) {
        // An empty set returns true straight away, without touching scanCode. The set itself must
        // be non-null.
        if (subOrderCodesToBeExcludedSet.isEmpty()) return true;
        try {
            // Only the first 11 characters, the waybill part, are looked up. A null code or one
            // shorter than 11 throws, the exception is swallowed, and the code counts as not
            // excluded.
            final String s = scanCode.substring(0, 11);
            if (subOrderCodesToBeExcludedSet.contains(s)) return false;
        } catch (RuntimeException e) {
            // do nothing
        }
        return true;
    }

    /**
     * The version is a single digit at a fixed position that depends on the type. Null input,
     * other types and parse failures all give 0, which createScanRecord stores as "0".
     */
    public static int parseVersion(String subOrderCode, ScanCodeType scanCodeType){
        if (subOrderCode==null){
            return 0;
        }
        try{
            if (ScanCodeType.SUB_ORDER_22==scanCodeType){
                // For a 22-digit sub-order the version is the digit at index 14, right after the
                // 14-character sub-order number.
                return Integer.parseInt(subOrderCode.substring(14,15));
            }else if ( (scanCodeType==ScanCodeType.TOTE_BOX_ZZ) || (scanCodeType==ScanCodeType.TOTE_BOX_ZR) ){
                // For a ZZ or ZR tote the version is the digit at index 15, right after the
                // 15-character truncated tote code.
                return Integer.parseInt(subOrderCode.substring(15,16));
            }
        } catch (Exception e){
            // ignore
        }
        return 0;
    }

    /**
     * 单号扫描验证:快速判断长度有效性、再匹配确定类型
     */
    public static ScanCodeType detectScanCodeType(String scanCode) {
        // Null input returns null, not INVALID, so callers must handle both results.
        if (scanCode == null) return null;
        ScanCodeType scanCodeType;
        int codeLength = scanCode.length();
        // The length is checked first and the prefix second. Lengths not listed, including 0, 11,
        // 15, 17 and 21, fall to INVALID.
        switch (codeLength) {
            case 22:
                // A 22-character code is a sub-order only if it is all digits and passes the mod-7
                // check digit.
                if (ScanCodeUtils.isValidCheckDigit(scanCode)) {
                    scanCodeType = SUB_ORDER_22;
                    // setNewType changes the shared constant, so every holder of SUB_ORDER_22 sees
                    // the flag.
                    scanCodeType.setNewType(true);
                } else {
                    scanCodeType = INVALID;
                }
                return scanCodeType;
            case 14:
                // A 14-character code gets the same digits and check-digit test as the
                // 22-character case.
                if (ScanCodeUtils.isValidCheckDigit(scanCode)) {
                    scanCodeType = SUB_ORDER_14;
                    scanCodeType.setNewType(true);
                } else {
                    scanCodeType = INVALID;
                }
                return scanCodeType;
            case 23:
                // After the validator accepts the code, a case-insensitive "ZZ" prefix (checked
                // after trimming) gives TOTE_BOX_ZZ. Any other accepted prefix gives TOTE_BOX_ZR.
                if(ScanCodeValidator.isZzOrZrCode(scanCode)){
                    if ("ZZ".equals(scanCode.trim().toUpperCase().substring(0,2))) {
                        scanCodeType = TOTE_BOX_ZZ;
                    } else {
                        scanCodeType = TOTE_BOX_ZR;
                    }
                    scanCodeType.setNewType(true);
                }else{
                    scanCodeType = INVALID;
                }
                return scanCodeType;
            case 8:
                // An S or P prefix followed by non-digits returns INVALID at once instead of
                // falling through to the 7-digit check.
                if (scanCode.startsWith("S") || scanCode.startsWith("s")) {
                    if (!isDigits(scanCode.substring(1))) {
                        scanCodeType = INVALID;
                    } else {
                        // new format routine car attendance code
                        scanCodeType = DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_S;
                        scanCodeType.setNewType(true);
                    }
                    return scanCodeType;
                }
                if (scanCode.startsWith("P") || scanCode.startsWith("p")) {
                    if (!isDigits(scanCode.substring(1))) {
                        scanCodeType = INVALID;
                    } else {
                        // new format routine car attendance code
                        scanCodeType = DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_P;
                        scanCodeType.setNewType(true);
                    }
                    return scanCodeType;
                }
                // 其他 8 位码按网点班车码判断
            case 7:
                // An 8-character code without an S or P prefix falls through to here, so both 7-
                // and 8-digit numbers become site routine-car codes.
                if (!isDigits(scanCode)) {
                    scanCodeType = INVALID;
                } else {
                    scanCodeType = SITE_ROUTINE_CAR_ATTENDANCE_CODE;
                    // The description is written onto the shared constant, so it stays "网点班车"
                    // until a 9-character trunk code overwrites it.
                    scanCodeType.setDesc("网点班车");
                }
                return scanCodeType;
            case 9:
                // In order, C, M, P and S prefixes (any case) each need 8 trailing digits. For
                // example, "S12345678" is S_9, while "S1234567X" falls through the later branches
                // and ends INVALID.
                if ((scanCode.startsWith("C") || scanCode.startsWith("c")) && isDigits(scanCode.substring(1))) { // 分拨班车
                    scanCodeType = DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_C;
                } else if ((scanCode.startsWith("M") || scanCode.startsWith("m")) && isDigits(scanCode.substring(1))) { // 分拨班车
                    scanCodeType = DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_M;
                } else if ((scanCode.startsWith("P") || scanCode.startsWith("p")) && isDigits(scanCode.substring(1))) { // 分拨班车
                    scanCodeType = DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_P_9;
                } else if ((scanCode.startsWith("S") || scanCode.startsWith("s")) && isDigits(scanCode.substring(1))) { // 分拨班车
                    scanCodeType = DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_S_9;
                } else if (scanCode.startsWith("Q") || scanCode.startsWith("q")) {
                    // A Q prefix followed by non-digits is INVALID, not a later branch.
                    if (isDigits(scanCode.substring(1))) {
                        scanCodeType = EXPRESS_TRANS_ORDER;
                    } else {
                        scanCodeType = INVALID;
                    }
                } else if (scanCode.startsWith("HD")) {
                    // "HD" is matched case-sensitively, with no check on the rest of the code.
                    scanCodeType = RECEIPT;
                } else if (scanCode.startsWith("150") || scanCode.startsWith("600") || scanCode.startsWith("610")) {
                    // Only the first three characters are checked here; the remaining six
                    // characters are not validated.
                    scanCodeType = SITE_ROUTINE_CAR_ATTENDANCE_CODE;
                    // This description overwrites the one set for 7- and 8-character site codes on
                    // the same shared constant.
                    scanCodeType.setDesc("干线班车");
                } else {
                    scanCodeType = INVALID;
                }
                return scanCodeType;
            case 10:
                // The HD test comes first. A code of 10 plain digits is read as an employee
                // number, not as a waybill.
                if (scanCode.startsWith("HD")) {
                    scanCodeType = RECEIPT;
                } else if ((scanCode.startsWith("C") || scanCode.startsWith("c")) && isDigits(scanCode.substring(1))) {
                    scanCodeType = DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_C;
                } else if ((scanCode.startsWith("M") || scanCode.startsWith("m")) && isDigits(scanCode.substring(1))) {
                    scanCodeType = DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_M;
                } else if (isDigits(scanCode)){
                    scanCodeType = EMPLOYEE_NUMBER;
                } else{
                    scanCodeType = INVALID;
                }
                return scanCodeType;
            case 12: // 判断是否是单号
                // Codes of 12 or 13 characters are express waybills only if they are all digits.
                if (isDigits(scanCode)) {
                    return EXPRESS_TRANS_ORDER;
                } else {
                    return INVALID;
                }
            case 13: // 判断是否是单号
                if (isDigits(scanCode)) {
                    return EXPRESS_TRANS_ORDER;
                } else {
                    return INVALID;
                }
            case 16:
                // Any 16-character ASCII alphanumeric code is accepted as another carrier's
                // sub-order.
                if (isAlphanumeric(scanCode)) {
                    return OTHER_SUB_ORDER;
                }
                return INVALID;
            case 20:
                // "FQ" is matched in any case. An FQ code with non-digits after it is INVALID and
                // does not fall through.
                if ("FQ".equalsIgnoreCase(scanCode.substring(0, 2))) {
                    if (!isDigits(scanCode.substring(2))) {
                        scanCodeType = INVALID;
                    } else {
                        scanCodeType = ROLL_CONTAINER_SEAL;
                    }
                    return scanCodeType;
                }
                // 非封签码时按 W 班车码判断
            case 18:
            // Codes of length 18 and 19, and any 20-character code without an FQ prefix, are W
            // site routine-car codes if they start with W or w.
            case 19:
                if (scanCode.startsWith("W") || scanCode.startsWith("w")) {
                    scanCodeType = SITE_ROUTINE_CAR_ATTENDANCE_CODE_W;
                } else {
                    scanCodeType = INVALID;
                }
                return scanCodeType;
            default:
                return INVALID;
        }
    }

    public static boolean isTransOrderType(ScanCodeType scanCodeType){
        // RECEIPT and EXPRESS_TRANS_ORDER count as waybill types, but the ZZ and ZR tote types do
        // not, even though getTransOrderCode extracts a waybill from them.
        return (TRANS_ORDER==scanCodeType) || (SUB_ORDER_14==scanCodeType) || (RECEIPT==scanCodeType) || (SUB_ORDER_22==scanCodeType) || (OTHER_SUB_ORDER==scanCodeType) || (EXPRESS_TRANS_ORDER==scanCodeType);
    }

    /**
     * 创建完结扫描记录
     *
     * @param workOrder 父工单
     */
    public static WorkOrderScanRecord createCompleteScanRecord(WorkOrder workOrder) {
        // A completion record carries only the parent id, the time, the completion flag and
        // PENDING_UPLOAD status, with no scan code or type.
        final WorkOrderScanRecord workOrderScanRecord = new WorkOrderScanRecord();
        workOrderScanRecord.setLocalWorkOrderId(workOrder.getLocalWorkOrderId());
        workOrderScanRecord.setCreateTime(new Date());
        workOrderScanRecord.setCompleteScanRecord(true);
        workOrderScanRecord.setScanRecordStatus(WorkOrderScanRecordStatus.PENDING_UPLOAD);
        return workOrderScanRecord;
    }

    /**
     * 获取运单号
     *
     * @param scanCodeType 运单号扫描码类型, 可空, 为空则自动检测
     */
    public static String getTransOrderCode(String subOrderCode, ScanCodeType scanCodeType) {
        // Null input gives an empty string, not null.
        if (null==subOrderCode) {
            return "";
        }
        // A null type triggers detectScanCodeType, which is how the one-argument overload works.
        if (null==scanCodeType){
            scanCodeType = detectScanCodeType(subOrderCode);
        }
        String transOrderCode = "";
        // Sub-orders and waybills yield their first 11 characters. Inputs shorter than 11 give "".
        if ((SUB_ORDER_14 == scanCodeType) || (TRANS_ORDER==scanCodeType) || (SUB_ORDER_22 == scanCodeType)) {
            try {
                transOrderCode = subOrderCode.substring(0, 11);
            } catch (RuntimeException e) {
                transOrderCode = "";
            }
        }else if ( (scanCodeType == ScanCodeType.TOTE_BOX_ZZ) || (scanCodeType == ScanCodeType.TOTE_BOX_ZR) ){
            try {
                // A tote code yields the 11 characters after its 2-letter prefix (indexes 2–12).
                transOrderCode = subOrderCode.substring(2, 13);
            } catch (RuntimeException e) {
                transOrderCode = "";
            }
        }
        // Every other type, including RECEIPT and EXPRESS_TRANS_ORDER, gives "".
        return transOrderCode;
    }

    /**
     * 裁切扫描码
     * @return 裁切后的扫描码
     */
    public static String truncateScanCode(String scanCode, ScanCodeType codeType) {
        // Null input gives null. For types with no rule, the code comes back unchanged.
        if (null==scanCode) return null;
        String truncatedCode = scanCode;
        if (SUB_ORDER_14 == codeType || SUB_ORDER_22 == codeType) {
            try {
                // Sub-orders of 14 or 22 characters are cut to 14. A shorter code makes substring
                // throw, and the original code is kept.
                truncatedCode = scanCode.substring(0, 14);
            } catch (RuntimeException e) {
            }
        }else if ( (codeType==ScanCodeType.TOTE_BOX_ZZ) || (codeType==ScanCodeType.TOTE_BOX_ZR) ){
            try {
                // Tote codes are cut to 15 characters: the prefix, the 11-character waybill and
                // two more characters, stopping just before the version digit.
                truncatedCode = scanCode.substring(0, 15);
            } catch (RuntimeException e) {
            }
        }
        return truncatedCode;
    }

    public static boolean isSiteRoutineCarType(ScanCodeType scanCodeType) {
        // Only the W and the plain site routine-car types match.
        return SITE_ROUTINE_CAR_ATTENDANCE_CODE_W == scanCodeType
                || SITE_ROUTINE_CAR_ATTENDANCE_CODE == scanCodeType;
    }

    public static boolean isRoutineCarType(ScanCodeType scanCodeType) {
        // This accepts all six distribution types plus both site types; it is the test
        // normalizeScanCode uses to decide whether to rewrite or upper-case.
        return DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_S == scanCodeType ||
                DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_P == scanCodeType ||
                DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_S_9 == scanCodeType ||
                DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_P_9 == scanCodeType ||
                DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_C == scanCodeType ||
                DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_M == scanCodeType ||
                SITE_ROUTINE_CAR_ATTENDANCE_CODE_W == scanCodeType||
                SITE_ROUTINE_CAR_ATTENDANCE_CODE == scanCodeType;
    }

    /**
     * 获取运单号, 自动检测扫描码类型
     */
    public static String getTransOrderCode(String subOrderCode) {
        // Passing a null type makes the two-argument overload detect the type itself.
        return getTransOrderCode(subOrderCode,null);
    }

    /**
     * 将 S、S_9 类型的分拨班车码转为 P 开头的班车码, M 类型的转为 C 开头的班车码
     */
    public static String convertRoutineCarCode(String code, ScanCodeType tmpType) {
        // Null input or a null type returns the code unchanged, as do types other than S, S_9 and
        // M. The code length is preserved in every branch.
        if (code == null || tmpType == null) return code;
        if (ScanCodeType.DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_S.equals(tmpType)
                || ScanCodeType.DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_S_9.equals(tmpType)
                || ScanCodeType.DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_M.equals(tmpType)) {
            if (ScanCodeType.DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_S.equals(tmpType)) {
                // The S form moves the first digit to the end, for example "S1234567" becomes
                // "P2345671". The code must have at least 2 characters, or substring throws.
                code = "P" + code.substring(2) + code.substring(1, 2);
            } else if (ScanCodeType.DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_M.equals(tmpType)) {
                // The M form keeps the first digit and moves the second to the end, for example
                // "M12345678" becomes "C13456782".
                code = "C" + code.substring(1, 2) + code.substring(3) + code.substring(2, 3);
            } else {
                // The S_9 form does the same as M but uses a P prefix, for example "S12345678"
                // becomes "P13456782".
                code = "P" + code.substring(1, 2) + code.substring(3) + code.substring(2, 3);
            }
        }
        return code;
    }

    private static boolean isDigits(String code) {
        // The + quantifier means an empty string is not treated as digits, and \d matches only
        // ASCII digits by default.
        return code.matches("^\\d+$");
    }

    private static boolean isAlphanumeric(String code) {
        // Only ASCII letters and digits are allowed, and at least one character is required.
        return code.matches("^[A-Za-z0-9]+$");
    }
}
