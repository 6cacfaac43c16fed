/*
 * Work order types, each pairing a Chinese name with a numeric id that BusinessOrigin's scan types
 * reuse.
 */
package com.ixvoro.android.dcapp.data.enums;

public enum WorkOrderType {

    LOAD("装车", 104L),
    UNLOAD("卸车", 105L),
    DELAY("留仓", 108L);

    WorkOrderType(String cnName, Long id) {
        mCnName = cnName;
        mId = id;
    }

    private String mCnName;
    private Long mId;

    public String getCnName() {
        return mCnName;
    }

    public Long getId() {
        return mId;
    }

    /**
     * Matches the exact Chinese name. A null or unknown name, e.g. "留仓 " with a trailing space,
     * returns LOAD instead of throwing.
     */
    public static WorkOrderType valueOfCnName(String cnName) {
        for (WorkOrderType type :
                values()) {
            if (type.getCnName().equals(cnName)) {
                return type;
            }
        }
        return LOAD;
    }
}
