/*
 * Looks up rows of the local site table through the DAO of the DbHelper that OpenHelperManager
 * supplies for the stored Context: by id, by code, all at once, by prefix filtered on business
 * origin, and by exact code or name. Database errors are printed and turned into a null, empty or
 * partial result rather than thrown, so callers must check what comes back.
 */
package com.ixvoro.android.dcapp.cache;

import android.content.Context;

import com.ixvoro.android.dcapp.data.db.bean.SysSite;
import com.ixvoro.android.dcapp.data.enums.BusinessOrigin;
import com.ixvoro.android.dcapp.cache.helper.DbHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SysSiteDbSource {

    private Context context;

    public SysSiteDbSource(Context context) {
        this.context = context;
    }

    /**
     * Returns the row with this primary key, or null when there is none or the lookup fails.
     */
    public SysSite getSiteById(long id) {
        SysSite site = null;
        try {
            OrmLiteSqliteOpenHelper databaseHelper = OpenHelperManager.getHelper(context, DbHelper.class);
            Dao dao = databaseHelper.getDao(SysSite.class);
            site = (SysSite) dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return site;
    }

    /**
     * Returns the first site with exactly this code, or null when none matches or the query fails.
     */
    public SysSite getSiteByCode(String code) {
        try {
            OrmLiteSqliteOpenHelper databaseHelper = OpenHelperManager.getHelper(context, DbHelper.class);
            Dao<SysSite, ?> dao = databaseHelper.getDao(SysSite.class);
            QueryBuilder<SysSite, ?> queryBuilder = dao.queryBuilder();
            Where<SysSite, ?> where = queryBuilder.where();
            where.eq("code", code);
            PreparedQuery<SysSite> prepare = queryBuilder.prepare();
            return dao.queryForFirst(prepare);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Joins code and name with one space, e.g. code A01 and name North give "A01 North"; a null
     * site throws.
     */
    public String formatSiteLabel(SysSite site) {
        return site.getCode() + " " + site.getName();
    }

    /**
     * Returns every site, or null when the query fails.
     */
    public List<SysSite> getAllSites() {
        try {
            OrmLiteSqliteOpenHelper databaseHelper = OpenHelperManager.getHelper(context, DbHelper.class);
            Dao<SysSite, ?> dao = databaseHelper.getDao(SysSite.class);
            QueryBuilder<SysSite, ?> queryBuilder = dao.queryBuilder();
            PreparedQuery<SysSite> preparedQuery = queryBuilder.prepare();
            return dao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Prefix match on code or name, at most 5 results; an origin outside the listed ones, or null,
     * finds nothing.
     */
    public List<SysSite> searchSites(String condition, BusinessOrigin origin) {
        List<SysSite> sites = new ArrayList<SysSite>();
        // Appending % makes a prefix pattern for LIKE, e.g. "ab" matches codes or names starting
        // with ab.
        String str = condition + '%';
        try {
            OrmLiteSqliteOpenHelper databaseHelper = OpenHelperManager.getHelper(context, DbHelper.class);
            Dao<SysSite, ?> dao = databaseHelper.getDao(SysSite.class);
            QueryBuilder<SysSite, ?> queryBuilder = dao.queryBuilder();
            queryBuilder.limit(5l);
            // Where.and(a, b) and Where.or(a, b) combine clauses already added to this builder, so
            // each branch yields one condition: either a type filter ANDed with the code-or-name
            // match, or the match alone.
            Where where = queryBuilder.where();
            // the site types searched depend on the business origin
            if (BusinessOrigin.DSS_JIAO_CARGO == origin || BusinessOrigin.DSS_JIE_CARGO == origin) {
                where.and(where.in("type", SysSite.TYPE_SITE_111, SysSite.TYPE_SITE_201, SysSite.TYPE_SITE_210), where.or(where.like("code", str), where.like("name", str)));
            } else if (BusinessOrigin.DSS_DAO_CARGO == origin || BusinessOrigin.DSS_FA_CARGO == origin) {
                where.and(where.eq("type", SysSite.TYPE_CENTER_110), where.or(where.like("code", str), where.like("name", str)));
            } else if (BusinessOrigin.SO_JIAO_CARGO == origin || BusinessOrigin.DAO_DEIIVERY == origin || BusinessOrigin.SO_JIE_CARGO == origin) {
                where.or(where.like("code", str), where.like("name", str));
            } else {
                return sites;
            }
            // The 5-row limit set on the query builder carries into the query prepared from its
            // where clause.
            sites = dao.query(where.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return sites;
    }

    /**
     * Runs two exact-match queries, first on code and then on name, each capped at 10 rows, and
     * appends the second result to the first. Up to 20 sites can come back, and a site whose code
     * and name both equal the condition appears twice. Returns null if the first query fails, and
     * only the code matches if the second fails.
     */
    public List<SysSite> searchSitesByCodeOrName(String condition) {
        List<SysSite> sites = null;
        try {
            OrmLiteSqliteOpenHelper databaseHelper = OpenHelperManager.getHelper(context, DbHelper.class);
            Dao<SysSite, ?> dao = databaseHelper.getDao(SysSite.class);
            QueryBuilder<SysSite, ?> queryBuilder = dao.queryBuilder();
            queryBuilder.limit(10l);
            Where<SysSite, ?> where = queryBuilder.where();
            where.eq("code", condition);
            PreparedQuery<SysSite> prepare = queryBuilder.prepare();
            sites = dao.query(prepare);
            QueryBuilder<SysSite, ?> queryBuilder2 = dao.queryBuilder();
            queryBuilder2.limit(10l);
            Where<SysSite, ?> where2 = queryBuilder2.where();
            where2.eq("name", condition);
            PreparedQuery<SysSite> prepare2 = queryBuilder2.prepare();
            sites.addAll(dao.query(prepare2));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return sites;
    }

}
