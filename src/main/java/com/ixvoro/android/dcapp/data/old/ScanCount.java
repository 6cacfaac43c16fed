/*
 * ORMLite entity for table t_ScanCount holding a long count tagged by a count type and a main
 * order string. Every column uses useGetSet, so ORMLite reads and writes through the getters and
 * setters, and they must keep these names.
 */
package com.ixvoro.android.dcapp.data.old;

import com.ixvoro.android.dcapp.data.db.bean.AbstractBo;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_ScanCount")
public class ScanCount extends AbstractBo {
    /**
     * Primitive long, 0 until set.
     */
    @DatabaseField(useGetSet = true)
    private long cnt;

    @DatabaseField(useGetSet = true)
    private String cntType;

    @DatabaseField(useGetSet = true)
    private String mainOrder;

    public ScanCount() {
    }

    public long getCnt() {
        return cnt;
    }

    public String getCntType() {
        return cntType;
    }

    public String getMainOrder() {
        return mainOrder;
    }

    public void setCnt(long cnt) {
        this.cnt = cnt;
    }

    public void setCntType(String cntType) {
        this.cntType = cntType;
    }

    public void setMainOrder(String mainOrder) {
        this.mainOrder = mainOrder;
    }
}
