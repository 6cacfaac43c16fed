/*
 * Base class that ORMLite maps into its subclasses' tables. It holds an id, a creation time and
 * four string columns, udf1 to udf4, each read and written through its getter and setter because
 * of useGetSet, so those accessor names must stay as they are. operateType has no DatabaseField,
 * so it is never stored. It also has no setter here, so it can only be filled by reflection.
 */
package com.ixvoro.android.dcapp.data.db.bean;

import com.ixvoro.android.dcapp.data.enums.OperateType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

/**
 * Base of the stored and synced beans: generated id (a synced row keeps the server's id), creation
 * time, four spare columns, and the sync operation the server sends with each row.
 */
public class AbstractBo implements Serializable {

    /**
     * With allowGeneratedIdInsert, a null id gets a value from the database, while a non-null id
     * is inserted as given.
     */
    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true, useGetSet = true)
    private Long id;

    @DatabaseField(useGetSet = true)
    private Date createdTime;

    @DatabaseField(useGetSet = true)
    private String udf1;

    @DatabaseField(useGetSet = true)
    private String udf2;

    @DatabaseField(useGetSet = true)
    private String udf3;

    @DatabaseField(useGetSet = true)
    private String udf4;

    /**
     * Not a column; it is only returned by getOperateType.
     */
    private OperateType operateType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public String getUdf1() {
        return udf1;
    }

    public void setUdf1(String udf1) {
        this.udf1 = udf1;
    }

    public String getUdf2() {
        return udf2;
    }

    public void setUdf2(String udf2) {
        this.udf2 = udf2;
    }

    public String getUdf3() {
        return udf3;
    }

    public void setUdf3(String udf3) {
        this.udf3 = udf3;
    }

    public String getUdf4() {
        return udf4;
    }

    public void setUdf4(String udf4) {
        this.udf4 = udf4;
    }

    public OperateType getOperateType() {
        return operateType;
    }
}
