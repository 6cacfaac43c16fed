/*
 * Maps each business entry origin to the values a scan page needs: a scan type code, a dispatch
 * type, a page title as text or as a string resource, a previous or next site label, a load or
 * unload work order type, and a branch flag. Each lookup is a static switch on the given constant,
 * so the lookups share no state and can be called in any order. Passing null throws
 * NullPointerException when the switch runs. Origins without a case fall to each method's default
 * value.
 */
package com.ixvoro.android.dcapp.data.enums;

import com.ixvoro.android.dcapp.R;

/**
 * 业务进入来源
 */
public enum BusinessOrigin {

    /**
     * 发件
     */
    DSS_FA_CARGO,
    /**
     * 到件
     */
    DSS_DAO_CARGO,
    /**
     * 交件
     */
    DSS_JIAO_CARGO,
    /**
     * 接件
     */
    DSS_JIE_CARGO,
    /**
     * 交件
     */
    SO_JIAO_CARGO,
    /**
     * 接件
     */
    SO_JIE_CARGO,
    /**
     * 派件
     */
    DEIIVERY,
    /**
     * 到派合一
     */
    DAO_DEIIVERY;

    /**
     * Every constant has a case here, so -1 is returned only if a constant is added without one.
     * For every origin except DEIIVERY the value equals getWorkOrderTypeBy(origin).getId(). For
     * example, DSS_DAO_CARGO gives 105, the UNLOAD id. DEIIVERY gives 106, which no WorkOrderType
     * carries.
     */
    public static long getScanTypeBy(BusinessOrigin origin) {
        switch (origin) {
            case DSS_DAO_CARGO:
                return 105L;
            case DSS_FA_CARGO:
                return 104L;
            case DSS_JIAO_CARGO:
                return 105L;
            case DSS_JIE_CARGO:
                return 104L;
            case SO_JIAO_CARGO:
                return 104L;
            case SO_JIE_CARGO:
                return 105L;
            case DEIIVERY:
                return 106L;
            case DAO_DEIIVERY:
                return 105L;
            default:
                return -1L;
        }
    }

    /**
     * Only the two SO_ origins have a dispatch type; every other origin, including all DSS_ ones,
     * gets the placeholder 未知.
     */
    public static String getDispatchType(BusinessOrigin origin) {
        switch (origin) {
            case SO_JIAO_CARGO:
                return "SUBMIT";
            case SO_JIE_CARGO:
                return "ACQUIRE";
            default:
                return "未知";
        }
    }

    /**
     * The equipment code goes before the arrow for origins whose getPreOrNextSiteBy is 上一站 and
     * after it for 下一站, e.g. DSS_DAO_CARGO with "A1" yields "A1->到件". DEIIVERY has no case and
     * gets 未知, and a null code is concatenated as the text "null".
     */
    public static String getPageTitleBy(BusinessOrigin origin, String equipmentCode) {
        switch (origin) {
            case DSS_DAO_CARGO:
                return equipmentCode + "->到件";
            case DSS_FA_CARGO:
                return "发件->" + equipmentCode;
            case DSS_JIAO_CARGO:
                return equipmentCode + "->交件";
            case DSS_JIE_CARGO:
                return "接件->" + equipmentCode;
            case SO_JIAO_CARGO:
                return "交件->" + equipmentCode;
            case SO_JIE_CARGO:
                return equipmentCode + "->接件";
            case DAO_DEIIVERY:
                return "到派合一";
            default:
                return "未知";
        }
    }

    /**
     * The label follows getWorkOrderTypeBy: every origin mapped to UNLOAD gets 上一站 and every LOAD
     * one gets 下一站, while DEIIVERY falls to 未知.
     */
    public static String getPreOrNextSiteBy(BusinessOrigin origin) {
        switch (origin) {
            case DSS_DAO_CARGO:
                return "上一站";
            case DSS_FA_CARGO:
                return "下一站";
            case DSS_JIAO_CARGO:
                return "上一站";
            case DSS_JIE_CARGO:
                return "下一站";
            case SO_JIAO_CARGO:
                return "下一站";
            case SO_JIE_CARGO:
                return "上一站";
            case DAO_DEIIVERY:
                return "上一站";
            default:
                return "未知";
        }
    }

    /**
     * DEIIVERY has no case and takes the LOAD default, so here it cannot be told apart from a
     * listed LOAD origin.
     */
    public static WorkOrderType getWorkOrderTypeBy(BusinessOrigin origin) {
        switch (origin) {
            case DSS_DAO_CARGO:
                // 卸车
                return WorkOrderType.UNLOAD;
            case DSS_FA_CARGO:
                // 装车
                return WorkOrderType.LOAD;
            case DSS_JIAO_CARGO:
                // 卸车
                return WorkOrderType.UNLOAD;
            case DSS_JIE_CARGO:
                // 装车
                return WorkOrderType.LOAD;
            case SO_JIAO_CARGO:
                // 装车
                return WorkOrderType.LOAD;
            case SO_JIE_CARGO:
                // 卸车
                return WorkOrderType.UNLOAD;
            case DAO_DEIIVERY:
                // 卸车
                return WorkOrderType.UNLOAD;
            default:
                return WorkOrderType.LOAD;
        }
    }

    /**
     * True only for DSS_JIAO_CARGO and DSS_JIE_CARGO; every explicit false case gives the same
     * result as the default.
     */
    public static boolean isBranch(BusinessOrigin origin) {
        switch (origin) {
            case DSS_DAO_CARGO:
                return false;
            case DSS_FA_CARGO:
                return false;
            case DSS_JIAO_CARGO:
                return true;
            case DSS_JIE_CARGO:
                return true;
            case SO_JIAO_CARGO:
                return false;
            case SO_JIE_CARGO:
                return false;
            case DAO_DEIIVERY:
                return false;
            default:
                return false;
        }
    }

    /**
     * Resource-id counterpart of getPageTitleBy without the equipment code; DEIIVERY maps to
     * R.string.unknown.
     */
    public static int getPageTitleResIdBy(BusinessOrigin origin) {
        switch (origin) {
            case DSS_DAO_CARGO:
                return R.string.dss_dao_cargo;
            case DSS_FA_CARGO:
                return R.string.dss_fa_cargo;
            case DSS_JIAO_CARGO:
                return R.string.dss_jiao_cargo;
            case DSS_JIE_CARGO:
                return R.string.dss_jie_cargo;
            case SO_JIAO_CARGO:
                return R.string.so_jiao_cargo;
            case SO_JIE_CARGO:
                return R.string.so_jie_cargo;
            case DAO_DEIIVERY:
                return R.string.dao_delivery;
            default:
                return R.string.unknown;
        }
    }

}
