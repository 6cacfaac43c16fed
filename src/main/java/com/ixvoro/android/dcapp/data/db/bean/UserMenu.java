/*
 * Links a user to a menu entry in t_User_Menu by userId and menuId, with the entry's name, class
 * name and command string stored alongside. Each field sets useGetSet, so ORMLite maps through the
 * accessors.
 */
package com.ixvoro.android.dcapp.data.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户-菜单权限关系
 */
@DatabaseTable(tableName = "t_User_Menu")
public class UserMenu extends AbstractBo {
    @DatabaseField(useGetSet = true)
    private String className;
    @DatabaseField(useGetSet = true)
    private String menuCmd;
    /**
     * Boxed ids, so a row with a missing user or menu id reads back as null rather than 0.
     */
    @DatabaseField(useGetSet = true)
    private Long menuId;
    @DatabaseField(useGetSet = true)
    private String name;
    @DatabaseField(useGetSet = true)
    private Long userId;

    public String getClassName() {
        return className;
    }

    public String getMenuCmd() {
        return menuCmd;
    }

    public Long getMenuId() {
        return menuId;
    }

    public String getName() {
        return name;
    }

    public Long getUserId() {
        return userId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setMenuCmd(String menuCmd) {
        this.menuCmd = menuCmd;
    }

    public void setMenuId(Long menuId) {
        this.menuId = menuId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
