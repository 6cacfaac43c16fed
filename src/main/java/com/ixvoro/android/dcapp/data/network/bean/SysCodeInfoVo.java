/*
 * System code entry with a name, code, type code and type name, value, large value and a
 * system-level flag. Only code, typeCode and val have getters and setters.
 */
package com.ixvoro.android.dcapp.data.network.bean;

public class SysCodeInfoVo {

    private String name;

    private String code;

    private String typeCode;

    private String typeName;

    private String val;

    private String largeVal;

    private Boolean sysLevel;

    public String getCode() {
        return code;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getVal() {
        return val;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
