package com.ixvoro.android.dcapp.data.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A sub-order code whose pickup failed, looked up by code when it is scanned.
 */
@DatabaseTable
public class LanShouFailOrder {
    /**
     * The code is the primary key, so each code is stored at most once.
     */
    @DatabaseField(id = true)
    private String orderCode;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
}
