/*
 * Menu entry carrying a display name, a class name, a menu command and the id of its parent entry.
 * It extends AbstractBo and only stores the values it is given.
 */
package com.ixvoro.android.dcapp.data.network.bean;

import com.ixvoro.android.dcapp.data.db.bean.AbstractBo;

public class SysMenu extends AbstractBo {
    private String className;
    private String menuCmd;
    private String name;
    /**
     * Boxed Long, so it can be null. Callers comparing parent ids should use equals rather than
     * ==, because == compares Long objects by identity.
     */
    private Long parentId;

    public String getClassName() {
        return className;
    }

    public String getMenuCmd() {
        return menuCmd;
    }

    public String getName() {
        return name;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setMenuCmd(String menuCmd) {
        this.menuCmd = menuCmd;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }
}
