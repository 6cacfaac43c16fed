/*
 * Maps one site row of t_SysSite with its company, parent site and numeric type, and classifies
 * type codes through two static helpers. isDistributionCenter matches only 110, while isSite
 * matches 111, 201 or 210; any other code passes neither check.
 */
package com.ixvoro.android.dcapp.data.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_SysSite")
public class SysSite extends AbstractBo {
    /**
     * The type constants are public static long fields that the helpers read on every call, so
     * reassigning one changes both checks.
     */
    public static long TYPE_CENTER_110 = 110;
    public static long TYPE_SITE_111 = 111;
    public static long TYPE_SITE_201 = 201;
    public static long TYPE_SITE_210 = 210;

    public static boolean isDistributionCenter(long siteType) {
        return siteType == TYPE_CENTER_110;
    }

    /**
     * Example: 201 gives true here and false from isDistributionCenter, while 120 gives false from
     * both. Passing getType() unboxes the Long, so a null type throws NullPointerException before
     * any comparison.
     */
    public static boolean isSite(long siteType) {
        return siteType == TYPE_SITE_111 || siteType == TYPE_SITE_201 || siteType == TYPE_SITE_210;
    }

    @DatabaseField(useGetSet = true)
    String code;

    @DatabaseField(useGetSet = true)
    Long companyId;

    @DatabaseField(useGetSet = true)
    String companyName;

    @DatabaseField(useGetSet = true)
    private String companyTreePath;

    @DatabaseField(useGetSet = true)
    String name;

    @DatabaseField(useGetSet = true)
    private Long parentSiteId;

    @DatabaseField(useGetSet = true)
    private String parentSiteName;

    /**
     * Boxed Long, unlike the long parameters of the helpers, so a row without a type reads back as
     * null.
     */
    @DatabaseField(useGetSet = true)
    private Long type;

    public String getCode() {
        return code;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyTreePath() {
        return companyTreePath;
    }

    public String getName() {
        return name;
    }

    public Long getParentSiteId() {
        return parentSiteId;
    }

    public String getParentSiteName() {
        return parentSiteName;
    }

    public Long getType() {
        return type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyTreePath(String companyTreePath) {
        this.companyTreePath = companyTreePath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentSiteId(Long parentSiteId) {
        this.parentSiteId = parentSiteId;
    }

    public void setParentSiteName(String parentSiteName) {
        this.parentSiteName = parentSiteName;
    }


    public void setType(Long type) {
        this.type = type;
    }
}
