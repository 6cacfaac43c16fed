/*
 * Holds a system user in t_SysUser: login name, Chinese display name, password, owning site code,
 * name, id and type, and siteStr4. Every field uses plain @DatabaseField without useGetSet, so
 * ORMLite reads and writes the fields by reflection and the accessors play no part in persistence.
 */
package com.ixvoro.android.dcapp.data.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_SysUser")
public class User extends AbstractBo {

    @DatabaseField
    private String userName;

    @DatabaseField
    private String userNameCN;

    /**
     * Stored exactly as passed to setPassword; nothing in this class transforms the value.
     */
    @DatabaseField
    private String password;

    @DatabaseField
    private String ownerSiteCode;

    @DatabaseField
    private String ownerSiteName;

    @DatabaseField
    private Long ownerSiteId;

    /**
     * Boxed Long, so a user without a site type reads back as null and must be checked before
     * unboxing it into a long, the kind of value SysSite's type helpers take.
     */
    @DatabaseField
    private Long ownerSiteType;

    @DatabaseField
    private String siteStr4;



    public String getOwnerSiteCode() {
        return ownerSiteCode;
    }

    public Long getOwnerSiteId() {
        return ownerSiteId;
    }

    public String getOwnerSiteName() {
        return ownerSiteName;
    }

    public Long getOwnerSiteType() {
        return ownerSiteType;
    }

    public String getPassword() {
        return password;
    }

    public String getSiteStr4() {
        return siteStr4;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNameCN() {
        return userNameCN;
    }

    public void setOwnerSiteCode(String ownerSiteCode) {
        this.ownerSiteCode = ownerSiteCode;
    }

    public void setOwnerSiteId(Long ownerSiteId) {
        this.ownerSiteId = ownerSiteId;
    }

    public void setOwnerSiteName(String ownerSiteName) {
        this.ownerSiteName = ownerSiteName;
    }

    public void setOwnerSiteType(Long ownerSiteType) {
        this.ownerSiteType = ownerSiteType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSiteStr4(String siteStr4) {
        this.siteStr4 = siteStr4;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNameCN(String userNameCN) {
        this.userNameCN = userNameCN;
    }

}
