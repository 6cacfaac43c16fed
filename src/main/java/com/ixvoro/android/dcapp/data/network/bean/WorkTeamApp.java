/*
 * Device record tying an app device, identified by code and name, to the site it belongs to and to
 * the user logged in on it, each held as an id and a name. It extends AbstractBo and only stores
 * what it is given.
 */
package com.ixvoro.android.dcapp.data.network.bean;

import com.ixvoro.android.dcapp.data.db.bean.AbstractBo;

/**
 * 设备信息
 */
public class WorkTeamApp extends AbstractBo {

    /**
     * The site and user ids are boxed Long and stay null until set. The matching names are set
     * through separate setters and are not kept in step with the ids.
     */
    private Long belongSiteId;
    private String belongSiteName;
    private String code;
    private Long loginUserId;
    private String loginUserName;
    private String name;

    public Long getBelongSiteId() {
        return belongSiteId;
    }

    public String getBelongSiteName() {
        return belongSiteName;
    }

    public String getCode() {
        return code;
    }

    public Long getLoginUserId() {
        return loginUserId;
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    public String getName() {
        return name;
    }

    public void setBelongSiteId(Long belongSiteId) {
        this.belongSiteId = belongSiteId;
    }

    public void setBelongSiteName(String belongSiteName) {
        this.belongSiteName = belongSiteName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLoginUserId(Long loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public void setName(String name) {
        this.name = name;
    }
}
