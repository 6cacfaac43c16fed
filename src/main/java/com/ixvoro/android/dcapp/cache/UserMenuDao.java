/*
 * Caches each user's menu entries as UserMenu rows and converts them to and from the network
 * SysMenu type. replaceUserMenus deletes the user's rows first, then inserts one row per SysMenu.
 * findMenusByUserId maps the rows back to SysMenu with the same four fields. Errors are printed
 * and returned as 0 or an empty list.
 */
package com.ixvoro.android.dcapp.cache;

import android.content.Context;

import com.ixvoro.android.dcapp.cache.helper.DbHelper;
import com.ixvoro.android.dcapp.data.db.bean.UserMenu;
import com.ixvoro.android.dcapp.data.network.bean.SysMenu;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserMenuDao {
    private Context context;

    public UserMenuDao(Context context) {
        this.context = context;
    }

    public int insertMenu(UserMenu userMenu) {
        try {
            // create returns the inserted row count, 1 on success, so the caller can add it up.
            return OpenHelperManager.getHelper(this.context, DbHelper.class).getDao(UserMenu.class).create(userMenu);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int deleteMenusByUserId(Long userId) {
        try {
            Dao<UserMenu, Long> dao = OpenHelperManager.getHelper(this.context, DbHelper.class).getDao(UserMenu.class);
            Where<UserMenu, Long> where = dao.deleteBuilder().where();
            where.eq("userId", userId);
            PreparedDelete<UserMenu> preparedDelete = (PreparedDelete<UserMenu>) where.prepare();
            return dao.delete(preparedDelete);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int replaceUserMenus(List<SysMenu> sysMenus, Long userId) {
        // The delete and the inserts are not in a transaction, and a failed delete does not stop
        // the inserts. The return value counts only successful inserts: three menus with one
        // failed insert give 2.
        deleteMenusByUserId(userId);
        int count = 0;
        for (SysMenu sysMenu : sysMenus) {
            UserMenu userMenu = new UserMenu();
            // The SysMenu id is stored as menuId, leaving the UserMenu's own key free.
            userMenu.setMenuId(sysMenu.getId());
            userMenu.setUserId(userId);
            userMenu.setMenuCmd(sysMenu.getMenuCmd());
            userMenu.setClassName(sysMenu.getClassName());
            userMenu.setName(sysMenu.getName());
            count += insertMenu(userMenu);
        }
        return count;
    }

    public List<SysMenu> findMenusByUserId(Long userId) {
        try {
            Dao<UserMenu, Long> dao = OpenHelperManager.getHelper(this.context, DbHelper.class).getDao(UserMenu.class);
            Where<UserMenu, Long> where = dao.queryBuilder().where();
            where.eq("userId", userId);
            PreparedQuery<UserMenu> query = where.prepare();
            List<UserMenu> dbMenus = dao.query(query);
            List<SysMenu> dataSource = new ArrayList<>();
            // Only id, className, name and menuCmd are copied back. The UserMenu row's own key and
            // userId are dropped.
            for (UserMenu menu : dbMenus) {
                SysMenu sysMenu = new SysMenu();
                sysMenu.setId(menu.getMenuId());
                sysMenu.setClassName(menu.getClassName());
                sysMenu.setName(menu.getName());
                sysMenu.setMenuCmd(menu.getMenuCmd());
                dataSource.add(sysMenu);
            }
            return dataSource;
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList();
        }
    }
}
