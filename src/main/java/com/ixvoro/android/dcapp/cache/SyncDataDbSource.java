/*
 * Stores batches of synced records for any AbstractBo type and tracks how far each type has
 * synced, through a SyncDataInfo row looked up by its dataTypeName. getOrCreateSyncDataInfo reads
 * that row or creates a default one. saveBatch and saveBatchForTypeName apply a batch and record
 * its version in one transaction. resetSyncData sets the version back to 0 and empties the type's
 * table.
 */
package com.ixvoro.android.dcapp.cache;

import android.content.Context;

import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.ixvoro.android.dcapp.data.db.bean.AbstractBo;
import com.ixvoro.android.dcapp.data.db.bean.SyncDataInfo;
import com.ixvoro.android.dcapp.data.enums.OperateType;
import com.ixvoro.android.dcapp.cache.helper.DbHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class SyncDataDbSource {

    /**
     * Opens a DbHelper of its own rather than the shared one and closes it in finally; the version
     * reset and the table delete run as two separate statements, each committed on its own.
     */
    public <T extends AbstractBo> void resetSyncData(Class<T> cls, Context context) {
        DbHelper helper = new DbHelper(context);
        try {
            Dao<SyncDataInfo, ?> syncDataDao = helper.getDao(SyncDataInfo.class);
            Dao<T, ?> modelDao = helper.getDao(cls);

            UpdateBuilder syncDataUpdateBuilder = syncDataDao.updateBuilder();
            syncDataUpdateBuilder.updateColumnValue("currentVersion", 0l);
            syncDataUpdateBuilder.updateColumnValue("userSiteCode", UserPrefs.getUserSiteCode());
            syncDataUpdateBuilder.updateColumnValue("userSiteName", UserPrefs.getUserSiteName());
            syncDataUpdateBuilder.where().eq("dataTypeName", cls.getSimpleName());
            syncDataDao.update(syncDataUpdateBuilder.prepare());

            DeleteBuilder<T, ?> builder = modelDao.deleteBuilder();
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }

    /**
     * Looks up the version row by the class's simple name, e.g. a class named Route updates the
     * row whose dataTypeName is Route.
     */
    public <T extends AbstractBo> boolean saveBatch(Class<? extends Object> cls, Context context, List<T> items, Long currVersion) throws SQLException {
        return saveBatchForTypeName(cls, null, context, items, currVersion);
    }

    /**
     * Always returns false; SQL errors propagate. The shared helper is acquired here and released
     * after the transaction, and stays open for the other classes.
     */
    public <T extends AbstractBo> boolean saveBatchForTypeName(final Class<? extends Object> cls, final String typeName, Context context, final List<T> items, Long currVersion) throws SQLException {
        // Unboxing happens here, so a null currVersion throws before any database work.
        final long newVersion = currVersion;
        DbHelper helper = OpenHelperManager.getHelper(context, DbHelper.class);
        final Dao<SyncDataInfo, ?> syncDataDao = helper.getDao(SyncDataInfo.class);
        final Dao modelDao = helper.getDao(cls);
        TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {
            @Override
            public Void call() throws SQLException {
                // Items are applied in list order; an item with any other operate type, or none,
                // is skipped.
                for (T item : items) {
                    OperateType tp = item.getOperateType();
                    // inserts and updates both replace the stored row
                    if (tp == OperateType.INSERT || tp == OperateType.UPDATE) {
                        modelDao.delete(item);
                        modelDao.create(item);
                    } else if (tp == OperateType.DELETE) {
                        modelDao.delete(item);
                    }
                }
                // Only an existing version row is updated; if none has been created yet, e.g. by
                // getOrCreateSyncDataInfo, the update changes nothing.
                UpdateBuilder syncDataUpdateBuilder = syncDataDao.updateBuilder();
                syncDataUpdateBuilder.updateColumnValue("currentVersion", newVersion);
                syncDataUpdateBuilder.where().eq("dataTypeName", typeName == null ? cls.getSimpleName() : typeName);
                syncDataDao.update(syncDataUpdateBuilder.prepare());
                return null;
            }
        });
        OpenHelperManager.releaseHelper();
        return false;
    }

    /**
     * Returns the version row named after the class, creating and storing the default from
     * SyncDataInfo.newDefaultSyncDataInfo when it is missing. If the query throws, the blank
     * SyncDataInfo built up front is returned; if only the insert throws, the unsaved default is
     * returned.
     */
    public <T> SyncDataInfo getOrCreateSyncDataInfo(Class<T> cls, Context context) {
        String typeName = cls.getSimpleName();
        SyncDataInfo syncDataInfo = new SyncDataInfo();
        try {
            OrmLiteSqliteOpenHelper databaseHelper = OpenHelperManager.getHelper(context, DbHelper.class);
            Dao<SyncDataInfo, ?> dao = databaseHelper.getDao(SyncDataInfo.class);
            Where<SyncDataInfo, ?> where = dao.queryBuilder().where();
            syncDataInfo = where.eq("dataTypeName", typeName).queryForFirst();
            if (syncDataInfo == null) {
                syncDataInfo = SyncDataInfo.newDefaultSyncDataInfo(typeName);
                dao.create(syncDataInfo);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return syncDataInfo;
    }

}
